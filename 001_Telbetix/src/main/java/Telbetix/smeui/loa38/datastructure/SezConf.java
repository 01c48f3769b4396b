/*
 * Holds a section's configuration as string pairs in a map. addValue returns the value previously
 * stored under the key, or null, and a repeated key replaces it, while getKeys returns the map's
 * live key view.
 */
package Telbetix.smeui.loa38.datastructure;

import java.util.HashMap;
import java.util.Set;

public class SezConf {

	HashMap<String, String> iPropertyTable = new HashMap<String, String>();

	public Set<String> getKeys() {
		return getPropertyTable().keySet();
	}
	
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
