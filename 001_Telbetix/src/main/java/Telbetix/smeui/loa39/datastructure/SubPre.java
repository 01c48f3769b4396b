/*
 * Presents a grid as a name/value store whose rows keep a key under Name and its data under Value,
 * and attaches a SubVar created over a second grid. getValue looks a key up and setValue rewrites
 * the matching Value cell in place, while getKeys, getKey and the counts report column codes, rows
 * and columns, answering null or 0 when no grid is set.
 */
package Telbetix.smeui.loa39.datastructure;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

public class SubPre {

	UIGridXmlObject iPreTable=null;
	SubVar iVar=null;
	
	/**
	 * The SubVar is created here unconditionally, so a null aVarTable still yields a SubVar whose
	 * grid is null.
	 */
	public SubPre(UIGridXmlObject aGrid,UIGridXmlObject aVarTable) {
		super();
		setPreTable(aGrid);
		setVar(new SubVar(aVarTable));
	}

	public UIGridXmlObject getPreTable() {
		return iPreTable;
	}

	public void setPreTable(UIGridXmlObject aPreTable) {
		iPreTable = aPreTable;
	}
	
	/**
	 * Describes the grid's columns, not the keys stored under Name.
	 */
	public String[] getKeys(){
		UIGridXmlObject vPreTable=getPreTable();
		String vRet[]=null;
		if(vPreTable!=null){
			vRet=vPreTable.getColumnsCodeFromColumns(vPreTable.getColumns());
		}
		return vRet;
	}
	
	public String getKey(int aIndex){
		UIGridXmlObject vPreTable=getPreTable();
		String vRet=null;
		if(vPreTable!=null){
			UIGridColumn vColumn=vPreTable.getColumnByIndex(aIndex);
			if(vColumn!=null){
				vRet=vColumn.getCod();
			}			
		}
		return vRet;
	}
	
	public int getRowsCount(){
		int vRet=0;
		UIGridXmlObject vPreTable=getPreTable();
		if(vPreTable!=null){
			vRet=vPreTable.getRowsCount();
		}
		return vRet;
	}
	
	public int getColumnsCount(){
		int vRet=0;
		UIGridXmlObject vPreTable=getPreTable();
		if(vPreTable!=null){
			vRet=vPreTable.getColumnsCount();
		}
		return vRet;
	}
	
	public String getValue(String aKey){
		String vRet=null;
		UIGridRow[] vRowArr=iPreTable.getRowFromKeyValue("Name", aKey);
		if(vRowArr!=null && vRowArr.length>0 && vRowArr[0]!=null){
			vRet=vRowArr[0].getValueForColumnCode("Value");
		}
		return vRet;
	}
	
	/**
	 * Scans the Name column for the first cell equal to aKey ignoring case and writes aValue into
	 * that row's Value cell; for Name cells [P, Q] and key "q" row 1 is updated and true returned,
	 * and an absent key returns false.
	 */
	public boolean setValue(String aKey,String aValue){
		boolean vRet=false;
		int vColIndex=getPreTable().getColumnIndex("Value");
		String[] vValuesArr=getPreTable().getColumnValues("Name");
		int vRowIndex=-1;
		for(int vI=0;vI < vValuesArr.length;vI++){
			if(aKey.equalsIgnoreCase(vValuesArr[vI])){
				vRowIndex=vI;
				break;
			}
		}
		if(vRowIndex>-1){
			getPreTable().setValueForCell(vRowIndex, vColIndex, aValue);
			vRet=true;
		}
		return vRet;		
	}

	public SubVar getVar() {
		return iVar;
	}

	public void setVar(SubVar aVar) {
		iVar = aVar;
	}
	
	
}
