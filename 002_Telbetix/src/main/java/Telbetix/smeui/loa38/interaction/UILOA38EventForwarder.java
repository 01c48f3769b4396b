/*
 * Declares a single call that routes event data between two Sub ids.
 */
package Telbetix.smeui.loa38.interaction;

public interface UILOA38EventForwarder 
{
 public String forwardEventToDestination(String aEventType, String aSourceSubEvent, String aDestinationSubEvent, String aData);
}
