package Telbetix.smeui.uimainmodule.externallistener;

import java.io.File;
import java.util.Hashtable;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommon.uiexternalservices.UIAbstractExternalServer;
import Telbetix.smeui.uicommon.uiexternalservices.UIServerParameter;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uiutilities.uilogger.LogSettings;

/**
 * Base dei listener esterni (moduli che generano eventi: classe Java, socket, AS400): codice,
 * descrizione, indirizzo, parametri "chiave=valore;...", modalita', eventi gestiti, log, e lo stato
 * (abilitato, intervallo di polling, debug, test).
 */
public abstract class UIAbstractExternalListener
{
  /** Separatore dei campi delle righe di traccia dei log dei listener e dei server. */
  public static final String TRACE_LINE_SEPARATOR = "\t";

  public static final String JAVA_PROTOCOL = "JAVA";
  public static final String SOCKET_PROTOCOL = "SOCKET";
  public static final String AS400_PROTOCOL = "AS400";

  /** Modalita': inattivo, avviato all'avvio del client, avviato su richiesta del server. */
  public static final String MODE_INACTIVE = "INACTIVE";
  public static final String MODE_LOCAL = "LOCAL";
  public static final String MODE_REMOTE = "REMOTE";

  protected static String LOG_FOLDER = FileUtility.getLoocupAPPDATASubpath("LOG");

  private String iCodice;
  private String iDescrizione;
  private String iAddress;
  private boolean iLoadOnStartup = false;
  private Long iMaxDelay;
  private String iWizardScriptParam;
  private String iModalita;
  private UIEvtManageList iEvtManage;
  private LogSettings iLogSettings;
  private Hashtable<String, Object> iParameters = new Hashtable<String, Object>();
  private String iErrorMessage = null;
  private boolean iEnabled = true;
  private long iPolling = 0;
  private boolean iEvtSent = false;
  private UIAbstractExternalListenerWrapper iWrapper = null;
  private final UIEvtGeneratedList iGeneratedEvtList = new UIEvtGeneratedList();
  private File iLogFile = null;

  public UIAbstractExternalListener(String aCode, String aDesc, String aAddress, String aLoadOnStartup, Long aMaxDelay,
      String aWizardScriptParam, String aParameters, String aModalita, UIEvtManageList aEvtManage, LogSettings aLogSettings)
  {
    iCodice = aCode;
    iDescrizione = aDesc;
    iAddress = aAddress;
    iLoadOnStartup = "1".equals(aLoadOnStartup) || "Y".equalsIgnoreCase(aLoadOnStartup);
    iMaxDelay = aMaxDelay;
    iWizardScriptParam = aWizardScriptParam;
    iModalita = aModalita == null ? MODE_LOCAL : aModalita;
    iEvtManage = aEvtManage == null ? new UIEvtManageList() : aEvtManage;
    iLogSettings = aLogSettings;
    setParameters(aParameters);
    validate();
  }

  /**
   * Riga di traccia del log (lo stesso formato dei server esterni).
   */
  public static String getTraceLine(String aTraceType, String aStatus, String aLevel, String aDati, String aSeparator)
  {
    return UIAbstractExternalServer.getTraceLine(aTraceType, aStatus, aLevel, aDati, aSeparator);
  }

  /** Protocollo del listener (JAVA, SOCKET, AS400). */
  public abstract String getProtocol();

  /** Parametri propri del protocollo (nome -> UIServerParameter). */
  public abstract Hashtable getListenerSpecificParametersList();

  public abstract boolean validate();

  /**
   * Legge i parametri "chiave=valore;chiave=valore" sopra quelli propri del protocollo.
   */
  @SuppressWarnings("unchecked")
  public void setParameters(String aParameters)
  {
    Hashtable<String, Object> vParams = new Hashtable<String, Object>();
    Hashtable vSpecific = getListenerSpecificParametersList();
    if (vSpecific != null)
      vParams.putAll(vSpecific);
    if (StringUtility.isNotEmptyString(aParameters))
    {
      for (String vItem : aParameters.split(";"))
      {
        int vEq = vItem.indexOf('=');
        if (vEq > 0)
        {
          String vKey = vItem.substring(0, vEq).trim();
          String vValue = vItem.substring(vEq + 1).trim();
          Object vOld = vParams.get(vKey);
          if (vOld instanceof UIServerParameter)
            ((UIServerParameter) vOld).setValue(vValue);
          else
            vParams.put(vKey, vValue);
        }
      }
    }
    iParameters = vParams;
  }

  /** Valore del parametro (null se manca). */
  public String getParameterValue(String aKey)
  {
    Object vValue = aKey == null ? null : iParameters.get(aKey);
    if (vValue instanceof UIServerParameter)
      return ((UIServerParameter) vValue).getValue();
    return (String) vValue;
  }

  public String getCodice() { return iCodice; }
  public String getDescrizione() { return iDescrizione; }
  public String getAddress() { return iAddress; }
  public boolean isLoadOnStartup() { return iLoadOnStartup; }
  public Long getMaxDelay() { return iMaxDelay; }
  public String getWizardScriptParam() { return iWizardScriptParam; }
  public String getModalita() { return iModalita; }
  public UIEvtManageList getEvtManage() { return iEvtManage; }
  public LogSettings getLogSettings() { return iLogSettings; }
  public String getErrorMessage() { return iErrorMessage; }
  public void setErrorMessage(String aErrorMessage) { iErrorMessage = aErrorMessage; }
  public boolean isEnabled() { return iEnabled; }
  public void setEnable(boolean aEnabled) { iEnabled = aEnabled; }
  /** Intervallo di polling in millisecondi (0: nessun polling). */
  public long getPolling() { return iPolling; }
  public void setPolling(long aPolling) { iPolling = aPolling; }
  public boolean isEvtSent() { return iEvtSent; }
  public void setEvtSent(boolean aEvtSent) { iEvtSent = aEvtSent; }
  public UIAbstractExternalListenerWrapper getWrapper() { return iWrapper; }
  public void setWrapper(UIAbstractExternalListenerWrapper aWrapper) { iWrapper = aWrapper; }

  /** Servizio EVT che gestisce gli eventi del listener: il parametro EvtService (null se manca). */
  public String getManagingEvtService()
  {
    String vService = getParameterValue("EvtService");
    return StringUtility.isNotEmptyString(vService) ? vService : null;
  }

  /** Modalita' debug: parametro debug=1/Yes. */
  public boolean isDebugMode()
  {
    String vDebug = getParameterValue("debug");
    return "1".equals(vDebug) || "yes".equalsIgnoreCase(vDebug) || "true".equalsIgnoreCase(vDebug);
  }

  /** Modalita' test: parametro test=1/Yes (il listener rilegge eventi salvati). */
  public boolean isTestMode()
  {
    String vTest = getParameterValue("test");
    return "1".equals(vTest) || "yes".equalsIgnoreCase(vTest) || "true".equalsIgnoreCase(vTest);
  }

  /** La finestra che riceve gli eventi: quella attiva. */
  public MainGuiFrame getFocusedFrame()
  {
    return MainGuiFrame.getFocusedGuiFrame();
  }

  public void addGeneratedEvt(UIGeneratedEvt aEvt)
  {
    if (aEvt != null)
      iGeneratedEvtList.addEvent(aEvt.getCodice(), aEvt);
  }

  public UIEvtGeneratedList getGeneratedEvtList()
  {
    return iGeneratedEvtList;
  }

  /** File di log del listener (LOG/LST_codice.log). */
  public void initLogFile()
  {
    iLogFile = new File(LOG_FOLDER, "LST_" + iCodice + ".log");
  }

  public File getLogFile()
  {
    if (iLogFile == null)
      initLogFile();
    return iLogFile;
  }
}
