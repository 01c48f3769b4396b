package Telbetix.smec_s.utility;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Espansione e chiusura dei nodi di un JTree.
 */
public class TreeUtility {

	/**
	 * Espande tutti i nodi: expandRow aggiunge righe sotto la riga corrente, che il ciclo
	 * raggiunge poi a loro volta.
	 */
	public static void expandAllTree(JTree aTree) {
		for (int i = 0; i < aTree.getRowCount(); i++) {
			aTree.expandRow(i);
		}
	}

	/**
	 * Chiude tutti i nodi sotto la radice; la radice resta aperta, cosi' il primo livello resta
	 * visibile anche con la radice nascosta.
	 */
	public static void collapseAllTree(JTree aTree) {
		for (int i = aTree.getRowCount() - 1; i >= 0; i--) {
			TreePath vPath = aTree.getPathForRow(i);
			if (vPath != null && vPath.getPathCount() > 1) {
				aTree.collapseRow(i);
			}
		}
	}

	/**
	 * Apre aLevels livelli a partire dal primo livello visibile (la radice, o i suoi figli se la
	 * radice e' nascosta): con 1 si vedono i figli del primo livello.
	 */
	public static void nLevelExpand(JTree aTree, int aLevels) {
		TreeModel vModel = aTree.getModel();
		if (vModel == null || vModel.getRoot() == null)
			return;
		int vFirstDepth = aTree.isRootVisible() ? 0 : 1;
		expand(aTree, new TreePath(vModel.getRoot()), vFirstDepth + aLevels);
	}

	private static void expand(JTree aTree, TreePath aPath, int aMaxDepth) {
		// Depth counts from the root at 0: a path of n nodes has depth n-1.
		if (aPath.getPathCount() - 1 >= aMaxDepth)
			return;
		TreeModel vModel = aTree.getModel();
		Object vNode = aPath.getLastPathComponent();
		if (vModel.isLeaf(vNode))
			return;
		aTree.expandPath(aPath);
		for (int i = 0; i < vModel.getChildCount(vNode); i++) {
			expand(aTree, aPath.pathByAddingChild(vModel.getChild(vNode, i)), aMaxDepth);
		}
	}

	/**
	 * I percorsi aperti, a partire dalla radice.
	 */
	public static TreePath[] getExpandedPaths(JTree aTree) {
		List<TreePath> vList = new ArrayList<TreePath>();
		Object vRoot = aTree.getModel() == null ? null : aTree.getModel().getRoot();
		if (vRoot != null) {
			Enumeration<TreePath> vEnum = aTree.getExpandedDescendants(new TreePath(vRoot));
			while (vEnum != null && vEnum.hasMoreElements()) {
				vList.add(vEnum.nextElement());
			}
		}
		return vList.toArray(new TreePath[vList.size()]);
	}

	/**
	 * Riapre i percorsi, anche se l'albero e' stato ricostruito con nodi nuovi: ogni nodo del
	 * percorso salvato si cerca tra i figli del nodo gia' trovato, uguale a se' o con lo stesso
	 * contenuto (userObject). I percorsi che non si ritrovano si saltano.
	 */
	public static void setExpandedPaths(JTree aTree, TreePath[] aPaths) {
		if (aPaths == null || aTree.getModel() == null)
			return;
		TreeModel vModel = aTree.getModel();
		for (int i = 0; i < aPaths.length; i++) {
			Object[] vOldNodes = aPaths[i].getPath();
			Object vNode = vModel.getRoot();
			if (vNode == null || !sameNode(vOldNodes[0], vNode))
				continue;
			TreePath vNewPath = new TreePath(vNode);
			for (int j = 1; j < vOldNodes.length && vNewPath != null; j++) {
				Object vFound = null;
				for (int k = 0; k < vModel.getChildCount(vNode) && vFound == null; k++) {
					Object vChild = vModel.getChild(vNode, k);
					if (sameNode(vOldNodes[j], vChild))
						vFound = vChild;
				}
				vNode = vFound;
				vNewPath = vFound == null ? null : vNewPath.pathByAddingChild(vFound);
			}
			if (vNewPath != null)
				aTree.expandPath(vNewPath);
		}
	}

	private static boolean sameNode(Object aOld, Object aNew) {
		if (aOld == aNew || aOld.equals(aNew))
			return true;
		if (aOld instanceof DefaultMutableTreeNode && aNew instanceof DefaultMutableTreeNode) {
			Object vOldObj = ((DefaultMutableTreeNode) aOld).getUserObject();
			Object vNewObj = ((DefaultMutableTreeNode) aNew).getUserObject();
			return vOldObj != null && vOldObj.equals(vNewObj);
		}
		return false;
	}
}
