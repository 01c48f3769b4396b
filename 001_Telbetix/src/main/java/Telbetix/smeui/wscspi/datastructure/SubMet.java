/*
 * Keeps the method table as the raw UIGridXmlObject and rebuilds a list of column-to-value maps
 * from it on each getMetTable call. getKeys, getRowsCount and getColumnsCount read that rebuilt
 * list. getValue goes to the grid's own Name lookup. setValue finds the row index in the list and
 * then writes the cell into the grid.
 */
package Telbetix.smeui.wscspi.datastructure;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.wscspi.datastructure.interfaces.SubMetInterface;
import Telbetix.smeui.wscspi.utility.Utilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class SubMet implements SubMetInterface {
	
	UIGridXmlObject iMetTable = null;
	
	public SubMet(UIGridXmlObject aGrid) {
		this.setMetTable(aGrid);
	}

	@Override
	public ArrayList<LinkedHashMap<String,String>> getMetTable() {
		// A fresh list is built on every call, so repeated calls each convert the whole grid
		// again.
		return Utilities.gridToMapList(iMetTable);
	}
	
	public void setMetTable(UIGridXmlObject aMetTable) {
		this.iMetTable = aMetTable;
	}
	
	/**
	 * Collects every column name across all rows in first-seen order. For example, rows {Name,
	 * Value} and {Name, Type} give [Name, Value, Type].
	 */
	public String[] getKeys() {
		ArrayList<LinkedHashMap<String,String>> vMetTable = this.getMetTable();
		Iterator<LinkedHashMap<String,String>> vIter = vMetTable.iterator();
		ArrayList<String> vRetList = new ArrayList<String>();
		
		while (vIter.hasNext()) {
			LinkedHashMap<String,String> vHashMap = vIter.next();
			Iterator<String> vKeyIter = vHashMap.keySet().iterator();
			while (vKeyIter.hasNext()) {
				String vString = vKeyIter.next();
				if (!vRetList.contains(vString)) {
					vRetList.add(vString);
				}
			}
		}
		String vRet[] = vRetList.toArray(new String[vRetList.size()]);
		
		return vRet; 
	}
	
	public int getRowsCount() {
		int vRet = 0;
		ArrayList<LinkedHashMap<String,String>> vMetTable = this.getMetTable();
		if (vMetTable != null) {
			vRet = vMetTable.size();
		}
		return vRet;
	}
	
	public int getColumnsCount() {
		int vRet = 0;
		ArrayList<LinkedHashMap<String,String>> vMetTable = this.getMetTable();
		if (vMetTable != null) {
			int vTempSize = 0;
			Iterator<LinkedHashMap<String,String>> vIter = vMetTable.iterator();
			while (vIter.hasNext()) {
				LinkedHashMap<String,String> vRow = vIter.next();
				// The widest row sets the count, so the rows in the example above give 2, while
				// getKeys gives 3.
				vTempSize = Math.max(vTempSize, vRow.size());
			}
			vRet = vTempSize;
		}
		return vRet;
	}
	
	public String getValue(String aKey) {
		String vRet = null;
		// Only the first row whose Name matches is read, and null is returned when there is none.
		UIGridRow[] vRowArr = iMetTable.getRowFromKeyValue("Name", aKey); 
		if (vRowArr != null && vRowArr.length > 0 && vRowArr[0] != null) {
			vRet = vRowArr[0].getValueForColumnCode("Value");
		}
		return vRet;
	}
	
	/**
	 * Returns true only when some row's Name column equals aKey, ignoring case.
	 */
	public boolean setValue(String aKey, String aValue) {
		boolean vRet = false; 
		
		this.getMetTable();
		
		String []vValuesArr = Utilities.getColumnValues(this.getMetTable(), "Name");
		int vRowIndex = -1;
		for (int vI = 0; vI < vValuesArr.length; vI++) {
			if (aKey.equalsIgnoreCase(vValuesArr[vI])) {
				vRowIndex = vI;
				break;
			}
		}
		if (vRowIndex > -1) {
			// The index found in the rebuilt list is used as the grid row index, so both must list
			// rows in the same order.
			iMetTable.setValueForCell(vRowIndex, iMetTable.getColumnIndex("Value"), aValue);
			vRet = true;
		}
		
		return vRet;
	}

}
