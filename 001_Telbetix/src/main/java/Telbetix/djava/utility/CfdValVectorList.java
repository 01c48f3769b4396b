package Telbetix.djava.utility;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uiparg30.UILoocUpRuntime;

import java.util.Hashtable;
import java.util.Vector;

import org.dom4j.Element;

/**
 * CfdValVectorList contiene l'insieme degli elementi &ltCFDVAL&gn dove sono state selezionate, ossia il cui codice &egrave; uguale all'istanza di cella del DOM.
 **/
class CfdValVectorList {

	/**
	 * Maps a value code to the Vector of CFDVAL elements added under that code. The map is static
	 * and shared, so init() clears it for all users.
	 */
	static Hashtable iHash = new Hashtable();

	static boolean debug = false;

	static void add(String aValueCode, Element aCfdVal) {
		Vector v = (Vector) iHash.get(aValueCode);
		if (debug)
			LogManager.log(UILoocUpRuntime.LOG_CODE, "aggiunto codice="
					+ aValueCode + " elemento=" + aCfdVal.asXML());
		if (v == null) {
			// Created on the first add for a code. It starts with capacity 0 and grows by one slot
			// at a time.
			v = new Vector(0, 1);
			iHash.put(aValueCode, v);
		}
		v.addElement(aCfdVal);
	}

	static Vector get(String aValueCode) {
		// Returns null when nothing was added for the code.
		return (Vector) iHash.get(aValueCode);
	}

	static void init() {
		iHash = new Hashtable();
	}
}
