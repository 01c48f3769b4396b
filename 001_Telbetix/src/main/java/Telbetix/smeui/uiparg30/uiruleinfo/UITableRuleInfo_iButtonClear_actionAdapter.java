/*
 * Forwards the second button's clicks to UITableRuleInfo.iButtonClear_actionPerformed, which sets
 * the dialog's result flag to true and then disposes the dialog.
 */
package Telbetix.smeui.uiparg30.uiruleinfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UITableRuleInfo_iButtonClear_actionAdapter implements ActionListener {

	UITableRuleInfo adaptee;

	UITableRuleInfo_iButtonClear_actionAdapter(UITableRuleInfo adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.iButtonClear_actionPerformed(e);
	}
}
