/* Stand-in for the JMSN messenger library (rath.msnm, not served by Maven Central): only the members the client calls.
   There is no messenger network here: login never completes, status stays null and calls fail with IOException. */
package rath.msnm.entity;

public class MsnFriend {
	private final String iLoginName;
	private final String iFriendlyName;

	public MsnFriend(String aLoginName, String aFriendlyName) {
		iLoginName = aLoginName;
		iFriendlyName = aFriendlyName;
	}

	public String getLoginName() {
		return iLoginName;
	}

	public String getFriendlyName() {
		return iFriendlyName;
	}

	public String toString() {
		return iLoginName;
	}
}
