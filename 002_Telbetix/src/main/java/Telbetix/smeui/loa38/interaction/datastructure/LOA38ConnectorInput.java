/*
 * Holds the input for one connector call: an optional target Sub id and a name/value table. The
 * LinkedHashMap keeps keys in insertion order, so getKeys and iteration follow the order of
 * addData calls.
 */
package Telbetix.smeui.loa38.interaction.datastructure;

import java.util.LinkedHashMap;
import java.util.Set;

public class LOA38ConnectorInput 
{
	LinkedHashMap<String, String> iPropertyTable = new LinkedHashMap<String, String>(); 
	String iSubId = null;
	
	public void setSubId(String aSubId) 
	{ this.iSubId = aSubId; }

	public String getSubId() 
	{ return this.iSubId; }

	public LinkedHashMap<String, String> getPropertyTable() 
	{ return this.iPropertyTable; }

	public Set<String> getKeys()
	{ return this.getPropertyTable().keySet(); }

	public String addData(String aName, String aValue)
	{ return this.iPropertyTable.put(aName, aValue); }
	
	public String removeData(String aName)
	{ return this.iPropertyTable.remove(aName); }
	
	/**
	 * A key mapped to null counts as missing and yields aDefaultValue.
	 */
	public String getData(String aName, String aDefaultValue)
	{
		String vRet = this.iPropertyTable.get(aName);
		
		if(vRet == null)
		{ vRet = aDefaultValue; }
		
		return vRet;
	}

	
}
