/*
 * Wraps one variable grid in which each row describes a variable by its Name column, with Value,
 * DftVal and Ptr columns holding its current value, default and Ptr flag. Lookups by name take the
 * first row the grid returns for that Name, and setValue writes straight into the wrapped grid.
 * getKeys and getKey return column codes, while getVarNames returns the Name values of the rows.
 */
package Telbetix.smeui.loa38.datastructure;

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
	 * Null when no grid is held, unlike getVarNames, which falls back to an empty array.
	 */
	public String[] getKeys() {

		UIGridXmlObject vConfTable = getConfTable();
		String[] vRet = null;
		if(vConfTable != null) {
			vRet = vConfTable.getColumnsCodeFromColumns(vConfTable.getColumns());
		}
		return vRet;
	}

	public String getKey(int aIndex) {

		UIGridXmlObject vConfTable = getConfTable();
		String vRet = null;
		if(vConfTable != null) {
			UIGridColumn vColumn = vConfTable.getColumnByIndex(aIndex);
			if(vColumn != null) {
				vRet = vColumn.getCod();
			}
		}
		return vRet;
	}

	public int getRowsCount() {
		
		int vRet = 0;
		UIGridXmlObject vConfTable = getConfTable();
		if(vConfTable != null) {
			vRet=vConfTable.getRowsCount();
		}
		return vRet;
	}
	
	public int getColumnsCount() {
		
		int vRet = 0;
		UIGridXmlObject vConfTable = getConfTable();
		if(vConfTable != null) {
			vRet=vConfTable.getColumnsCount();
		}
		return vRet;
	}
	
	public String getValue(String aKey) {

		String vRet = null;
		// Only the first matching row is used; no matching row, or a null first row, gives null.
		UIGridRow[] vRowArr = iConfTable.getRowFromKeyValue("Name", aKey);
		if(vRowArr != null && vRowArr.length > 0 && vRowArr[0] != null){
			vRet = vRowArr[0].getValueForColumnCode("Value");
		}
		return vRet;
	}
	
	public String getDefaultValue(String aKey) {

		String vRet = null;
		UIGridRow[] vRowArr = iConfTable.getRowFromKeyValue("Name", aKey);
		if(vRowArr != null && vRowArr.length > 0 && vRowArr[0] != null){
			vRet = vRowArr[0].getValueForColumnCode("DftVal");
		}
		return vRet;
	}
	
	
	public boolean isPointerValue(String aKey) {
		boolean vRet = false;
		//FIXME: nome colonna scritto in chiaro
		UIGridRow[] vRowArr = iConfTable.getRowFromKeyValue("Name", aKey);
		if(vRowArr != null && vRowArr.length > 0 && vRowArr[0] != null){
			// For example, Ptr "1" gives true, while "0", an empty cell or no matching row gives
			// false.
			vRet = "1".equalsIgnoreCase(vRowArr[0].getValueForColumnCode("Ptr"));
		}
		return vRet;
	}

	public boolean setValue(String aKey, String aValue) {
	
		boolean vRet = false;
		// Searches the Name column for the first cell equal to aKey, ignoring case, and
		// writes aValue into the Value column of that row. Returns false when no cell matches.
		int vColIndex = getConfTable().getColumnIndex("Value");
		String[] vValuesArr = getConfTable().getColumnValues("Name");
		int vRowIndex = -1;
		// aKey must be non-null because equalsIgnoreCase is called on it; the first match wins, so
		// a later row with the same Name is never written.
		for(int vI=0; vI<vValuesArr.length; vI++){
			if(aKey.equalsIgnoreCase(vValuesArr[vI])){
				vRowIndex = vI;
				break;
			}
		}
		if(vRowIndex > -1){
			getConfTable().setValueForCell(vRowIndex, vColIndex, aValue);
			vRet = true;
		}
		return vRet;
	}

	//Restituisce i nomi di tutte le variabili
	public String[] getVarNames() {

		String vColCod ="Name";
		String[] vRet = new String[0];
		//Vedo se ho la colonna
		boolean vHasNameCol = iConfTable.existColumnByCode(vColCod);
		if(vHasNameCol){
			vRet = iConfTable.getColumnValues(vColCod);
		}
		return vRet;
	}
	
	
}
