// Stand-in for ObjectSpace JGL's OrderedMapIterator (not on Maven Central), written from its one
// caller (GestioneListaOrdinataOggetti): a position in an OrderedMap.
package com.objectspace.jgl;

public class OrderedMapIterator {

	private final OrderedMap iMap;
	private int iIndex;

	OrderedMapIterator(OrderedMap aMap, int aIndex) {
		iMap = aMap;
		iIndex = aIndex;
	}

	/** Number of steps from this position forward to aOther. */
	public int distance(OrderedMapIterator aOther) {
		return aOther.iIndex - iIndex;
	}

	/** Value of the pair at this position. */
	public Object value() {
		return iMap.iEntries.get(iIndex)[1];
	}

	public Object key() {
		return iMap.iEntries.get(iIndex)[0];
	}

	public void advance() {
		iIndex++;
	}

	public void retreat() {
		iIndex--;
	}
}
