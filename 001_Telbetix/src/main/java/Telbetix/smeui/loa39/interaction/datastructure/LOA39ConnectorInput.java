package Telbetix.smeui.loa39.interaction.datastructure;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Struttura dati che contiene le property passate al connettore e l'id del Sub da chiamare
 */
public class LOA39ConnectorInput {
	
	LinkedHashMap<String,String> iPropertyTable = new LinkedHashMap<String, String>();
	String iSubId = null;
	
	public void setSubId(String aSubId) {
		iSubId = aSubId;
	}
	
	public String getSubId() {
		return iSubId;
	}
	
	/**
	 * Ritorna la mappa delle proprietà passate al connettore
	 * @return mappa delle proprietà passate al connettore
	 */
	public LinkedHashMap<String, String> getPropertyTable() {
		return iPropertyTable;
	}

	/**
	 * Ritorna l'insieme dei nomi delle property
	 * @return set dei nomi delle property
	 */
	public Set<String> getKeys() {
		return getPropertyTable().keySet();
	}

	/**
	 * Aggiunge una nuova coppia campo - valore tra le property
	 * @param aName nome del campo da aggiungere
	 * @param aValue valore assunto dalla property
	 * @return valore precedente della property, null se non presente
	 */
	public String addData(String aName, String aValue) {
		return iPropertyTable.put(aName, aValue);
	}

	/**
	 * Ritorna il valore attuale di una property e, se non presente, il valore di default
	 * @param aName nome della property da cui vogliamo estrarre il valore
	 * @param aDefaultValue valore di Default da ritornare se la property non è presente o è impostata a null
	 * @return valore della property richiesto oppure default
	 */
	public String getData(String aName, String aDefaultValue) {
		String vRet = iPropertyTable.get(aName);
		
		if (vRet == null) {
			vRet = aDefaultValue;
		}
		
		return vRet;
	}

}
