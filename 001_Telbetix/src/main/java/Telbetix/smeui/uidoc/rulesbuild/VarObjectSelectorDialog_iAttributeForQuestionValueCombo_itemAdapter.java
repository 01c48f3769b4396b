/*
 * Forwards each item event it receives to
 * VarObjectSelectorDialog.iAttributeForQuestionValueCombo_itemStateChanged, so the dialog holds
 * all selection logic for this combo.
 */
package Telbetix.smeui.uidoc.rulesbuild;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// combo per valori da domanda
class VarObjectSelectorDialog_iAttributeForQuestionValueCombo_itemAdapter implements ItemListener{

	VarObjectSelectorDialog adaptee;

	VarObjectSelectorDialog_iAttributeForQuestionValueCombo_itemAdapter(VarObjectSelectorDialog adaptee){
		this.adaptee = adaptee;	
	}

	public void itemStateChanged(ItemEvent e) {
		// Passes both selection and deselection events, unfiltered.
		adaptee.iAttributeForQuestionValueCombo_itemStateChanged(e);
	}
	
}
