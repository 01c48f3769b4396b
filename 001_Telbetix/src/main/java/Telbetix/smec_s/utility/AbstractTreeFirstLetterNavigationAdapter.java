package Telbetix.smec_s.utility;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Navigazione per iniziale: digitando una lettera o una cifra si seleziona il fratello
 * successivo del nodo selezionato la cui stringa di valutazione inizia con quel carattere (senza
 * distinguere maiuscole e minuscole), ripartendo dal primo fratello dopo l'ultimo. Senza
 * selezione si cerca tra i figli della radice. La stringa di ogni nodo viene da
 * getEvaluationString, sul contenuto del nodo (lo userObject per un DefaultMutableTreeNode).
 */
public abstract class AbstractTreeFirstLetterNavigationAdapter extends KeyAdapter {

	private JTree iTree = null;

	public AbstractTreeFirstLetterNavigationAdapter(JTree aTree) {
		iTree = aTree;
	}

	/**
	 * La stringa su cui si confronta l'iniziale; null o vuota per un nodo da saltare.
	 */
	public abstract String getEvaluationString(Object aNodeContent);

	@Override
	public void keyTyped(KeyEvent aEvt) {
		char vChar = aEvt.getKeyChar();
		if (!Character.isLetterOrDigit(vChar) || aEvt.isControlDown() || aEvt.isAltDown())
			return;
		TreeModel vModel = iTree.getModel();
		if (vModel == null || vModel.getRoot() == null)
			return;
		TreePath vSelPath = iTree.getSelectionPath();
		TreePath vParentPath;
		int vStart;
		if (vSelPath == null || vSelPath.getParentPath() == null) {
			vParentPath = new TreePath(vModel.getRoot());
			vStart = -1;
		} else {
			vParentPath = vSelPath.getParentPath();
			vStart = vModel.getIndexOfChild(vParentPath.getLastPathComponent(), vSelPath.getLastPathComponent());
		}
		Object vParent = vParentPath.getLastPathComponent();
		int vCount = vModel.getChildCount(vParent);
		String vPrefix = String.valueOf(vChar);
		for (int i = 1; i <= vCount; i++) {
			Object vChild = vModel.getChild(vParent, (vStart + i + vCount) % vCount);
			String vEval = getEvaluationString(getNodeContent(vChild));
			if (vEval != null && vEval.regionMatches(true, 0, vPrefix, 0, 1)) {
				TreePath vPath = vParentPath.pathByAddingChild(vChild);
				iTree.setSelectionPath(vPath);
				iTree.scrollPathToVisible(vPath);
				aEvt.consume();
				return;
			}
		}
	}

	private Object getNodeContent(Object aNode) {
		if (aNode instanceof DefaultMutableTreeNode)
			return ((DefaultMutableTreeNode) aNode).getUserObject();
		return aNode;
	}
}
