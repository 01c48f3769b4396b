/*
 * Callback contract through which TELInCall.fireTELEvent hands a TELEvent to listeners.
 */
package Telbetix.smeui.uicomm.tel;

import java.util.EventListener;

public interface TELListener extends EventListener
{
    public void telEventOccurred(TELEvent aEvent);
}
