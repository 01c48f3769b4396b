package Telbetix.smeui.uifield.interaction.datastructure;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Classe che contiene l'input da inviare ad un programma dato quando il sub.id
 * viene messo a codice funzione nella azione del perto
 * 
 */
public class FieldConnectorInput {
	/**
	 * A LinkedHashMap keeps insertion order, so getKeys follows the order of first addData.
	 * Overwriting a key keeps its original position.
	 */
	LinkedHashMap<String, String> iPropertyTable = new LinkedHashMap<String, String>();
	String iSubId = null;

	/**
	 * @param aSubId
	 */
	public void setSubId(String aSubId) {
		iSubId = aSubId;
	}

	/**
	 * @return
	 */
	public String getSubId() {
		return iSubId;
	}

	public LinkedHashMap<String, String> getPropertyTable() {
		return iPropertyTable;
	}

	public Set<String> getKeys() {
		return getPropertyTable().keySet();
	}

	/**
	 * Aggiunge (o sovrascrive) i dati
	 * 
	 * @param aName
	 * @param aValue
	 * @return
	 */
	public String addData(String aName, String aValue) {
		return iPropertyTable.put(aName, aValue);
	}

	public String getData(String aName) {
		return iPropertyTable.get(aName);
	}
}
