/*
 * Forwards each item event it receives to
 * VarObjectSelectorDialog.iQuestionForValueAttributeCombo_itemStateChanged, so the dialog alone
 * decides what a selection change does.
 */
package Telbetix.smeui.uidoc.rulesbuild;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// combo domanda per valori attributo
class VarObjectSelectorDialog_iQuestionForValueAttributeCombo_itemAdapter implements ItemListener {

	VarObjectSelectorDialog adaptee;

	VarObjectSelectorDialog_iQuestionForValueAttributeCombo_itemAdapter(VarObjectSelectorDialog adaptee){
		this.adaptee = adaptee;

	}

	public void itemStateChanged(ItemEvent e) {
		// Deselection events pass through too.
		adaptee.iQuestionForValueAttributeCombo_itemStateChanged(e);
	}
}
