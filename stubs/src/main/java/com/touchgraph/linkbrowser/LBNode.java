// Stand-in for the TouchGraph link browser (not on Maven Central): a node with a URL (a page, or
// another graph XML) and a hint.
package com.touchgraph.linkbrowser;

import com.touchgraph.graphlayout.Node;

public class LBNode extends Node {

	protected String url = "";
	protected String hint = "";
	protected boolean urlIsLocal = true;
	protected boolean urlIsXML = false;

	public LBNode(String aId, String aLabel, String aUrl) {
		super(aId, aLabel);
		setURL(aUrl);
	}

	public String getURL() {
		return url;
	}

	/** un URL che non inizia con http e' locale; un URL .xml e' un altro grafo */
	public void setURL(String aUrl) {
		url = aUrl != null ? aUrl : "";
		urlIsLocal = !url.trim().toLowerCase().startsWith("http");
		urlIsXML = url.trim().toLowerCase().endsWith(".xml");
	}

	public boolean getURLIsLocal() {
		return urlIsLocal;
	}

	public void setURLIsLocal(boolean aLocal) {
		urlIsLocal = aLocal;
	}

	public boolean getURLIsXML() {
		return urlIsXML;
	}

	public void setURLIsXML(boolean aXml) {
		urlIsXML = aXml;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String aHint) {
		hint = aHint != null ? aHint : "";
	}
}
