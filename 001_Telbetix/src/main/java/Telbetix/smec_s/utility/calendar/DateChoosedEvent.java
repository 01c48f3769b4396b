/*
 * Event object that carries only its source, with no date.
 */
package Telbetix.smec_s.utility.calendar;

import java.util.EventObject;

public class DateChoosedEvent extends EventObject {
    public DateChoosedEvent(Object source) {
          super(source);
    }
}
