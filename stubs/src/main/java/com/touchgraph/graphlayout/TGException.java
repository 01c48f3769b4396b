// Stand-in for the TouchGraph graph layout library (not on Maven Central): exception of the graph panel.
package com.touchgraph.graphlayout;

public class TGException extends Exception {

	private static final long serialVersionUID = 1L;

	public TGException(String aMessage) {
		super(aMessage);
	}
}
