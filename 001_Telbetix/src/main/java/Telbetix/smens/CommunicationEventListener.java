/*
 * Callback contract through which implementers receive each CommunicationEvent.
 */
package Telbetix.smens;

public interface CommunicationEventListener {

	public void notification(CommunicationEvent aEvent);
}
