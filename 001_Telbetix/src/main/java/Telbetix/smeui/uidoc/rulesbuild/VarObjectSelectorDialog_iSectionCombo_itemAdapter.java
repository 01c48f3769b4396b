/*
 * Forwards each item event it receives to VarObjectSelectorDialog.iSectionCombo_itemStateChanged,
 * leaving all section-combo selection handling to the dialog.
 */
package Telbetix.smeui.uidoc.rulesbuild;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class VarObjectSelectorDialog_iSectionCombo_itemAdapter implements ItemListener{

	VarObjectSelectorDialog adaptee;

	VarObjectSelectorDialog_iSectionCombo_itemAdapter(VarObjectSelectorDialog adaptee){
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.iSectionCombo_itemStateChanged(e);
	}
}
