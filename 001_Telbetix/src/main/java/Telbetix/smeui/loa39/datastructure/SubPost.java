/*
 * Wraps a grid as a name/value store, with keys in its Name column and data in its Value column,
 * and pairs it with a SubVar built over a second grid. Reads and writes go through getValue and
 * setValue, while getKeys, getKey and the counts report the grid's columns and rows, falling back
 * to null or 0 without a grid. The grid is shared by reference, so setValue edits it in place.
 */
package Telbetix.smeui.loa39.datastructure;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

public class SubPost {

	UIGridXmlObject iPostTable=null;
	SubVar iVar=null;
	
	/**
	 * A new SubVar is always made, even when aVarTable is null, so getVar never returns null
	 * unless setVar later replaces it.
	 */
	public SubPost(UIGridXmlObject aGrid,UIGridXmlObject aVarTable) {
		super();
		setPostTable(aGrid);
		setVar(new SubVar(aVarTable));
	}

	public UIGridXmlObject getPostTable() {
		return iPostTable;
	}

	public void setPostTable(UIGridXmlObject aPostTable) {
		iPostTable = aPostTable;
	}
	
	/**
	 * Returns codes of the grid's columns, not the keys held in the Name column.
	 */
	public String[] getKeys(){
		UIGridXmlObject vPostTable=getPostTable();
		String vRet[]=null;
		if(vPostTable!=null){
			vRet=vPostTable.getColumnsCodeFromColumns(vPostTable.getColumns());
		}
		return vRet;
	}
	
	public String getKey(int aIndex){
		UIGridXmlObject vPostTable=getPostTable();
		String vRet=null;
		if(vPostTable!=null){
			UIGridColumn vColumn=vPostTable.getColumnByIndex(aIndex);
			if(vColumn!=null){
				vRet=vColumn.getCod();
			}			
		}
		return vRet;
	}
	
	public int getRowsCount(){
		int vRet=0;
		UIGridXmlObject vPostTable=getPostTable();
		if(vPostTable!=null){
			vRet=vPostTable.getRowsCount();
		}
		return vRet;
	}
	
	public int getColumnsCount(){
		int vRet=0;
		UIGridXmlObject vPostTable=getPostTable();
		if(vPostTable!=null){
			vRet=vPostTable.getColumnsCount();
		}
		return vRet;
	}
	
	public String getValue(String aKey){
		String vRet=null;
		UIGridRow[] vRowArr=iPostTable.getRowFromKeyValue("Name", aKey);
		if(vRowArr!=null && vRowArr.length>0 && vRowArr[0]!=null){
			vRet=vRowArr[0].getValueForColumnCode("Value");
		}
		return vRet;
	}
	
	/**
	 * Takes the first Name cell equal to aKey ignoring case; Name cells [x, Y, y] with key "y"
	 * pick row 1 only, set its Value cell and return true, whereas a key with no match returns
	 * false and changes nothing.
	 */
	public boolean setValue(String aKey,String aValue){
		boolean vRet=false;
		int vColIndex=getPostTable().getColumnIndex("Value");
		String[] vValuesArr=getPostTable().getColumnValues("Name");
		int vRowIndex=-1;
		for(int vI=0;vI < vValuesArr.length;vI++){
			if(aKey.equalsIgnoreCase(vValuesArr[vI])){
				vRowIndex=vI;
				break;
			}
		}
		if(vRowIndex>-1){
			getPostTable().setValueForCell(vRowIndex, vColIndex, aValue);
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
