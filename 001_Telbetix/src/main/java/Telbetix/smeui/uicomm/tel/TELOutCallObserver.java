package Telbetix.smeui.uicomm.tel;

import Telbetix.smec_s.utility.LogManager;

import javax.telephony.CallObserver;
import javax.telephony.events.CallEv;

/**
 * Osservatore della chiamata in uscita: ne registra gli stati
 */
public class TELOutCallObserver implements CallObserver {

	public synchronized void callChangedEvent(CallEv[] evlist) {
		for (int i = 0; i < evlist.length; i++) {
			int vId = evlist[i].getID();
			if (vId == 115) {
				LogManager.logSYSOUT("Chiamata in uscita: ACTIVE");
			} else if (vId == 119) {
				LogManager.logSYSOUT("Chiamata in uscita: RINGING");
			} else if (vId == 117 || vId == 107) {
				LogManager.logSYSOUT("Chiamata in uscita: DROPPED/DISCONNECTED");
			} else {
				LogManager.logSYSOUT("Chiamata in uscita: evento " + vId);
			}
		}
	}
}
