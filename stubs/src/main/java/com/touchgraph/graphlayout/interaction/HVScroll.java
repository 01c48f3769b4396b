// Stand-in for the TouchGraph graph layout library (not on Maven Central): horizontal and
// vertical scroll bars moving the graph (offset lens).
package com.touchgraph.graphlayout.interaction;

import com.touchgraph.graphlayout.TGAbstractLens;
import com.touchgraph.graphlayout.TGLensSet;
import com.touchgraph.graphlayout.TGPanel;
import com.touchgraph.graphlayout.TGPoint2D;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

public class HVScroll {

	private final TGPanel iPanel;
	private final JScrollBar iHorizontal = new JScrollBar(JScrollBar.HORIZONTAL, 0, 50, -1000, 1000);
	private final JScrollBar iVertical = new JScrollBar(JScrollBar.VERTICAL, 0, 50, -1000, 1000);
	private final TGAbstractLens iLens = new TGAbstractLens() {
		public void apply(TGPoint2D aPoint) {
			aPoint.x -= iHorizontal.getValue();
			aPoint.y -= iVertical.getValue();
		}
	};

	public HVScroll(TGPanel aPanel, TGLensSet aLensSet) {
		iPanel = aPanel;
		AdjustmentListener vRepaint = new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				iPanel.repaint();
			}
		};
		iHorizontal.addAdjustmentListener(vRepaint);
		iVertical.addAdjustmentListener(vRepaint);
	}

	public TGAbstractLens getLens() {
		return iLens;
	}

	public JScrollBar getHorizontalSB() {
		return iHorizontal;
	}

	public JScrollBar getVerticalSB() {
		return iVertical;
	}

	public void setOffset(TGPoint2D aOffset) {
		iHorizontal.setValue((int) aOffset.x);
		iVertical.setValue((int) aOffset.y);
	}
}
