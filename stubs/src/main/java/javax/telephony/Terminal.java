/* Stand-in for the JTAPI (Java Telephony API) type of the same name, not served by Maven Central: only the members the client calls. */
package javax.telephony;

public interface Terminal {
	String getName();

	void addCallObserver(CallObserver aObserver) throws Exception;

	void removeCallObserver(CallObserver aObserver);
}
