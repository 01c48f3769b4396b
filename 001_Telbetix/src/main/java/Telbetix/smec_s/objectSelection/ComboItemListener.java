/*
 * Calls the dialog's Search for every ItemEvent, both selection and deselection, so one change of
 * choice can run it twice.
 */
package Telbetix.smec_s.objectSelection;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ComboItemListener implements ItemListener {

	
	ObjSelectionDialog iObjSel = null;
	
	ComboItemListener(ObjSelectionDialog aObjSel)
	{
		iObjSel = aObjSel;
	}
	public void itemStateChanged(ItemEvent e) {
		iObjSel.Search();
	}
	
}
