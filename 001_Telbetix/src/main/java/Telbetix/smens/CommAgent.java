/*
 * Abstract base for named worker threads that also raise communication events; every instance
 * shares one static listener list.
 */
package Telbetix.smens;

import java.util.Vector;

public abstract class CommAgent extends Thread implements CommunicationEventGenerator {	
	
	public static Vector iListenerVector = new Vector(0, 1);

	public CommAgent(String aString) {
		super(aString);
	}
}
