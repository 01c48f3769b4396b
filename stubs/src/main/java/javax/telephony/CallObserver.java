/* Stand-in for the JTAPI (Java Telephony API) type of the same name, not served by Maven Central: only the members the client calls. */
package javax.telephony;

import javax.telephony.events.CallEv;

public interface CallObserver {
	void callChangedEvent(CallEv[] aEventList);
}
