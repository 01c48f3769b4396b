/*
 * Answers service requests for J8 objects directly on the base manager. OAV and OAV.ROT read the
 * second object's code and go to the String overload of manageOAV, while list methods go to
 * UIResourceServiceManager. That overload hands the request to a new UIFileServicesManager when
 * the first object's parameter is PATHDIR or begins with FLR_, or when the type is J8. Otherwise
 * it returns null.
 */
package Telbetix.smeui.uiobjectselection;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiresource.UIResourceServiceManager;
import Telbetix.smeui.uiutilities.file.UIFileServicesManager;

/**
 * Classe di gestione servizi per oggetto J8
 */
public class UIObjectJ8ServiceManager extends UIObjectServiceManager
{
  public String requestService()
  {
    String vResult = "";
    if (iFunInput != null)
    {
      String vTipo = iFunInput.getTipoOggetto1();
      if ("J8".equalsIgnoreCase(vTipo))
      {
        // LST.DET is tested before the LST prefix because it also begins with LST; an unmatched
        // method returns the empty string.
        if ("OAV".equalsIgnoreCase(iFunInput.getMetodo()) || 
            "OAV.ROT".equalsIgnoreCase(iFunInput.getMetodo()))
        {
          vResult = manageOAV(iFunInput.getCodiceOggetto2());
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
  protected String manageList()
  {
    return manageList(false);
  }

  protected String manageList(final boolean withDetails)
  {
    return UIResourceServiceManager.getInstance().manageList(iFunInput);
  }

  protected String manageOAV(final String aOAVCod)
  {
    // When called from requestService the type is already J8, so the last test holds and the file
    // manager is always used there.
    String vResult = null;
    // The first object's parameter may be null; the FLR_ test is only applied when it is present.
    if ("PATHDIR".equalsIgnoreCase(iFunInput.getParametroOggetto1()) ||
        (iFunInput.getParametroOggetto1() != null &&
         iFunInput.getParametroOggetto1().toUpperCase().startsWith("FLR_")) ||
        "J8".equalsIgnoreCase(iFunInput.getTipoOggetto1()))
    {
      vResult = new UIFileServicesManager(iMainFrame).requestService(iFunInput);
    }
    return vResult;
  } 

}
