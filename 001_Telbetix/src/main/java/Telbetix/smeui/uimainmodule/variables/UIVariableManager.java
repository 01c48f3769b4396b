package Telbetix.smeui.uimainmodule.variables;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;

/**
 * Accesso statico alle variabili della sessione della transazione corrente (una
 * UIVariableManagerInstance per sessione). Nei testi una variabile si scrive [CODICE], ad esempio
 * [*USER]; una variabile non definita resta com'e'.
 */
public class UIVariableManager
{
  private static final Hashtable<String, UIVariableManagerInstance> INSTANCES = new Hashtable<String, UIVariableManagerInstance>();
  private static final Hashtable<String, Boolean> INITIALIZED = new Hashtable<String, Boolean>();
  /** Profondita' massima delle sostituzioni annidate (una variabile il cui valore contiene variabili). */
  private static final int MAX_DEPTH = 10;

  private UIVariableManager()
  {
  }

  private static String getSessionKey()
  {
    try
    {
      LoocupSession vSession = SessionManager.getInstance().getTransaction(false);
      if (vSession != null && vSession.getClientSessionID() != null)
        return vSession.getClientSessionID();
    }
    catch (Exception exc)
    {
      // nessuna sessione: variabili comuni
    }
    return "";
  }

  /**
   * Variabili della sessione della transazione corrente (create al primo uso).
   */
  public static synchronized UIVariableManagerInstance getInstance()
  {
    String vKey = getSessionKey();
    UIVariableManagerInstance vInstance = INSTANCES.get(vKey);
    if (vInstance == null)
    {
      vInstance = new UIVariableManagerInstance();
      INSTANCES.put(vKey, vInstance);
    }
    return vInstance;
  }

  /**
   * Carica le variabili dell'ambiente (elemento Variables con figli Variable Cod/Txt/Value) e le
   * predefinite nella sessione corrente.
   */
  public static void setVariableList(Element aVariablesElem)
  {
    getInstance().setVariableList(aVariablesElem);
    INITIALIZED.put(getSessionKey(), Boolean.TRUE);
  }

  /** Toglie le variabili della sessione (alla chiusura della sessione). */
  public static void removeSession(String aClientSessionID)
  {
    if (aClientSessionID != null)
    {
      INSTANCES.remove(aClientSessionID);
      INITIALIZED.remove(aClientSessionID);
    }
  }

  public static boolean isVariablesInitialized()
  {
    return INITIALIZED.containsKey(getSessionKey());
  }

  public static Map<String, UIVariable> getVariableList()
  {
    return getInstance().getVariableList();
  }

  public static UIVariable getVariable(String aCode)
  {
    return aCode == null ? null : getInstance().getVariable(aCode);
  }

  public static String getVarValue(String aCode)
  {
    return aCode == null ? null : getInstance().getVarValue(aCode);
  }

  public static String getVarValue(String aCode, String aDefault)
  {
    String vValue = getVarValue(aCode);
    return vValue == null ? aDefault : vValue;
  }

  public static void setVarValue(String aCode, String aValue)
  {
    getInstance().setVarValue(aCode, aValue);
  }

  public static void addVar(String aCode, UIVariable aVariable)
  {
    getInstance().addVar(aCode, aVariable);
  }

  public static void addVar(UIVariable aVariable)
  {
    if (aVariable != null)
      getInstance().addVar(aVariable.getCodVariabile(), aVariable);
  }

  public static void deleteVar(String aCode)
  {
    getInstance().deleteVar(aCode);
  }

  public static ArrayList<UIVariable> selectVarList(String aPrefix)
  {
    return getInstance().selectVarList(aPrefix);
  }

  public static Document getVarListAsTableXML()
  {
    return getInstance().getVarListAsTableXML();
  }

  public static String getVarListAsXML()
  {
    return getInstance().getVarListAsXML();
  }

  /**
   * Vero se il testo contiene almeno una variabile definita ([CODICE]).
   */
  public static boolean hasVariablesInside(String aText)
  {
    if (aText == null || aText.indexOf('[') < 0)
      return false;
    int vPos = 0;
    while ((vPos = aText.indexOf('[', vPos)) >= 0)
    {
      int vEnd = aText.indexOf(']', vPos + 1);
      if (vEnd < 0)
        return false;
      String vCode = aText.substring(vPos + 1, vEnd);
      if (vCode.length() > 0 && vCode.indexOf('[') < 0 && getVarValue(vCode) != null)
        return true;
      vPos = vPos + 1;
    }
    return false;
  }

  /**
   * Sostituisce le variabili definite, anche quelle contenute nei valori sostituiti.
   */
  public static String resolveVariables(String aText)
  {
    return resolve(aText, true, false);
  }

  /**
   * @param aEmptyUndefined le variabili non definite diventano stringa vuota
   */
  public static String resolveVariables(String aText, boolean aEmptyUndefined)
  {
    return resolve(aText, true, aEmptyUndefined);
  }

  /**
   * Una sola passata: i valori sostituiti non sono riletti.
   */
  public static String resolveVariablesSimple(String aText)
  {
    return resolve(aText, false, false);
  }

  /**
   * Variabili di una richiesta arrivata da un altro programma (servlet): si risolvono sulla
   * sessione della transazione aperta per la richiesta.
   */
  public static String resolveRemoteVariables(String aText)
  {
    return resolve(aText, true, false);
  }

  /**
   * Una sola passata; il valore di [codice] si cerca prima in aVars alla chiave
   * aPrefix + codice + aSuffix (per es. i parametri della funzione), poi tra le variabili.
   */
  public static String resolveVariablesSimple(String aText, boolean aEmptyUndefined, String aPrefix, String aSuffix,
      Map<String, String> aVars)
  {
    if (aText == null || aText.indexOf('[') < 0)
      return aText;
    return resolveOnce(aText, aEmptyUndefined, aPrefix, aSuffix, aVars);
  }

  private static String resolve(String aText, boolean aRecursive, boolean aEmptyUndefined)
  {
    if (aText == null || aText.indexOf('[') < 0)
      return aText;
    String vResult = aText;
    int vDepth = aRecursive ? MAX_DEPTH : 1;
    for (int vI = 0; vI < vDepth; vI++)
    {
      String vNext = resolveOnce(vResult, aEmptyUndefined, "", "", null);
      if (vNext.equals(vResult))
        break;
      vResult = vNext;
    }
    return vResult;
  }

  private static String resolveOnce(String aText, boolean aEmptyUndefined, String aPrefix, String aSuffix,
      Map<String, String> aVars)
  {
    StringBuilder vBuf = new StringBuilder(aText.length());
    int vPos = 0;
    while (vPos < aText.length())
    {
      int vOpen = aText.indexOf('[', vPos);
      if (vOpen < 0)
      {
        vBuf.append(aText, vPos, aText.length());
        break;
      }
      int vClose = aText.indexOf(']', vOpen + 1);
      if (vClose < 0)
      {
        vBuf.append(aText, vPos, aText.length());
        break;
      }
      String vCode = aText.substring(vOpen + 1, vClose);
      if (vCode.indexOf('[') >= 0)
      {
        // una parentesi aperta dentro: si ricomincia da quella
        vBuf.append(aText, vPos, vOpen + 1);
        vPos = vOpen + 1;
        continue;
      }
      String vKey = aPrefix + vCode + aSuffix;
      String vValue = aVars != null && aVars.containsKey(vKey) ? aVars.get(vKey) : vCode.length() > 0 ? getVarValue(vCode) : null;
      vBuf.append(aText, vPos, vOpen);
      if (vValue != null)
        vBuf.append(vValue);
      else if (!aEmptyUndefined)
        vBuf.append('[').append(vCode).append(']');
      vPos = vClose + 1;
    }
    return vBuf.toString();
  }
}
