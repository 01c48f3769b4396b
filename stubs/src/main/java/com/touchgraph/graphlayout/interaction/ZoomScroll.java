// Stand-in for the TouchGraph graph layout library (not on Maven Central): zoom bar (zoom lens,
// factor 2^(value/10)).
package com.touchgraph.graphlayout.interaction;

import com.touchgraph.graphlayout.TGAbstractLens;
import com.touchgraph.graphlayout.TGPanel;
import com.touchgraph.graphlayout.TGPoint2D;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

public class ZoomScroll {

	private final JScrollBar iZoom = new JScrollBar(JScrollBar.HORIZONTAL, 0, 5, -31, 19);
	private final TGAbstractLens iLens = new TGAbstractLens() {
		public void apply(TGPoint2D aPoint) {
			double vFactor = Math.pow(2, iZoom.getValue() / 10.0);
			aPoint.x *= vFactor;
			aPoint.y *= vFactor;
		}
	};

	public ZoomScroll(final TGPanel aPanel) {
		iZoom.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				aPanel.repaint();
			}
		});
	}

	public TGAbstractLens getLens() {
		return iLens;
	}

	public JScrollBar getZoomSB() {
		return iZoom;
	}
}
