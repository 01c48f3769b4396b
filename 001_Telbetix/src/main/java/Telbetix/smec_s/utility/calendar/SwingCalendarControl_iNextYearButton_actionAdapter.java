/*
 * Adapter that forwards every ActionEvent it receives to
 * SwingCalendarControl.iNextYearButton_actionPerformed, so the control can receive the event
 * without implementing ActionListener itself.
 */
package Telbetix.smec_s.utility.calendar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SwingCalendarControl_iNextYearButton_actionAdapter implements ActionListener {
	
	SwingCalendarControl adaptee;

	SwingCalendarControl_iNextYearButton_actionAdapter(SwingCalendarControl adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.iNextYearButton_actionPerformed(e);
	}

}
