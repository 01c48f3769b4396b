package Telbetix.smec_s.utility;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTabbedPane;

/**
 * Tasto destro sulla linguetta di una scheda JPopupTabbedPanePanel: la seleziona e ne apre il
 * menu delle azioni. Le altre schede non hanno menu.
 */
public class JPopupTabbedPaneListener extends MouseAdapter {

	private JTabbedPane iTabbedPane = null;

	public JPopupTabbedPaneListener(JTabbedPane aTabbedPane) {
		iTabbedPane = aTabbedPane;
	}

	@Override
	public void mousePressed(MouseEvent aEvt) {
		showPopup(aEvt);
	}

	@Override
	public void mouseReleased(MouseEvent aEvt) {
		showPopup(aEvt);
	}

	private void showPopup(MouseEvent aEvt) {
		// The trigger comes on press on some systems and on release on others.
		if (!aEvt.isPopupTrigger())
			return;
		int vIndex = iTabbedPane.indexAtLocation(aEvt.getX(), aEvt.getY());
		if (vIndex < 0)
			return;
		Component vTab = iTabbedPane.getComponentAt(vIndex);
		if (vTab instanceof JPopupTabbedPanePanel) {
			iTabbedPane.setSelectedIndex(vIndex);
			((JPopupTabbedPanePanel) vTab).getPopupMenu().show(iTabbedPane, aEvt.getX(), aEvt.getY());
		}
	}
}
