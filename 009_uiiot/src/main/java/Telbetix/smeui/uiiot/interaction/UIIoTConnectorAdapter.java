/*
 * Base class for connectors that keeps the Sub list and the event listeners. Subclasses supply
 * init, invoke, getSez, unplug and ping. fireEventToTelbetix delivers each event to the listeners
 * in the order addEventListener registered them.
 */
package Telbetix.smeui.uiiot.interaction;

import Telbetix.smeui.uiiot.datastructure.interfaces.SubInterface;
import Telbetix.smeui.uiiot.interaction.interfaces.UIIoTConnectorInterface;
import Telbetix.smeui.uiiot.interaction.interfaces.UIIoTEventInterface;
import Telbetix.smeui.uiiot.interaction.interfaces.UIIoTEventListener;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class UIIoTConnectorAdapter implements UIIoTConnectorInterface {

  private ArrayList<UIIoTEventListener> iListenerList = new ArrayList<UIIoTEventListener>();
  private ArrayList<SubInterface> iSubList = new ArrayList<SubInterface>();
  
  public ArrayList<SubInterface> getSubList()
  {
    return iSubList;
  }

  public void log(int aLevel, String aMessage)
  {
    // Prints to standard output with the Sez id as a prefix, whatever aLevel is; getSez() must not
    // return null here.
    System.out.println(this.getSez().getId()+": "+aMessage);
  }

  public SubInterface getSub(String aSubId) {

    SubInterface vRet = null;

    ArrayList<SubInterface> vList = getSubList();

    // Linear scan where the first case-insensitive id match wins; if no Sub matches, null is
    // returned.
    for(SubInterface vSub : vList)
    {
      if(vSub.getId().equalsIgnoreCase(aSubId)) {
        vRet = vSub;
        break;
      }
    }

    return vRet;
  }

  public ArrayList<UIIoTEventListener> getListenerList()
  {
    return iListenerList;
  }

  public void fireEventToTelbetix(UIIoTEventInterface aEvent)
  {
    // Listeners run on the caller's thread, one after another. An exception thrown by one listener
    // stops delivery to the rest, and adding a listener during delivery makes the iterator fail.
    Iterator<UIIoTEventListener> vIterator = getListenerList().iterator();

    while (vIterator.hasNext()) {

      UIIoTEventListener vListener = vIterator.next();

      vListener.fieldEventPerformed(aEvent);
    }
  }

  public void addEventListener(UIIoTEventListener aListener)
  {
    iListenerList.add(aListener);
  }
}
