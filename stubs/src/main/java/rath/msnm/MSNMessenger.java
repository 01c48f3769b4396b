/* Stand-in for the JMSN messenger library (rath.msnm, not served by Maven Central): only the members the client calls.
   There is no messenger network here: login never completes, status stays null and calls fail with IOException. */
package rath.msnm;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rath.msnm.event.MsnAdapter;

public class MSNMessenger {
	private final String iLoginName;
	private final List<MsnAdapter> iListeners = new ArrayList<MsnAdapter>();

	public MSNMessenger(String aLoginName, String aPassword) {
		iLoginName = aLoginName;
	}

	public void addMsnListener(MsnAdapter aListener) {
		iListeners.add(aListener);
	}

	public void login() {
	}

	public void logout() {
	}

	public boolean isLoggedIn() {
		return false;
	}

	public String getMyStatus() {
		return null;
	}

	public void setMyStatus(String aStatus) throws IOException {
		throw new IOException("Rete MSN non disponibile per " + iLoginName);
	}

	public void doCall(String aUser) throws IOException {
		throw new IOException("Rete MSN non disponibile: " + aUser);
	}

	public SwitchboardSession doCallWait(String aUser) throws IOException {
		throw new IOException("Rete MSN non disponibile: " + aUser);
	}

	public void sendFileRequest(String aUser, File aFile, String aSessionId) throws IOException {
		throw new IOException("Rete MSN non disponibile: " + aUser);
	}
}
