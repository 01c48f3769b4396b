package Telbetix.smeui.uicomm.tel;

import Telbetix.smec_s.utility.ExtendedOptionPane;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.lang.LangManager;

import javax.swing.event.EventListenerList;
import javax.telephony.Address;
import javax.telephony.Call;
import javax.telephony.JtapiPeer;
import javax.telephony.JtapiPeerFactory;
import javax.telephony.Provider;

/**
 * All state is static, so there is one listener list and one chosen terminal per process. The
 * terminal is shared with outgoing calls through TELManageEvent.origterm.
 */
public class TELInCall {

	static EventListenerList iListeners;
	static String iTerminalName = "";
	static Call iCall = null;
	static TELInCallObserver iObserver = null;

	/**
	 * After this, addTELListener and fireTELEvent throw on the null list until waitCall runs
	 * again.
	 */
	public static void stopWaitCall() {

		if(TELManageEvent.origterm != null && iObserver != null)
			TELManageEvent.origterm.removeCallObserver(iObserver);
		iObserver = null;
		iListeners = null;
		iCall = null;
		TELManageEvent.origterm = null;
	}

	/*
	 * waitCall ( void )
	 * Registers a call observer on the selected terminal to listen for incoming calls
	 */
	public static void waitCall() {

		// Replaces the list, so listeners registered before this call are dropped.
		iListeners = new EventListenerList();
		Provider myprovider = null;
		try {
			JtapiPeer peer = JtapiPeerFactory.getJtapiPeer("net.xtapi.XJtapiPeer");
			myprovider = peer.getProvider("MSTAPI");
		} catch (Exception excp) {
			ExtendedOptionPane.showInfoDialog(null, LangManager.getMessage("MSG.0002"), LangManager.getMessage("MSG.0227"));
			LogManager.logSYSOUT("Can't get Provider: " + excp.toString());
		}

		// The terminal is chosen only once. Later calls reuse origterm until stopWaitCall clears
		// it.
		if(TELManageEvent.origterm == null)
			try {

				Address[] vAddresses = myprovider.getAddresses();
				String[] vTerminals = new String[vAddresses.length];

				for(int y = 0; y < vAddresses.length; y++) {
					// Each address is shown by its first terminal's name, so the chosen index also
					// selects vAddresses.
					vTerminals[y] = vAddresses[y].getTerminals()[0].getName();
				}

				int vOpt = ExtendedOptionPane.showOptionDialog(null, LangManager.getMessage("TIT.0034"), LangManager.getMessage("MSG.0229"), vTerminals);

				// Names containing L2TP, LPT, IPCONF or H323 are rejected, and origterm stays
				// null.
				if(vTerminals[vOpt].indexOf("L2TP") != -1 || vTerminals[vOpt].indexOf("LPT") != -1 || vTerminals[vOpt].indexOf("IPCONF") != -1 || vTerminals[vOpt].indexOf("H323") != -1)
					ExtendedOptionPane.showErrorDialog(null, LangManager.getMessage("TIT.0034"), LangManager.getMessage("MSG.0230"));
				else {
					iTerminalName = vTerminals[vOpt];
					TELManageEvent.origterm = vAddresses[vOpt].getTerminals()[0];
				}

			} catch (Exception exc) {
				ExtendedOptionPane.showInfoDialog(null, LangManager.getMessage("MSG.0002"), LangManager.getMessage("MSG.0231"));
				LogManager.error(exc);
			}

		// With no chosen terminal, origterm is null. The resulting exception ends in the MSG.0232
		// dialog.
		try {
			if(iObserver != null)
				TELManageEvent.origterm.removeCallObserver(iObserver);
			iObserver = new TELInCallObserver();
			TELManageEvent.origterm.addCallObserver(iObserver);
		} catch (Exception excp) {
			LogManager.logSYSOUT("Can't get Terminal: " + excp.toString());
			ExtendedOptionPane.showInfoDialog(null, LangManager.getMessage("MSG.0002"), LangManager.getMessage("MSG.0232"));
		}
	}

	/*
	 * addTELListener ( TELListener aNewListener )
	 * Registers a listener for incoming call events.
	 * 
	 * @param aNewListener Object that implements TELListener interface
	 */
	public static void addTELListener(TELListener aNewListener) {
		iListeners.add(TELListener.class, aNewListener);
	}

	/**
	 * removeSkypeListener ( TELListener aListener ) Remove a TEL event
	 * listener.
	 * 
	 * @param aListener a TELListener
	 */
	public void removeSkypeListener(TELListener aListener) {
		iListeners.remove(TELListener.class, aListener);
	}

	/**
	 * fireTELEvent ( TELEvent aEvt ) Fire a TELEvent to all the
	 * TELListener
	 * 
	 * @param aEvt a new TELEvent
	 */
	static synchronized void fireTELEvent(TELEvent aEvt) {
		Object[] vListeners = iListeners.getListenerList();

		// Each listener occupies two elements - the first is the listener class
		// and the second is the listener instance
		LogManager.logSYSOUT("prima di callevt >--");
		LogManager.logSYSOUT(aEvt.getProperty(TELEvent.CALL_EVENT));
		LogManager.logSYSOUT(" >-- " + vListeners.length);
		for(int i = 0; i < vListeners.length; i = i+2) {
			LogManager.logSYSOUT("TELEventOccurred ");
			((TELListener) vListeners[i + 1]).telEventOccurred(aEvt);
		}
	}
}
