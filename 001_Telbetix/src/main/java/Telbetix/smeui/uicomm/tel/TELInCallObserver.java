/*
 * Observes call events on the terminal chosen by TELInCall.waitCall and turns an incoming call
 * into a TELEvent for TELInCall's listeners. iEvent holds the pending event, so one event is fired
 * per call until a terminal-connection event with ID 117 or 107 resets it. Terminal-connection
 * events with ID 119 are also answered.
 */
package Telbetix.smeui.uicomm.tel;

import Telbetix.smec_s.utility.LogManager;

import javax.telephony.CallObserver;
import javax.telephony.Terminal;
import javax.telephony.TerminalConnection;
import javax.telephony.events.CallEv;
import javax.telephony.events.TermConnEv;

public class TELInCallObserver implements CallObserver {

	TELEvent iEvent;
	
	public synchronized void callChangedEvent(CallEv[] evlist) {
		for (int i = 0; i < evlist.length; i++) {
			// Only the first ID 119 event fires; later ones in this batch or later batches are
			// ignored while iEvent is set.
			if (evlist[i].getID() == 119 && iEvent == null) {
				iEvent = new TELEvent(evlist[i], null, null, -1);
				TELInCall.fireTELEvent(iEvent);
			}
			if (evlist[i] instanceof TermConnEv) {
				TerminalConnection termconn = evlist[i].getCall().getConnections()[0].getTerminalConnections()[0];
				try {
					// Only TermConnEv events reach this point, so the cast succeeds.
					TermConnEv tcev = (TermConnEv) evlist[i];
					Terminal term = termconn.getTerminal();
					String name = term.getName();
					String msg = "TerminalConnection to Terminal: " + name + " is ";
					if (evlist[i].getID() == 115)
						LogManager.logSYSOUT(msg + "ACTIVE");
					else if (evlist[i].getID() == 119) {
						LogManager.logSYSOUT(msg + "RINGING");
						try {
							final TerminalConnection termConnection = termconn;
							Runnable r = new Runnable() {
								public void run() {
									try {
										termConnection.answer();
									} catch(Exception excp) {
										LogManager.error(excp);
									}
								}
							};
							// answer runs on a new thread, so this synchronized callback returns
							// without waiting for it; failures are only logged.
							Thread answerThread = new Thread(r);
							answerThread.start();

						} catch(Exception excp) {
							LogManager.error(excp);
						}
					} else if (evlist[i].getID() == 117 || evlist[i].getID() == 107) {
						LogManager.logSYSOUT(msg + "DROPPED/DISCONNECTED");
						iEvent = null;
					} else
						LogManager.logSYSOUT("Niente");

				} catch (Exception excp) {
					LogManager.error(excp);
				}
			}
		}
	}

}
