package Telbetix.smeui.uitree;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.FunctionKeyObject;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.tree.TreePath;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Modulo albero (programmi STR*): mostra gli Oggetto della risposta in un UITreePanel.
 * F5 ricarica dal server, F7 ricerca, F8 filtro, Invio esegue la foglia selezionata.
 */
public class UITreeModule extends AbstractModulePanel {

	private static final long serialVersionUID = 1L;

	public static final String MODULE_CODE = "TREE_MODULE";

	/** se true ogni ricostruzione espande tutto l'albero */
	public static boolean TREE_EXP_STATUS = false;

	/** parametri di default del pannello: tutto l'albero (A), vista 01 */
	public static final String DEFAULT_TREE_PARAMS = UITreePanel.COMPLETE_DEPTH + UITreePanel.DEFAULT_VIEW_CODE;

	protected UITreePanel iTree = null;

	private String iLastSearch = "";
	private int iLastSearchAttr = 3;
	private String iLastFilter = "";
	private int iLastFilterAttr = 3;
	private UITreeNode iLastSelectedNode = null;
	private Element iLastSelectedElement = null;

	public UITreeModule(MainGuiFrame aMainFrame, UIFunInputStructure aFunInputStructure, Document aXmlDocument) {
		super(aMainFrame, aFunInputStructure, aXmlDocument);
		iKeyF05.setDescription("Aggiorna");
		iKeyF07.setDescription("Cerca");
		iKeyF08.setDescription("Filtra");
		setLayout(new BorderLayout());
		Element vRoot = aXmlDocument != null ? aXmlDocument.getRootElement() : null;
		iTree = new UITreePanel(this, vRoot, DEFAULT_TREE_PARAMS, true);
		iTree.addGuiListener(aMainFrame);
		add(iTree, BorderLayout.CENTER);
	}

	/** F5, F7, F8 e Invio attivi nella barra dei tasti */
	@Override
	public Hashtable<FunctionKeyObject, Boolean> getAddedFixFunctionActivationHash() {
		Hashtable<FunctionKeyObject, Boolean> vMap = super.getAddedFixFunctionActivationHash();
		for (FunctionKeyObject vKey : new FunctionKeyObject[] { iKeyF05, iKeyF07, iKeyF08, iKeyENTER }) {
			vMap.put(vKey, Boolean.TRUE);
		}
		return vMap;
	}

	@Override
	public boolean isMenuModule() {
		return false;
	}

	@Override
	public String getModuleCode() {
		return MODULE_CODE;
	}

	public UITreePanel getTreePanel() {
		return iTree;
	}

	/** setup della funzione (elemento Setup della risposta), null se assente */
	public Document getSetupXmlDocument() {
		Document vDoc = getXMLDocument();
		if (vDoc == null || vDoc.getRootElement() == null) {
			return null;
		}
		Element vSetup = vDoc.getRootElement().element("Setup");
		if (vSetup == null) {
			return null;
		}
		return DocumentHelper.createDocument(vSetup.createCopy());
	}

	/** risposta del server alla funzione, null se non e' un documento */
	public Document getXMLFromServer(UIFunInputStructure aFunInput, boolean aShowWait, boolean aUseCache) {
		try {
			String vXml = UIXmlProvider.readXml(getMainFrame(), aFunInput);
			return UIXmlUtilities.buildDocumentFromXmlString(vXml);
		} catch (Exception e) {
			LogManager.error(e);
			return null;
		}
	}

	public void setLastSearch(String aSearch) {
		iLastSearch = aSearch;
	}

	public String getLastSearch() {
		return iLastSearch;
	}

	public int getLastSearchAttr() {
		return iLastSearchAttr;
	}

	public String getLastFilter() {
		return iLastFilter;
	}

	public int getLastFilterAttr() {
		return iLastFilterAttr;
	}

	public void setLastSelectedNode(UITreeNode aNode) {
		iLastSelectedNode = aNode;
	}

	public UITreeNode getLastSelectedNode() {
		return iLastSelectedNode;
	}

	public void setLastSelectedElement(Element aElement) {
		iLastSelectedElement = aElement;
	}

	public Element getLastSelectedElement() {
		return iLastSelectedElement;
	}

	/** icone del menu visibili */
	public boolean isMenuIconVisible() {
		return true;
	}

	/** cerca il testo nell'attributo indicato (0 tipo, 1 parametro, 2 codice, 3 testo) */
	public void findByText(String aText, boolean aReverse, int aAttr) {
		iLastSearch = aText;
		iLastSearchAttr = aAttr;
		UITree vTree = iTree.getTree();
		TreePath vPath = vTree.findByText(aText, aReverse, aAttr);
		if (vPath != null) {
			vTree.setSelectionPath(vPath);
			vTree.scrollPathToVisible(vPath);
		} else {
			iTree.findByText(aText, aReverse);
		}
	}

	/** filtra l'albero: restano i nodi il cui attributo contiene il testo e i loro antenati */
	public void filterTreeContent(String aText, String aKeyCode, int aAttr) {
		iLastFilter = aText;
		iLastFilterAttr = aAttr;
		iTree.filterTreeContent();
	}

	@Override
	public void functionENTERPerformed(ActionEvent e) {
		iTree.executeSelectedLeaf();
	}

	@Override
	public void functionF5Performed(ActionEvent e) {
		Document vDoc = getXMLFromServer(getFunInputStructure(), true, false);
		if (vDoc != null) {
			iXMLDocument = vDoc;
			iTree.buildPanel(vDoc.getRootElement());
		}
	}

	@Override
	public void functionF7Performed(ActionEvent e) {
		new UIFilterAndSearch(this, UIFilterAndSearch.SEARCH, "").setVisible(true);
	}

	@Override
	public void functionF8Performed(ActionEvent e) {
		new UIFilterAndSearch(this, UIFilterAndSearch.FILTER, "").setVisible(true);
	}
}
