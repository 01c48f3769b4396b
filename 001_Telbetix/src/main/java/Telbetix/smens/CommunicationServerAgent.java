/*
 * Event listener that also answers two string queries, getMode and getSystem.
 */
package Telbetix.smens;

public interface CommunicationServerAgent extends CommunicationEventListener {
	
	public String getMode();
	public String getSystem();

}
