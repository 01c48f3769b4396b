/*
 * Exception for resource service failures, carrying either the UIFunInputStructure of the failing
 * function or a message, each settable afterwards.
 */
package Telbetix.smeui.uiresource;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

/**
 * <p>
 * Description: classe in cui detiene la funzione che ha generato l'errore
 * </p>
 */
public class UIResourceServiceException extends Exception {

  private UIFunInputStructure iFun;
  private String iMessage;

  public UIFunInputStructure getFun() {
    return iFun;
  }

  public void setFun(UIFunInputStructure aFun) {
    iFun = aFun;
  }

  @Override
  public String getMessage() {
    // Returns only the message set here, so it is null for an exception built from a function
    // alone.
    return iMessage;
  }

  public UIResourceServiceException(UIFunInputStructure aFun) {
    iFun = aFun;
  }

  public UIResourceServiceException(String aMessage) {
    iMessage = aMessage;
  }

  public void setMessage(String aMessage) {
    iMessage = aMessage;
  }
}
