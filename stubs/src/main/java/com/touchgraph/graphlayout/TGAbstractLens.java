// Stand-in for the TouchGraph graph layout library (not on Maven Central): a view transformation
// (offset, zoom, rotation) applied to node positions.
package com.touchgraph.graphlayout;

public abstract class TGAbstractLens {

	/** trasforma in place il punto dal piano del grafo a quello disegnato */
	public abstract void apply(TGPoint2D aPoint);
}
