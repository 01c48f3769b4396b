package Telbetix.smeui.uifield.interaction;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uifield.datastructure.Sub;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * La classe viene estesa per implementare uno strumento (responsabile della
 * creazione dei UIField) che sa scambiare dati con un certo sistema.
 * 
 */
public abstract class UIFieldConnectorAdapter implements UIFieldConnectorInterface {
	/**
	 * Listeners are notified in the order they were added. Duplicates are kept and notified once
	 * per registration.
	 */
	private ArrayList<UIFieldEventListener> iListenerList = new ArrayList<UIFieldEventListener>();
	private ArrayList<Sub> iSubList = new ArrayList<Sub>();

	/**
	 * Restituisce l'elenco delle SUB che fanno parte di questa connector
	 * 
	 * @return
	 */
	public ArrayList<Sub> getSubList() {
		return iSubList;
	}

	public void log(int aLevel, String aMessage) {
		// getSez() must return a Sez here, since its id tags every log line.
		LogManager.log(getSez().getId(), aLevel, aMessage);
	}

	/**
	 * Restituisce la SUB
	 * 
	 * @param aSubId
	 * @return
	 */
	public Sub getSub(String aSubId) {
		Sub vRet = null;

		ArrayList<Sub> vList = getSubList();
		for (Sub vSub : vList) {
			// The match ignores case. The first matching SUB wins, and null comes back when none
			// matches.
			if (vSub.getId().equalsIgnoreCase(aSubId)) {
				vRet = vSub;
				break;
			}
		}
		return vRet;
	}

	/**
	 * @return
	 */
	public ArrayList<UIFieldEventListener> getListenerList() {
		return iListenerList;
	}

	@Override
	public void fireEventToTelbetix(UIFieldEvent aEvent) {
		// Values returned by fieldEventPerformed are ignored. An exception from one listener stops
		// notification of the rest.
		Iterator<UIFieldEventListener> vIterator = getListenerList().iterator();
		while (vIterator.hasNext()) {
			UIFieldEventListener vListener = vIterator.next();
			vListener.fieldEventPerformed(aEvent);
		}
	}

	@Override
	public void addEventListener(UIFieldEventListener aListener) {
		iListenerList.add(aListener);
	}
}
