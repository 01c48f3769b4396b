/*
 * Forwards every action event from the menu item it listens on to
 * iInserisciTxtItem_actionPerformed of the given dgEditorPopupMenu.
 */
package Telbetix.smedg.dgConf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class dgEditorPopupMenu_iInserisciTxtItem_actionAdapter implements ActionListener{
	dgEditorPopupMenu adaptee;
	dgEditorPopupMenu_iInserisciTxtItem_actionAdapter(dgEditorPopupMenu adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.iInserisciTxtItem_actionPerformed(e);
	}
}
