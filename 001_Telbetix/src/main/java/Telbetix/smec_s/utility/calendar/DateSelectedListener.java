/*
 * Callback for a selected date; it receives a DateEvent whose getDate gives the date.
 */
package Telbetix.smec_s.utility.calendar;

import java.util.EventListener;

public interface DateSelectedListener extends EventListener
{
  public void dateSelected(DateEvent event);
}
