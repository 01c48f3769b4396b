/*
 * Holds a message configuration grid as a list of ordered column-to-value rows and answers
 * questions about its fields. Field lookups go through the Name column. getDataRow and
 * isPointerValue match Name ignoring case, while hasFieldName compares exactly. getKeys and
 * getColumnsCount describe the table by its first row, and getValue addresses a cell by column
 * name and row index. Each method works on the stored list directly, so the table has to be set
 * before any call.
 */
package Telbetix.smeui.wscspi.datastructure;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.wscspi.datastructure.interfaces.SubMessageInterface;
import Telbetix.smeui.wscspi.utility.Utilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class SubMessage implements SubMessageInterface {
	
	ArrayList<LinkedHashMap<String,String>> iConfTable = null;
	
	public SubMessage(ArrayList<LinkedHashMap<String,String>> aGrid) {
		this.setConfTable(aGrid);
	}
	
	public SubMessage(UIGridXmlObject aGrid) {
		this(Utilities.gridToMapList(aGrid));
	}

	@Override
	public ArrayList<LinkedHashMap<String,String>> getConfTable() {
		return iConfTable;
	}
	
	public void setConfTable(ArrayList<LinkedHashMap<String,String>> aConfTable) {
		this.iConfTable = aConfTable;
	}
	
	public void setConfTable(UIGridXmlObject aConfTable) {
		this.setConfTable(Utilities.gridToMapList(aConfTable));
	}
	
	public String[] getKeys() {
		String[] vRet = null;
		
		// An empty table gives null rather than an empty array, so callers of getKeys and getKey
		// must allow for null.
		LinkedHashMap<String, String> vRowZero = this.getConfTable().isEmpty() ? null : this.getConfTable().get(0);
		
		if (vRowZero != null) {
			vRet = vRowZero.keySet().toArray(new String[vRowZero.keySet().size()]);
		}
		return vRet;
	}
	
	public String getKey(int aIndex) {
		String vRet = null;
		String[] vKeys = this.getKeys();
		
		// An index at or past the column count gives null instead of throwing.
		if (vKeys != null && vKeys.length > aIndex) {
			vRet = vKeys[aIndex];
		}
		
		return vRet; 
	}
	
	public int getRowsCount() {
		return this.getConfTable().size();
	}
	
	public int getColumnsCount() {
		// The count comes from the first row only. For example, a first row {Name, Ptr} gives 2
		// even if later rows hold more columns.
		return this.getConfTable().isEmpty() ? 0 : this.getConfTable().get(0).size();
	}
	
	public String getValue(String aKey, int aRow) {
		// aRow must lie between 0 and getRowsCount() - 1. A column missing from that row yields
		// null.
		return this.getConfTable().get(aRow).get(aKey);
	}
	
	public ArrayList<String> getMessageFieldNames() {
		ArrayList<String> vRet = new ArrayList<String>();
		ArrayList<LinkedHashMap<String,String>> vConf = this.getConfTable();
		
		Iterator vIterator = vConf.iterator();
		while (vIterator.hasNext()) {
			LinkedHashMap<String,String> vHashtable = (LinkedHashMap<String,String>) vIterator.next();
			// Rows without a Name cell are left out, so the list can be shorter than the table.
			String vName = vHashtable.get("Name");
			if (vName != null) {
				vRet.add(vName);
			}
		}
		
		return vRet;
	}

	@Override
	public boolean hasFieldName(String aName) {
		// List.contains compares exactly, so "Field" does not match a row named "FIELD", although
		// getDataRow would find that row.
		return this.getMessageFieldNames().contains(aName);
	}

	@Override
	public LinkedHashMap<String, String> getDataRow(String aName) {
		LinkedHashMap<String, String> vRet = null;
		// Only the first row whose Name matches is returned, and null is returned when none match.
		ArrayList<LinkedHashMap<String,String>> vRows = this.getRowFromKeyValue("Name", aName);
		
		if (vRows != null && vRows.size() > 0) {
			vRet = vRows.get(0);
		}
		
		return vRet;
	}

	public ArrayList<LinkedHashMap<String,String>> getRowFromKeyValue(String aKey, String aValue){
		ArrayList<LinkedHashMap<String,String>> vConfTable = this.getConfTable();
		ArrayList<LinkedHashMap<String,String>> vRet = new ArrayList<LinkedHashMap<String,String>>();
		
		Iterator vIterator = vConfTable.iterator();
		while (vIterator.hasNext()) {
			LinkedHashMap<String,String> vRow = (LinkedHashMap<String,String>) vIterator.next();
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
		ArrayList<LinkedHashMap<String,String>> vRowArr = this.getRowFromKeyValue("Name", aKey);
		if (vRowArr != null && vRowArr.size() > 0 && vRowArr.get(0) != null) {
			// The first matching row decides, and its Ptr cell must read "1" for a true result.
			vRet = "1".equalsIgnoreCase(vRowArr.get(0).get("Ptr").toString());
		}
		return vRet;
	}
}
