/*
 * Swing action that forwards each action event unchanged to the help handler of the
 * UIShortPathPanel given at construction.
 */
package Telbetix.smeui.uimainmodule;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class UIShortPathPanel_iHelpButton_actionAdapter extends AbstractAction {
	private static final long serialVersionUID = 1L;
	UIShortPathPanel adaptee;

    UIShortPathPanel_iHelpButton_actionAdapter(UIShortPathPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.iHelpButton_actionPerformed(e);
    }
}
