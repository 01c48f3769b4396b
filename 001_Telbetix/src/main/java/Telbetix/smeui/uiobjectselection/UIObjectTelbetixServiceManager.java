/*
 * Handles requests whose first object type is J9 in the same way as UIObjectJ9ServiceManager. OAV
 * and OAV.ROT go to manageOAV and list methods to manageList, and both delegate to the shared
 * UIResourceServiceManager instance. For J9, getServiceManager builds UIObjectJ9ServiceManager,
 * not this class.
 */
package Telbetix.smeui.uiobjectselection;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiresource.UIResourceServiceManager;

/**
 * Classe di gestione dei richieste per l'oggetto "Generale Telbetix" (J9).
 * 
 *
 */
public class UIObjectTelbetixServiceManager extends UIObjectJ1ServiceManager
{
  @Override
  public String requestService()
  {
    String vResult = "";
    if (iFunInput !=null)
    {
      if ("J9".equalsIgnoreCase(iFunInput.getTipoOggetto1()))
      {
        // LST.DET precedes the LST prefix test because it matches that prefix too; any other
        // method returns the empty string.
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
    return UIResourceServiceManager.getInstance().manageOAV(iFunInput);
  }
  @Override
  protected String manageList()
  {
    return manageList(false);
  }
  @Override
  protected String manageList(boolean aWithDetail)
  {
    return UIResourceServiceManager.getInstance().manageList(iFunInput);
  }


}
