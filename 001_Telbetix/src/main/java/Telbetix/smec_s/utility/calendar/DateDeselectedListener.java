/*
 * Callback for deselection. It accepts any EventObject, so no date is guaranteed.
 */
package Telbetix.smec_s.utility.calendar;

import java.util.EventListener;
import java.util.EventObject;

public interface DateDeselectedListener extends EventListener
{
  public void dateDeselected(EventObject event);
}
