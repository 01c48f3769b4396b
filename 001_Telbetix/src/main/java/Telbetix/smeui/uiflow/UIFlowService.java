/*
 * Dispatches internal flow requests written as FUNCTION.METHOD and keeps a static table of running
 * flow managers keyed by flow id. HST returns the history grid from FlowHistoryManager, END stops
 * one flow, and STP only checks that the flow exists; every case other than HST returns null.
 */
package Telbetix.smeui.uiflow;

import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.util.Enumeration;
import java.util.Hashtable;

public class UIFlowService {
  /**
   * Shared by all callers; addManager, removeManager, getManager and stopAllFlows all act on this
   * one table.
   */
  static Hashtable<String, UIFlowManager> iFlows = new Hashtable<String, UIFlowManager>();
  /**
   * Counts successful addManager calls; removeManager does not lower it.
   */
  static int FLOW_COUNTER = 0;
  
  public static String manageInternalService(UIFunInputStructure aFunInput, MainGuiFrame aFrame) {
    String vResult = null;
    
    String vFunMet = aFunInput.getMetodo();
    if (vFunMet == null)
      vFunMet = "";
    
    String vFunzione = "HST",vMetodo = "ALL"; 
      
    // "HST.FLU" gives HST and FLU, and "END" gives END with an empty method. A null method becomes
    // "", which splits into one empty part and matches no function. Three or more parts keep the
    // defaults HST and ALL.
    String[] vTmp = vFunMet.split("\\.");
    if (vTmp.length == 2) {
      vFunzione = vTmp[0];
      vMetodo = vTmp[1];      
    } else if (vTmp.length == 1) {
      vFunzione = vTmp[0];
      vMetodo = "";
    }
    
    if ("HST".equals(vFunzione)) {
      vResult = FlowHistoryManager.getHistoryAsMatrix(aFunInput, vMetodo);
    } else if ("STP".equals(vFunzione)) {
      // Gestione step del flusso
      String vFlowID = aFunInput.getCodiceOggetto1();
      UIFlowManager vManager = UIFlowService.getManager(vFlowID);
      if (vManager == null) {
        vResult = null;
        return vResult;
      }

      // Every STP method, NXT included, ends with a null result.
      if ("NXT".equals(vMetodo)) {
        vResult = null;
      } else if ("GTO".equals(vMetodo) || "SKP".equals(vMetodo)) {
        // Non gestito
      }
    } else if ("END".equals(vFunzione)) {
      // Stop flow 
      String vFlowID = aFunInput.getCodiceOggetto1();
      UIFlowManager vManager = UIFlowService.getManager(vFlowID);
      if (vManager != null) {
        vManager.stopFlow();
      }
    }

    return vResult;
  }

  /*
   * Routine di aggiunta del gestore nel contenitore
   */
  public static void addManager(UIFlowManager aFlowManager) {
    if (aFlowManager != null) {
      // A second manager with the same getFlowID1 replaces the first in the table but still
      // increments the counter.
      iFlows.put(aFlowManager.getFlowID1(), aFlowManager);
      FLOW_COUNTER++;
    }
  }

  public static void removeManager(String aFlowID) {
    if (aFlowID == null)
      return;
    if (iFlows.containsKey(aFlowID)) {
      iFlows.remove(aFlowID);
    }
  }
  
  public static UIFlowManager getManager(String aFlowID) {
    if (aFlowID == null)
      return null;
    return iFlows.get(aFlowID);
  }
  
  public static boolean hasActiveFlows(){
    return iFlows.size() > 0;
  }
  
  public static int getFlowsCounter() {
    return FLOW_COUNTER;
  }

  public static void stopAllFlows() {
    UIFlowManager vManager;
    Enumeration<String> vKeys = iFlows.keys();

    while (vKeys.hasMoreElements()) {
      String vKey = vKeys.nextElement();
      vManager = iFlows.get(vKey);
      vManager.stopFlow();
    }
  }
}
