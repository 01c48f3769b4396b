package Telbetix.smeui.uiobjectselection;

import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

public abstract class UIObjectServiceManager
{
  MainGuiFrame iMainFrame = null;
  /**
   * Null until setFunInput runs; the requestService overrides check it and return an empty string
   * while it is null.
   */
  UIFunInputStructure iFunInput = null;

  public UIObjectServiceManager()
  {
  }
  
  public abstract String requestService(); 

  public void setMainFrame(final MainGuiFrame aMainFrame)
  {
    iMainFrame = aMainFrame;
  }
  
  public void setFunInput(final UIFunInputStructure aFunInput)
  {
    iFunInput = aFunInput;
  }
}
