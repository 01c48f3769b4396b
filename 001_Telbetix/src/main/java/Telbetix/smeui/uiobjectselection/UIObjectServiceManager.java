/*
 * Base class for the per-type object service managers. A caller sets the main frame and the
 * function input, then calls requestService, and the subclasses read both fields there.
 * getServiceManager is the factory that performs this setup, choosing the subclass from the first
 * object's type.
 */
package Telbetix.smeui.uiobjectselection;

import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

public abstract class UIObjectServiceManager
{
  MainGuiFrame iMainFrame = null;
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

  /**
   * Gestore dei servizi del tipo del primo oggetto (J1, J7, J8, J9, V3), pronto per requestService;
   * null se il tipo non ne ha uno.
   */
  public static UIObjectServiceManager getServiceManager(final MainGuiFrame aMainFrame, final UIFunInputStructure aFunInput)
  {
    // A null type becomes the empty string and the type is upper-cased, so j7 selects
    // UIObjectJ7ServiceManager; aFunInput itself must not be null.
    String vTipo = aFunInput.getTipoOggetto1() == null ? "" : aFunInput.getTipoOggetto1().toUpperCase();
    UIObjectServiceManager vManager = "J1".equals(vTipo) ? new UIObjectJ1ServiceManager() : "J7".equals(vTipo) ? new UIObjectJ7ServiceManager()
        : "J8".equals(vTipo) ? new UIObjectJ8ServiceManager() : "J9".equals(vTipo) ? new UIObjectJ9ServiceManager()
        : "V3".equals(vTipo) ? new UIObjectV3CLIServiceManager() : null;
    if (vManager != null)
    {
      vManager.setMainFrame(aMainFrame);
      vManager.setFunInput(aFunInput);
    }
    return vManager;
  }
}
