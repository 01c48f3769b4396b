package Telbetix.smeui.wscspi.datastructure.wscconnector;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Dati in ingresso a una invoke del connettore (es. FUN, FILE...), nell'ordine di inserimento
 */
public class SPIWsCConnectorInput {

	LinkedHashMap<String, String> iPropertyTable = new LinkedHashMap<String, String>();
	String iSubId = null;

	public void setSubId(String aSubId) {
		iSubId = aSubId;
	}

	public String getSubId() {
		return iSubId;
	}

	public LinkedHashMap<String, String> getPropertyTable() {
		return iPropertyTable;
	}

	public Set<String> getKeys() {
		return iPropertyTable.keySet();
	}

	public String addData(String aName, String aValue) {
		return iPropertyTable.put(aName, aValue);
	}

	public String getData(String aName) {
		return iPropertyTable.get(aName);
	}
}
