/*
 * Links incoming calls to the session: each fired TELEvent is completed by buildInfo and passed to
 * the current transaction as a GUI action.
 */
package Telbetix.smeui.uicomm.tel;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.session.SessionManager;

import javax.telephony.Terminal;

public class TELManageEvent implements TELListener {

	public TELManageEvent() {

		LogManager.logSYSOUT("Waiting call...");
		// Must come before addTELListener, because waitCall creates a new listener list and drops
		// any registered earlier.
		TELInCall.waitCall();
		TELInCall.addTELListener(this);
		LogManager.logSYSOUT("Added listener");
	}

	/*
	 * stopService () <p> Stops waiting for incoming calls.
	 */
	public static void stopService() {
		TELInCall.stopWaitCall();
	}

	static Terminal origterm = null;

	public void telEventOccurred(TELEvent aEvent) {
		aEvent.buildInfo();
		SessionManager.getInstance().getTransaction().guiActionRequested(aEvent);
	}

}
