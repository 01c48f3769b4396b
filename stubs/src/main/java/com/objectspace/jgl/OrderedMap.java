// Stand-in for ObjectSpace JGL's OrderedMap (not on Maven Central), written from its one caller
// (GestioneListaOrdinataOggetti): key/value pairs kept sorted by the key with the given predicate,
// equal keys allowed (in insertion order), walked with OrderedMapIterator positions.
package com.objectspace.jgl;

import com.objectspace.jgl.predicates.LessEqualString;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class OrderedMap {

	final List<Object[]> iEntries = new ArrayList<Object[]>();
	private final LessEqualString iOrder;
	private final boolean iAllowDuplicates;

	public OrderedMap(LessEqualString aOrder, boolean aAllowDuplicates) {
		iOrder = aOrder;
		iAllowDuplicates = aAllowDuplicates;
	}

	/** Index of the first key not before aKey (aEqualToo false: of the first key after aKey). */
	private int bound(Object aKey, boolean aEqualToo) {
		int vLow = 0;
		int vHigh = iEntries.size();
		while (vLow < vHigh) {
			int vMid = (vLow + vHigh) >>> 1;
			int c = iOrder.compare(iEntries.get(vMid)[0], aKey);
			if (c < 0 || (!aEqualToo && c == 0)) vLow = vMid + 1;
			else vHigh = vMid;
		}
		return vLow;
	}

	/** Adds the pair after the pairs with an equal key; returns null. */
	public synchronized Object add(Object aKey, Object aValue) {
		int vAt = bound(aKey, false);
		if (!iAllowDuplicates && count(aKey) > 0) return aValue;
		iEntries.add(vAt, new Object[] { aKey, aValue });
		return null;
	}

	public synchronized int count(Object aKey) {
		return bound(aKey, false) - bound(aKey, true);
	}

	public OrderedMapIterator begin() {
		return new OrderedMapIterator(this, 0);
	}

	public OrderedMapIterator end() {
		return new OrderedMapIterator(this, iEntries.size());
	}

	/** Position of the first pair whose key is not before aKey. */
	public synchronized OrderedMapIterator lowerBound(Object aKey) {
		return new OrderedMapIterator(this, bound(aKey, true));
	}

	/** Position of the first pair whose key comes after aKey. */
	public synchronized OrderedMapIterator upperBound(Object aKey) {
		return new OrderedMapIterator(this, bound(aKey, false));
	}

	/** The values, in key order. */
	public synchronized Enumeration elements() {
		final List<Object[]> vCopy = new ArrayList<Object[]>(iEntries);
		return new Enumeration() {
			int i = 0;

			public boolean hasMoreElements() {
				return i < vCopy.size();
			}

			public Object nextElement() {
				return vCopy.get(i++)[1];
			}
		};
	}
}
