package Telbetix.smeui.uitree;

/**
 * Pannello di un nodo (icona oggetto, icona caratteristica, testo): e' l'AdvancedTreeNode senza
 * pannello dell'albero.
 */
public class UITreeNodePanel extends AdvancedTreeNode {

	private static final long serialVersionUID = 1L;

	public UITreeNodePanel() {
		super(null);
	}
}
