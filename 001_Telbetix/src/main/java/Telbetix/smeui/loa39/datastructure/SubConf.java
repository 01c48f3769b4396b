/*
 * Wraps a configuration grid with one row per variable. Rows are found through the "Name" column,
 * and their "Value", "DftVal" and "Ptr" cells are read. The count and key accessors describe the
 * grid's columns and return null or 0 when no grid is set. The name lookups read or write the
 * first matching row.
 */
package Telbetix.smeui.loa39.datastructure;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

public class SubConf {
	
	UIGridXmlObject iConfTable = null;
	
	public SubConf(UIGridXmlObject aGrid) {
		setConfTable(aGrid);
	}

	public UIGridXmlObject getConfTable() {
		return iConfTable;
	}

	public void setConfTable(UIGridXmlObject aConfTable) {
		this.iConfTable = aConfTable;
	}

	/**
	 * The keys here are column codes, not the entries of the Name column; getVarNames returns
	 * those.
	 */
	public String[] getKeys() {
		UIGridXmlObject vConfTable = getConfTable();
		String[] vRet = null;
		if (vConfTable != null) {
			vRet = vConfTable.getColumnsCodeFromColumns(vConfTable.getColumns());
		}
		return vRet;
	}
	
	/**
	 * Returns null when no grid is set or when no column exists at that index.
	 */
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
	 * Reads the Value cell of the first row returned for the name. Returns null when no row
	 * matches.
	 */
	public String getValue(String aKey) {
		String vRet = null;
		UIGridRow[] vRowArr = iConfTable.getRowFromKeyValue("Name", aKey);
		if (vRowArr != null && vRowArr.length > 0 && vRowArr[0] != null) {
			vRet = vRowArr[0].getValueForColumnCode("Value");
		}
		return vRet;
	}
	
	/**
	 * Same lookup as getValue, but reads the DftVal column instead.
	 */
	public String getDefaultValue(String aKey) {
		String vRet = null;
		UIGridRow[] vRowArr = iConfTable.getRowFromKeyValue("Name", aKey);
		if (vRowArr != null && vRowArr.length > 0 && vRowArr[0] != null) {
			vRet = vRowArr[0].getValueForColumnCode("DftVal");
		}
		return vRet;
	}
	
	/**
	 * True only when the Ptr cell is "1". A missing row or any other cell content gives false.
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
	 * Takes the first row whose "Name" equals aKey, ignoring case, and writes aValue into that
	 * row's "Value" cell. Returns false when no row matches.
	 */
	public boolean setValue(String aKey, String aValue) {
		boolean vRet = false;
		int vColIndex = this.getConfTable().getColumnIndex("Value");
		String[] vValuesArr = this.getConfTable().getColumnValues("Name");
		int vRowIndex = -1;
		for (int vI = 0; vI < vValuesArr.length; vI++) {
			if (aKey.equalsIgnoreCase(vValuesArr[vI])) {
				vRowIndex = vI;
				break;
			}
		}
		// vRowIndex stays -1 when no name matches. For example, names ["A","B"] with key "b" match
		// at index 1, so row 1 is written.
		if (vRowIndex > -1) {
			this.getConfTable().setValueForCell(vRowIndex, vColIndex, aValue);
			vRet = true;
		}
		return vRet;
	}
	
	/**
	 * Returns an empty array instead of null when the grid has no Name column, so callers can loop
	 * over it without a check.
	 */
	public String[] getVarNames() {
		String vColCod = "Name";
		String[] vRet = new String[0];
		boolean vHasNameCol = iConfTable.existColumnByCode(vColCod);
		if (vHasNameCol) {
			vRet = iConfTable.getColumnValues(vColCod);
		}
		return vRet;
	}
}
