package Telbetix.smeui.uiobjectselection;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smeui.uimainmodule.events.GuiEventListener;

import java.awt.Window;

/**
 * Shared state for searches; fields are package-private so subclasses in this package read them
 * directly.
 */
public abstract class UIAbstractObjectSearch implements UIObjectSearchInterface {
  
  String iTipo;
  String iParametro;
  String iDaCodice;
  Oggetto iResult = null;
  Window iContainer = null;
  GuiEventListener iGuiEvtListener = null;
  
  // Se necessario si puo' mettere cio' che serve ad un UIObjectSelector
  // per esempio un UIFunctionPath
  Object iExtraInfo = null;

  // Le diverse caselle restituiscono un così detto Oggetto, di ciascuna conosco il tipo di implementazione
  // ma per semplicità restto indietro di un grado nelle specializzazioni e utilizzo il tipo padre Oggetto
  public UIAbstractObjectSearch(Window aContainer, GuiEventListener aGuiEvtListener) {
    // Type, param and code start as null here and are set through the setters.
    this(aContainer, aGuiEvtListener, null, null, null);
  }
  
  public UIAbstractObjectSearch(Window aContainer, GuiEventListener aGuiEvtListener, String aTipo, String aParametro, String aDaCodice) {
    iContainer = aContainer;
    iGuiEvtListener = aGuiEvtListener;
    iTipo = aTipo;
    iParametro = aParametro;
    iDaCodice = aDaCodice;
  }

  public void setTipo(String aTipo) {
    iTipo = aTipo;
  }

  public void setParametro(String aParametro) {
    iParametro = aParametro;
  }

  public void setCodice(String aCodice) {
    iDaCodice = aCodice;
  }
  
  public void setExtraInfo( Object aExtraInfo ) {
    iExtraInfo = aExtraInfo;
  }
  
}
