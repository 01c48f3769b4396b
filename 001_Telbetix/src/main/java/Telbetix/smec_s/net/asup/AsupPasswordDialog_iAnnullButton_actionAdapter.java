/*
 * Swing action that forwards any event to the dialog's cancel handler; the dialog uses it for the
 * Cancel button and for the F3 and F12 keys.
 */
package Telbetix.smec_s.net.asup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AsupPasswordDialog_iAnnullButton_actionAdapter extends AbstractAction {
	private static final long serialVersionUID = 1L;
	AsupPasswordDialog adaptee;

	AsupPasswordDialog_iAnnullButton_actionAdapter(AsupPasswordDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.iAnnullButton_actionPerformed(e);
	}
}
