/*
 * Carries an event raised by a Sub: the source Sub id plus a string key/value table.
 */
package Telbetix.smeui.loa38.interaction;

import java.util.HashMap;

public class UILOA38Event 
{
	String iSourceSubId = null;
	
	HashMap<String, String> iDataTable = new HashMap<String, String>();
	
	public UILOA38Event(String aSourceSubId)
	{
		this.iSourceSubId = aSourceSubId;
	}
	
	public String getSourceSubId()
	{ return this.iSourceSubId; }
	
	/**
	 * Returns the value the key held before, or null if it was new.
	 */
	public String setData(String aKey, String aValue)
	{ return this.iDataTable.put(aKey, aValue); }
	
	public HashMap<String, String> getDataTable()
	{ return this.iDataTable; }

}
