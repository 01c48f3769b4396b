package Telbetix.smeui.uimainmodule;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;

/**
 * Struttura di input di una funzione: messaggio, componente (programma), funzione, metodo,
 * sei oggetti (tipo/parametro/codice), parametri, setup, server, listener, client, modo grafico e input.
 * La forma testuale e' quella della funzione: F(PGM;FUN;MET) 1(T;P;K) ... 6() P() SP() SG() SS() NOTIFY()
 * W() SERVER() LISTENER() CLIENT() G() INPUT().
 */
public class UIFunInputStructure implements Cloneable, java.io.Serializable
{
  public static final String GRAPH_MODE_NFI = "NFI";
  public static final String GRAPH_MODE_NFIR = "NFIR";
  public static final String GRAPH_MODE_NFIT = "NFIT";
  public static final String GRAPH_MODE_NPF = "NPF";
  public static final String GRAPH_MODE_DLG = "DLG";
  public static final String GRAPH_MODE_DLGR = "DLGR";
  public static final String GRAPH_MODE_BCH = "BCH";
  public static final String GRAPH_MODE_IMG = "IMG";
  public static final String GRAPH_MODE_PNLT = "PNLT";
  public static final String GRAPH_MODE_PNLR = "PNLR";
  public static final String GRAPH_MODE_PNLB = "PNLB";
  public static final String GRAPH_MODE_PNLL = "PNLL";
  public static final String GRAPH_MODE_SFI = "SFI";

  String iMessaggio = "FUN";
  String iProgramma = "";
  String iFunzione = "";
  String iMetodo = "";
  String[] iTipo = { "", "", "", "", "", "" };
  String[] iParametroOgg = { "", "", "", "", "", "" };
  String[] iCodice = { "", "", "", "", "", "" };
  String iParametro = "";
  String iSetupFunzione = "";
  String iSetupGrafico = "";
  String iNotify = "";
  String iWait = "";
  String iSetupSetup = "";
  String iServer = "";
  String iListener = "";
  String iClient = "";
  String iModoGrafico = "";
  String iInput = "";
  String iDescrizione = "";
  String iStatoTasti = "000";
  int iRequesterPort = -1;

  public UIFunInputStructure()
  {
  }

  /**
   * Copia di un'altra struttura.
   */
  public UIFunInputStructure(UIFunInputStructure aFun)
  {
    this();
    if (aFun != null)
      copyFrom(aFun);
  }

  public UIFunInputStructure(String aMessaggio, String aProgramma, String aFunzione, String aMetodo,
      String aT1, String aP1, String aK1, String aT2, String aP2, String aK2,
      String aT3, String aP3, String aK3, String aT4, String aP4, String aK4,
      String aT5, String aP5, String aK5, String aT6, String aP6, String aK6,
      String aParametro, String aServer, String aModoGrafico, String aInput)
  {
    setMessaggio(aMessaggio);
    setProgramma(aProgramma);
    setFunzione(aFunzione);
    setMetodo(aMetodo);
    setOggetto(1, aT1, aP1, aK1);
    setOggetto(2, aT2, aP2, aK2);
    setOggetto(3, aT3, aP3, aK3);
    setOggetto(4, aT4, aP4, aK4);
    setOggetto(5, aT5, aP5, aK5);
    setOggetto(6, aT6, aP6, aK6);
    setParametro(aParametro);
    setServer(aServer);
    setModoGrafico(aModoGrafico);
    setInput(aInput);
  }

  private void copyFrom(UIFunInputStructure aFun)
  {
    iMessaggio = aFun.iMessaggio;
    iProgramma = aFun.iProgramma;
    iFunzione = aFun.iFunzione;
    iMetodo = aFun.iMetodo;
    iTipo = aFun.iTipo.clone();
    iParametroOgg = aFun.iParametroOgg.clone();
    iCodice = aFun.iCodice.clone();
    iParametro = aFun.iParametro;
    iSetupFunzione = aFun.iSetupFunzione;
    iSetupGrafico = aFun.iSetupGrafico;
    iNotify = aFun.iNotify;
    iWait = aFun.iWait;
    iSetupSetup = aFun.iSetupSetup;
    iServer = aFun.iServer;
    iListener = aFun.iListener;
    iClient = aFun.iClient;
    iModoGrafico = aFun.iModoGrafico;
    iInput = aFun.iInput;
    iDescrizione = aFun.iDescrizione;
    iStatoTasti = aFun.iStatoTasti;
    iRequesterPort = aFun.iRequesterPort;
  }

  @Override
  public UIFunInputStructure clone()
  {
    return new UIFunInputStructure(this);
  }

  public UIFunInputStructure cloneIt()
  {
    return new UIFunInputStructure(this);
  }

  private static boolean isNotEmpty(String aValue)
  {
    return aValue != null && aValue.length() > 0;
  }

  private static String nvl(String aValue)
  {
    return aValue == null ? "" : aValue;
  }

  /**
   * Costruisce la struttura dal testo di una funzione.
   */
  public static UIFunInputStructure getFunInputStructure(String aFunction)
  {
    return new Telbetix.smeui.uiutilities.UIFunctionDecoder(aFunction).getFunInput();
  }

  /**
   * @param aSubstitution risolve le variabili presenti nel testo
   */
  public static UIFunInputStructure getFunInputStructure(String aFunction, boolean aSubstitution)
  {
    return new Telbetix.smeui.uiutilities.UIFunctionDecoder(aFunction, aSubstitution).getFunInput();
  }

  // ------------------------------------------------------------------ componente, funzione, metodo

  public String getMessaggio() { return iMessaggio; }
  public void setMessaggio(String aValue) { iMessaggio = nvl(aValue); }
  public String getProgramma() { return iProgramma; }
  public void setProgramma(String aValue) { iProgramma = nvl(aValue); }
  public String getFunzione() { return iFunzione; }
  public void setFunzione(String aValue) { iFunzione = nvl(aValue); }
  public String getMetodo() { return iMetodo; }
  public void setMetodo(String aValue) { iMetodo = nvl(aValue); }

  public void setCompServFunMetodo(String aProgramma, String aFunzione, String aMetodo)
  {
    setProgramma(aProgramma);
    setFunzione(aFunzione);
    setMetodo(aMetodo);
  }

  // ------------------------------------------------------------------ oggetti 1..6

  public String getTipoOggetto(int aIndex) { return iTipo[aIndex - 1]; }
  public void setTipoOggetto(int aIndex, String aValue) { iTipo[aIndex - 1] = nvl(aValue); }
  public String getParametroOggetto(int aIndex) { return iParametroOgg[aIndex - 1]; }
  public void setParametroOggetto(int aIndex, String aValue) { iParametroOgg[aIndex - 1] = nvl(aValue); }
  public String getCodiceOggetto(int aIndex) { return iCodice[aIndex - 1]; }
  public void setCodiceOggetto(int aIndex, String aValue) { iCodice[aIndex - 1] = nvl(aValue); }

  /**
   * Oggetto n (tipo, parametro, codice; descrizione vuota).
   */
  public Oggetto getOggetto(int aIndex)
  {
    return new Oggetto(getTipoOggetto(aIndex), getParametroOggetto(aIndex), getCodiceOggetto(aIndex), "");
  }

  public void setOggetto(int aIndex, Oggetto aOggetto)
  {
    if (aOggetto == null)
      setOggetto(aIndex, "", "", "");
    else
      setOggetto(aIndex, aOggetto.getTipo(), aOggetto.getParametro(), aOggetto.getCodice());
  }

  public void setOggetto(int aIndex, String aTipo, String aParametro, String aCodice)
  {
    setTipoOggetto(aIndex, aTipo);
    setParametroOggetto(aIndex, aParametro);
    setCodiceOggetto(aIndex, aCodice);
  }

  public String getTipoOggetto1() { return getTipoOggetto(1); }
  public String getTipoOggetto2() { return getTipoOggetto(2); }
  public String getTipoOggetto3() { return getTipoOggetto(3); }
  public String getTipoOggetto4() { return getTipoOggetto(4); }
  public String getTipoOggetto5() { return getTipoOggetto(5); }
  public String getTipoOggetto6() { return getTipoOggetto(6); }
  public void setTipoOggetto1(String aValue) { setTipoOggetto(1, aValue); }
  public void setTipoOggetto2(String aValue) { setTipoOggetto(2, aValue); }
  public void setTipoOggetto3(String aValue) { setTipoOggetto(3, aValue); }
  public void setTipoOggetto4(String aValue) { setTipoOggetto(4, aValue); }
  public void setTipoOggetto5(String aValue) { setTipoOggetto(5, aValue); }
  public void setTipoOggetto6(String aValue) { setTipoOggetto(6, aValue); }

  public String getParametroOggetto1() { return getParametroOggetto(1); }
  public String getParametroOggetto2() { return getParametroOggetto(2); }
  public String getParametroOggetto3() { return getParametroOggetto(3); }
  public String getParametroOggetto4() { return getParametroOggetto(4); }
  public String getParametroOggetto5() { return getParametroOggetto(5); }
  public String getParametroOggetto6() { return getParametroOggetto(6); }
  public void setParametroOggetto1(String aValue) { setParametroOggetto(1, aValue); }
  public void setParametroOggetto2(String aValue) { setParametroOggetto(2, aValue); }
  public void setParametroOggetto3(String aValue) { setParametroOggetto(3, aValue); }
  public void setParametroOggetto4(String aValue) { setParametroOggetto(4, aValue); }
  public void setParametroOggetto5(String aValue) { setParametroOggetto(5, aValue); }
  public void setParametroOggetto6(String aValue) { setParametroOggetto(6, aValue); }

  public String getCodiceOggetto1() { return getCodiceOggetto(1); }
  public String getCodiceOggetto2() { return getCodiceOggetto(2); }
  public String getCodiceOggetto3() { return getCodiceOggetto(3); }
  public String getCodiceOggetto4() { return getCodiceOggetto(4); }
  public String getCodiceOggetto5() { return getCodiceOggetto(5); }
  public String getCodiceOggetto6() { return getCodiceOggetto(6); }
  public void setCodiceOggetto1(String aValue) { setCodiceOggetto(1, aValue); }
  public void setCodiceOggetto2(String aValue) { setCodiceOggetto(2, aValue); }
  public void setCodiceOggetto3(String aValue) { setCodiceOggetto(3, aValue); }
  public void setCodiceOggetto4(String aValue) { setCodiceOggetto(4, aValue); }
  public void setCodiceOggetto5(String aValue) { setCodiceOggetto(5, aValue); }
  public void setCodiceOggetto6(String aValue) { setCodiceOggetto(6, aValue); }

  // ------------------------------------------------------------------ altri campi

  public String getParametro() { return iParametro; }
  public void setParametro(String aValue) { iParametro = nvl(aValue); }
  public String getSetupFunzione() { return iSetupFunzione; }
  public void setSetupFunzione(String aValue) { iSetupFunzione = nvl(aValue); }
  public String getSetupGrafico() { return iSetupGrafico; }
  public void setSetupGrafico(String aValue) { iSetupGrafico = nvl(aValue); }
  public String getNotify() { return iNotify; }
  public void setNotify(String aValue) { iNotify = nvl(aValue); }
  public String getWaitParameter() { return iWait; }
  public void setWaitParameter(String aValue) { iWait = nvl(aValue); }
  public String getSetupSetup() { return iSetupSetup; }
  public void setSetupSetup(String aValue) { iSetupSetup = nvl(aValue); }
  public String getServer() { return iServer; }
  public void setServer(String aValue) { iServer = nvl(aValue); }
  public String getListener() { return iListener; }
  public void setListener(String aValue) { iListener = nvl(aValue); }
  public String getClient() { return iClient; }
  public void setClient(String aValue) { iClient = nvl(aValue); }
  public String getModoGrafico() { return iModoGrafico; }
  public void setModoGrafico(String aValue) { iModoGrafico = nvl(aValue); }
  public String getInput() { return iInput; }
  public void setInput(String aValue) { iInput = nvl(aValue); }
  public String getDescrizione() { return iDescrizione; }
  public void setDescrizione(String aValue) { iDescrizione = nvl(aValue); }
  public int getRequesterPort() { return iRequesterPort; }
  public void setRequesterPort(int aPort) { iRequesterPort = aPort; }

  /**
   * Stato dei tasti speciali premuti alla richiesta: tre cifre 0/1 per Alt, Ctrl e Shift.
   */
  public String getStatoTasti() { return iStatoTasti; }
  public void setStatoTasti(String aValue) { iStatoTasti = (aValue == null || aValue.length() < 3) ? "000" : aValue; }
  public boolean hasTastoAltPremuto() { return iStatoTasti.charAt(0) == '1'; }
  public boolean hasTastoCtrlPremuto() { return iStatoTasti.charAt(1) == '1'; }
  public boolean hasTastoShiftPremuto() { return iStatoTasti.charAt(2) == '1'; }
  public boolean hasTastiSpeciali() { return iStatoTasti.indexOf('1') >= 0; }

  // ------------------------------------------------------------------ variabili di P(), INPUT(), SG(), SP()

  /**
   * Legge una lista "NOME(valore) NOME2(valore)" in una tabella (le parentesi annidate restano nel valore).
   * Una stringa vuota o null da' una tabella vuota.
   */
  public static Hashtable<String, String> buildParamVarsList(String aList)
  {
    return new Hashtable<String, String>(buildOrdererParamVarsList(aList));
  }

  /**
   * Come buildParamVarsList, nell'ordine in cui i nomi compaiono.
   */
  public static LinkedHashMap<String, String> buildOrdererParamVarsList(String aList)
  {
    LinkedHashMap<String, String> vResult = new LinkedHashMap<String, String>();
    if (aList == null)
      return vResult;
    int vLen = aList.length();
    int vPos = 0;
    while (vPos < vLen)
    {
      int vOpen = aList.indexOf('(', vPos);
      if (vOpen < 0)
        break;
      String vName = aList.substring(vPos, vOpen).trim();
      int vDepth = 1;
      int vI = vOpen + 1;
      while (vI < vLen && vDepth > 0)
      {
        char vChar = aList.charAt(vI);
        if (vChar == '(')
          vDepth++;
        else if (vChar == ')')
          vDepth--;
        vI++;
      }
      String vValue = vDepth == 0 ? aList.substring(vOpen + 1, vI - 1) : aList.substring(vOpen + 1);
      if (vName.length() > 0)
        vResult.put(vName, vValue);
      vPos = vI;
    }
    return vResult;
  }

  private static String buildList(Map<String, String> aVars)
  {
    StringBuilder vBuf = new StringBuilder();
    Iterator<Map.Entry<String, String>> vIter = aVars.entrySet().iterator();
    while (vIter.hasNext())
    {
      Map.Entry<String, String> vEntry = vIter.next();
      if (vBuf.length() > 0)
        vBuf.append(' ');
      vBuf.append(vEntry.getKey()).append('(').append(vEntry.getValue()).append(')');
    }
    return vBuf.toString();
  }

  private static String getListValue(String aList, String aName)
  {
    LinkedHashMap<String, String> vVars = buildOrdererParamVarsList(aList);
    if (vVars.containsKey(aName))
      return vVars.get(aName);
    // nomi senza distinzione fra maiuscole e minuscole
    for (Map.Entry<String, String> vEntry : vVars.entrySet())
      if (vEntry.getKey().equalsIgnoreCase(aName))
        return vEntry.getValue();
    return null;
  }

  private static String setListValue(String aList, String aName, String aValue)
  {
    LinkedHashMap<String, String> vVars = buildOrdererParamVarsList(aList);
    String vKey = aName;
    for (String vName : vVars.keySet())
      if (vName.equalsIgnoreCase(aName))
        vKey = vName;
    vVars.put(vKey, nvl(aValue));
    return buildList(vVars);
  }

  public Hashtable<String, String> getParamVarList() { return buildParamVarsList(iParametro); }
  public Hashtable<String, String> getInputVarList() { return buildParamVarsList(iInput); }

  /** Valore della variabile aName in P(), null se assente. */
  public String getParamValue(String aName) { return getListValue(iParametro, aName); }
  public String getParamValue(String aName, String aDefault)
  {
    String vValue = getParamValue(aName);
    return vValue == null ? aDefault : vValue;
  }
  public void setParamValue(String aName, String aValue) { iParametro = setListValue(iParametro, aName, aValue); }

  /** Valore della variabile aName in INPUT(), null se assente. */
  public String getInputValue(String aName) { return getListValue(iInput, aName); }
  public String getInputValue(String aName, String aDefault)
  {
    String vValue = getInputValue(aName);
    return vValue == null ? aDefault : vValue;
  }
  public void setInputValue(String aName, String aValue) { iInput = setListValue(iInput, aName, aValue); }

  /** Valore cercato prima in P() e poi in INPUT(). */
  public String getParamInputValue(String aName)
  {
    String vValue = getParamValue(aName);
    return vValue != null ? vValue : getInputValue(aName);
  }
  public String getParamInputValue(String aName, String aDefault)
  {
    String vValue = getParamInputValue(aName);
    return vValue == null ? aDefault : vValue;
  }

  public String getSGValue(String aName) { return getListValue(iSetupGrafico, aName); }
  public String getSGValue(String aName, String aDefault)
  {
    String vValue = getSGValue(aName);
    return vValue == null ? aDefault : vValue;
  }
  public void setSGValue(String aName, String aValue) { iSetupGrafico = setListValue(iSetupGrafico, aName, aValue); }
  public String getSPValue(String aName) { return getListValue(iSetupFunzione, aName); }
  public void setSPValue(String aName, String aValue) { iSetupFunzione = setListValue(iSetupFunzione, aName, aValue); }

  /**
   * Un campo aperto comincia con '#': la funzione va completata prima di essere eseguita.
   */
  public boolean hasOpenFields()
  {
    if (isOpen(iMessaggio) || isOpen(iProgramma) || isOpen(iFunzione) || isOpen(iMetodo) || isOpen(iParametro)
        || isOpen(iSetupFunzione) || isOpen(iSetupGrafico) || isOpen(iServer) || isOpen(iListener)
        || isOpen(iClient) || isOpen(iNotify))
      return true;
    for (int vI = 0; vI < 6; vI++)
      if (isOpen(iTipo[vI]) || isOpen(iParametroOgg[vI]) || isOpen(iCodice[vI]))
        return true;
    return false;
  }

  private static boolean isOpen(String aValue)
  {
    return aValue != null && aValue.trim().startsWith("#");
  }

  // ------------------------------------------------------------------ forma testuale

  /**
   * Testo della funzione nella forma letta da UIFunctionDecoder. Gli oggetti vuoti, e i blocchi
   * facoltativi senza valore, non sono scritti.
   */
  @Override
  public String toString()
  {
    StringBuilder vResult = new StringBuilder();
    if ("AZI".equalsIgnoreCase(iMessaggio))
      vResult.append("A(");
    else if ("MNU".equalsIgnoreCase(iMessaggio))
      vResult.append("M(");
    else if ("WRI".equalsIgnoreCase(iMessaggio))
      vResult.append("W(");
    else
      vResult.append("F(");
    vResult.append(iProgramma).append(';').append(iFunzione).append(';').append(iMetodo).append(')');
    for (int vI = 0; vI < 6; vI++)
    {
      if (isNotEmpty(iTipo[vI]) || isNotEmpty(iParametroOgg[vI]) || isNotEmpty(iCodice[vI]))
        vResult.append(' ').append(vI + 1).append('(').append(iTipo[vI]).append(';').append(iParametroOgg[vI]).append(';')
            .append(iCodice[vI]).append(')');
    }
    appendBlock(vResult, "P", iParametro);
    appendBlock(vResult, "SP", iSetupFunzione);
    appendBlock(vResult, "SG", iSetupGrafico);
    appendBlock(vResult, "SS", iSetupSetup);
    appendBlock(vResult, "NOTIFY", iNotify);
    appendBlock(vResult, "W", iWait);
    appendBlock(vResult, "SERVER", iServer);
    appendBlock(vResult, "LISTENER", iListener);
    appendBlock(vResult, "CLIENT", iClient);
    appendBlock(vResult, "G", iModoGrafico);
    appendBlock(vResult, "INPUT", iInput);
    return vResult.toString();
  }

  public String toString(boolean aWithInput)
  {
    return toString(aWithInput, 0);
  }

  /**
   * Testo della funzione per i log: con aWithInput false senza INPUT(), tagliato a aMaxLength
   * caratteri (0 o meno: intero).
   */
  public String toString(boolean aWithInput, int aMaxLength)
  {
    String vText;
    if (aWithInput)
      vText = toString();
    else
    {
      UIFunInputStructure vCopy = new UIFunInputStructure(this);
      vCopy.setInput("");
      vText = vCopy.toString();
    }
    return aMaxLength > 0 && vText.length() > aMaxLength ? vText.substring(0, aMaxLength) : vText;
  }

  private static void appendBlock(StringBuilder aBuf, String aName, String aValue)
  {
    if (isNotEmpty(aValue))
      aBuf.append(' ').append(aName).append('(').append(aValue).append(')');
  }

  /**
   * Chiave della funzione senza l'input: componente, funzione, metodo, oggetti e parametri.
   */
  public String getKey()
  {
    return toString(false, 0);
  }

  public String getKeyFromFunInputStructure()
  {
    return getKey();
  }

  public String getDescription()
  {
    return isNotEmpty(iDescrizione) ? iDescrizione : toString();
  }

  public int length()
  {
    return toString().length();
  }

  @Override
  public boolean equals(Object aObj)
  {
    return (aObj instanceof UIFunInputStructure) && aObj.toString().equals(toString());
  }

  @Override
  public int hashCode()
  {
    return toString().hashCode();
  }
}
