/*
 * Handles J9 requests. requestService accepts only inputs whose first object type is J9 and passes
 * OAV and OAV.ROT to manageOAV and list methods to manageList; each of these delegates to the
 * shared UIResourceServiceManager instance with the current input.
 */
package Telbetix.smeui.uiobjectselection;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiresource.UIResourceServiceManager;

public class UIObjectJ9ServiceManager extends UIObjectJ1ServiceManager
{
  @Override
  public String requestService()
  {
    String vResult = "";
    if (iFunInput !=null)
    {
      if ("J9".equalsIgnoreCase(iFunInput.getTipoOggetto1()))
      {
        // LST.DET is checked before the generic LST prefix, which it would also match; both list
        // branches end in the same UIResourceServiceManager.manageList call.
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
  protected String manageList(final boolean withDetails)
  {
    return UIResourceServiceManager.getInstance().manageList(iFunInput);
  }
  
  
}
