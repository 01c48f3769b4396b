package Telbetix.smeui.loa39.interaction.datastructure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * Struttura dati che contiene i campi salvati nelle righe della tabella esportata dal connettore
 */
public class LOA39ConnectorResponse {
	
	ArrayList<HashMap<String,String>> iDataTable = new ArrayList<HashMap<String,String>>();;
	
	/**
	 * Aggiunge una riga di mappatura di campi
	 * @param aRow aggiunge una riga ai dati della tabella (row = HashMap<nomeCampo | valore> )
	 * @return true se la tabella è stata modificata
	 */
	public boolean addRow(HashMap<String,String> aRow) {
		return iDataTable.add(aRow);
	}
	
	/**
	 * Ritorna true se la tabella è nulla o non ha ancora righe
	 * @return true se la tabella è nulla o non ha ancora righe
	 */
	public boolean isEmpty() {
		boolean vRet = true;
		if (iDataTable != null) {
			vRet = iDataTable.isEmpty();
		}
		return vRet;
	}
	
	/**
	 * Ritorna una riga richiesta
	 * @param aIndex index della riga da cercare
	 * @return riga cercata
	 */
	public HashMap<String,String> getRow(int aIndex) {
		return iDataTable.get(aIndex);
	}
	
	/**
	 * Aggiunge un nuovo campo valore all'interno della riga passata
	 * @param aTable riga della tabella da modificare
	 * @param aName nome del campo da aggiungere
	 * @param aValue valore del campo da aggiungere
	 * @return valore precedente del campo, null se non presente
	 */
	public String addData(HashMap<String,String> aTable, String aName, String aValue) {
		return aTable.put(aName, aValue);
	}
	
	/**
	 * Ritorna il valore di un campo di una riga richiesta, sfruttando il nome campo
	 * @param aTable riga della tabella da leggere
	 * @param aName nome del campo da cercare
	 * @return valore del campo
	 */
	public String getData(HashMap<String,String> aTable, String aName) {
		return aTable.get(aName);
	}
	
	/**
	 * Ritorna l'insieme dei nomi dei campi della prima riga della tabella
	 * @return enumerazione dei nomi dei campi della prima riga della tabella
	 */
	public Enumeration<String> getKeys() {
		if (iDataTable.size()>0) {
			return Collections.enumeration(iDataTable.get(0).keySet());
		} else {
			return Collections.enumeration(new ArrayList<String>());
		}
	}
	
	/**
	 * Ritorna l'insieme dei nomi dei campi di una riga passata
	 * @param aTable riga della tabella da leggere
	 * @return l'insieme dei nomi dei campi di una riga passata
	 */
	public Enumeration<String> getKeys(HashMap<String,String> aTable) {
		return Collections.enumeration(aTable.keySet());
	}

	public ArrayList<HashMap<String, String>> getDataTable() {
		return iDataTable;
	}

	public void setDataTable(ArrayList<HashMap<String, String>> aDataTable) {
		iDataTable = aDataTable;
	}

}
