package Telbetix.smeui.uigraph;

import Telbetix.smeui.uimainmodule.MainGuiFrame;

import com.touchgraph.graphlayout.Edge;
import com.touchgraph.graphlayout.Node;
import com.touchgraph.graphlayout.TGPanel;
import com.touchgraph.graphlayout.interaction.TGUserInterface;
import com.touchgraph.linkbrowser.LBNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Navigazione del grafo: il click su un nodo lo seleziona e mostra i nodi collegati (e gli archi
 * verso di loro); il doppio click apre l'URL del nodo (pagina o altro grafo).
 */
public class UIGraphNavigateUI extends TGUserInterface {

	private final UIGraphLinkBrowser iBrowser;
	private final MainGuiFrame iFather;
	private final MouseAdapter iMouse = new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent e) {
			TGPanel vPanel = iBrowser.tgPanel;
			Node vNode = vPanel.findNodeAt(e.getPoint());
			if (vNode == null) {
				return;
			}
			vPanel.setSelect(vNode);
			if (e.getClickCount() >= 2 && vNode instanceof LBNode) {
				iBrowser.processNodeUrl((LBNode) vNode);
				return;
			}
			for (Edge vEdge : vPanel.getGES().getEdges()) {
				if (vEdge.from == vNode || vEdge.to == vNode) {
					vEdge.from.setVisible(true);
					vEdge.to.setVisible(true);
					vEdge.setVisible(true);
				}
			}
			vPanel.repaint();
		}
	};

	public UIGraphNavigateUI(UIGraphLinkBrowser aBrowser, MainGuiFrame aFather) {
		iBrowser = aBrowser;
		iFather = aFather;
	}

	public MainGuiFrame getFather() {
		return iFather;
	}

	public void activate() {
		iBrowser.tgPanel.addMouseListener(iMouse);
	}

	public void deactivate() {
		iBrowser.tgPanel.removeMouseListener(iMouse);
	}
}
