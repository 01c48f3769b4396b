package Telbetix.smeui.uigraph;

import Telbetix.smec_s.utility.LogManager;

import com.touchgraph.graphlayout.graphelements.GraphEltSet;
import com.touchgraph.linkbrowser.LBNode;
import com.touchgraph.linkbrowser.TGLinkBrowser.RestoreExactGraph;
import com.touchgraph.linkbrowser.XMLio;

import java.awt.Color;
import java.awt.Font;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Lettore del grafo TOUCHGRAPH_LB: NODESET/NODE (nodeID, shape = tipo del nodo; NODE_LABEL label,
 * backColor, textColor, fontSize; NODE_LOCATION x, y, visible; NODE_HINT hint; NODE_URL url),
 * EDGESET/EDGE (fromID, toID, type, length, visible, color, descr) e PARAMETERS/PARAM (name,
 * value). I nodi diventano UIGraphNode e gli archi UIGraphEdge; il primo nodo e' il nodo principale.
 */
public class UIGraphXMLIo extends XMLio {

	private UIGraphLinkBrowser iBrowser = null;
	private String iObjIconType = null;
	private LBNode iMainNode = null;

	public UIGraphXMLIo(UIGraphLinkBrowser aBrowser, GraphEltSet aSet) {
		super(aSet);
		iBrowser = aBrowser;
	}

	public void setObjIconType(String aObjIconType) {
		iObjIconType = aObjIconType;
	}

	public LBNode getMainNode() {
		return iMainNode;
	}

	public void read(URL aUrl, RestoreExactGraph aRestore) throws Exception {
		InputStream vIn = aUrl.openStream();
		try {
			read(aUrl.toString(), vIn, aRestore);
		} finally {
			vIn.close();
		}
	}

	public void read(InputStream aIn, RestoreExactGraph aRestore) throws Exception {
		read(null, aIn, aRestore);
	}

	/** legge il grafo nel pannello del browser, poi esegue aRestore (se dato) */
	public void read(String aFileName, InputStream aIn, RestoreExactGraph aRestore) throws Exception {
		SAXReader vReader = new SAXReader();
		vReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		vReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		vReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document vDoc = vReader.read(aIn);
		build(vDoc.getRootElement());
		if (aRestore != null) {
			aRestore.xmlio = this;
			aRestore.run();
		}
	}

	private static Color color(String aHex, Color aDefault) {
		try {
			return aHex != null && aHex.length() > 0 ? Color.decode("#" + aHex) : aDefault;
		} catch (NumberFormatException e) {
			return aDefault;
		}
	}

	private static int toInt(String aValue, int aDefault) {
		try {
			return aValue != null ? Integer.parseInt(aValue.trim()) : aDefault;
		} catch (NumberFormatException e) {
			return aDefault;
		}
	}

	private void build(Element aRoot) {
		iMainNode = null;
		parameterHash = new Hashtable<String, String>();
		Element vNodeSet = aRoot.element("NODESET");
		if (vNodeSet != null) {
			for (Object vObj : vNodeSet.elements("NODE")) {
				Element vEl = (Element) vObj;
				Element vLabel = vEl.element("NODE_LABEL");
				Element vLoc = vEl.element("NODE_LOCATION");
				Element vHint = vEl.element("NODE_HINT");
				Element vUrl = vEl.element("NODE_URL");
				String vId = vEl.attributeValue("nodeID");
				String vText = vLabel != null ? vLabel.attributeValue("label", vId) : vId;
				int vFontSize = vLabel != null ? toInt(vLabel.attributeValue("fontSize"), 12) : 12;
				Font vFont = UIGraphNode.TEXT_FONT.deriveFont((float) vFontSize);
				int vShape = toInt(vEl.attributeValue("shape", vLabel != null ? vLabel.attributeValue("shape") : null), UIGraphNode.DEFAULT_TYPE);
				UIGraphNode vNode = new UIGraphNode(vId, vText, vUrl != null ? vUrl.attributeValue("url", "") : "", vShape, "", "", "", "", vFont,
						iObjIconType);
				if (vLabel != null) {
					vNode.setBackColor(color(vLabel.attributeValue("backColor"), vNode.getBackColor()));
					vNode.setTextColor(color(vLabel.attributeValue("textColor"), vNode.getTextColor()));
				}
				if (vLoc != null) {
					vNode.setLocation(toInt(vLoc.attributeValue("x"), 0), toInt(vLoc.attributeValue("y"), 0));
					vNode.setVisible(!"false".equalsIgnoreCase(vLoc.attributeValue("visible")));
				}
				if (vHint != null) {
					vNode.setHint(vHint.attributeValue("hint", ""));
				}
				vNode.setBrowser(iBrowser);
				graphEltSet.addNode(vNode);
				if (iMainNode == null && vNode.isVisible()) {
					iMainNode = vNode;
				}
			}
		}
		Element vEdgeSet = aRoot.element("EDGESET");
		if (vEdgeSet != null) {
			for (Object vObj : vEdgeSet.elements("EDGE")) {
				Element vEl = (Element) vObj;
				LBNode vFrom = (LBNode) graphEltSet.findNode(vEl.attributeValue("fromID"));
				LBNode vTo = (LBNode) graphEltSet.findNode(vEl.attributeValue("toID"));
				if (vFrom == null || vTo == null) {
					LogManager.logSYSOUT("Arco tra nodi assenti: " + vEl.attributeValue("fromID") + " -> " + vEl.attributeValue("toID"));
					continue;
				}
				UIGraphEdge vEdge = new UIGraphEdge(vFrom, vTo, toInt(vEl.attributeValue("length"), UIGraphEdge.DEFAULT_LENGTH),
						vEl.attributeValue("descr"), null);
				vEdge.setType(toInt(vEl.attributeValue("type"), UIGraphEdge.DEFAULT_TYPE));
				vEdge.setColor(color(vEl.attributeValue("color"), vEdge.getColor()));
				vEdge.setVisible(!"false".equalsIgnoreCase(vEl.attributeValue("visible")));
				graphEltSet.addEdge(vEdge);
			}
		}
		Element vParams = aRoot.element("PARAMETERS");
		if (vParams != null) {
			for (Object vObj : vParams.elements("PARAM")) {
				Element vEl = (Element) vObj;
				if (vEl.attributeValue("name") != null && vEl.attributeValue("value") != null) {
					parameterHash.put(vEl.attributeValue("name"), vEl.attributeValue("value"));
				}
			}
		}
	}
}
