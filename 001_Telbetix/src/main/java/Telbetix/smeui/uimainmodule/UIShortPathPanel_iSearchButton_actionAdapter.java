/*
 * Swing action that forwards each action event unchanged to the search handler of the
 * UIShortPathPanel given at construction.
 */
package Telbetix.smeui.uimainmodule;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class UIShortPathPanel_iSearchButton_actionAdapter extends AbstractAction {
	private static final long serialVersionUID = 1L;
	UIShortPathPanel adaptee;

	UIShortPathPanel_iSearchButton_actionAdapter(UIShortPathPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.iSearchButton_actionPerformed(e);
	}
}
