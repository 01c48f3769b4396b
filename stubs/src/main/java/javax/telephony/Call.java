/* Stand-in for the JTAPI (Java Telephony API) type of the same name, not served by Maven Central: only the members the client calls. */
package javax.telephony;

public interface Call {
	void addObserver(CallObserver aObserver) throws Exception;

	Connection[] getConnections();

	Connection[] connect(Terminal aOrigTerminal, Address aOrigAddress, String aDialedDigits) throws Exception;
}
