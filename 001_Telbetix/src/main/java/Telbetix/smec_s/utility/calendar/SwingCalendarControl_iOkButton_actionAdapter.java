/*
 * Adapter that forwards every ActionEvent it receives to
 * SwingCalendarControl.iOkButton_actionPerformed, so the control can receive the event without
 * implementing ActionListener itself.
 */
package Telbetix.smec_s.utility.calendar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SwingCalendarControl_iOkButton_actionAdapter implements ActionListener {
	
	
	SwingCalendarControl adaptee;

	SwingCalendarControl_iOkButton_actionAdapter(SwingCalendarControl adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.iOkButton_actionPerformed(e);
	}
	
}
