package Telbetix.smeui.uitree;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Albero degli oggetti: ricerca (per testo, avanti o indietro dalla selezione) e filtro dei nodi
 * per attributo (0 = tipo, 1 = parametro, 2 = codice, 3 = testo).
 */
public class UITree extends JTree {

	private static final long serialVersionUID = 1L;

	private UITreePanel iPanel = null;

	public UITree() {
		super(new DefaultTreeModel(new UITreeNode("")));
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	public UITree(UITreePanel aPanel) {
		this();
		iPanel = aPanel;
	}

	public UITreePanel getPanel() {
		return iPanel;
	}

	private static String getValue(UITreeNode aNode, int aAttr) {
		switch (aAttr) {
		case 0:
			return aNode.getTipo();
		case 1:
			return aNode.getParametro();
		case 2:
			return aNode.getCodice();
		default:
			return aNode.getNodeLabel();
		}
	}

	private static boolean matches(UITreeNode aNode, String aText, int aAttr) {
		String vValue = getValue(aNode, aAttr);
		if (vValue == null) {
			return false;
		}
		// Gest* comincia per, *base finisce per, altrimenti contiene (l'esempio di UIFilterAndSearch)
		String vValueUp = vValue.toUpperCase();
		String vText = aText.toUpperCase();
		if (vText.length() > 1 && vText.endsWith("*")) {
			return vValueUp.startsWith(vText.substring(0, vText.length() - 1));
		}
		if (vText.length() > 1 && vText.startsWith("*")) {
			return vValueUp.endsWith(vText.substring(1));
		}
		return vValueUp.contains(vText);
	}

	private List<UITreeNode> getAllNodes() {
		List<UITreeNode> vRet = new ArrayList<UITreeNode>();
		Object vRoot = getModel().getRoot();
		if (vRoot instanceof DefaultMutableTreeNode) {
			Enumeration<?> vEnum = ((DefaultMutableTreeNode) vRoot).preorderEnumeration();
			while (vEnum.hasMoreElements()) {
				Object vObj = vEnum.nextElement();
				if (vObj instanceof UITreeNode) {
					vRet.add((UITreeNode) vObj);
				}
			}
		}
		return vRet;
	}

	public TreePath findByText(String aText, boolean aReverse) {
		return findByText(aText, aReverse, 3);
	}

	/**
	 * Primo nodo, dopo (o prima, con aReverse) quello selezionato, il cui attributo contiene il
	 * testo senza distinzione di maiuscole; la ricerca riparte dall'inizio. null se nessuno.
	 */
	public TreePath findByText(String aText, boolean aReverse, int aAttr) {
		if (aText == null || aText.length() == 0) {
			return null;
		}
		List<UITreeNode> vNodes = getAllNodes();
		int vSize = vNodes.size();
		if (vSize == 0) {
			return null;
		}
		int vStart = vNodes.indexOf(getLastSelectedPathComponent());
		for (int i = 1; i <= vSize; i++) {
			int vIndex = aReverse ? vStart - i : vStart + i;
			vIndex = ((vIndex % vSize) + vSize) % vSize;
			UITreeNode vNode = vNodes.get(vIndex);
			if (matches(vNode, aText, aAttr)) {
				return new TreePath(vNode.getPath());
			}
		}
		return null;
	}

	/**
	 * Toglie i nodi che non contengono il testo nell'attributo e non hanno discendenti che lo
	 * contengono; la radice resta. Testo vuoto: nessun filtro.
	 */
	public void filterByText(String aText, int aAttr) {
		if (aText == null || aText.length() == 0) {
			return;
		}
		Object vRoot = getModel().getRoot();
		if (!(vRoot instanceof UITreeNode)) {
			return;
		}
		filterNode((UITreeNode) vRoot, aText, aAttr);
		((DefaultTreeModel) getModel()).reload();
		for (int i = 0; i < getRowCount(); i++) {
			expandRow(i);
		}
	}

	private boolean filterNode(UITreeNode aNode, String aText, int aAttr) {
		boolean vKeep = false;
		for (int i = aNode.getChildCount() - 1; i >= 0; i--) {
			UITreeNode vChild = (UITreeNode) aNode.getChildAt(i);
			if (filterNode(vChild, aText, aAttr)) {
				vKeep = true;
			} else {
				aNode.remove(i);
			}
		}
		return vKeep || matches(aNode, aText, aAttr);
	}
}
