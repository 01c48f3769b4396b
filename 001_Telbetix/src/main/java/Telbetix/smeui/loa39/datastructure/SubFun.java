/*
 * Holds a subsection's function configuration grid, built from the SUB_FUN XML in Sub.init. Its
 * column accessors give null or 0 when no grid is set. Reads and writes by name target the "Value"
 * cell of the row whose "Name" matches.
 */
package Telbetix.smeui.loa39.datastructure;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

public class SubFun {
	
	UIGridXmlObject iFunTable = null;
	
	public SubFun(UIGridXmlObject aGrid) {
		setFunTable(aGrid);
	}

	public UIGridXmlObject getFunTable() {
		return iFunTable;
	}

	public void setFunTable(UIGridXmlObject aFunTable) {
		this.iFunTable = aFunTable;
	}

	/**
	 * Returns the column codes of the grid, not the values of the Name column.
	 */
	public String[] getKeys() {
		UIGridXmlObject vFunTable = getFunTable();
		String[] vRet = null;
		if (vFunTable != null) {
			vRet = vFunTable.getColumnsCodeFromColumns(vFunTable.getColumns());
		}
		return vRet;
	}
	
	public String getKey(int aIndex) {
		UIGridXmlObject vFunTable = getFunTable();
		String vRet = null;
		if (vFunTable != null) {
			UIGridColumn vColumn = vFunTable.getColumnByIndex(aIndex);
			if (vColumn != null) {
				vRet = vColumn.getCod();
			}
		}
		return vRet;
	}
	
	public int getRowsCount() {
		int vRet = 0;
		UIGridXmlObject vFunTable = getFunTable();
		if (vFunTable != null) {
			vRet = vFunTable.getRowsCount();
		}
		return vRet;
	}
	
	public int getColumnsCount() {
		int vRet = 0;
		UIGridXmlObject vFunTable = getFunTable();
		if (vFunTable != null) {
			vRet = vFunTable.getColumnsCount();
		}
		return vRet;
	}

	/**
	 * Returns the Value cell of the first row found for the name, or null when none matches.
	 */
	public String getValue(String aKey) {
		String vRet = null;
		UIGridRow[] vRowArr = iFunTable.getRowFromKeyValue("Name", aKey);
		if (vRowArr != null && vRowArr.length > 0 && vRowArr[0] != null) {
			vRet = vRowArr[0].getValueForColumnCode("Value");
		}
		return vRet;
	}
	
	/**
	 * Matches aKey in the "Name" column, ignoring case, and writes aValue into that row's
	 * "Value" cell. Returns false when nothing matches.
	 */
	public boolean setValue(String aKey, String aValue) {
		boolean vRet = false;
		int vColIndex = this.getFunTable().getColumnIndex("Value");
		String[] vValuesArr = this.getFunTable().getColumnValues("Name");
		int vRowIndex = -1;
		// The loop stops at the first match. For example, names ["Pgm","Lib"] with key "LIB" stop
		// at index 1, and the write goes to row 1 in the Value column.
		for (int vI = 0; vI < vValuesArr.length; vI++) {
			if (aKey.equalsIgnoreCase(vValuesArr[vI])) {
				vRowIndex = vI;
				break;
			}
		}
		if (vRowIndex > -1) {
			this.getFunTable().setValueForCell(vRowIndex, vColIndex, aValue);
			vRet = true;
		}
		return vRet;
	}
}
