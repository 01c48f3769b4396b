package Telbetix.smeui.uimainmodule;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JOptionPane;

import Telbetix.smeui.uimainmodule.events.GuiEventListener;

/**
 * Completamento dei campi aperti di una funzione: ogni campo che comincia con '#' e' chiesto
 * all'utente (il testo dopo '#' e' la domanda). Senza interfaccia i campi aperti restano vuoti.
 * Annullare una domanda annulla il completamento (risultato null).
 */
public class UIFunctionCompletion
{
  private final Window iFather;
  /** Chi esegue la funzione completata. */
  private final GuiEventListener iGuiEventListener;

  public UIFunctionCompletion(Window aFather, GuiEventListener aGuiEventListener)
  {
    iFather = aFather;
    iGuiEventListener = aGuiEventListener;
  }

  /**
   * Copia della funzione con i campi aperti completati; null se l'utente annulla.
   */
  public UIFunInputStructure complete(UIFunInputStructure aFun)
  {
    if (aFun == null)
      return null;
    UIFunInputStructure vFun = new UIFunInputStructure(aFun);
    try
    {
      vFun.setMessaggio(ask("Messaggio", vFun.getMessaggio()));
      vFun.setProgramma(ask("Componente", vFun.getProgramma()));
      vFun.setFunzione(ask("Funzione", vFun.getFunzione()));
      vFun.setMetodo(ask("Metodo", vFun.getMetodo()));
      for (int vI = 1; vI <= 6; vI++)
      {
        vFun.setTipoOggetto(vI, ask("Tipo oggetto " + vI, vFun.getTipoOggetto(vI)));
        vFun.setParametroOggetto(vI, ask("Parametro oggetto " + vI, vFun.getParametroOggetto(vI)));
        vFun.setCodiceOggetto(vI, ask("Codice oggetto " + vI, vFun.getCodiceOggetto(vI)));
      }
      vFun.setParametro(ask("Parametri", vFun.getParametro()));
      vFun.setSetupFunzione(ask("Setup funzione", vFun.getSetupFunzione()));
      vFun.setSetupGrafico(ask("Setup grafico", vFun.getSetupGrafico()));
      vFun.setServer(ask("Server", vFun.getServer()));
      vFun.setListener(ask("Listener", vFun.getListener()));
      vFun.setClient(ask("Client", vFun.getClient()));
      vFun.setNotify(ask("Notifica", vFun.getNotify()));
    }
    catch (CancelledException exc)
    {
      return null;
    }
    return vFun;
  }

  private String ask(String aField, String aValue) throws CancelledException
  {
    if (aValue == null || !aValue.trim().startsWith("#"))
      return aValue;
    String vQuestion = aValue.trim().substring(1).trim();
    if (GraphicsEnvironment.isHeadless())
      return "";
    String vAnswer = JOptionPane.showInputDialog((Component) iFather, vQuestion.length() > 0 ? vQuestion : aField, "");
    if (vAnswer == null)
      throw new CancelledException();
    return vAnswer;
  }

  private static class CancelledException extends Exception
  {
    private static final long serialVersionUID = 1L;
  }
}
