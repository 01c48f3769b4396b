/*
 * Hook that sends a named event, with a Sub id and value, to a destination.
 */
package Telbetix.smeui.loa39.interaction;

public interface UILOA39EventForwarder {

	public String forwardEventToDestination(String aDestination,String aEventName,String aSubId,String aValue);
}
