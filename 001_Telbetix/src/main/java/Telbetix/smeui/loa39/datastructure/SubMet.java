/*
 * Wraps one UI grid as a name/value store in which each row holds a key in its Name column and
 * that key's data in its Value column, read by getValue and overwritten in place by setValue.
 * getKeys, getKey and the two count methods describe the grid's columns and rows instead, and
 * answer null or 0 when no grid is set. The grid is held by reference, so writes show up in the
 * caller's grid.
 */
package Telbetix.smeui.loa39.datastructure;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

public class SubMet {

	UIGridXmlObject iMetTable=null;
	
	public SubMet(UIGridXmlObject aGrid) {
		super();
		setMetTable(aGrid);
	}

	public UIGridXmlObject getMetTable() {
		return iMetTable;
	}

	public void setMetTable(UIGridXmlObject aMetTable) {
		iMetTable = aMetTable;
	}
	
	/**
	 * Passes the grid's own column list back to it, so the result names columns rather than the
	 * Name entries that getValue takes.
	 */
	public String[] getKeys(){
		UIGridXmlObject vMetTable=getMetTable();
		String vRet[]=null;
		if(vMetTable!=null){
			vRet=vMetTable.getColumnsCodeFromColumns(vMetTable.getColumns());
		}
		return vRet;
	}
	
	public String getKey(int aIndex){
		UIGridXmlObject vMetTable=getMetTable();
		String vRet=null;
		if(vMetTable!=null){
			UIGridColumn vColumn=vMetTable.getColumnByIndex(aIndex);
			if(vColumn!=null){
				vRet=vColumn.getCod();
			}			
		}
		return vRet;
	}
	
	public int getRowsCount(){
		int vRet=0;
		UIGridXmlObject vMetTable=getMetTable();
		if(vMetTable!=null){
			vRet=vMetTable.getRowsCount();
		}
		return vRet;
	}
	
	public int getColumnsCount(){
		int vRet=0;
		UIGridXmlObject vMetTable=getMetTable();
		if(vMetTable!=null){
			vRet=vMetTable.getColumnsCount();
		}
		return vRet;
	}
	
	public String getValue(String aKey){
		String vRet=null;
		UIGridRow[] vRowArr=iMetTable.getRowFromKeyValue("Name", aKey);
		if(vRowArr!=null && vRowArr.length>0 && vRowArr[0]!=null){
			vRet=vRowArr[0].getValueForColumnCode("Value");
		}
		return vRet;
	}
	
	/**
	 * Compares aKey case-insensitively with each Name cell and stops at the first hit; with Name
	 * cells [A, B] and key "b", row 1 is chosen, its Value cell is set and true is returned, while
	 * no hit leaves the index at -1 and returns false.
	 */
	public boolean setValue(String aKey,String aValue){
		boolean vRet=false;
		int vColIndex=getMetTable().getColumnIndex("Value");
		String[] vValuesArr=getMetTable().getColumnValues("Name");
		int vRowIndex=-1;
		for(int vI=0;vI < vValuesArr.length;vI++){
			if(aKey.equalsIgnoreCase(vValuesArr[vI])){
				vRowIndex=vI;
				break;
			}
		}
		if(vRowIndex>-1){
			getMetTable().setValueForCell(vRowIndex, vColIndex, aValue);
			vRet=true;
		}
		return vRet;		
	}
}
