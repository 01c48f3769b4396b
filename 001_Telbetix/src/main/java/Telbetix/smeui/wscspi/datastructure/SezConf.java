/*
 * Holds a string-to-string property map: addValue stores entries, getValue reads them back,
 * getKeys lists the current keys, and setProtertyTable swaps in a whole new map that all later
 * calls then use.
 */
package Telbetix.smeui.wscspi.datastructure;

import Telbetix.smeui.wscspi.datastructure.interfaces.SezConfInterface;

import java.util.ArrayList;
import java.util.HashMap;

public class SezConf implements SezConfInterface {
	
	
	
	HashMap<String, String> iPropertyTable = new HashMap<String,String>();
	
	@Override
	public ArrayList<String> getKeys(){
		// The keys are copied into a new list, so later additions to the map do not show up in a
		// list already returned.
		return new ArrayList<String>(this.getPropertyTable().keySet());
	}
	
	public String addValue(String aKey, String aValue) {
		// Returns the value the key held before, or null if the key was new, as HashMap.put does.
		return this.getPropertyTable().put(aKey, aValue);
	}
	
	@Override
	public String getValue(String aKey) {
		return this.getPropertyTable().get(aKey);
	}
	
	public HashMap<String, String> getPropertyTable() {
		return iPropertyTable;
	}
	
	public void setProtertyTable(HashMap<String, String> aProtertyTable) {
		this.iPropertyTable = aProtertyTable;
	}

}
