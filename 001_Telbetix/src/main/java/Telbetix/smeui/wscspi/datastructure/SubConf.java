/*
 * Wraps a configuration grid as a list of rows, each a LinkedHashMap from column name to cell
 * text. Lookups find a row by its Name column, ignoring case. getValue, setValue and
 * getDefaultValue then read or write that row's Value or DftVal cell, and isPointerValue tests its
 * Ptr cell. getKeys, getKey and getColumnsCount take their column names from the first row alone.
 * getRowsCount and getKeys accept a null table, but the Name-based methods need one to be set.
 */
package Telbetix.smeui.wscspi.datastructure;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.wscspi.datastructure.interfaces.SubConfInterface;
import Telbetix.smeui.wscspi.utility.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class SubConf implements SubConfInterface {
	
	ArrayList<LinkedHashMap<String,String>> iConfTable = null;
	
	/**
	 * Scans every row and collects all rows whose aKey cell equals aValue, ignoring case. Rows
	 * without that column are skipped, and a null aValue matches nothing, so the result is an
	 * empty list rather than null.
	 */
	public ArrayList<HashMap<String,String>> getRowFromKeyValue(String aKey, String aValue){
		ArrayList<LinkedHashMap<String,String>> vConfTable = this.getConfTable();
		ArrayList<HashMap<String,String>> vRet = new ArrayList<HashMap<String,String>>();
		
		Iterator vIterator = vConfTable.iterator();
		while (vIterator.hasNext()) {
			// The cast is valid because LinkedHashMap extends HashMap, so the returned rows are
			// the stored row objects.
			HashMap<String,String> vRow = (HashMap<String,String>) vIterator.next();
			String vName = vRow.get(aKey);
			if (vName != null && vName.equalsIgnoreCase(aValue)) {
				vRet.add(vRow);
			}
		}
		return vRet;
	}
	
	@Override
	public boolean isPointerValue(String aKey) {
		boolean vRet = false;
		ArrayList<HashMap<String,String>> vRowArr = this.getRowFromKeyValue("Name", aKey);
		if (vRowArr != null && vRowArr.size() > 0 && vRowArr.get(0) != null) {
			// Only the first row whose Name matches is checked, and its Ptr cell must read "1" for
			// a true result. For example, Ptr "0" or a Name with no row gives false.
			vRet = "1".equalsIgnoreCase(vRowArr.get(0).get("Ptr").toString());
		}
		return vRet;
	}

	public SubConf(UIGridXmlObject aGrid) {
		this(Utilities.gridToMapList(aGrid));
	}
	
	public SubConf(ArrayList<LinkedHashMap<String,String>> aConfTable) {
		this.setConfTable(aConfTable);
	}

	@Override
	public ArrayList<LinkedHashMap<String,String>> getConfTable() {
		return iConfTable;
	}
	
	public void setConfTable(UIGridXmlObject aGrid) {
		this.setConfTable(Utilities.gridToMapList(aGrid));
	}
	
	public void setConfTable(ArrayList<LinkedHashMap<String,String>> aConfTable) {
		this.iConfTable = aConfTable;
	}
	
	public String[] getKeys() {
		ArrayList<LinkedHashMap<String,String>> vConfTable = this.getConfTable();
		String vRet[] = null;
		if (vConfTable != null && vConfTable.size() > 0) {
			// The columns come from the first row in insertion order. For example, a row {Name,
			// Value, DftVal, Ptr} gives those four names, and rows with other columns are not
			// considered.
			vRet = vConfTable.get(0).keySet().toArray(new String[vConfTable.get(0).keySet().size()]);
		}
		return vRet; 
	}
	
	public String getKey(int aIndex) {
		this.getConfTable();
		String vRet = null;
		String vKeys[] = this.getKeys();
		
		// An index at or past the number of columns, or an empty table, gives null.
		if (vKeys != null && vKeys.length > aIndex) {
			vRet = vKeys[aIndex];
		}
		
		return vRet;
	}
	
	public int getRowsCount() {
		int vRet = 0;
		ArrayList<LinkedHashMap<String,String>> vConfTable = this.getConfTable();
		
		if (vConfTable != null) {
			vRet = vConfTable.size();
		}
		
		return vRet;
	}
	
	public int getColumnsCount() {
		int vRet = 0;
		String[] vColsKey = this.getKeys();
		if (vColsKey != null) {
			vRet = vColsKey.length;
		}
		return vRet;
	}
	
	public String getValue(String aKey) {
		String vRet = null;
		ArrayList<LinkedHashMap<String,String>> vConfTable = this.getConfTable();
		
		Iterator vIterator = vConfTable.iterator();
		while (vIterator.hasNext()) {
			LinkedHashMap<String,String> vHashtable = (LinkedHashMap<String,String>) vIterator.next();
			String vName = vHashtable.get("Name");
			if (vName != null && vName.equalsIgnoreCase(aKey)) {
				// The first matching row wins, so later rows with the same Name are never read.
				vRet = vHashtable.get("Value");
				break;
			}
		}
		
		return vRet;
	}
	
	public boolean setValue(String aKey, String aValue) {
		boolean vRet = false;
		ArrayList<LinkedHashMap<String,String>> vConfTable = this.getConfTable();
		
		Iterator vIterator = vConfTable.iterator();
		// The loop stops after the first update, so duplicate Names beyond the first keep their
		// old Value. When nothing matches, false is returned and no row is added.
		while (vIterator.hasNext() && !vRet) {
			LinkedHashMap<String,String> vHashtable = (LinkedHashMap<String,String>) vIterator.next();
			String vName = vHashtable.get("Name");
			if (vName != null && vName.equalsIgnoreCase(aKey)) {
				vHashtable.put("Value", aValue);
				vRet = true;
			}
		}
		
		return vRet;
	}

	@Override
	public String[] getVarNames() {
		ArrayList<String> vRet = new ArrayList<String>();
		
		ArrayList<LinkedHashMap<String,String>> vConfTable = this.getConfTable();
		
		Iterator vIterator = vConfTable.iterator();
		while (vIterator.hasNext()) {
			LinkedHashMap<String,String> vHashtable = (LinkedHashMap<String,String>) vIterator.next();
			String vName = vHashtable.get("Name");
			// Every row contributes one entry in table order, so a row lacking Name adds a null to
			// the array.
			vRet.add(vName);
		}
		
		return vRet.toArray(new String[vRet.size()]);
	}
	
	@Override
	public String getDefaultValue(String aConfKey) {
		String vRet = null;
		
		ArrayList<LinkedHashMap<String,String>> vConfTable = this.getConfTable();
		
		Iterator vIterator = vConfTable.iterator();
		while (vIterator.hasNext()) {
			LinkedHashMap<String,String> vHashtable = (LinkedHashMap<String,String>) vIterator.next();
			String vName = vHashtable.get("Name");
			if (vName != null && vName.equalsIgnoreCase(aConfKey)) {
				// Reads the DftVal column of the first row whose Name matches, or returns null if
				// no row matches.
				vRet = vHashtable.get("DftVal");
				break;
			}
		}
		return vRet;
	}
}
