package Telbetix.smeui.iotspi.datastructure;

import Telbetix.smeui.uiiot.datastructure.interfaces.SezConfInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Configurazione della sezione (coppie nome/valore lette da LOA37_SE)
 */
public class SezConf implements SezConfInterface {

	LinkedHashMap<String, String> iPropertyTable = new LinkedHashMap<String, String>();

	public ArrayList<String> getKeys() {
		return new ArrayList<String>(iPropertyTable.keySet());
	}

	public String addValue(String aKey, String aValue) {
		return iPropertyTable.put(aKey, aValue);
	}

	public String getValue(String aKey) {
		return iPropertyTable.get(aKey);
	}
}
