package Telbetix.smeui.uiobjectselection;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiresource.UIResourceServiceManager;

/**
 * Servizi per oggetto J1: OAV / OAV.ROT, LST.DET e LST* vanno al gestore delle risorse; altri
 * tipi, input nullo o metodo non gestito danno "". Base dei gestori J7, J9 e Telbetix.
 */
public class UIObjectJ1ServiceManager extends UIObjectServiceManager
{
  public String requestService()
  {
    String vResult = "";
    if (iFunInput != null && "J1".equalsIgnoreCase(iFunInput.getTipoOggetto1()))
    {
      if ("OAV".equalsIgnoreCase(iFunInput.getMetodo()) || "OAV.ROT".equalsIgnoreCase(iFunInput.getMetodo()))
      {
        vResult = manageOAV(iFunInput);
      }
      else if ("LST.DET".equalsIgnoreCase(iFunInput.getMetodo()))
      {
        vResult = manageList(true);
      }
      else if (iFunInput.getMetodo().toUpperCase().startsWith("LST"))
      {
        vResult = manageList();
      }
    }
    return vResult;
  }

  protected String manageOAV(final UIFunInputStructure aFunInput)
  {
    return UIResourceServiceManager.getInstance().manageOAV(aFunInput);
  }

  protected String manageList()
  {
    return manageList(false);
  }

  protected String manageList(final boolean withDetails)
  {
    return UIResourceServiceManager.getInstance().manageList(iFunInput);
  }
}
