/*
 * Converts between grid objects and lists of maps keyed by column code, and builds a fixed
 * two-column code/value grid from error pairs. getGridFromTable copies each Hashtable into a
 * LinkedHashMap and hands the list to getGridFromMap, which takes its columns from the first row's
 * key order. gridToMapList and gridToTableList go the other way, producing one map per grid row
 * keyed by each column's Cod. The remaining helpers find a column's position, read one column's
 * values, or write one cell in a list of LinkedHashMap rows. Every method is static and keeps no
 * state between calls.
 */
package Telbetix.smeui.wscspi.utility;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class Utilities {
	/**
	 * Each array adds its first two entries as one row, and entries past index 1 are ignored.
	 * Arrays that are null or shorter than two are skipped. A null or empty list yields a single
	 * row of two empty strings. Example: [["E1","bad"],["E2"]] gives one row, E1/bad.
	 */
	public static UIGridXmlObject getErrorTable(ArrayList<String[]> aRowsValues){
		// The column layout does not depend on the input, so callers always get the same two
		// columns, "Cod" and "Val".
		UIGridXmlObject vErrorGrid = new UIGridXmlObject (new UIGridColumn[]{new UIGridColumn("Cod","Cod","Cod","30","","O","","","",""),new UIGridColumn("Val","Value","Value","999","","O","","","","")}); 
		if (aRowsValues != null && !aRowsValues.isEmpty()){
			for (Iterator iterator = aRowsValues.iterator(); iterator.hasNext();) {
				String[] vStrings = (String[]) iterator.next();
				if (vStrings != null && vStrings.length > 1){
					vErrorGrid.addRow(new UIGridRow("","","",new String[]{vStrings[0],vStrings[1]}));
				}
			}
		} else {
			vErrorGrid.addRow(new UIGridRow("","","",new String[]{"",""}));
		}
		return vErrorGrid;
	}
	
	/**
	 * Column order in the result follows the Hashtable's own key ordering, which the LinkedHashMap
	 * copy keeps. A null or empty aRows makes getGridFromMap return null rather than an empty
	 * grid.
	 */
	public static UIGridXmlObject getGridFromTable(ArrayList<Hashtable<String,String>> aRows){
		UIGridXmlObject vRet = null;
		ArrayList<LinkedHashMap<String,String>> vLinkedRows = new ArrayList<LinkedHashMap<String,String>>();
		if (aRows != null){
    		for (Iterator iterator = aRows.iterator(); iterator.hasNext();) {
    			Hashtable<String,String> vHashMap = (Hashtable<String,String>)iterator.next();
				LinkedHashMap<String,String> vLinkedHM = new LinkedHashMap(vHashMap);
				vLinkedRows.add(vLinkedHM);
			}
    	}
		vRet = getGridFromMap(vLinkedRows);
		return vRet;
	}
	
	/**
	 * Returns null for a null or empty list, because the grid is only created while handling the
	 * first row. Every row becomes one grid row with one value per first-row column, in first-row
	 * order. Keys that only later rows have are dropped, and missing keys give null cells.
	 * Example: {a=1,b=2} then {b=5,c=9} gives columns a,b and rows [1,2] and [null,5].
	 */
	public static UIGridXmlObject getGridFromMap(ArrayList<LinkedHashMap<String,String>> aRows){
    	UIGridXmlObject vRet = null;
    	
    	
    	if (aRows != null){
    		int i = 0;
    		ArrayList<String> vColumnCodes = new ArrayList<String>();
    		for (Iterator iterator = aRows.iterator(); iterator.hasNext();) {
				LinkedHashMap<String,String> vHashMap = (LinkedHashMap<String,String>) iterator.next();
				// columns are built from the keys of the first row
				if (i == 0){
					// After this increment the column-building branch is never entered again, so
					// only the first row defines the columns.
					i++;
					Set<Map.Entry<String, String>> vEntriesForColumsBuilding = vHashMap.entrySet();
					Iterator<Map.Entry<String,String>>vEntriesForColumsBuildingIterator = vEntriesForColumsBuilding.iterator();
					ArrayList<UIGridColumn> vColumns = new ArrayList<UIGridColumn>();
					while (vEntriesForColumsBuildingIterator.hasNext()){
						Map.Entry<String,String> vEntry = vEntriesForColumsBuildingIterator.next();
						// Each key serves as the column's code, text and type, and every column
						// gets the same fixed remaining arguments.
						vColumns.add(new UIGridColumn(vEntry.getKey(), vEntry.getKey(), vEntry.getKey(), "30", "", "O", "", "", "",""));
						vColumnCodes.add(vEntry.getKey());
					}
					// vRet has to exist before the addRow call below, so building it here for the
					// first row is what makes the rest of the loop work.
					vRet = new UIGridXmlObject(vColumns.toArray(new UIGridColumn[vColumns.size()]));
				}
				Iterator<String> vKeysIterator = vColumnCodes.iterator();
				LinkedList<String> vValues = new LinkedList<String>();
				while (vKeysIterator.hasNext()){
					String vKey = vKeysIterator.next();
					vValues.add(vHashMap.get(vKey));
				}
				// Values are looked up by the column codes of the first row, whatever this row's
				// key order.
				vRet.addRow("","","", vValues.toArray(new String[vValues.size()]));
			}
    	}
    	
    	return vRet;
    }
	
	/**
	 * Reads each cell by row and column index and stores it under that column's Cod, so each map's
	 * key order follows the grid's column order. A null grid gives an empty list. If two columns
	 * share a Cod, the later column's value overwrites the earlier one, and that map ends up with
	 * fewer entries than the grid has columns.
	 */
	public static ArrayList<LinkedHashMap<String,String>> gridToMapList(UIGridXmlObject aGrid){
		ArrayList<LinkedHashMap<String,String>> vRet = new ArrayList<LinkedHashMap<String,String>>();
		if (aGrid != null){
			UIGridColumn[] vColsArr = aGrid.getColumns();
			UIGridRow[] vRowsArr = aGrid.getRows();
			for (int vI = 0; vI < vRowsArr.length; vI++) {
				
				LinkedHashMap<String,String> vMap = new LinkedHashMap<String,String>();
				for (int vI2 = 0; vI2 < vColsArr.length; vI2++) {
					UIGridColumn vCol = vColsArr[vI2];
					vMap.put(vCol.getCod(), aGrid.getValueForCell(vI, vI2));
				}
				vRet.add(vMap);
			}
		}
		return vRet;
	}
	
	/**
	 * This does the same as gridToMapList but fills Hashtables. The column order is lost, and
	 * Hashtable throws NullPointerException on a null key or value, so a null Cod or cell value
	 * fails here where the LinkedHashMap version would not.
	 */
	public static ArrayList<Hashtable<String,String>> gridToTableList(UIGridXmlObject aGrid){
		ArrayList<Hashtable<String,String>> vRet = new ArrayList<Hashtable<String,String>>();
		if (aGrid != null){
			UIGridColumn[] vColsArr = aGrid.getColumns();
			UIGridRow[] vRowsArr = aGrid.getRows();
			for (int vI = 0; vI < vRowsArr.length; vI++) {
				
				Hashtable<String,String> vMap = new Hashtable<String,String>();
				for (int vI2 = 0; vI2 < vColsArr.length; vI2++) {
					UIGridColumn vCol = vColsArr[vI2];
					vMap.put(vCol.getCod(), aGrid.getValueForCell(vI, vI2));
				}
				vRet.add(vMap);
			}
		}
		return vRet;
	}
	/**
	 * Parses a fixed grid XML, sends it through gridToMapList and back through getGridFromMap,
	 * then prints the source XML, the parsed grid and the round-tripped grid for comparison.
	 * Because the column codes are not in alphabetical order, the output shows whether column
	 * order survives the map round trip.
	 */
	public static void main(String[] args) {
		String vXml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\r\n" + 
				"<UiTelbetix Testo=\"Header\">\r\n" + 
				"<Service Titolo1=\"\" Titolo2=\"\" Funzione=\"\" Servizio=\"\" TSep=\".\" DSep=\",\"/>\r\n" + 
				"<Griglia>\r\n" + 
				"<Colonna Cod=\"r\" Txt=\"r\" Tip=\"r\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n" + 
				"<Colonna Cod=\"q\" Txt=\"q\" Tip=\"q\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n" + 
				"<Colonna Cod=\"p\" Txt=\"p\" Tip=\"p\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n" + 
				"<Colonna Cod=\"o\" Txt=\"o\" Tip=\"o\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n" + 
				"<Colonna Cod=\"i\" Txt=\"i\" Tip=\"i\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n" + 
				"<Colonna Cod=\"e\" Txt=\"e\" Tip=\"e\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n" + 
				"<Colonna Cod=\"y\" Txt=\"y\" Tip=\"y\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n" + 
				"<Colonna Cod=\"w\" Txt=\"w\" Tip=\"w\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n" + 
				"<Colonna Cod=\"u\" Txt=\"u\" Tip=\"u\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n" + 
				"<Colonna Cod=\"t\" Txt=\"t\" Tip=\"t\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n" + 
				"</Griglia>\r\n" + 
				"<Righe>\r\n" + 
				"<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n" + 
				"<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n" + 
				"<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n" + 
				"<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n" + 
				"<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n" + 
				"<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n" + 
				"<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n" + 
				"<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n" + 
				"<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n" + 
				"<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n" + 
				"<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n" + 
				"<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n" + 
				"<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n" + 
				"<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n" + 
				"<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n" + 
				"<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n" + 
				"<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n" + 
				"<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n" + 
				"<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n" + 
				"<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n" + 
				"</Righe>\r\n" + 
				"</UiTelbetix>";
		
		UIGridXmlObject vGrid = new UIGridXmlObject(UIXmlUtilities.buildDocumentFromXmlString(vXml));
		UIGridXmlObject vGridBack = Utilities.getGridFromMap(Utilities.gridToMapList(vGrid));
		
		System.out.println(vXml);
		System.out.println(vGrid.getXml());
		System.out.println(vGridBack.getXml());
	}
	
	
	/**
	 * Builds 20 identical rows that map each key character to the value character at the same
	 * index (q to 0, w to 1, through p to 9), then prints the resulting grid. Both strings have
	 * ten characters, and a longer key string would index past vValuesArr.
	 */
	public static void mainOld(String[] args){
		String vKeys = "qwertyuiop";
		String vValues = "0123456789";
		char[] vKeysArr = vKeys.toCharArray();
		char[] vValuesArr = vValues.toCharArray();
		ArrayList<LinkedHashMap<String,String>> vTable = new ArrayList<LinkedHashMap<String,String>>();
		for (int vJ = 0; vJ < 20; vJ++){
			LinkedHashMap<String,String> vMap = new LinkedHashMap<String,String>();
			for (int vI = 0; vI < vKeysArr.length; vI++) {
				char vK = vKeysArr[vI];
				String vKString = Character.toString(vK);
				char vV = vValuesArr[vI];
				String vVString = Character.toString(vV);
				vMap.put(vKString, vVString);
			}
			vTable.add(vMap);
		}
		
		
		
		UIGridXmlObject vGrid = getGridFromMap(vTable);
		
		System.out.println(vGrid.getXml());
		
	}
	/**
	 * Only the first row's key order is consulted, and the match ignores case. The result is -1
	 * for a null or empty table or when nothing matches. Example: first-row keys [Cod, Val] and
	 * "val" give 1. A null aColumnCode never matches, because equalsIgnoreCase returns false for
	 * null.
	 */
	public static int getColumnIndex(ArrayList<LinkedHashMap<String,String>> aTable, String aColumnCode){
		ArrayList<LinkedHashMap<String,String>> vTable = aTable;
		int vColIndex = -1; 
		if (vTable != null && vTable.size() > 0){
			LinkedHashMap<String,String> vRow = vTable.get(0);
			String[] vColsName = vRow.keySet().toArray(new String[vRow.size()]);
			for (int vI = 0; vI < vColsName.length; vI++) {
				String vColName = vColsName[vI];
				if (vColName.equalsIgnoreCase(aColumnCode)){
					vColIndex = vI;
					break;
				}
			}
		}
		return vColIndex;
	}
	
	/**
	 * Returns one entry per row, looked up by exact, case-sensitive key, unlike getColumnIndex.
	 * Rows lacking the key contribute null, and a null table gives an empty array.
	 */
	public static String[] getColumnValues(ArrayList<LinkedHashMap<String,String>> aTable, String aColumnCode){
		ArrayList<String> vRetList = new ArrayList<String>();
		ArrayList<LinkedHashMap<String,String>> vTable = aTable;
		int vColIndex = -1; 
		if (vTable != null){
			Iterator<LinkedHashMap<String, String>> vIter = vTable.iterator();
			while (vIter.hasNext()) {
				LinkedHashMap<String, String> vLinkedHashMap = vIter.next();
				vRetList.add(vLinkedHashMap.get(aColumnCode));
			}
		}
		return vRetList.toArray(new String[vRetList.size()]);
	}
	
	/**
	 * Returns the value previously stored under aColumnCode, or null when the key was absent, the
	 * index is out of range, or the row or table is null. A new key is appended at the end of that
	 * row's key order. getGridFromMap then ignores it unless the row is the first one, where it
	 * becomes a new last column.
	 */
	public static String setValueForCell(ArrayList<LinkedHashMap<String,String>> aMetTable, int aRowIndex, String aColumnCode, String aValue){
		String vRet = null;
		if (aMetTable != null){
			if (aRowIndex >= 0 && aMetTable.size() > aRowIndex){
				LinkedHashMap<String,String> vRow = aMetTable.get(aRowIndex);
				if (vRow != null){
					vRet = vRow.put(aColumnCode, aValue);
				}
			}
		}
		return vRet;
	}
}
