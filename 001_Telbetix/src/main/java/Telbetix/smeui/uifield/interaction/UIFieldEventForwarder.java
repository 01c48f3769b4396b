package Telbetix.smeui.uifield.interaction;

import java.util.HashMap;

/**
 * Interfaccia da implementare per gli oggetti capaci di veicolare un
 * FieldEvent.
 * 
 */
public interface UIFieldEventForwarder {
	/**
	 * Inoltra ad un server una struttura dati contenente informazioni
	 * sull'evento generato
	 * 
	 * @param aManagerType
	 * @param aSendTo
	 * @param aSourceSubID
	 * @param aTimestamp
	 * @param aDataTable
	 * @return
	 */
	public String forwardEventToDestination(String aManagerType,
			String aSendTo, String aSourceSubID, Long aTimestamp,
			HashMap<String, String> aDataTable);
}
