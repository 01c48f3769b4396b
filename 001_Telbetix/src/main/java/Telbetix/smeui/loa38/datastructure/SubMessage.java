/*
 * Wraps the message-field grid of a subsection, where each row describes one field named in its
 * Name column, with a Ptr flag among the other columns. getMessageFieldNames copies the Name
 * column into a list; hasFieldName tests membership in that list, and getDataRow uses it as a
 * guard before fetching the first row for the name. getValue instead reads any cell by row index
 * and column code.
 */
package Telbetix.smeui.loa38.datastructure;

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
	
	public String getValue(String aKey, int aRow) {

		// Gives null when no grid is held.
		String vRet = null;
		UIGridXmlObject vConfTable = getConfTable();
		if(vConfTable != null){
			vRet = vConfTable.getValueForCell(aRow, aKey);
		}
		return vRet;
	}
	
	public boolean isPointerValue(String aKey) {
		boolean vRet = false;
		//FIXME: nome colonna scritto in chiaro
		UIGridRow[] vRowArr = iConfTable.getRowFromKeyValue("Name", aKey);
		if(vRowArr != null && vRowArr.length > 0 && vRowArr[0] != null){
			vRet = "1".equalsIgnoreCase(vRowArr[0].getValueForColumnCode("Ptr"));
		}
		return vRet;
	}

	public ArrayList<String> getMessageFieldNames() {

		// With no grid the result is an empty list, not null; it is a fresh ArrayList, so callers
		// may change it without affecting the grid.
		ArrayList<String> vRet = new ArrayList<String>();
		UIGridXmlObject vConf = getConfTable();
		if(vConf != null){
			String[] vNames = vConf.getColumnValues("Name");
			vRet = new ArrayList<String>(Arrays.asList(vNames));
		}
		return vRet;
	
	}
	
	public boolean hasFieldName(String aName){
		// Rebuilds the name list on each call, and matching is exact and case-sensitive through
		// String.equals, unlike SubConf.setValue.
		return getMessageFieldNames().contains(aName);
	}
	
	//todo: gestire il caso in cui torna più di una...
	public UIGridRow getDataRow(String aName){
		UIGridRow vRet = null;
		// A name absent from the Name column returns null without querying rows.
		if(hasFieldName(aName)){
			UIGridRow[] vRows = iConfTable.getRowFromKeyValue("Name", aName);
			if(vRows != null && vRows.length > 0){
				vRet = vRows[0];
			}
		}
		return vRet;
	}
	
}
