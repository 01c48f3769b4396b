/*
 * Forwards each item event it receives to
 * VarObjectSelectorDialog.iAttributeForSectionCombo_itemStateChanged, keeping the combo's
 * selection handling inside the dialog.
 */
package Telbetix.smeui.uidoc.rulesbuild;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// combo per valori da sezione
class VarObjectSelectorDialog_iAttributeForSectionCombo_itemAdapter implements ItemListener {

	VarObjectSelectorDialog adaptee;

	VarObjectSelectorDialog_iAttributeForSectionCombo_itemAdapter(VarObjectSelectorDialog adaptee){
		this.adaptee = adaptee;

	}

	public void itemStateChanged(ItemEvent e) {
		// Deselection events are forwarded as well as selections.
		adaptee.iAttributeForSectionCombo_itemStateChanged(e);
	}
	
}
