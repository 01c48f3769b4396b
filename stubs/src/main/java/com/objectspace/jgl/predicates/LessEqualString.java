// Stand-in for ObjectSpace JGL's LessEqualString predicate (not on Maven Central), written from
// its one caller (GestioneListaOrdinataOggetti): orders the keys of an OrderedMap ascending.
package com.objectspace.jgl.predicates;

public class LessEqualString {

	/** True when the text of aFirst comes before, or equals, that of aSecond. */
	public boolean execute(Object aFirst, Object aSecond) {
		return compare(aFirst, aSecond) <= 0;
	}

	/** Order used by OrderedMap: negative when aFirst goes before aSecond. */
	public int compare(Object aFirst, Object aSecond) {
		return String.valueOf(aFirst).compareTo(String.valueOf(aSecond));
	}
}
