/*
 * Wraps the grid that describes a sub's message. getValue reads one cell by row and column code,
 * and getMessageFieldNames collects the Name column's values into a new list. Each reader returns
 * null, zero, false or an empty list when no grid is set.
 */
package Telbetix.smeui.uifield.datastructure;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

import java.util.ArrayList;
import java.util.Arrays;

public class SubMessage {
	UIGridXmlObject iConfTable = null ;
	
	public SubMessage(UIGridXmlObject aGrid){
		setConfTable(aGrid);
	}

	public UIGridXmlObject getConfTable() {
		return iConfTable;
	}

	public void setConfTable(UIGridXmlObject aConfTable) {
		this.iConfTable = aConfTable;
	}
	
	public String[] getKeys(){
		UIGridXmlObject vConfTable = getConfTable();
		String[] vRet=null;
		if(vConfTable!=null){
			vRet = vConfTable.getColumnsCodeFromColumns(vConfTable.getColumns());
		}
		return vRet;
	}
	
	public String getKey(int aIndex){
		UIGridXmlObject vConfTable = getConfTable();
		String vRet=null;
		if(vConfTable!=null){
			UIGridColumn vColumn = vConfTable.getColumnByIndex(aIndex);
			if(vColumn!=null)
				vRet = vColumn.getCod();
		}
		return vRet;
	}

	public int getRowsCount(){
		int vRet=0;
		UIGridXmlObject vConfTable = getConfTable();
		if(vConfTable!=null){
			vRet = vConfTable.getRowsCount();
		}
		return vRet;
	}
	
	public int getColumnsCount(){
		int vRet=0;
		UIGridXmlObject vConfTable = getConfTable();
		if(vConfTable!=null){
			vRet = vConfTable.getColumnsCount();
		}
		return vRet;
	}

	/**
	 * aKey is a column code, not a Name value. For example, getValue("Name", 0) returns the first
	 * row's Name cell.
	 */
	public String getValue(String aKey,int aRow){
		String vRet=null;
		UIGridXmlObject vConfTable = getConfTable();
		if(vConfTable!=null){
			vRet= vConfTable.getValueForCell(aRow, aKey);
		}
		return vRet;

	}
	
	/**
	 * Builds a new list on every call, so hesFieldName scans all names each time and compares them
	 * case-sensitively through List.contains.
	 */
	public ArrayList<String> getMessageFieldNames(){
		ArrayList<String> vRet = new ArrayList<String>();
		UIGridXmlObject vConf = getConfTable();
		if(vConf!=null){
			String[] vNames = vConf.getColumnValues("Name");
			vRet = new ArrayList<String>(Arrays.asList(vNames));
		}
		return vRet;
	}
	
	public boolean hesFieldName(String aName){
		return getMessageFieldNames().contains(aName);
	}
}
