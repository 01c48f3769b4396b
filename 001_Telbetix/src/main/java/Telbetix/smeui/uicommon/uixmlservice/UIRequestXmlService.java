package Telbetix.smeui.uicommon.uixmlservice;

import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;

/**
 * Richiesta dell'XML di una funzione data come testo, per una finestra.
 */
public class UIRequestXmlService
{
  private final MainGuiFrame iFrame;
  private final UIFunInputStructure iFunInput;

  public UIRequestXmlService(MainGuiFrame aFrame, String aFunction)
  {
    iFrame = aFrame;
    iFunInput = new UIFunctionDecoder(aFunction).getFunInput();
  }

  public UIRequestXmlService(MainGuiFrame aFrame, UIFunInputStructure aFunInput)
  {
    iFrame = aFrame;
    iFunInput = aFunInput;
  }

  public String readXml()
  {
    return UIXmlProvider.readXml(iFrame, iFunInput);
  }
}
