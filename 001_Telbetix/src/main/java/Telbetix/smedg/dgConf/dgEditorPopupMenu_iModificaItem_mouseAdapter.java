/*
 * Acts as an ActionListener that passes every action event to iModificaItem_mouseClicked of the
 * given dgEditorPopupMenu.
 */
package Telbetix.smedg.dgConf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class dgEditorPopupMenu_iModificaItem_mouseAdapter implements ActionListener{
	dgEditorPopupMenu adaptee;
	dgEditorPopupMenu_iModificaItem_mouseAdapter(dgEditorPopupMenu adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.iModificaItem_mouseClicked(e);
	}
}
