package Telbetix.smeui.iotspi.datastructure;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uiiot.datastructure.interfaces.SubConfInterface;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Variabili della sub, su una griglia con colonne "Name" e "Value"
 */
public class SubConf implements SubConfInterface {

	UIGridXmlObject iConfTable = null;

	public SubConf(UIGridXmlObject aGrid) {
		iConfTable = aGrid;
	}

	/**
	 * Una riga per variabile, codice colonna -> valore
	 */
	public ArrayList<Hashtable<String, String>> getConfTable() {
		return Sez.gridToTable(iConfTable);
	}

	public String getValue(String aKey) {
		String vRet = null;
		UIGridRow[] vRowArr = iConfTable.getRowFromKeyValue("Name", aKey);
		if (vRowArr != null && vRowArr.length > 0 && vRowArr[0] != null) {
			vRet = vRowArr[0].getValueForColumnCode("Value");
		}
		return vRet;
	}

	/**
	 * Aggiorna la prima riga con lo stesso nome (true); un nome sconosciuto aggiunge una riga (false)
	 */
	public boolean setValue(String aKey, String aValue) {
		boolean vRet = false;
		int vColIndex = iConfTable.getColumnIndex("Value");
		String[] vValuesArr = iConfTable.getColumnValues("Name");
		int vRowIndex = -1;
		for (int vI = 0; vI < vValuesArr.length; vI++) {
			if (aKey.equalsIgnoreCase(vValuesArr[vI])) {
				vRowIndex = vI;
				break;
			}
		}
		if (vRowIndex > -1) {
			iConfTable.setValueForCell(vRowIndex, vColIndex, aValue);
			vRet = true;
		} else {
			iConfTable.addRow(new UIGridRow("", "", "", new String[] { aKey, aValue }));
		}
		return vRet;
	}
}
