package Telbetix.smeui.uimainmodule;

import Telbetix.smeui.uicomm.UICommManager;

/**
 * Classe per l'invocazione remota di operazioni dal modulo esterno.
 */
public class UIExternalConnector
{
  /**
   * Metodo statico per l'esecuzione di una chiamata dal modulo esterno.
   * @param aFrame
   * @param aFunInput
   * @return restituzione
   */
  public static String executeFunction(MainGuiFrame aFrame, UIFunInputStructure aFunInput)
  {
    String vResult = null;
    
    // Dispatch on the method code. iMetodo must not be null, since equals is called on it. Unknown
    // codes do nothing.
    if (aFunInput.iMetodo.equals("EXT.INI"))
    { 
      UICommManager.startExternalModules(aFunInput);
    }
    else if (aFunInput.iMetodo.equals("EXT.CLO"))
    {
      UICommManager.stopExternalModules(aFunInput);
    }
    else if (aFunInput.iMetodo.equals("EXT.SND"))
    {
      UICommManager.sendMessage(aFunInput);
    }
    else if (aFunInput.iMetodo.equals("EXT.CAL"))
    {
      UICommManager.makeCall(aFunInput);
    }
    else if (aFunInput.iMetodo.equals("EXT.WEB"))
    {
      UICommManager.openBrowser(aFunInput);
    }
     
    // Null in every branch.
    return vResult;
  }
}
