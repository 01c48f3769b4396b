/*
 * Treats a grid as a name/value store whose Name column holds keys and Value column holds their
 * data, read by getValue and changed in place by setValue. getKeys, getKey and the counts describe
 * the grid's columns and rows and give null or 0 when no grid is set. SubPre and SubPost each
 * build one of these over their second grid.
 */
package Telbetix.smeui.loa39.datastructure;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

public class SubVar {

	UIGridXmlObject iVarTable=null;
	
	public SubVar(UIGridXmlObject aGrid) {
		super();
		setVarTable(aGrid);
	}

	public UIGridXmlObject getVarTable() {
		return iVarTable;
	}

	public void setVarTable(UIGridXmlObject aVarTable) {
		iVarTable = aVarTable;
	}
	
	/**
	 * Asks the grid for the codes of its own columns, so the result lists columns, not the keys in
	 * the Name column.
	 */
	public String[] getKeys(){
		UIGridXmlObject vVarTable=getVarTable();
		String vRet[]=null;
		if(vVarTable!=null){
			vRet=vVarTable.getColumnsCodeFromColumns(vVarTable.getColumns());
		}
		return vRet;
	}
	
	public String getKey(int aIndex){
		UIGridXmlObject vVarTable=getVarTable();
		String vRet=null;
		if(vVarTable!=null){
			UIGridColumn vColumn=vVarTable.getColumnByIndex(aIndex);
			if(vColumn!=null){
				vRet=vColumn.getCod();
			}			
		}
		return vRet;
	}
	
	public int getRowsCount(){
		int vRet=0;
		UIGridXmlObject vVarTable=getVarTable();
		if(vVarTable!=null){
			vRet=vVarTable.getRowsCount();
		}
		return vRet;
	}
	
	public int getColumnsCount(){
		int vRet=0;
		UIGridXmlObject vVarTable=getVarTable();
		if(vVarTable!=null){
			vRet=vVarTable.getColumnsCount();
		}
		return vRet;
	}
	
	public String getValue(String aKey){
		String vRet=null;
		UIGridRow[] vRowArr=iVarTable.getRowFromKeyValue("Name", aKey);
		if(vRowArr!=null && vRowArr.length>0 && vRowArr[0]!=null){
			vRet=vRowArr[0].getValueForColumnCode("Value");
		}
		return vRet;
	}
	
	/**
	 * Only the first Name cell matching aKey ignoring case is written; Name cells [K1, K2] with
	 * key "k2" update row 1 and return true, and an unknown key returns false.
	 */
	public boolean setValue(String aKey,String aValue){
		boolean vRet=false;
		int vColIndex=getVarTable().getColumnIndex("Value");
		String[] vValuesArr=getVarTable().getColumnValues("Name");
		int vRowIndex=-1;
		for(int vI=0;vI < vValuesArr.length;vI++){
			if(aKey.equalsIgnoreCase(vValuesArr[vI])){
				vRowIndex=vI;
				break;
			}
		}
		if(vRowIndex>-1){
			getVarTable().setValueForCell(vRowIndex, vColIndex, aValue);
			vRet=true;
		}
		return vRet;		
	}
}
