/* Stand-in for the JTAPI (Java Telephony API) type of the same name, not served by Maven Central: only the members the client calls. */
package javax.telephony;

/** No telephony peer exists on this machine: every request fails as an unavailable peer does. */
public class JtapiPeerFactory {
	public static JtapiPeer getJtapiPeer(String aPeerName) throws JtapiPeerUnavailableException {
		throw new JtapiPeerUnavailableException("JtapiPeer " + aPeerName + " non disponibile");
	}
}
