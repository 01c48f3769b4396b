package Telbetix.smeui.uidatastructure.uitreexml;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smeui.uicube.datastructure.tree.Node;
import Telbetix.smeui.uidatastructure.UIXmlObject;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Albero di oggetti come XML: Service (titoli, funzione) e Oggetto annidati (Tipo, Parametro,
 * Codice, Testo).
 */
public class UITreeXmlObject extends UIXmlObject {

	private UITreeNode iRoot = null;

	public UITreeXmlObject() {
		super();
	}

	public void setRoot(UITreeNode aRoot) {
		iRoot = aRoot;
	}

	public UITreeNode getRoot() {
		return iRoot;
	}

	public Document getDocument() {
		Document vDoc = DocumentHelper.createDocument();
		vDoc.setXMLEncoding("ISO-8859-1");
		Element vBase = vDoc.addElement("UiTelbetix");
		vBase.addAttribute("Testo", "Header");
		Element vService = vBase.addElement("Service");
		vService.addAttribute("Titolo1", nvl(getTitolo1()));
		vService.addAttribute("Titolo2", nvl(getTitolo2()));
		vService.addAttribute("Funzione", nvl(getFun()));
		vService.addAttribute("Servizio", nvl(getServizio()));
		if (iRoot != null) {
			addNode(vBase, iRoot);
		}
		return vDoc;
	}

	private static void addNode(Element aParent, Node<Oggetto> aNode) {
		Oggetto vObj = aNode.getDataWrapper() != null ? aNode.getDataWrapper().getWrapped() : null;
		Element vEl = aParent.addElement("Oggetto");
		vEl.addAttribute("Tipo", vObj != null ? nvl(vObj.getTipo()) : "");
		vEl.addAttribute("Parametro", vObj != null ? nvl(vObj.getParametro()) : "");
		vEl.addAttribute("Codice", vObj != null ? nvl(vObj.getCodice()) : "");
		vEl.addAttribute("Testo", vObj != null ? nvl(vObj.getDescrizione()) : "");
		for (Node<Oggetto> vChild : aNode.getChildren()) {
			addNode(vEl, vChild);
		}
	}

	private static String nvl(String aValue) {
		return aValue == null ? "" : aValue;
	}

	@Override
	public String getXml() {
		return getDocument().asXML();
	}
}
