/*
 * Treats a grid as a name/value configuration table. getValue finds the row whose Name column
 * matches and returns its Value column. setValue updates that cell or appends a new row. getKeys
 * and getKey instead report the grid's column codes. The count methods return 0 when no grid is
 * set.
 */
package Telbetix.smeui.uifield.datastructure;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

public class SubConf {
	UIGridXmlObject iConfTable = null ;
	
	public SubConf(UIGridXmlObject aGrid){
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

	public String getValue(String aKey){
		String vRet=null;
		// When several rows share the name, only the first returned row is used.
		UIGridRow[] vRowArr = iConfTable.getRowFromKeyValue("Name", aKey);
		if(vRowArr!=null && vRowArr.length>0 && vRowArr[0]!=null){
			vRet = vRowArr[0].getValueForColumnCode("Value");
		}
		return vRet;
	}

	public boolean setValue(String aKey,String aValue){
		boolean vRet = false;
		int vColIndex = getConfTable().getColumnIndex("Value");
		String[] vValuesArr = getConfTable().getColumnValues("Name");
		int vRowIndex = -1;
		for(int vI=0;vI<vValuesArr.length;vI++){
			// Names are matched ignoring case, and the first match wins.
			if(aKey.equalsIgnoreCase(vValuesArr[vI])){
				vRowIndex=vI;
				break;
			}
		}
		if(vRowIndex>-1){
			getConfTable().setValueForCell(vRowIndex, vColIndex, aValue);
			vRet= true;
		}else{
			// A missing key is appended as a new row whose cells are the key and the value. The
			// method then returns false, so true means only that an existing row was updated.
			getConfTable().addRow(new UIGridRow("", "", "", new String[]{aKey, aValue}));	
		}
		return vRet;
	}

}
