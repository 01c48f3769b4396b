// Stand-in for ObjectSpace JGL's GreaterEqualString predicate (not on Maven Central), written from
// its one caller (GestioneListaOrdinataOggetti): orders the keys of an OrderedMap descending.
package com.objectspace.jgl.predicates;

public class GreaterEqualString extends LessEqualString {

	public int compare(Object aFirst, Object aSecond) {
		return -super.compare(aFirst, aSecond);
	}
}
