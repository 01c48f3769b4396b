package Telbetix.smeui.uitree;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Albero semplice degli elementi Oggetto di un documento: il doppio click su un nodo lo
 * notifica come elemento scelto.
 */
public class SimpleTreePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JTree iTree = null;
	private SelectedElementInterface iListener = null;

	public SimpleTreePanel(Document aDocument, SelectedElementInterface aListener) {
		super(new BorderLayout());
		iListener = aListener;
		Element vRoot = aDocument.getRootElement();
		UITreeNode vTop = new UITreeNode(vRoot);
		addChildren(vRoot, vTop);
		iTree = new JTree(new DefaultTreeModel(vTop));
		iTree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() < 2) {
					return;
				}
				TreePath vPath = iTree.getPathForLocation(e.getX(), e.getY());
				if (vPath != null && iListener != null) {
					Object vObj = ((UITreeNode) vPath.getLastPathComponent()).getUserObject();
					if (vObj instanceof Element) {
						iListener.notifySelectedElement((Element) vObj);
					}
				}
			}
		});
		add(new JScrollPane(iTree), BorderLayout.CENTER);
	}

	private void addChildren(Element aElement, UITreeNode aNode) {
		for (Object vObj : aElement.elements("Oggetto")) {
			Element vEl = (Element) vObj;
			UITreeNode vChild = new UITreeNode(vEl);
			aNode.add(vChild);
			addChildren(vEl, vChild);
		}
	}

	/** espande i primi aLevels livelli */
	public void expandLevels(int aLevels) {
		for (int vLevel = 0; vLevel < aLevels; vLevel++) {
			int vRows = iTree.getRowCount();
			for (int i = vRows - 1; i >= 0; i--) {
				if (iTree.getPathForRow(i).getPathCount() == vLevel + 1) {
					iTree.expandRow(i);
				}
			}
		}
	}

	public JTree getTree() {
		return iTree;
	}
}
