/*
 * Passes each action event to the held engine's iViewXMLButton_actionPerformed, so the handling
 * itself stays in the engine, not in this adapter.
 */
package Telbetix.smeui.uischeduler.graphics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UIGanttViewEngine_iViewXMLButton_actionAdapter implements
		ActionListener {
	UIGanttViewEngine adaptee;

	UIGanttViewEngine_iViewXMLButton_actionAdapter(UIGanttViewEngine adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.iViewXMLButton_actionPerformed(e);
	}
}
