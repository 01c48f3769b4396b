/*
 * Converts between UIGridXmlObject grids and lists of string maps, and builds a two-column
 * code/value grid from string pairs. getGridFromTable copies Hashtable rows into LinkedHashMaps
 * and hands them to getGridFromMap, which takes its columns from the first row. gridToMapList and
 * gridToTableList go the other way, keying each cell by its column code. The LinkedHashMap path
 * keeps column order in both directions, so for a grid with distinct column codes, gridToMapList
 * followed by getGridFromMap rebuilds the same codes, column order and cell values. The Hashtable
 * path gives no fixed key order. The class has no fields, and the two main methods print grids
 * built from fixed sample data to show these conversions.
 */
package Telbetix.smeui.iotspi.utility;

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

public class Utilities {

    public static UIGridXmlObject getErrorTable(ArrayList<String[]> aRowsValues) {
        // The grid always has these two columns, even when aRowsValues is null or every entry is
        // skipped, so callers get an empty table rather than null.
        UIGridXmlObject vErrorGrid = new UIGridXmlObject(
                new UIGridColumn[] { new UIGridColumn("Cod", "Cod", "Cod", "30", "", "O", "", "", "", ""),
                        new UIGridColumn("Val", "Value", "Value", "999", "", "O", "", "", "", "") });
        if (aRowsValues != null) {
            Iterator<String[]> vIterator = aRowsValues.iterator();
            while (vIterator.hasNext()) {
                String[] vStrings = vIterator.next();
                // Entries that are null or hold fewer than two strings are skipped without error,
                // and elements past the second are ignored; e.g. {"E1","bad","x"} becomes the row
                // E1 | bad.
                if (vStrings != null && vStrings.length > 1) {
                    vErrorGrid.addRow(new UIGridRow("", "", "", new String[] { vStrings[0], vStrings[1] }));
                }

            }
        }
        return vErrorGrid;
    }

    /**
     * A null or empty list leaves vLinkedRows empty, so this returns null just as getGridFromMap
     * does.
     */
    public static UIGridXmlObject getGridFromTable(ArrayList<Hashtable<String, String>> aRows) {
        UIGridXmlObject vRet = null;
        ArrayList<LinkedHashMap<String, String>> vLinkedRows = new ArrayList<LinkedHashMap<String, String>>();
        if (aRows != null) {
            Iterator<Hashtable<String, String>> vIterator = aRows.iterator();
            while (vIterator.hasNext()) {
                Hashtable<String, String> vHashMap = vIterator.next();
                // Hashtable has no defined key order, so the order fixed here, and with it the
                // column order of the result, is whatever order the first Hashtable iterates in.
                LinkedHashMap<String, String> vLinkedHM = new LinkedHashMap<String, String>(vHashMap);
                vLinkedRows.add(vLinkedHM);
            }
        }
        vRet = getGridFromMap(vLinkedRows);
        return vRet;
    }

    /**
     * Builds a grid whose columns come only from the first row's keys, in that map's insertion
     * order. Each row's values are looked up by column code, so its own key order does not matter.
     * Returns null when aRows is null or empty.
     */
    public static UIGridXmlObject getGridFromMap(ArrayList<LinkedHashMap<String, String>> aRows) {
        UIGridXmlObject vRet = null;
        if (aRows != null) {
            // i only marks whether the first row has been seen; it is raised once and never reset,
            // so columns are defined exactly once.
            int i = 0;
            ArrayList<String> vColumnCodes = new ArrayList<String>();
            Iterator<LinkedHashMap<String, String>> vIterator = aRows.iterator();
            while (vIterator.hasNext()) {

                LinkedHashMap<String, String> vHashMap = vIterator.next();
                // ricostruisco le colonne
                // definisco colonne
                if (i == 0) {
                    i++;
                    Iterator<Map.Entry<String, String>> vEntriesForColumsBuilding = vHashMap.entrySet().iterator();
                    ArrayList<UIGridColumn> vColumns = new ArrayList<UIGridColumn>();
                    while (vEntriesForColumsBuilding.hasNext()) {
                        Map.Entry<String, String> vEntry = vEntriesForColumsBuilding.next();
                        // Code, text and type all take the key, and every column gets the same
                        // fixed remaining arguments whatever its values look like.
                        vColumns.add(new UIGridColumn(vEntry.getKey(), vEntry.getKey(), vEntry.getKey(), "30", "", "O", "", "", "", ""));
                        vColumnCodes.add(vEntry.getKey());
                    }
                    vRet = new UIGridXmlObject(vColumns.toArray(new UIGridColumn[vColumns.size()]));
                }
                //ricostruisco le righe, valori presi per codice colonna
                Iterator<String> vKeysIterator = vColumnCodes.iterator();
                LinkedList<String> vValues = new LinkedList<String>();            
                while (vKeysIterator.hasNext()) {
                    String vKey = vKeysIterator.next();
                    vValues.add(vHashMap.get(vKey));
                }
                // vRet is non-null here because the first pass through the loop assigned it before
                // any row is added.
                vRet.addRow("", "", "", vValues.toArray(new String[vValues.size()]));
            }

        }
        return vRet;
    }

    /**
     * Each row becomes a LinkedHashMap from column code to cell text in column order, which is
     * what lets getGridFromMap rebuild the columns in the same order. A null grid yields an empty
     * list. If two columns share a code, the later column's value overwrites the earlier one in
     * the row map.
     */
    public static ArrayList<LinkedHashMap<String, String>> gridToMapList(UIGridXmlObject aGrid) {
        ArrayList<LinkedHashMap<String, String>> vRet = new ArrayList<LinkedHashMap<String, String>>();

        if(aGrid != null) {
            UIGridColumn[] vColsArr = aGrid.getColumns();
            UIGridRow[] vRowsArr = aGrid.getRows();
            for (int vI = 0; vI < vRowsArr.length; vI++) {
                LinkedHashMap<String, String> vMap = new LinkedHashMap<String, String>();
                for (int vI2 = 0; vI2 < vColsArr.length; vI2++) {
                    UIGridColumn vCol = vColsArr[vI2];
                    // Cells are fetched by row and column index, so the row index vI must stay
                    // aligned with the order of getRows.
                    vMap.put(vCol.getCod(), aGrid.getValueForCell(vI, vI2));
                }            
                vRet.add(vMap);
            }
        }
        return vRet;
    }
    
    /**
     * Walks the grid the same way as gridToMapList but into Hashtable, so column order is not
     * kept. Hashtable.put throws NullPointerException if any column code or cell value is null.
     */
    public static ArrayList<Hashtable<String, String>> gridToTableList(UIGridXmlObject aGrid) {
        ArrayList<Hashtable<String, String>> vRet = new ArrayList<Hashtable<String, String>>();

        if(aGrid != null) {
            UIGridColumn[] vColsArr = aGrid.getColumns();
            UIGridRow[] vRowsArr = aGrid.getRows();
            for (int vI = 0; vI < vRowsArr.length; vI++) {
                Hashtable<String, String> vMap = new Hashtable<String, String>();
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
     * Round-trip check: parses a fixed ten-column, twenty-row grid, converts it to maps and back,
     * and prints the source XML, the parsed grid and the rebuilt grid so they can be compared.
     */
    public static void main(String[] args) {
           String vXml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\r\n"
                + "<UiTelbetix Testo=\"Header\">\r\n"
                + "<Service Titolo1=\"\" Titolo2=\"\" Funzione=\"\" Servizio=\"\" TSep=\".\" DSep=\",\"/>\r\n"
                + "<Griglia>\r\n"
                + "<Colonna Cod=\"r\" Txt=\"r\" Tip=\"r\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n"
                + "<Colonna Cod=\"q\" Txt=\"q\" Tip=\"q\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n"
                + "<Colonna Cod=\"p\" Txt=\"p\" Tip=\"p\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n"
                + "<Colonna Cod=\"o\" Txt=\"o\" Tip=\"o\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n"
                + "<Colonna Cod=\"i\" Txt=\"i\" Tip=\"i\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n"
                + "<Colonna Cod=\"e\" Txt=\"e\" Tip=\"e\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n"
                + "<Colonna Cod=\"y\" Txt=\"y\" Tip=\"y\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n"
                + "<Colonna Cod=\"w\" Txt=\"w\" Tip=\"w\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n"
                + "<Colonna Cod=\"u\" Txt=\"u\" Tip=\"u\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n"
                + "<Colonna Cod=\"t\" Txt=\"t\" Tip=\"t\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n"
                + "</Griglia>\r\n"
                + "<Righe>\r\n"
                + "<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n"
                + "<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n"
                + "<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n"
                + "<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n"
                + "<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n"
                + "<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n"
                + "<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n"
                + "<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n"
                + "<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n"
                + "<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n"
                + "<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n"
                + "<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n"
                + "<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n"
                + "<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n"
                + "<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n"
                + "<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n"
                + "<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n"
                + "<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n"
                + "<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n"
                + "<Riga Tipo=\"\" Parametro=\"\" FSp=\"No\" Codice=\"\" Fld=\"3|0|9|8|7|2|5|1|6|4\"/>\r\n"
                + "</Righe>\r\n"
                + "</UiTelbetix>";
        
        UIGridXmlObject vGrid = new UIGridXmlObject(UIXmlUtilities.buildDocumentFromXmlString(vXml));
        // The rebuilt grid takes only each column's code from the maps. Every other column
        // argument comes from getGridFromMap's fixed values, so a column attribute survives only
        // where it already equals those defaults.
        UIGridXmlObject vGridBack = getGridFromMap(gridToMapList(vGrid));

        System.out.println(vXml);
        System.out.println(vGrid.getXml());
        System.out.println(vGridBack.getXml());

    }

    /**
     * Older check of getGridFromMap alone: it builds 20 identical rows and prints the resulting
     * grid.
     */
    public static void mainOld(String[] args) {
        String vKeys = "qwertyuiop";
        String vValues = "0123456789";
        char[] vKeysArr = vKeys.toCharArray();
        char[] vValuesArr = vValues.toCharArray();
        ArrayList<LinkedHashMap<String, String>> vTable = new ArrayList<LinkedHashMap<String, String>>();

        // In each row, each letter of vKeys maps to the digit at the same index, so q→0, w→1, and
        // so on up to p→9. vValues must be at least as long as vKeys, or vValuesArr[vI] goes out
        // of bounds.
        for (int vJ = 0; vJ < 20; vJ++) {
            LinkedHashMap<String, String> vMap = new LinkedHashMap<String, String>();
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

    
}
