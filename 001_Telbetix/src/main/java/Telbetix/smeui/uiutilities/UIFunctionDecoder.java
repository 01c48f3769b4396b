package Telbetix.smeui.uiutilities;

import java.util.LinkedHashMap;
import java.util.Map;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;

/**
 * Legge il testo di una funzione, F(PGM;FUN;MET) 1(T;P;K) ... 6(T;P;K) P() SP() SG() SS() NOTIFY()
 * W() SERVER() LISTENER() CLIENT() G() INPUT(), in una UIFunInputStructure. Il blocco iniziale A( M(
 * W( da' il messaggio AZI, MNU, WRI; F( (o nessun blocco iniziale) da' FUN.
 * Con un array di valori, un oggetto n lasciato vuoto prende tipo e parametro da aValori[2(n-1)]
 * (i primi due caratteri sono il tipo) e il codice da aValori[2(n-1)+1].
 */
public class UIFunctionDecoder
{
  /** Posti dell'array dei valori (oggetto, padre, nonno e tre oggetti della funzione: coppie tipo+parametro, codice). */
  public static final int MAX_INPUT_VALUE = 12;

  private final UIFunInputStructure iFunInput;

  public UIFunctionDecoder(String aFunction)
  {
    this(aFunction, null, true);
  }

  /**
   * @param aSubstitution risolve le variabili presenti nel testo prima di leggerlo
   */
  public UIFunctionDecoder(String aFunction, boolean aSubstitution)
  {
    this(aFunction, null, aSubstitution);
  }

  public UIFunctionDecoder(String aFunction, String[] aValori)
  {
    this(aFunction, aValori, true);
  }

  private UIFunctionDecoder(String aFunction, String[] aValori, boolean aSubstitution)
  {
    String vFunction = aFunction == null ? "" : aFunction;
    if (aSubstitution && UIVariableManager.hasVariablesInside(vFunction))
      vFunction = UIVariableManager.resolveVariables(vFunction);
    iFunInput = decode(vFunction);
    if (aValori != null)
      applyValues(iFunInput, aValori);
  }

  /**
   * Struttura della funzione letta (sempre diversa da null).
   */
  public UIFunInputStructure getFunInput()
  {
    return iFunInput;
  }

  public static UIFunInputStructure getFunInputStructure(String aFunction)
  {
    return new UIFunctionDecoder(aFunction).getFunInput();
  }

  /**
   * Vero se il testo comincia con un blocco F( A( M( W( e le sue parentesi sono bilanciate.
   */
  public static boolean isValidSyntaxFormat(String aFunction)
  {
    if (aFunction == null)
      return false;
    String vFun = aFunction.trim().toUpperCase();
    if (!(vFun.startsWith("F(") || vFun.startsWith("A(") || vFun.startsWith("M(") || vFun.startsWith("W(")))
      return false;
    int vDepth = 0;
    for (int vI = 0; vI < vFun.length(); vI++)
    {
      char vChar = vFun.charAt(vI);
      if (vChar == '(')
        vDepth++;
      else if (vChar == ')')
      {
        vDepth--;
        if (vDepth < 0)
          return false;
      }
    }
    return vDepth == 0;
  }

  /**
   * Testo della barra di stato per un elemento cliccabile: l'oggetto e la funzione che esegue.
   */
  public static String getTooltipText(String aTipo, String aParametro, String aCodice, String aExec, String[] aValori)
  {
    StringBuilder vBuf = new StringBuilder();
    vBuf.append(aTipo == null ? "" : aTipo).append(aParametro == null ? "" : aParametro);
    if (aCodice != null && aCodice.length() > 0)
      vBuf.append(' ').append(aCodice);
    if (aExec != null && aExec.trim().length() > 0)
    {
      if (vBuf.length() > 0)
        vBuf.append(" - ");
      vBuf.append(new UIFunctionDecoder(aExec, aValori).getFunInput().toString());
    }
    return vBuf.toString();
  }

  // ------------------------------------------------------------------ accesso ai campi

  public String getMessaggio() { return iFunInput.getMessaggio(); }
  public String getProgramma() { return iFunInput.getProgramma(); }
  public String getFunzione() { return iFunInput.getFunzione(); }
  public String getMetodo() { return iFunInput.getMetodo(); }
  public String getT1() { return iFunInput.getTipoOggetto(1); }
  public String getP1() { return iFunInput.getParametroOggetto(1); }
  public String getK1() { return iFunInput.getCodiceOggetto(1); }
  public String getT2() { return iFunInput.getTipoOggetto(2); }
  public String getP2() { return iFunInput.getParametroOggetto(2); }
  public String getK2() { return iFunInput.getCodiceOggetto(2); }
  public String getT3() { return iFunInput.getTipoOggetto(3); }
  public String getP3() { return iFunInput.getParametroOggetto(3); }
  public String getK3() { return iFunInput.getCodiceOggetto(3); }
  public String getT4() { return iFunInput.getTipoOggetto(4); }
  public String getP4() { return iFunInput.getParametroOggetto(4); }
  public String getK4() { return iFunInput.getCodiceOggetto(4); }
  public String getT5() { return iFunInput.getTipoOggetto(5); }
  public String getP5() { return iFunInput.getParametroOggetto(5); }
  public String getK5() { return iFunInput.getCodiceOggetto(5); }
  public String getT6() { return iFunInput.getTipoOggetto(6); }
  public String getP6() { return iFunInput.getParametroOggetto(6); }
  public String getK6() { return iFunInput.getCodiceOggetto(6); }
  public String getParametro() { return iFunInput.getParametro(); }
  public String getModoGrafico() { return iFunInput.getModoGrafico(); }
  public String getListener() { return iFunInput.getListener(); }
  public String getClient() { return iFunInput.getClient(); }
  public String getServer() { return iFunInput.getServer(); }
  public String getInput() { return iFunInput.getInput(); }

  // ------------------------------------------------------------------ lettura

  private static UIFunInputStructure decode(String aFunction)
  {
    UIFunInputStructure vFun = new UIFunInputStructure();
    String vText = aFunction.trim();
    // blocco iniziale F( A( M( W(: messaggio, componente, funzione e metodo (un W( successivo e' l'attesa)
    int vOpen = vText.indexOf('(');
    if (vOpen > 0 && vOpen <= 1)
    {
      String vName = vText.substring(0, vOpen).toUpperCase();
      int vClose = findClose(vText, vOpen);
      if ("F".equals(vName) || "A".equals(vName) || "M".equals(vName) || "W".equals(vName))
      {
        vFun.setMessaggio("A".equals(vName) ? "AZI" : "M".equals(vName) ? "MNU" : "W".equals(vName) ? "WRI" : "FUN");
        String[] vParts = split(vText.substring(vOpen + 1, vClose < 0 ? vText.length() : vClose), 3);
        vFun.setCompServFunMetodo(vParts[0].trim(), vParts[1].trim(), vParts[2].trim());
        vText = vClose < 0 ? "" : vText.substring(vClose + 1);
      }
    }
    LinkedHashMap<String, String> vBlocks = UIFunInputStructure.buildOrdererParamVarsList(vText);
    for (Map.Entry<String, String> vEntry : vBlocks.entrySet())
    {
      String vName = vEntry.getKey().toUpperCase();
      String vValue = vEntry.getValue();
      if (vName.length() == 1 && vName.charAt(0) >= '1' && vName.charAt(0) <= '6')
      {
        String[] vParts = split(vValue, 3);
        vFun.setOggetto(vName.charAt(0) - '0', vParts[0].trim(), vParts[1].trim(), vParts[2].trim());
      }
      else if ("P".equals(vName))
        vFun.setParametro(vValue);
      else if ("SP".equals(vName))
        vFun.setSetupFunzione(vValue);
      else if ("SG".equals(vName))
        vFun.setSetupGrafico(vValue);
      else if ("SS".equals(vName))
        vFun.setSetupSetup(vValue);
      else if ("NOTIFY".equals(vName))
        vFun.setNotify(vValue);
      else if ("W".equals(vName))
        vFun.setWaitParameter(vValue);
      else if ("SERVER".equals(vName))
        vFun.setServer(vValue.trim());
      else if ("LISTENER".equals(vName))
        vFun.setListener(vValue.trim());
      else if ("CLIENT".equals(vName))
        vFun.setClient(vValue.trim());
      else if ("G".equals(vName))
        vFun.setModoGrafico(vValue.trim());
      else if ("INPUT".equals(vName))
        vFun.setInput(vValue);
    }
    return vFun;
  }

  /** Posizione della parentesi che chiude quella in aOpen (-1 se manca). */
  private static int findClose(String aText, int aOpen)
  {
    int vDepth = 0;
    for (int vI = aOpen; vI < aText.length(); vI++)
    {
      char vChar = aText.charAt(vI);
      if (vChar == '(')
        vDepth++;
      else if (vChar == ')' && --vDepth == 0)
        return vI;
    }
    return -1;
  }

  /**
   * Divide sui ';' fuori dalle parentesi, in aCount parti (le mancanti sono vuote).
   */
  private static String[] split(String aValue, int aCount)
  {
    String[] vResult = new String[aCount];
    for (int vI = 0; vI < aCount; vI++)
      vResult[vI] = "";
    int vPart = 0;
    int vDepth = 0;
    StringBuilder vBuf = new StringBuilder();
    for (int vI = 0; vI < aValue.length(); vI++)
    {
      char vChar = aValue.charAt(vI);
      if (vChar == '(')
        vDepth++;
      else if (vChar == ')')
        vDepth--;
      if (vChar == ';' && vDepth == 0 && vPart < aCount - 1)
      {
        vResult[vPart++] = vBuf.toString();
        vBuf.setLength(0);
      }
      else
        vBuf.append(vChar);
    }
    vResult[vPart] = vBuf.toString();
    return vResult;
  }

  private static void applyValues(UIFunInputStructure aFun, String[] aValori)
  {
    for (int vI = 1; vI <= 6; vI++)
    {
      int vPos = 2 * (vI - 1);
      if (vPos + 1 >= aValori.length)
        break;
      if (aFun.getTipoOggetto(vI).length() > 0 || aFun.getParametroOggetto(vI).length() > 0
          || aFun.getCodiceOggetto(vI).length() > 0)
        continue;
      String vTipoPar = aValori[vPos];
      String vCodice = aValori[vPos + 1];
      if (vTipoPar == null && vCodice == null)
        continue;
      vTipoPar = vTipoPar == null ? "" : vTipoPar;
      aFun.setTipoOggetto(vI, vTipoPar.length() > 2 ? vTipoPar.substring(0, 2) : vTipoPar);
      aFun.setParametroOggetto(vI, vTipoPar.length() > 2 ? vTipoPar.substring(2) : "");
      aFun.setCodiceOggetto(vI, vCodice == null ? "" : vCodice);
    }
  }
}
