// Stand-in for the TouchGraph link browser (not on Maven Central): base of the graph XML readers;
// keeps the view parameters (PARAMETERS/PARAM name, value) of the last graph read.
package com.touchgraph.linkbrowser;

import com.touchgraph.graphlayout.graphelements.GraphEltSet;

import java.util.Hashtable;

public class XMLio {

	protected GraphEltSet graphEltSet;
	protected Hashtable<String, String> parameterHash = new Hashtable<String, String>();

	public XMLio(GraphEltSet aSet) {
		graphEltSet = aSet;
	}

	public Hashtable<String, String> getParameterHash() {
		return parameterHash;
	}

	public void setParameterHash(Hashtable<String, String> aHash) {
		parameterHash = aHash;
	}
}
