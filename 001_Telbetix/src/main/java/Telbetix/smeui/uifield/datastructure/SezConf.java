/*
 * Holds a section's configuration as a string-to-string map. addValue returns the value previously
 * stored under the key, or null, and getKeys returns the map's live key set.
 */
package Telbetix.smeui.uifield.datastructure;

import java.util.HashMap;
import java.util.Set;

public class SezConf {
	HashMap<String, String> iPropertyTable = new HashMap<String, String>();

	public Set<String> getKeys(){
		return getPropertyTable().keySet();
	}

	public String addValue(String aKey,String aValue){
		String vRet=null;
		return getPropertyTable().put(aKey,aValue)	;
	}
	
	public String getValue(String aKey){
		return getPropertyTable().get(aKey);
	}

	public HashMap<String, String> getPropertyTable() {
		return iPropertyTable;
	}

	public void setProtertyTable(HashMap<String, String> aProtertyTable) {
		this.iPropertyTable = aProtertyTable;
	}
	
	
}
