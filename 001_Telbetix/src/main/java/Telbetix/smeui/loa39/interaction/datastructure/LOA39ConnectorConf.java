package Telbetix.smeui.loa39.interaction.datastructure;

import Telbetix.smeui.loa39.datastructure.Sub;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Struttura dati che contiene le property di configurazione e la lista dei Sub
 */
public class LOA39ConnectorConf {
	
	Hashtable<String, String> iPropertyTable = new Hashtable<String,String>();
	ArrayList<Sub> iSubList = new ArrayList<Sub>();
	
	/**
	 * Ritorna l'hashtable delle proprietà di configurazione
	 * @return hashtable delle proprietà di configurazione
	 */
	public Hashtable<String, String> getPropertyTable() {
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
	 * Ritorna una property
	 * @param aName nome della property da cui vogliamo estrarre il valore
	 * @return valore della property cercato
	 */
	public String getData(String aName) {
		return iPropertyTable.get(aName);
	}

	/**
	 * Aggiunge un Sub
	 * @param aSub Sub da aggiungere
	 * @return true se la lista dei sub è stata modificata
	 */
	public boolean addSub(Sub aSub) {
		return iSubList.add(aSub);
	}

	/**
	 * Aggiunge una lista di Sub
	 * @param aSubList lista di sub da aggiungere
	 * @return true se la lista dei sub è stata modificata
	 */
	public boolean addSubs(List<Sub> aSubList) {
		return iSubList.addAll(aSubList);
	}

	/**
	 * Ritorna la lista dei Sub di configurazione
	 * @return lista dei Sub di configurazione
	 */
	public ArrayList<Sub> getSubList() {
		return iSubList;
	}

	/**
	 * Ritorna il Sub cercato, confrontando l'id senza distinguere maiuscole e minuscole
	 * @param aSubId id del Sub da cercare
	 * @return Sub cercato, null se non trovato
	 */
	public Sub getSub(String aSubId) {
		Sub vRet = null;
		
		Iterator<Sub> vSubIter = getSubList().iterator();
		while (vRet == null && vSubIter.hasNext()) {
			Sub vSingleSub = vSubIter.next();
			if (vSingleSub != null && 
					vSingleSub.getId().equalsIgnoreCase(aSubId)) {
				vRet = vSingleSub;
			}
		}
		
		return vRet;
	}
}
