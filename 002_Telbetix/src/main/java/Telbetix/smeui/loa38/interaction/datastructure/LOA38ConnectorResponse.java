/*
 * Holds a connector's reply in one of two forms: a free-text response or a list of rows, each row
 * a name/value map. The free text takes precedence when deciding whether the reply is empty. The
 * row helpers read and write whatever map the caller passes in.
 */
package Telbetix.smeui.loa38.interaction.datastructure;

import Telbetix.smec_s.utility.StringUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;

public class LOA38ConnectorResponse 
{
	ArrayList<HashMap<String, String>> iDataTable = new ArrayList<HashMap<String, String>>();
	String iFreeResponse = null;
	
	public boolean addRow(HashMap<String, String> aRow)
	{ return iDataTable.add(aRow); }
	
	public boolean isEmpty()
	{
		boolean vRet = true;
		
		// A non-empty free response makes the whole reply non-empty, whatever the rows hold. With
		// empty text, a null row list counts as empty.
		if(StringUtility.isEmpty(iFreeResponse))
		{
			if(iDataTable != null)
			{ vRet = iDataTable.isEmpty(); }
		}
		else { vRet = false; }
		
		return vRet;
	}
	
	public HashMap<String, String> getRow(int aIndex)
	{ return iDataTable.get(aIndex); }
	
	public String addData(HashMap<String,String> aTable, String aName, String aValue)
	{ return aTable.put(aName, aValue); }
	
	public String getData(HashMap<String,String> aTable, String aName)
	{ return aTable.get(aName); }
	
	/**
	 * Column names come from the first row only, so keys that appear only in later rows are not
	 * listed. With no rows the enumeration is empty.
	 */
	public Enumeration<String> getKeys()
	{ 
		if (iDataTable.size()>0)
		{ return Collections.enumeration(iDataTable.get(0).keySet()); }	
		else
		{ return Collections.enumeration( new ArrayList<String>() ); }
	}
	
	public Enumeration<String> getKeys(HashMap<String,String> aTable)
	{ return Collections.enumeration( aTable.keySet() ); }

	public ArrayList<HashMap<String, String>> getDataTable() 
	{ return iDataTable; }

	public void setDataTable(ArrayList<HashMap<String, String>> aDataTable) 
	{ this.iDataTable = aDataTable; }

	public String getFreeResponse() 
	{ return iFreeResponse; }

	public void setFreeResponse(String aFreeResponse) 
	{ this.iFreeResponse = aFreeResponse; }
}
