/*
 * Routes each action event, such as an OK button press, to
 * VarObjectSelectorDialog.iOkButton_actionPerformed, where the dialog does the actual work.
 */
package Telbetix.smeui.uidoc.rulesbuild;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//	pulsante OK
class VarObjectSelectorDialog_iOkButton_actionAdapter implements ActionListener {

	VarObjectSelectorDialog adaptee;

	VarObjectSelectorDialog_iOkButton_actionAdapter(VarObjectSelectorDialog adaptee){
		this.adaptee = adaptee;

	}

	public void actionPerformed(ActionEvent e) {
		adaptee.iOkButton_actionPerformed(e);
	}
	
}
