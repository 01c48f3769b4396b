/*
 * Carries the id of the Sub an event came from, plus a string map of data entries that listeners
 * read through getDataTable.
 */
package Telbetix.smeui.loa39.interaction;

import java.util.HashMap;

public class UILOA39Event{

	String iSourceSubId=null;
	HashMap<String,String> iDataTable=new HashMap<String,String>();
	public UILOA39Event(String aSourceSubId) {
		super();
		iSourceSubId = aSourceSubId;
	}

	public String getSourceSubId() {
		return iSourceSubId;
	}
		
	/**
	 * Returns the value the key held before, or null if there was none.
	 */
	public String setData(String aKey, String aValue){
		return iDataTable.put(aKey, aValue);
	}

	public HashMap<String,String> getDataTable() {
		return iDataTable;
	}
	
}
