// Stand-in for the TouchGraph graph layout library (not on Maven Central): the named interaction
// modes of a graph, one active at a time.
package com.touchgraph.graphlayout.interaction;

import java.util.LinkedHashMap;
import java.util.Map;

public class TGUIManager {

	private Map<String, TGUserInterface> iUIs = new LinkedHashMap<String, TGUserInterface>();
	private TGUserInterface iActive = null;

	public void addUI(TGUserInterface aUI, String aName) {
		iUIs.put(aName, aUI);
	}

	public void activate(String aName) {
		TGUserInterface vUI = iUIs.get(aName);
		if (vUI == null || vUI == iActive) {
			return;
		}
		if (iActive != null) {
			iActive.deactivate();
		}
		iActive = vUI;
		vUI.activate();
	}
}
