/*
 * Adapter that forwards every ActionEvent it receives to SwingCalendarControl.annulla, so the
 * control can receive the event without implementing ActionListener itself.
 */
package Telbetix.smec_s.utility.calendar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SwingCalendarControl_iAnnullButton_actionAdapter implements ActionListener {

	
	SwingCalendarControl adaptee;

	SwingCalendarControl_iAnnullButton_actionAdapter(SwingCalendarControl adaptee) {
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
		adaptee.annulla(e);
	}

}
