/*
 * Callback contract through which a SkypeEvent reaches its handlers, such as SkypeManageEvent.
 */
package Telbetix.smeui.uicomm.skype;

import java.util.EventListener;

public interface SkypeListener extends EventListener
{
    public void incomingEventOccurred(SkypeEvent aEvent);
    public void incomingEventOccurredAAAAAAAAAAAAAAAAAA(SkypeEvent e);
}
