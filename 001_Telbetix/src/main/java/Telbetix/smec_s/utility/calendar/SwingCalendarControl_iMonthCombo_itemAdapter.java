/*
 * Adapter that forwards every ItemEvent it receives to
 * SwingCalendarControl.iMonthCombo_itemStateChanged, so the control can receive the event without
 * implementing ItemListener itself.
 */
package Telbetix.smec_s.utility.calendar;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SwingCalendarControl_iMonthCombo_itemAdapter implements ItemListener {
	
	SwingCalendarControl adaptee;
	
	SwingCalendarControl_iMonthCombo_itemAdapter(SwingCalendarControl adaptee) {
		this.adaptee = adaptee;
	}
	
	public void itemStateChanged(ItemEvent e) {
		adaptee.iMonthCombo_itemStateChanged(e);
	}

}
