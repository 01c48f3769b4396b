/*
 * Graph panel that creates a UIGraphLayout on itself, starts it, then installs an empty
 * GraphEltSet for nodes and edges.
 */
package Telbetix.smeui.uigraph;

import com.touchgraph.graphlayout.TGPanel;
import com.touchgraph.graphlayout.graphelements.GraphEltSet;

public class UIGraphPanel extends TGPanel

{
	private static final long	serialVersionUID	= 1L;

	public UIGraphPanel() {
		UIGraphLayout tgLayout = new UIGraphLayout(this);
		setTGLayout(tgLayout);
		tgLayout.start();
		setGraphEltSet(new GraphEltSet());
	}

}
