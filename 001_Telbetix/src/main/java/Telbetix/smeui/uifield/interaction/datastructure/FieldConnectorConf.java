package Telbetix.smeui.uifield.interaction.datastructure;

import Telbetix.smeui.uifield.datastructure.Sub;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 
 * Classe che contiene la configurazione di una connector <subid>Q.DTQNAM</subid>
 * <subid>Q.DTQLIB</subid>
 * 
 */
public class FieldConnectorConf {
	/**
	 * A Hashtable rejects nulls, so addData with a null name or value throws NullPointerException.
	 */
	Hashtable<String, String> iPropertyTable = new Hashtable<String, String>();
	ArrayList<Sub> iSubList = new ArrayList<Sub>();

	public Hashtable<String, String> getPropertyTable() {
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

	/**
	 * @param aSub
	 * @return
	 */
	public boolean addSub(Sub aSub) {
		return iSubList.add(aSub);
	}

	/**
	 * @param aSubList
	 * @return
	 */
	public boolean addSubs(List<Sub> aSubList) {
		// Appends in list order and keeps duplicates.
		return iSubList.addAll(aSubList);
	}

	/**
	 * @return
	 */
	public ArrayList<Sub> getSubList() {
		return iSubList;
	}

	/**
	 * @param aSubId
	 * @return
	 */
	public Sub getSub(final String aSubId) {
		Sub vRet = null;
		
		Iterator<Sub> vSubIter = getSubList().iterator();
		while (vRet==null && vSubIter.hasNext()) {
			Sub vSingleSub = vSubIter.next();
			// Null entries are skipped. The match ignores case and stops at the first hit. Null is
			// returned when nothing matches.
			if (vSingleSub!=null && vSingleSub.getId().equalsIgnoreCase(aSubId)) vRet = vSingleSub;
		}
		return vRet;
	}
	
}
