/*
 * Forwards the first button's clicks to UITableRuleInfo.iButtonOk_actionPerformed, which closes
 * the dialog and leaves its result flag false.
 */
package Telbetix.smeui.uiparg30.uiruleinfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UITableRuleInfo_iButtonOk_actionAdapter implements ActionListener {

	UITableRuleInfo adaptee;

	UITableRuleInfo_iButtonOk_actionAdapter(UITableRuleInfo adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.iButtonOk_actionPerformed(e);
	}
}
