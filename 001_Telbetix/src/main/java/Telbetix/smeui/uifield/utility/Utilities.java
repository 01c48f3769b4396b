/*
 * Converts between grid objects and lists of string maps, and builds a two-column grid from
 * code/value pairs. Hashtable rows are copied into LinkedHashMaps and handed to getGridFromMap,
 * which takes its columns from the first row's keys and fills each row by column code.
 * gridToMapList and gridToTableList go the other way, giving one map per grid row keyed by column
 * code. Every method is static and no state is shared. The two main methods build sample data and
 * print the resulting XML.
 */
package Telbetix.smeui.uifield.utility;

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

public class Utilities
{

	/**
	 * Builds a grid with the fixed columns "Cod" and "Val" and adds one row per entry, using only
	 * its first two elements. A null list gives the grid with its columns and no rows.
	 */
	public static UIGridXmlObject getErrorTable(ArrayList<String[]> aRowsValues)
	{
		UIGridXmlObject vErrorGrid = new UIGridXmlObject(
				new UIGridColumn[] { new UIGridColumn("Cod", "Cod", "Cod", "30", "", "O", "", "", "", ""), new UIGridColumn("Val", "Value", "Value", "999", "", "O", "", "", "", "") });

		if (aRowsValues != null)
		{
			Iterator vIterator = aRowsValues.iterator();
			while (vIterator.hasNext())
			{
				String[] vStrings = (String[]) vIterator.next();

				// Null entries and arrays with fewer than two elements are skipped silently rather
				// than adding a partial row.
				if (vStrings != null && vStrings.length > 1)
				{
					vErrorGrid.addRow(new UIGridRow("", "", "", new String[] { vStrings[0], vStrings[1] }));
				}
			}
		}

		return vErrorGrid;

	}

	/**
	 * A null or empty list reaches getGridFromMap as an empty list, so the result is null rather
	 * than an empty grid.
	 */
	public static UIGridXmlObject getGridFromTable(ArrayList<Hashtable<String, String>> aRows)
	{
		ArrayList<LinkedHashMap<String, String>> vLinkedRows = new ArrayList<LinkedHashMap<String, String>>();
		if (aRows != null)
		{
			Iterator vIterator = aRows.iterator();
			while (vIterator.hasNext())
			{
				Hashtable<String, String> vHashMap = (Hashtable<String, String>) vIterator.next();
				// The copy keeps the Hashtable's iteration order, which is not the order its
				// entries were put in. The column order of the resulting grid therefore cannot be
				// predicted from how the tables were filled.
				LinkedHashMap<String, String> vLinkedHM = new LinkedHashMap<String, String>(
						vHashMap);
				vLinkedRows.add(vLinkedHM);
			}
		}
		return getGridFromMap(vLinkedRows);
	}

	/**
	 * Returns null when the list is null or empty, because the grid is only created while handling
	 * the first row. The key is passed for the first three column arguments, together with fixed
	 * values for the rest.
	 */
	public static UIGridXmlObject getGridFromMap(ArrayList<LinkedHashMap<String, String>> aRows)
	{
		UIGridXmlObject vRet = null;
		if (aRows != null)
		{
			// Counter used only as a first-row flag; it stops at 1.
			int i = 0;
			ArrayList<String> vColumnCodes = new ArrayList<String>();
			Iterator vIterator = aRows.iterator();
			while (vIterator.hasNext())
			{
				LinkedHashMap<String, String> vHashMap = (LinkedHashMap<String, String>) vIterator
						.next();
				// the columns are built from the keys of the first row
				if (i == 0)
				{
					i++;
					Iterator<Map.Entry<String, String>> vEntriesForColumsBuilding = vHashMap.entrySet()
							.iterator();
					ArrayList<UIGridColumn> vColumns = new ArrayList<UIGridColumn>();
					while (vEntriesForColumsBuilding.hasNext())
					{
						Map.Entry<String, String> vEntry = vEntriesForColumsBuilding.next();
						vColumns.add(new UIGridColumn(vEntry.getKey(), vEntry.getKey(), vEntry.getKey(), "30", "", "O", "", "", "", ""));
						vColumnCodes.add(vEntry.getKey());
					}
					vRet = new UIGridXmlObject(vColumns.toArray(new UIGridColumn[vColumns.size()]));
				}
				// Values are taken in column order, matched by column code, whatever the key
				// order of this row.
				Iterator<String> vKeysIterator = vColumnCodes.iterator();
				LinkedList<String> vValues = new LinkedList<String>();
				while (vKeysIterator.hasNext())
				{
					String vKey = vKeysIterator.next();
					vValues.add(vHashMap.get(vKey));
				}
				// vRet is never null here, since the first pass through the loop created it. If
				// the first map is empty, the grid has no columns and every row has zero values.
				vRet.addRow("", "", "", vValues.toArray(new String[vValues.size()]));
			}
		}
		return vRet;
	}

	/**
	 * Gives one LinkedHashMap per row, filled in column order with the cell at (row index, column
	 * index). A null grid gives an empty list. If two columns share a code, the later column's
	 * value replaces the earlier one in the map.
	 */
	public static ArrayList<LinkedHashMap<String, String>> gridToMapList(UIGridXmlObject aGrid)
	{
		ArrayList<LinkedHashMap<String, String>> vRet = new ArrayList<LinkedHashMap<String, String>>();
		if (aGrid != null)
		{
			UIGridColumn[] vColsArr = aGrid.getColumns();
			UIGridRow[] vRowsArr = aGrid.getRows();

			for (int vI = 0; vI < vRowsArr.length; vI++)
			{
				LinkedHashMap<String, String> vMap = new LinkedHashMap<String, String>();
				for (int vI2 = 0; vI2 < vColsArr.length; vI2++)
				{

					UIGridColumn vCol = vColsArr[vI2];
					vMap.put(vCol.getCod(), aGrid.getValueForCell(vI, vI2));
				}
				vRet.add(vMap);
			}
		}
		return vRet;
	}

	/**
	 * Same walk as gridToMapList, but the Hashtable does not keep column order. Hashtable rejects
	 * null keys and values, so a null column code or cell value throws NullPointerException here.
	 */
	public static ArrayList<Hashtable<String, String>> gridToTableList(UIGridXmlObject aGrid)
	{
		ArrayList<Hashtable<String, String>> vRet = new ArrayList<Hashtable<String, String>>();
		if (aGrid != null)
		{
			UIGridColumn[] vColsArr = aGrid.getColumns();
			UIGridRow[] vRowsArr = aGrid.getRows();

			for (int vI = 0; vI < vRowsArr.length; vI++)
			{
				Hashtable<String, String> vMap = new Hashtable<String, String>();
				for (int vI2 = 0; vI2 < vColsArr.length; vI2++)
				{

					UIGridColumn vCol = vColsArr[vI2];
					vMap.put(vCol.getCod(), aGrid.getValueForCell(vI, vI2));
				}
				vRet.add(vMap);
			}
		}
		return vRet;
	}

	/**
	 * Parses an inline grid document with ten columns and twenty identical rows, converts it to a
	 * map list and back, and prints three things for comparison: the source XML, the parsed grid's
	 * XML on stderr and the rebuilt grid's XML on stdout.
	 */
	public static void main(String[] args)
	{
		String vXml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\r\n" + "<UiTelbetix Testo=\"Header\">\r\n" + "<Service Titolo1=\"\" Titolo2=\"\" Funzione=\"\" Servizio=\"\" TSep=\".\" DSep=\",\"/>\r\n"
				+ "<Griglia>\r\n" + "<Colonna Cod=\"r\" Txt=\"r\" Tip=\"r\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n"
				+ "<Colonna Cod=\"q\" Txt=\"q\" Tip=\"q\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n"
				+ "<Colonna Cod=\"p\" Txt=\"p\" Tip=\"p\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n"
				+ "<Colonna Cod=\"o\" Txt=\"o\" Tip=\"o\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n"
				+ "<Colonna Cod=\"i\" Txt=\"i\" Tip=\"i\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n"
				+ "<Colonna Cod=\"e\" Txt=\"e\" Tip=\"e\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n"
				+ "<Colonna Cod=\"y\" Txt=\"y\" Tip=\"y\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n"
				+ "<Colonna Cod=\"w\" Txt=\"w\" Tip=\"w\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n"
				+ "<Colonna Cod=\"u\" Txt=\"u\" Tip=\"u\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n"
				+ "<Colonna Cod=\"t\" Txt=\"t\" Tip=\"t\" Lun=\"30\" IO=\"\" Ogg=\"O\" Dpy=\"\" Fill=\"\" Aut=\"\" Align=\"\" Cmp=\"\" Ext=\"\"/>\r\n" + "</Griglia>\r\n" + "<Righe>\r\n"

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
				+ "</Righe>\r\n" + "</UiTelbetix>";

		UIGridXmlObject vGrid = new UIGridXmlObject(UIXmlUtilities.buildDocumentFromXmlString(vXml));

		// Only column codes, column order and cell values survive this round trip. The rebuilt
		// columns take their other settings from the fixed arguments in getGridFromMap, and rows
		// are added with empty attributes.
		UIGridXmlObject vGridBack = getGridFromMap(gridToMapList(vGrid));
		System.out.println(vXml);
		System.err.println(vGrid.getXml());
		System.out.println(vGridBack.getXml());

	}

	/**
	 * Builds twenty identical rows and prints the XML of the grid made from them. Because
	 * LinkedHashMap keeps insertion order, the columns come out as q, w, e, r, t, y, u, i, o, p.
	 */
	public static void mainOld(String[] args)
	{

		String vKeys = "qwertyuiop";
		String vValues = "0123456789";

		char[] vKeysArr = vKeys.toCharArray();
		char[] vValuesArr = vValues.toCharArray();

		ArrayList<LinkedHashMap<String, String>> vTable = new ArrayList<LinkedHashMap<String, String>>();

		for (int vJ = 0; vJ < (20); vJ++)
		{
			LinkedHashMap<String, String> vMap = new LinkedHashMap<String, String>();

			// Pairs each key character with the value character at the same index, so q maps to 0,
			// w to 1 and p to 9. This relies on both strings having the same length of ten.
			for (int vI = 0; vI < vKeysArr.length; vI++)
			{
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
