package Telbetix.smeui.uicommon.uixmlservice;

import java.util.LinkedList;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

/**
 * Storia delle ultime risposte XML ricevute (funzione e XML), per il debug delle richieste.
 */
public class UIGlobalHistoryManager
{
  /** Risposte tenute in memoria. */
  public static final int MAX_HISTORY = 20;

  private static UIGlobalHistoryManager iInstance = null;

  private final HistoryManager iHistoryManager = new HistoryManager();

  private UIGlobalHistoryManager()
  {
  }

  public static synchronized UIGlobalHistoryManager getInstance()
  {
    if (iInstance == null)
      iInstance = new UIGlobalHistoryManager();
    return iInstance;
  }

  public HistoryManager getHistoryManager()
  {
    return iHistoryManager;
  }

  /**
   * Le ultime MAX_HISTORY risposte, la piu' recente per ultima.
   */
  public static class HistoryManager
  {
    private final LinkedList<String[]> iList = new LinkedList<String[]>();

    public synchronized void addXML(UIFunInputStructure aFunInput, String aXml)
    {
      iList.add(new String[] { aFunInput == null ? "" : aFunInput.toString(), aXml });
      while (iList.size() > MAX_HISTORY)
        iList.removeFirst();
    }
  }
}
