/* Stand-in for the JTAPI (Java Telephony API) type of the same name, not served by Maven Central: only the members the client calls. */
package javax.telephony;

public class JtapiPeerUnavailableException extends Exception {
	private static final long serialVersionUID = 1L;

	public JtapiPeerUnavailableException(String aMessage) {
		super(aMessage);
	}
}
