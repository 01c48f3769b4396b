/*
 * Answers service requests for J7 objects. requestService checks that the input is set and that
 * its first object type is J7, then sends OAV and OAV.ROT to manageOAV and list methods to the
 * inherited manageList overloads. manageOAV sends objects whose parameter is RESOURCE to the
 * shared UIResourceServiceManager, and every other parameter to a new UIFileServicesManager bound
 * to the main frame.
 */
package Telbetix.smeui.uiobjectselection;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiresource.UIResourceServiceManager;
import Telbetix.smeui.uiutilities.file.UIFileServicesManager;

public class UIObjectJ7ServiceManager extends UIObjectJ1ServiceManager
{
  @Override
  public String requestService()
  {
    String vResult = "";
    if (iFunInput !=null)
    {
      if ("J7".equalsIgnoreCase(iFunInput.getTipoOggetto1()))
      
      {
        // The branches are tried in order, and LST.DET must come before the LST prefix test: it
        // also starts with LST, so it would otherwise reach manageList() instead of
        // manageList(true). A method that matches none of them leaves the empty string.
        if ("OAV".equalsIgnoreCase(iFunInput.getMetodo()) || 
            "OAV.ROT".equalsIgnoreCase(iFunInput.getMetodo()))
        {
          vResult = manageOAV(iFunInput);
        }
        else if (iFunInput.getMetodo().equalsIgnoreCase("LST.DET"))
        {
          vResult = manageList(true);
        }
        //TODO Gestire ADD DEL ecc...
        else if (iFunInput.getMetodo().toUpperCase().startsWith("LST"))
        {
          vResult = manageList();
        }
      }
    }
    return vResult;
  }

  protected String manageOAV(final UIFunInputStructure aFunInput)
  {
    String vResult = null;
    //gestisco il caso specifico dell'estensione RESOURCE
    if ("RESOURCE".equalsIgnoreCase(iFunInput.getParametroOggetto1()))
    {
      vResult = UIResourceServiceManager.getInstance().manageOAV(iFunInput);
    }
    else
    {
      vResult = new UIFileServicesManager(iMainFrame).requestService(iFunInput);
    }
    return vResult;
  }
  
  
}
