/*
 * Wraps a message-definition grid with one row per field, where the field name sits in the "Name"
 * column. Unlike the conf holders, values here are read by column code and row index. Field
 * lookups first check the list of Name values, so getDataRow returns null for an unknown name
 * without searching the grid's rows.
 */
package Telbetix.smeui.loa39.datastructure;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

import java.util.ArrayList;
import java.util.Arrays;

public class SubMessage {
	
	UIGridXmlObject iConfTable = null;
	
	public SubMessage(UIGridXmlObject aGrid) {
		setConfTable(aGrid);
	}

	public UIGridXmlObject getConfTable() {
		return iConfTable;
	}

	public void setConfTable(UIGridXmlObject aConfTable) {
		this.iConfTable = aConfTable;
	}

	public String[] getKeys() {
		UIGridXmlObject vConfTable = getConfTable();
		String[] vRet = null;
		if (vConfTable != null) {
			vRet = vConfTable.getColumnsCodeFromColumns(vConfTable.getColumns());
		}
		return vRet;
	}
	
	public String getKey(int aIndex) {
		UIGridXmlObject vConfTable = getConfTable();
		String vRet = null;
		if (vConfTable != null) {
			UIGridColumn vColumn = vConfTable.getColumnByIndex(aIndex);
			if (vColumn != null) {
				vRet = vColumn.getCod();
			}
		}
		return vRet;
	}
	
	public int getRowsCount() {
		int vRet = 0;
		UIGridXmlObject vConfTable = getConfTable();
		if (vConfTable != null) {
			vRet = vConfTable.getRowsCount();
		}
		return vRet;
	}
	
	public int getColumnsCount() {
		int vRet = 0;
		UIGridXmlObject vConfTable = getConfTable();
		if (vConfTable != null) {
			vRet = vConfTable.getColumnsCount();
		}
		return vRet;
	}

	/**
	 * aKey is a column code and aRow is a row index. Returns null when no grid is set.
	 */
	public String getValue(String aKey, int aRow) {
		String vRet = null;
		UIGridXmlObject vConfTable = getConfTable();
		if (vConfTable != null) {
			vRet = vConfTable.getValueForCell(aRow, aKey);
		}
		return vRet;
	}
	
	/**
	 * True only when the Ptr cell of the first row matching the name is "1".
	 */
	public boolean isPointerValue(String aKey) {
		boolean vRet = false;
		UIGridRow[] vRowArr = iConfTable.getRowFromKeyValue("Name", aKey);
		if (vRowArr != null && vRowArr.length > 0 && vRowArr[0] != null) {
			vRet = "1".equalsIgnoreCase(vRowArr[0].getValueForColumnCode("Ptr"));
		}
		return vRet;
	}
	
	/**
	 * Builds a new list on each call, empty when no grid is set. Adding to it or removing from it
	 * leaves the grid unchanged.
	 */
	public ArrayList<String> getMessageFieldNames() {
		ArrayList<String> vRet = new ArrayList<String>();
		UIGridXmlObject vConf = this.getConfTable();
		if (vConf != null) {
			String[] vNames = vConf.getColumnValues("Name");
			vRet = new ArrayList<String>(Arrays.asList(vNames));
		}
		return vRet;
	}
	
	/**
	 * The match is exact and case-sensitive through List.contains, unlike the case-ignoring
	 * setValue in SubConf and SubFun.
	 */
	public boolean hasFieldName(String aName) {
		return this.getMessageFieldNames().contains(aName);
	}
	
	/**
	 * Works in two passes: the name check rebuilds the name list, then the grid is searched.
	 * Returns the first row found, or null.
	 */
	public UIGridRow getDataRow(String aName) {
		UIGridRow vRet = null;
		if (this.hasFieldName(aName) ) {
			UIGridRow[] vRows = iConfTable.getRowFromKeyValue("Name", aName);
			if (vRows != null && vRows.length > 0) {
				vRet = vRows[0];
			}
		}
		return vRet;
	}
}
