// Stand-in for the TouchGraph graph layout library (not on Maven Central): rotation bar
// (rotation lens, value in degrees).
package com.touchgraph.graphlayout.interaction;

import com.touchgraph.graphlayout.TGAbstractLens;
import com.touchgraph.graphlayout.TGPanel;
import com.touchgraph.graphlayout.TGPoint2D;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

public class RotateScroll {

	private final JScrollBar iRotate = new JScrollBar(JScrollBar.HORIZONTAL, 0, 10, -180, 190);
	private final TGAbstractLens iLens = new TGAbstractLens() {
		public void apply(TGPoint2D aPoint) {
			double vAngle = Math.toRadians(iRotate.getValue());
			double vX = aPoint.x * Math.cos(vAngle) - aPoint.y * Math.sin(vAngle);
			double vY = aPoint.x * Math.sin(vAngle) + aPoint.y * Math.cos(vAngle);
			aPoint.x = vX;
			aPoint.y = vY;
		}
	};

	public RotateScroll(final TGPanel aPanel) {
		iRotate.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				aPanel.repaint();
			}
		});
	}

	public TGAbstractLens getLens() {
		return iLens;
	}

	public JScrollBar getRotateSB() {
		return iRotate;
	}
}
