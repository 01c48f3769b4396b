package Telbetix.smeui.wscspi.datastructure.wscconnector;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Risposta di una invoke del connettore: righe di dati o risposta libera (XML)
 */
public class SPIWsCConnectorResponse {

	ArrayList<HashMap<String, String>> iDataTable = new ArrayList<HashMap<String, String>>();
	String iFreeResponse = null;

	public boolean addRow(HashMap<String, String> aRow) {
		return iDataTable.add(aRow);
	}

	public ArrayList<HashMap<String, String>> getDataTable() {
		return iDataTable;
	}

	public String getFreeResponse() {
		return iFreeResponse;
	}

	public void setFreeResponse(String aFreeResponse) {
		iFreeResponse = aFreeResponse;
	}
}
