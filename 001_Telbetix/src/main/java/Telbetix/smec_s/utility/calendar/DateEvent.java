/*
 * Event that pairs a source with a Calendar. getDate returns that same reference, which may be
 * null.
 */
package Telbetix.smec_s.utility.calendar;

import java.util.Calendar;
import java.util.EventObject;

public class DateEvent extends EventObject {
    Calendar iDate = null;

    public DateEvent(Object aSource, Calendar aDate) {
	super(aSource);
	iDate = aDate;
    }

    public Calendar getDate()
    {
	return iDate;
    }
}
