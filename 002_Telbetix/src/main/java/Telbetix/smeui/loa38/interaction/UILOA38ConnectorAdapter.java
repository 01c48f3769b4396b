/*
 * Provides the shared base that connectors extend: it owns the list of registered event listeners
 * and the list of Sub entries, finds a Sub by id, and routes log lines and events. Subclasses
 * supply init, invoke, getSez, unplug and ping. An event reaches listeners in the order
 * addEventListener registered them. Logging depends on the subclass's getSez, so it only works
 * once the subclass has a Sez to return.
 */
package Telbetix.smeui.loa38.interaction;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.loa38.datastructure.Sez;
import Telbetix.smeui.loa38.datastructure.Sub;
import Telbetix.smeui.loa38.interaction.datastructure.LOA38ConnectorConf;
import Telbetix.smeui.loa38.interaction.datastructure.LOA38ConnectorInput;
import Telbetix.smeui.loa38.interaction.datastructure.LOA38ConnectorResponse;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class UILOA38ConnectorAdapter implements UILOA38ConnectorInterface
{

	private ArrayList<UILOA38EventListener> iListenerList = new ArrayList<UILOA38EventListener>();
	 private ArrayList<Sub> iSubList = new ArrayList<Sub>();

	 public ArrayList<Sub> getSubList() 
	 { return iSubList; }

	 /**
	  * Tags each message with the id of getSez(). A subclass whose getSez() still returns null,
	  * for example before init, would make this throw.
	  */
	 public void log(int aLevel, String aMessage) 
	 { LogManager.log(this.getSez().getId(), aLevel, aMessage); }

	 /**
	  * Compares ids ignoring case and returns the first matching Sub. It returns null when no
	  * entry matches or the list is empty.
	  */
	 public Sub getSub(String aSubId)
	 {
	     Sub vRet = null;
	     ArrayList<Sub> vList = this.getSubList();
	     for (Sub vSub : vList)
	     {
	         if (vSub.getId().equalsIgnoreCase(aSubId))
	         {
	             vRet = vSub;
	             break;
	         }
	     }
	     return vRet;
	 }
	 
	 public ArrayList<UILOA38EventListener> getListenerList() { return iListenerList; }
	
	 /**
	  * Hands the same event object to each listener in registration order. A listener that throws
	  * stops delivery to the listeners after it.
	  */
	 public void fireEventToTelbetix(UILOA38Event aEvent)
	 {
	 	Iterator<UILOA38EventListener> vIterator = this.getListenerList().iterator();
	 	
	 	while(vIterator.hasNext())
	 	{
	 		UILOA38EventListener vListener = vIterator.next();
	 		vListener.fieldEventPerformed(aEvent);
	 	}
	 }
	 
	 public void addEventListener(UILOA38EventListener aListener)
  { this.iListenerList.add(aListener); }
	 
	 public abstract boolean init(Sez aSez, LOA38ConnectorConf aConfiguration);
	 public abstract LOA38ConnectorResponse invoke(String aMethod, LOA38ConnectorInput aDataTable);
	 public abstract Sez getSez();
	 public abstract boolean unplug();
	 public abstract boolean ping();

}
