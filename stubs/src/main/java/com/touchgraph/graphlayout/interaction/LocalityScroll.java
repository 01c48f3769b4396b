// Stand-in for the TouchGraph graph layout library (not on Maven Central): locality radius bar
// (how many steps around the selected node are shown).
package com.touchgraph.graphlayout.interaction;

import com.touchgraph.graphlayout.TGPanel;

import javax.swing.JScrollBar;

public class LocalityScroll {

	private final JScrollBar iLocality = new JScrollBar(JScrollBar.HORIZONTAL, 2, 1, 0, 7);

	public LocalityScroll(TGPanel aPanel) {
		super();
	}

	public JScrollBar getLocalitySB() {
		return iLocality;
	}
}
