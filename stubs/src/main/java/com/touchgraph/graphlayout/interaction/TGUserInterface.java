// Stand-in for the TouchGraph graph layout library (not on Maven Central): a mouse interaction
// mode of the graph panel, switched on and off by TGUIManager.
package com.touchgraph.graphlayout.interaction;

public abstract class TGUserInterface {

	public abstract void activate();

	public abstract void deactivate();
}
