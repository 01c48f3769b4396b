/*
 * Holds a connector's configuration: a string property table keyed by name and an ordered list of
 * Sub entries. Both are returned live by their getters, so callers can change them directly.
 */
package Telbetix.smeui.loa38.interaction.datastructure;

import Telbetix.smeui.loa38.datastructure.Sub;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class LOA38ConnectorConf 
{
 Hashtable<String, String> iPropertyTable = new Hashtable<String, String>();
 
 ArrayList<Sub> iSubList = new ArrayList<Sub>();

 public LOA38ConnectorConf() {}

 public Hashtable<String, String> getPropertyTable() 
 { return this.iPropertyTable; }

 public Set<String> getKeys()
 { return this.getPropertyTable().keySet(); }

 /**
  * Hashtable throws NullPointerException on a null name or value. Returns the value the name held
  * before, or null.
  */
 public String addData(String aName, String aValue) 
 { return this.iPropertyTable.put(aName, aValue); }

 public String getData(String aName)
 { return this.iPropertyTable.get(aName); }

 public boolean addSub(Sub aSub) 
 { return this.iSubList.add(aSub); }
 
 public boolean addSubs(List<Sub> aSubList) 
 { return this.iSubList.addAll(aSubList); }

 public ArrayList<Sub> getSubList() 
 { return this.iSubList; }

 /**
  * Stops at the first Sub whose id matches aSubId ignoring case. Null list entries are skipped,
  * and the method returns null when nothing matches.
  */
 public Sub getSub(String aSubId)
 {
     Sub vRet = null;
     Iterator<Sub> vSubIter = this.getSubList().iterator();

     while (vRet == null && vSubIter.hasNext())
     {
         Sub vSingleSub = vSubIter.next();
         if (vSingleSub != null && vSingleSub.getId().equalsIgnoreCase(aSubId))
         {
             vRet = vSingleSub;
         }
     }
     return vRet;
 }

}
