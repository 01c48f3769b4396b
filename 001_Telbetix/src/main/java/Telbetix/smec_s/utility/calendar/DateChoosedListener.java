/*
 * Callback for a chosen date; it receives a DateEvent that carries the date.
 */
package Telbetix.smec_s.utility.calendar;

import java.util.EventListener;

public interface DateChoosedListener extends EventListener
{
  public void dateChoosed(DateEvent event);
}
