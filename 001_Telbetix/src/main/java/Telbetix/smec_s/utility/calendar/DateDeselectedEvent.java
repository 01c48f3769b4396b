/*
 * Event object that holds only its source, with no date attached.
 */
package Telbetix.smec_s.utility.calendar;

import java.util.EventObject;

public class DateDeselectedEvent extends EventObject {
    public DateDeselectedEvent(Object source) {
          super(source);
    }
}
