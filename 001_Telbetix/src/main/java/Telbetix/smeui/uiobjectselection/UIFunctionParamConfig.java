/*
 * Object search that yields a configured function parameter instead of an existing object.
 * doSearch opens a setup dialog when the extra info is function input with a setup function.
 * Otherwise it configures a service parameter built from the Servizio-Metodo parameter. Either way
 * the returned string becomes the result's code, which getSelectedObject returns afterwards.
 */
package Telbetix.smeui.uiobjectselection;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.GuiEventListener;
import Telbetix.smeui.uiparg30.UIG30Utility;
import Telbetix.smeui.uisetup.UIFunctionSetupManager;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

public class UIFunctionParamConfig extends UIAbstractObjectSearch {

  public UIFunctionParamConfig(Window aContainer, GuiEventListener aGuiEvtListener, String aTipo,
      String aParametro, String aDaCodice) {
    super(aContainer, aGuiEvtListener, aTipo, aParametro, aDaCodice);
    
  }

  public UIFunctionParamConfig(Window aContainer, GuiEventListener aGuiEvtListener) {
    super(aContainer, aGuiEvtListener);
    
  }

  @Override
  public void doSearch() {
    String vSP = null;
    if (iExtraInfo != null && iExtraInfo instanceof UIFunInputStructure ) {
      vSP = ((UIFunInputStructure)(iExtraInfo)).getSetupFunzione();
    }
    
    // With neither a parameter nor a setup function, returns without touching iResult, so an
    // earlier result stays.
    if (StringUtility.isEmpty(iParametro) && StringUtility.isEmpty(vSP))
      return;
    
    // Divido il parametro in Servizio - Metodo
    String vServizio = iParametro;
    String vFunzMetodo = "";
    String vResult = null;
    
    // Splits at the first '-': "SRV-MET" gives service "SRV" and method "MET", and "-MET" gives ""
    // and "MET". With no dash the whole parameter is the service and the method is empty.
    int vPos = vServizio == null ? -1 : vServizio.indexOf('-');
    if (vPos >= 0) {
      vFunzMetodo =  vServizio.substring(vPos + 1);
      if (vPos == 0)
        vServizio = "";
      else
        vServizio = vServizio.substring(0, vPos);
    }
    
    if (StringUtility.isNotEmpty(vSP)) {
      // E' un Setup passare il window corretto
      UIFunctionSetupManager vSPManager = null;
      // A null container takes the Frame branch; any other non-Frame window is cast to Dialog.
      if (iContainer != null && !(iContainer instanceof Frame)) {
        vSPManager = new UIFunctionSetupManager((Dialog)iContainer, iGuiEvtListener);
      } else {
        vSPManager = new UIFunctionSetupManager((Frame)iContainer, iGuiEvtListener);
      }
      
      // Passare la struttura di input al set per spingere l'execfunzine nelle info del combo che visualizza i set della
      // funzione 
      UIFunInputStructure vFunInputStr = null;
      if (iExtraInfo != null && iExtraInfo instanceof UIFunInputStructure) {
        vFunInputStr = (UIFunInputStructure)iExtraInfo;
      }
      
      UIFunInputStructure vFunInput = null;
      // A failing setup is only logged, and the result stays null.
      try {
        // Qui devo passare sicuramente l'execfuzione della funzione
        vFunInput = vSPManager.doSetup(vFunInputStr);
      } catch (Exception exc) {
        LogManager.error(exc);
      }
      if (vFunInput != null)
        vResult = vFunInput.getParametro();
      
    } else {
      // Si cerca un parametro finito, un set predefinito
      if (iContainer != null && !(iContainer instanceof Frame)) {
        vResult = UIG30Utility.configuraParametroServizio(vServizio, vFunzMetodo, iDaCodice, (Dialog)iContainer, iGuiEvtListener, false);  
      } else {
        vResult = UIG30Utility.configuraParametroServizio(vServizio, vFunzMetodo, iDaCodice, (Frame)iContainer, iGuiEvtListener, false);
      }
      
    }
    
    // Keeps this search's type and parameter, uses the configured string as code and leaves the
    // description empty; null when nothing was configured.
    if (vResult != null)
      iResult = new Oggetto(iTipo, iParametro, vResult, "");
    else
      iResult = null;
  }

  @Override
  public Oggetto getSelectedObject() {
    // Logs the result at error level, only in debug mode.
    if (MainApplication.DEBUG)
      LogManager.error( "UIFunctionParamConfig: getSelectedObject() " + iResult );
    return iResult;
  }
  
  
}
