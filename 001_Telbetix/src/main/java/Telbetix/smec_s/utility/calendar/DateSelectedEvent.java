/*
 * Event object that holds only a source; no date comes with it.
 */
package Telbetix.smec_s.utility.calendar;

import java.util.EventObject;

public class DateSelectedEvent extends EventObject {
    public DateSelectedEvent(Object source) {
        super(source);
    }
}
