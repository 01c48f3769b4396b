/*
 * Passes each action event to the held engine's iSaveCurrentViewButton_actionPerformed; the
 * adaptee given to the constructor must be set before any event arrives.
 */
package Telbetix.smeui.uischeduler.graphics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UIGanttViewEngine_iSaveCurrentViewButton_actionAdapter implements
		ActionListener {
	UIGanttViewEngine adaptee;

	UIGanttViewEngine_iSaveCurrentViewButton_actionAdapter(
			UIGanttViewEngine adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.iSaveCurrentViewButton_actionPerformed(e);
	}
}
