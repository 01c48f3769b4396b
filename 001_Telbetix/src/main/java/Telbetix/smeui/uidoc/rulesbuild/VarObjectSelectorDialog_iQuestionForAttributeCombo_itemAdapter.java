/*
 * Forwards each item event it receives to
 * VarObjectSelectorDialog.iQuestionForAttributeCombo_itemStateChanged, so the dialog alone reacts
 * to this combo's selection.
 */
package Telbetix.smeui.uidoc.rulesbuild;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// combo domanda per attributo
class VarObjectSelectorDialog_iQuestionForAttributeCombo_itemAdapter implements ItemListener {

	VarObjectSelectorDialog adaptee;

	VarObjectSelectorDialog_iQuestionForAttributeCombo_itemAdapter(VarObjectSelectorDialog adaptee){
		this.adaptee = adaptee;

	}

	public void itemStateChanged(ItemEvent e) {
		// Both selected and deselected events arrive here.
		adaptee.iQuestionForAttributeCombo_itemStateChanged(e);
	}
}
