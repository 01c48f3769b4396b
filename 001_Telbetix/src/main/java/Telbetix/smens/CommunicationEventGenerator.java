/*
 * Contract for objects that register listeners and broadcast events to them.
 */
package Telbetix.smens;

public interface CommunicationEventGenerator {

	public void notifyToAllListener(CommunicationEvent aEvent);

	public void addCommunicationEventListener(CommunicationEventListener aListener);
}
