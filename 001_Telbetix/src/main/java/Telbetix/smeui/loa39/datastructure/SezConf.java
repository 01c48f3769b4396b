/*
 * Holds a section's configuration as a map from string key to string value. Sez.init copies every
 * entry into the connector configuration.
 */
package Telbetix.smeui.loa39.datastructure;

import java.util.HashMap;
import java.util.Set;

public class SezConf {
	
	HashMap<String, String> iPropertyTable = new HashMap<String, String>();
	
	/**
	 * Returns the map's live key view, so removing a key from the set also removes its entry.
	 */
	public Set<String> getKeys() {
		return getPropertyTable().keySet();
	}
	
	/**
	 * Returns the value that was previously stored under the key, or null.
	 */
	public String addValue(String aKey, String aValue) {
		String vRet = null;
		return getPropertyTable().put(aKey, aValue);
	}
	
	public String getValue(String aKey) {
		return getPropertyTable().get(aKey);
	}

	public HashMap<String, String> getPropertyTable() {
		return iPropertyTable;
	}

	public void setProtertyTable(HashMap<String, String> aProtertyTable) {
		this.iPropertyTable = aProtertyTable;
	}
}
