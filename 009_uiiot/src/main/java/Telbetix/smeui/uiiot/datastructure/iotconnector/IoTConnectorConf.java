/*
 * Holds a connector's configuration: a name-to-value property table and a Sub list kept in
 * insertion order. The getters return the live collections, so changes made through them change
 * this object.
 */
package Telbetix.smeui.uiiot.datastructure.iotconnector;

import Telbetix.smeui.uiiot.datastructure.interfaces.SubInterface;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class IoTConnectorConf {

	/**
	 * Hashtable rejects null keys and values, so addData throws NullPointerException when either
	 * is null.
	 */
	Hashtable<String, String> iPropertyTable = new Hashtable<String, String>();
	ArrayList<SubInterface> iSubList = new ArrayList<SubInterface>();

	public Hashtable<String, String> getPropertyTable() {
		return iPropertyTable;
	}

	private Set<String> getKeys() {
		return getPropertyTable().keySet();
	}

	/**
	 * Returns the value previously stored under aName, or null when the name is new.
	 */
	public String addData(String aName, String aValue) {
		return iPropertyTable.put(aName, aValue);
	}

	public String getData(String aName) {
		return iPropertyTable.get(aName);
	}

	public boolean addSub(SubInterface aSub) {
		return this.iSubList.add(aSub);
	}

	public boolean addSubs(List<SubInterface> aSubList) {
		return this.iSubList.addAll(aSubList);
	}

	public ArrayList<SubInterface> getSubList() {
		return iSubList;
	}
	
    public SubInterface getSub(String aSubId)
    {
      SubInterface vRet = null;
      
      Iterator<SubInterface> vSubIter = getSubList().iterator();
      
      // The loop stops at the first Sub whose id matches ignoring case and skips null entries. For
      // ids "a1" then "A1", asking for "A1" returns the first; if nothing matches, the result is
      // null.
      while (vRet == null && vSubIter.hasNext()) {
        
        SubInterface vSingleSub = vSubIter.next();
        
        if (vSingleSub != null) {
          
          if (vSingleSub.getId().equalsIgnoreCase(aSubId))
            vRet = vSingleSub;
        }
      }
      
      return vRet;
    }
}
