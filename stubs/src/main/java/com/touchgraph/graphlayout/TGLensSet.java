// Stand-in for the TouchGraph graph layout library (not on Maven Central): ordered set of lenses.
package com.touchgraph.graphlayout;

import java.util.ArrayList;
import java.util.List;

public class TGLensSet {

	private List<TGAbstractLens> iLenses = new ArrayList<TGAbstractLens>();

	public void addLens(TGAbstractLens aLens) {
		if (aLens != null) {
			iLenses.add(aLens);
		}
	}

	/** applica le lenti in ordine */
	public void convert(TGPoint2D aPoint) {
		for (TGAbstractLens vLens : iLenses) {
			vLens.apply(aPoint);
		}
	}
}
