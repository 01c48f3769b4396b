/*
 * Sends a function request to a back end and returns its XML reply as a string, or null when no
 * route is available. An instance carries the request: the constructor copies a
 * UIFunInputStructure into the inherited queue fields, and on a server with a non-default session
 * it tags the setup string with the session device. requestXML then picks one route, in this
 * order: forward to a remote node, answer from the cache, call an external server wrapper, write
 * and read the session queue pair, or run an internal service. The queue route holds a per-session
 * lock across the write and the read, so one session never has two requests on its queues at once.
 * Static state is shared by every instance: the request counter, the last formatted counter, the
 * named mutexes and LAST_WRITTEN_XML.
 */
package Telbetix.smeui.uicommon.uixmlservice;

import Telbetix.smec_s.net.AbstractNetServer;
import Telbetix.smec_s.net.NetCommunicationException;
import Telbetix.smec_s.net.PingException;
import Telbetix.smec_s.utility.ExtendedOptionPane;
import Telbetix.smec_s.utility.LogLoocup;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.MutexProvider;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommon.UIXMLQueueService;
import Telbetix.smeui.uicommon.UIXmlQueueRead;
import Telbetix.smeui.uicommon.uiexternalservices.UIAbstractExternalServerWrapper;
import Telbetix.smeui.uicommon.uiexternalservices.UIExternalServersManager;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.internalservices.UIInternalServiceManager;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UICacheEngine;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.dom4j.Document;

/**
 * Questa classe e' la responsabile di gestire le comunicazioni col server in ambito servizi xml.
 * Quindi estende la classe <b>UIXmlQueueService</b> che si occupa delle comunicazioni in ambito
 * IFS . Con questa classe si effettuano le richieste di xml di elaborazione al server AS400 ed
 * eventualmente ai server esterni.
 */

public class UIXmlService extends UIXMLQueueService {

  /**
   * Named mutexes shared by all instances. requestXML keys them as session id plus "_SRV_" plus
   * client for node forwarding, and as server session id plus "_PLU_" plus server code for
   * external servers, so calls with the same key run one at a time.
   */
  private static MutexProvider lockObjProvider = new MutexProvider();
  
  /**
   * The queue names are these prefixes followed by the server session id. For an id "S1" the
   * request goes to "ECTSS1" and the reply is read from "ESTCS1".
   */
  public final static String SND_QUEUE_PREFIX = "ECTS";
  public final static String RCV_QUEUE_PREFIX = "ESTC";


  // Struttura di dati di input richiesta funzione
  private UIFunInputStructure iFunInpStr = null;

  /**
   * A non-empty value sends requestXML down the external-server route. Only the structure
   * constructor sets it, so an instance built with the default constructor uses the queue or
   * internal routes.
   */
  private String iServerCode = null;
  private MainGuiFrame iMainGuiFrame = null;

  private static Hashtable<String, ReentrantLock> lockHashtable = new Hashtable<String, ReentrantLock>();

  // Costruttore di default
  public UIXmlService() {
    // Leaves the input structure null. requestXML rebuilds it from the inherited fields before the
    // first non-cached send.
    iMainGuiFrame = MainGuiFrame.getFramePrincipale();
  }

  // Costruttore che prende struttura input
  public UIXmlService(UIFunInputStructure aFunInpStr) {
    // Delegates to the full constructor with the main frame, so the request is built the same way
    // as in the full constructor.
    this(MainGuiFrame.getFramePrincipale(), aFunInpStr);
  }

  /**
   * Copies every field of the structure into the inherited setters and fixes the message type to
   * "JS". The structure is also kept, and requestXML reuses it for logging, routing and history.
   */
  public UIXmlService(MainGuiFrame aMainGuiFrame, UIFunInputStructure aFunInpStr) {
    iMainGuiFrame = aMainGuiFrame;
    iFunInpStr = aFunInpStr;
    setTipoMessaggio("JS");
    setInput(aFunInpStr.getInput());
    setMessaggio(aFunInpStr.getMessaggio());
    setProgramma(aFunInpStr.getProgramma());
    setFunzione(aFunInpStr.getFunzione());
    setMetodo(aFunInpStr.getMetodo());
    setTipo1(aFunInpStr.getTipoOggetto1());
    setParametro1(aFunInpStr.getParametroOggetto1());
    setCodice1(aFunInpStr.getCodiceOggetto1());
    setTipo2(aFunInpStr.getTipoOggetto2());
    setParametro2(aFunInpStr.getParametroOggetto2());
    setCodice2(aFunInpStr.getCodiceOggetto2());
    setTipo3(aFunInpStr.getTipoOggetto3());
    setParametro3(aFunInpStr.getParametroOggetto3());
    setCodice3(aFunInpStr.getCodiceOggetto3());
    setTipo4(aFunInpStr.getTipoOggetto4());
    setParametro4(aFunInpStr.getParametroOggetto4());
    setCodice4(aFunInpStr.getCodiceOggetto4());
    setTipo5(aFunInpStr.getTipoOggetto5());
    setParametro5(aFunInpStr.getParametroOggetto5());
    setCodice5(aFunInpStr.getCodiceOggetto5());
    setTipo6(aFunInpStr.getTipoOggetto6());
    setParametro6(aFunInpStr.getParametroOggetto6());
    setCodice6(aFunInpStr.getCodiceOggetto6());
    setParametro(aFunInpStr.getParametro());
    setModoGrafico(aFunInpStr.getModoGrafico());
    setSetupSetup(aFunInpStr.getSetupSetup());
    // The device check runs only in server mode, and never for the method "XXX.YYY.TI".
    boolean vCheckDevice = ((MainApplication.SERVER && !"XXX.YYY.TI".equals(aFunInpStr.getMetodo())));

    // The device is appended only when the setup string has no "DV(" yet, so calling it twice
    // cannot add a second tag. For example, device "D01" turns an empty setup into "DV(D01)" and
    // turns "A(1)" into "A(1) DV(D01)". With no session, or on the default connection, the setup
    // is left unchanged.
    if (vCheckDevice && (StringUtility.isEmpty(getSetupSetup()) || getSetupSetup().indexOf("DV(") < 0)) {
      LoocupSession ls = SessionManager.getInstance().getTransaction();
      if (ls != null && !ls.isDefaultConnection()) {
        if (StringUtility.isNotEmpty(ls.getDevice())) {
          if (StringUtility.isEmpty(getSetupSetup())) {
            setSetupSetup("DV(" + ls.getDevice() + ")");
          } else {
            setSetupSetup(getSetupSetup() + " DV(" + ls.getDevice() + ")");
          }
          LogLoocup.log(LogManager.LOGGER.QUE, "C1.1", UIXmlService.class.getSimpleName(), "", "Setup Setup", "AGGIUNTO DEVICE " + ls.getDevice() + " a oggetto comunicazione. fun: " + aFunInpStr.toString());
        } else {
          LogLoocup.log(LogManager.LOGGER.QUE, "C1.2", UIXmlService.class.getSimpleName(), "", "Setup Setup", "DEVICE NULLO. fun: " + aFunInpStr.toString());
        }
      }
    }

    iServerCode = aFunInpStr.getServer();
  }

  //
  // Metodi publici

  public void writeOnXMLQueue(String aSessionID, String aServerSessionID) {
    // Writes the request to the send queue without waiting for a reply, and does nothing when the
    // network server is not connected. After writing it records the raw input, or "" when the
    // input is empty, in LAST_WRITTEN_XML.
    if (AbstractNetServer.getInstance().isConnected()) {
      writeOnQueueWithBlocks(aSessionID, SND_QUEUE_PREFIX + aServerSessionID);
      LAST_WRITTEN_XML = StringUtility.isEmptyString(getInput()) ? "" : getInput();
    }
  }

  /**
   * Returns message, program and function, in that order. requestXML passes this array to the
   * cache engine to decide whether caching applies, and stores it with any cached entry.
   */
  public String[] getRequestData() {
    String vRetArr[] = new String[3];
    vRetArr[0] = getMessaggio();
    vRetArr[1] = getProgramma();
    vRetArr[2] = getFunzione();
    return vRetArr;
  }

  /**
   * Questo metodo e' la parte cruciale di questa classe: si occupa appunto di richiedere l'xml al server IFS
   * se non cachato.
   * @return String
   */
  public String requestXML(String aSessionID, String aServerSessionID) {
    // A cache time and level of -1 make the cache step use the engine's default add. A wait of -1
    // means no timeout is given.
    return requestXML(aSessionID, aServerSessionID, false, -1, -1);
  }

  public String requestXML(String aSessionID, String aServerSessionID, boolean aForceNoCache) {
    return requestXML(aSessionID, aServerSessionID, aForceNoCache, -1, -1);
  }

  /**
   * An aCacheTime other than -1 stores the reply with that time and aCacheLevel. With -1 the
   * engine's default add is used.
   */
  public String requestXML(String aSessionID, String aServerSessionID, boolean aForceNoCache, long aCacheTime, int aCacheLevel) {
    return requestXML(aSessionID, aServerSessionID, aForceNoCache, aCacheTime, aCacheLevel, false);
  }

  /**
   * aUseXMLCut is passed on to writeOnQueueWithBlocks on the queue route only.
   */
  public String requestXML(String aSessionID, String aServerSessionID, boolean aForceNoCache, long aCacheTime, int aCacheLevel, boolean aUseXMLCut) {
    return requestXML(aSessionID, aServerSessionID, aForceNoCache, aCacheTime, aCacheLevel, aUseXMLCut, -1);
  }

  /**
   * Returns the reply XML, or null when disconnected or when the external server cannot be used.
   * It returns "" when the session is invalid or the timed lock is not obtained, since no request
   * is written then. A negative aWait blocks on the session lock, and a non-negative one waits
   * that many seconds for it.
   */
  public String requestXML(String aSessionID, String aServerSessionID, boolean aForceNoCache, long aCacheTime, int aCacheLevel, boolean aUseXMLCut, int aWait) {
    // The shared counter goes up once per call, before any route is chosen. generateSequenceNumber
    // later derives the sequence number from this counter.
    String vRequestCount = getRequestCount();
    logRequest("01.INI", "Wait=" + aWait, iFunInpStr == null ? "NULL" : iFunInpStr.toString(false, 1024));
    // When a client is named and the app runs as client or server, the request is forwarded whole.
    // That path skips the connection check, the cache and the device tagging.
    boolean vForwardToNode = (MainApplication.CLIENT || MainApplication.SERVER) && iFunInpStr != null && StringUtility.isNotEmptyString(iFunInpStr.getClient());
    if (vForwardToNode) {
      // Client mode
      String vResult = "";
      String vClient = iFunInpStr.getClient();
      // getNotEmptyId prefers the server session id. If both ids are empty it returns null, which
      // string concatenation turns into "null_SRV_" plus the client.
      synchronized (lockObjProvider.getMutex(getNotEmptyId(aServerSessionID, aSessionID) + "_SRV_" + vClient)) {
        long t0 = System.currentTimeMillis();
        if (MainApplication.CLIENT) {
          vResult = MainApplication.getLoocupClient().requestXML(iFunInpStr);
          logRequest("02.CLI", "mode=\"CLIENT\" XMLSIZE=\"" + (vResult != null ? vResult.length() : 0) + "\"", vResult);
        } else if (MainApplication.SERVER) {
          vResult = MainApplication.getLoocupServer().requestXmlToNode(vClient, iFunInpStr);
          logRequest("02.SER", "mode=\"SERVER\" XMLSIZE=\"" + (vResult != null ? vResult.length() : 0) + "\"", vResult);
        }
        LogLoocup.log(LogManager.LOGGER.RXMLT, "R1", vRequestCount, "" + (System.currentTimeMillis() - t0), "XMLSIZE=\"" + (vResult != null ? vResult.length() : 0) + "\"", iFunInpStr.toString(false, 1024));
        // Forwarded replies go to history but are never cached.
        UIGlobalHistoryManager.getInstance().getHistoryManager().addXML(iFunInpStr, vResult);
      }
      return vResult;
    }
    // The connection check comes before the cache lookup, so while disconnected even a cached
    // reply is not returned.
    if (!AbstractNetServer.getInstance().isConnected()) {
      String vFunInputStr = iFunInpStr != null ? iFunInpStr.toString(false, 2048) : "";
      log(LogManager.T_ERR, "03.ERR.NC", "XML_REQ", vRequestCount, "SERVER=\"UNDEFINED\" REQ_SIZE=\"" + vFunInputStr.length() + "\"",
          "ERROR: requestXML in class UIXmlservice. There isn't a valid connection. REQUEST=" + vFunInputStr);
      return null;
    }
    String vFunInputStr;
    String[] vRequestData = this.getRequestData();
    String[] vCacheKey = getCacheKey();
    // The cache is skipped when aForceNoCache is set. A cached empty string counts as a miss and
    // falls through to a real request.
    if (!aForceNoCache && UICacheEngine.isCachingEnabled(vRequestData)) {
      String vResult = UICacheEngine.getElement(vCacheKey, vRequestData);
      if (vResult != null && !"".equalsIgnoreCase(vResult)) {

        long t0 = System.currentTimeMillis();
        if (LogManager.isLogComEnabled()) {
          logRequest("04.CHE", "mode=\"CACHE\" KEY=\"" + Arrays.toString(vCacheKey) + "\" XMLSIZE=\"" + (vResult != null ? vResult.length() : 0) + "\"", vResult);
        }
        LogLoocup.log(LogManager.LOGGER.RXMLT, "R2", vRequestCount, "" + (System.currentTimeMillis() - t0), "mode=\"CACHE\" KEY=\"" + Arrays.toString(vCacheKey) + "\" XMLSIZE=\"" + (vResult != null ? vResult.length() : 0) + "\"", iFunInpStr == null ? "NULL" : iFunInpStr.toString(false, 1024));
        return vResult;
      }
    }
    // Reached only through the default constructor. The rebuilt structure also takes the server
    // code and getSetupRichiesto as its setup function, and it stays on the instance for later
    // calls.
    if (iFunInpStr == null) {
      iFunInpStr = new UIFunInputStructure();
      iFunInpStr.setServer(iServerCode);
      iFunInpStr.setMessaggio(getMessaggio());
      iFunInpStr.setProgramma(getProgramma());
      iFunInpStr.setFunzione(getFunzione());
      iFunInpStr.setMetodo(getMetodo());
      iFunInpStr.setTipoOggetto1(getTipo1());
      iFunInpStr.setParametroOggetto1(getParametro1());
      iFunInpStr.setCodiceOggetto1(getCodice1());
      iFunInpStr.setTipoOggetto2(getTipo2());
      iFunInpStr.setParametroOggetto2(getParametro2());
      iFunInpStr.setCodiceOggetto2(getCodice2());
      iFunInpStr.setTipoOggetto3(getTipo3());
      iFunInpStr.setParametroOggetto3(getParametro3());
      iFunInpStr.setCodiceOggetto3(getCodice3());
      iFunInpStr.setTipoOggetto4(getTipo4());
      iFunInpStr.setParametroOggetto4(getParametro4());
      iFunInpStr.setCodiceOggetto4(getCodice4());
      iFunInpStr.setTipoOggetto5(getTipo5());
      iFunInpStr.setParametroOggetto5(getParametro5());
      iFunInpStr.setCodiceOggetto5(getCodice5());
      iFunInpStr.setTipoOggetto6(getTipo6());
      iFunInpStr.setParametroOggetto6(getParametro6());
      iFunInpStr.setCodiceOggetto6(getCodice6());
      iFunInpStr.setParametro(getParametro());
      iFunInpStr.setSetupFunzione(getSetupRichiesto());
      iFunInpStr.setModoGrafico(getModoGrafico());
      iFunInpStr.setSetupSetup(getSetupSetup());
      iFunInpStr.setInput(getInput());
    }

    // In server mode these checks only log warnings about the session and its device. They never
    // stop the request.
    LoocupSession ls = SessionManager.getInstance().getTransaction();
    if (MainApplication.SERVER) {
      if (ls == null) {
        log(LogManager.LEVEL.WARN.ordinal(),  "05.WRN", "UIXmlService", vRequestCount, "Setup Setup", "ATTENZIONE! LoocupSession NULLA. Cod.Con: " + aSessionID);
      } else if (ls.isDefaultConnection()) {
        if (StringUtility.isNotEmpty(ls.getDevice())) {
          log(LogManager.LEVEL.WARN.ordinal(), "06.W.1", "UIXmlService", vRequestCount, "Setup Setup", "ATTENZIONE! SULLA CONNESSIONE DI DEFAULT RICHIESTA FUN CON DEVICE: " + ls.getDevice());
        }
      } else {
        if (ls.isDeviceCheckEnbled() && StringUtility.isEmpty(ls.getDevice())) {
          log(LogManager.LEVEL.WARN.ordinal(), "06.W.2", "UIXmlService", vRequestCount, "Setup Setup", "ATTENZIONE! SULLA CONNESSIONE " + aSessionID + " RICHIESTA FUN CON DEVICE VUOTO!");
        }
      }
      // Appends DV(device) to the setup string held by this object, with the same rule as the
      // constructor. This covers setup strings that were set after construction.
      if (ls != null && !ls.isDefaultConnection() && StringUtility.isNotEmpty(ls.getDevice())) {
        if (StringUtility.isEmpty(getSetupSetup()) || getSetupSetup().indexOf("DV(") < 0) {
          if (StringUtility.isEmpty(getSetupSetup())) {
            setSetupSetup("DV(" + ls.getDevice() + ")");
          } else {
            setSetupSetup(getSetupSetup() + " DV(" + ls.getDevice() + ")");
          }
          logRequest("07.SS.1", "Setup Setup", "MODIFICATO SETUP SETUP aggiunto device: " + ls.getDevice() + " SS=" + getSetupSetup());
        }
      }
      // This check and the next one only log, and they are skipped for the function "LOA37_SE".
      if (ls != null && !ls.isDefaultConnection() && StringUtility.isEmpty(ls.getDevice())) {
        if (!"LOA37_SE".equals(iFunInpStr.getFunzione())) {
          logRequest("07.SS.2", "Setup Setup", "SESSIONE CON DEVICE NULLO! " + iFunInpStr.toString(false, 2048));
        }
      }
      if (ls != null && !ls.isDefaultConnection() && ((getSetupSetup() == null || getSetupSetup().indexOf("DV(") < 0))) {
        if (!"LOA37_SE".equals(iFunInpStr.getFunzione())) {
          logRequest("07.SS.3", "Setup Setup", "SESSIONE CON DEVICE NULLO! " + iFunInpStr.toString(false, 2048));
        }
      }
    }
    // Se non ha il wait imposto quello di sessione
    if (aWait < 0 && MainApplication.SERVER) {
      // In server mode a missing wait takes the session timeout. If there is no session, or its
      // timeout is negative, it is forced to 300 seconds. Outside server mode aWait stays
      // negative, which selects the blocking lock below.
      aWait = ls != null ? ls.getTimeout() : -1;
      if (aWait < 0) {
        log(LogManager.LEVEL.WARN.ordinal(), "08.WRN", "UIXmlService", vRequestCount, "", "FORZATO TIMEOUT A 300");
        aWait = 300;
      }
    }
    String vXml = "";
    boolean vSeqError = false;
    String vQueueName;
    UIXmlQueueRead vXmlQueueRead = null;
    long vStartTime = -1;
    // The external route is taken whenever a server code is set, even when the request is also an
    // internal service.
    if (!StringUtility.isEmptyString(iServerCode)) {
      // External server
      // Attende (al massimo 4 volte 2 secondi) l'inizializzazione dei server esterni
      for (int vI = 0; vI < 4 && !UIExternalServersManager.wasServersInitialized(); vI++) {
        try {
          // Waits at most 4 × 2 = 8 seconds for the external servers to initialise. An interrupt
          // is swallowed and the loop keeps counting.
          Thread.sleep(2000);
        } catch (InterruptedException vExc) {
        }
      }
      // Still not initialised after the wait: the call logs and returns null, and nothing is
      // cached or recorded in history.
      if (!UIExternalServersManager.wasServersInitialized()) {
        if (MainApplication.DEBUG || LogManager.isLogComEnabled()) {
          vFunInputStr = iFunInpStr.toString();
          logExt(LogManager.T_ERR, "16.REQ", "EXT XML_REQ", vRequestCount, "SERVER=\"EXT\" REQ_SIZE=\"" + vFunInputStr.length() + "\"", "Servers Not Initialized. REQUEST: " + vFunInputStr);
        }
        
        return null;
      }
      // An unknown server code shows an error dialog and returns null.
      if (UIExternalServersManager.getServer(iServerCode) == null) {
        ExtendedOptionPane.showErrorDialog(null, LangManager.getMessage("MSG.0002"), LangManager.getMessage("MSG.0076", iServerCode));
        if (MainApplication.DEBUG || LogManager.isLogComEnabled()) {
          vStartTime = System.currentTimeMillis();
          vFunInputStr = iFunInpStr.toString();

          log(LogManager.T_ERR, "17B.ERR", "EXT XML_REQ", vRequestCount, "SERVER=\"" + iServerCode + "\" REQ_SIZE=\"" + vFunInputStr.length() + "\"",
          "ERROR: " + LangManager.getMessage("MSG.0076", iServerCode) + " REQUEST=" + vFunInputStr);
        }
        return null;
      }
      // A disabled server shows its own error message in a dialog and returns null.
      if (!UIExternalServersManager.getServer(iServerCode).isServerEnabled()) {
        ExtendedOptionPane.showErrorDialog(null, LangManager.getMessage("MSG.0002"), UIExternalServersManager.getServer(iServerCode).getErrorMessage());
        if (MainApplication.DEBUG || LogManager.isLogComEnabled()) {
          vStartTime = System.currentTimeMillis();
          vFunInputStr = iFunInpStr.toString();
          log(LogManager.T_ERR, "17A.ERR", "EXT XML_REQ", vRequestCount, "SERVER=\"" + iServerCode + "\" REQ_SIZE=\"" + vFunInputStr.length() + "\"",
          "ERROR: " + UIExternalServersManager.getServer(iServerCode).getErrorMessage() + " REQUEST=" + vFunInputStr);
        }
        return null;
      }
      UIAbstractExternalServerWrapper vExtWrapper = UIExternalServersManager.getWrapperForServer(iServerCode);
      long t0;
      long delta;
      if (vExtWrapper != null) {
        if (LogManager.isLogComEnabled()) {
          vStartTime = System.currentTimeMillis();
          vFunInputStr = iFunInpStr.toString();
          logExt("17.REQ", "EXT XML_REQ", vRequestCount, "SERVER=\"" + iServerCode + "\" REQ_SIZE=\"" + vFunInputStr.length() + "\"", "REQUEST=" + vFunInputStr);
        }

        // Calls to the same external server from the same server session run one at a time. The
        // timing is added to the session's execution statistics.
        synchronized (lockObjProvider.getMutex(aServerSessionID + "_PLU_" + iServerCode)) {
          t0 = System.currentTimeMillis();
          vXml = vExtWrapper.readExtServiceXml(iFunInpStr);
          delta = System.currentTimeMillis() - t0;
          LogLoocup.log(LogManager.LOGGER.RXMLT, "R7", vRequestCount, "" + delta, " XMLSIZE=\"" + (vXml == null ? 0 : vXml.length()) + "\"", iFunInpStr.toString(false, 1024));
          ls.addFunExecTime(iFunInpStr, delta, vXml == null ? 0 : vXml.length());
        }
        // The server's last event time is updated only when a reply comes back.
        if (vXml != null) {
          vExtWrapper.getServer().setLastEventTime(System.currentTimeMillis());
        }
        if (LogManager.isLogComEnabled()) {
          long vEndTime = System.currentTimeMillis();
          logExt("17.RES", "EXT XML_RES", getLastRequestCount(), "TIME=\"" + (vEndTime - vStartTime) + "\" RESP_SIZE=\"" + (vXml != null ? vXml.length() : 0) + "\"", vXml != null ? vXml : "NULL_XML");
        }
      } else {
        // With no wrapper for the server, the error is shown and a null reply continues to the
        // caching and history steps. History then records it as "".
        if (MainApplication.DEBUG || LogManager.isLogComEnabled()) {
          vStartTime = System.currentTimeMillis();
          vFunInputStr = iFunInpStr.toString();
          log(LogManager.T_ERR, "17.ERR", "EXT XML_REQ", vRequestCount, "SERVER=\"" + iServerCode + "\" REQ_SIZE=\"" + vFunInputStr.length() + "\"",
          "ERROR: " + UIExternalServersManager.getServer(iServerCode).getErrorMessage() + " REQUEST=" + vFunInputStr);
        }
        ExtendedOptionPane.showErrorDialog(null, LangManager.getMessage("MSG.0002"), UIExternalServersManager.getServer(iServerCode).getErrorMessage());
        vXml = null;
      }
      
    } else {
      
      //
      // Standard comunication. The xml will be read from a standard queue written into the standard connection
      if (!UIInternalServiceManager.isLoocupInternalService(iFunInpStr)) {
        // Always true here, so the per-session lock manager below guards the write-read pair.
        boolean useLockObject = true;
        boolean checkRead = isCheckNumSequenceReadEnabled();
        String vNumSeq = null;
        // When *NUMSEQ is "1", a three-digit sequence number is set on the request so that the
        // reply can be matched to it.
        if (checkRead) {
          vNumSeq = generateSequenceNumber();
          setNumeroSequenza(vNumSeq);
        }
        if (useLockObject) {
            // One lock per session id, preferring the server id. Holding it from the write until
            // the read keeps another request on the same queues from taking this reply.
            UIXmlServiceLock lock = UIXmlServiceLockManager.getInstance().getLock(getNotEmptyId(aServerSessionID, aSessionID));
          // A negative wait blocks until the lock is free. Otherwise tryLock waits aWait seconds.
          // If that times out, nothing is sent and vXml stays "".
          if (aWait < 0) {
            try {
              lock.lock();
              vQueueName = SND_QUEUE_PREFIX + aServerSessionID;
              String vSndQueueName = vQueueName;
              vQueueName = RCV_QUEUE_PREFIX + aServerSessionID;
              String vRcvQueueName = vQueueName;
              StringBuffer vLastWritten = new StringBuffer("<!-- Funzione richiesta:").append(iFunInpStr.toString()).append("-->");
              // Records only a comment describing the requested function, not the input body.
              LAST_WRITTEN_XML = vLastWritten.toString();
              if (LogManager.isLogComEnabled()) {
                vStartTime = System.currentTimeMillis();
              }
              // Nothing is written for an invalid session, so vXml stays "" and that value flows
              // on to the cache and history steps.
              if (SessionManager.getInstance().isValidSession(aSessionID)) {
                long t0 = System.currentTimeMillis();
                writeOnQueueWithBlocks(aSessionID, vSndQueueName, aUseXMLCut);
                vXmlQueueRead = ciclicXmlReadFromQueue(aSessionID, vRcvQueueName, aWait);
                vXml = vXmlQueueRead != null ? vXmlQueueRead.getXml() : null;
                long delta = System.currentTimeMillis() - t0;
                LogLoocup.log(LogManager.LOGGER.RXMLT, "R3", vRequestCount, "" + delta, " XMLSIZE=\"" + (vXml == null ? 0 : vXml.length()) + "\"", iFunInpStr.toString(false, 1024));
                ls.addFunExecTime(iFunInpStr, delta, vXml == null ? 0 : vXml.length());
              }
              // checkXmlRead treats a missing number on either side as a match, so only two
              // non-null numbers that differ count as an error. The error is logged, a message
              // with code 90 is added to the reply, and vSeqError keeps that reply out of the
              // cache.
              if (checkRead && vNumSeq != null && vXml != null && !checkXmlRead(vXmlQueueRead, vNumSeq)) {
                vSeqError = true;
                long vEndTime = System.currentTimeMillis();
                String vFound = vXmlQueueRead.getSeqNum() == null ? "NULL" : vXmlQueueRead.getSeqNum();
                log(LogManager.LEVEL.ERR.ordinal(), "09.ERR", "AS400 XML_RES", getLastRequestCount(), "TIME=\"" + (vEndTime - vStartTime) + "\" RESP_SIZE=\"" + (vXml != null ? vXml.length() : 0) + "\"",
                    "DIFFERENCE SEQ. NUMBER. " + vFound + " REQUIRED: " + vNumSeq + " XML: " + (vXml != null ? vXml : "NULL_XML"));
                Document vDoc;
                try {
                  // If the reply cannot be parsed, the exception is logged and the unmodified
                  // reply is returned.
                  vDoc = UIXmlUtilities.buildDocumentFromXmlString(vXml);
                  UIXmlUtilities.addMessage(90, LangManager.getMsgDef("MSG.1146", "Errore di comunicazione: chiudere la sessione e ricollegarsi."), vDoc);
                  vXml = UIXmlUtilities.writeToStringFromDocument(vDoc);
                } catch (Exception exc) {
                  LogManager.error(exc);
                }

              } else {
                if (LogManager.isLogComEnabled()) {
                  long vEndTime = System.currentTimeMillis();
                  logRequest("09.RES", "TIME=\"" + (vEndTime - vStartTime) + "\" RESP_SIZE=\"" + (vXml != null ? vXml.length() : 0) + "\"", vXml != null ? vXml : "NULL_XML");
                }
              }
            } finally {
                // Unlocks only when this thread holds the lock. The finally block also runs when
                // an exception occurs before the lock is taken.
                if (lock.isLocked() && lock.isHeldByCurrentThread()) {
                lock.unlock();
              }
            }
          } else {
            try {
              if (lock.tryLock(aWait, TimeUnit.SECONDS)) {
                vQueueName = SND_QUEUE_PREFIX + aServerSessionID;
                String vSndQueueName = vQueueName;
                vQueueName = RCV_QUEUE_PREFIX + aServerSessionID;
                String vRcvQueueName = vQueueName;
                StringBuffer vLastWritten = new StringBuffer("<!-- Funzione richiesta:").append(iFunInpStr.toString()).append("-->");
                LAST_WRITTEN_XML = vLastWritten.toString();
                if (LogManager.isLogComEnabled()) {
                  vStartTime = System.currentTimeMillis();
                  logRequest("10.REQ", "REQ_SIZE=\"" + (vLastWritten != null ? vLastWritten.length() : 0) + "\"", "");
                }
                StringBuilder vFunMetodo = null;
                // The timed path also sends when the session is not valid, as long as the program
                // is "COL" and the function is "CHG".
                if (SessionManager.getInstance().isValidSession(aSessionID) || ("COL".equals(iFunInpStr.getProgramma()) && "CHG".equals(iFunInpStr.getFunzione()))) {
                  long t0 = System.currentTimeMillis();
                  writeOnQueueWithBlocks(aSessionID, vSndQueueName, aUseXMLCut);
                  vXmlQueueRead = ciclicXmlReadFromQueue(aSessionID, vRcvQueueName, aWait);
                  vXml = vXmlQueueRead != null ? vXmlQueueRead.getXml() : null;
                  long delta = System.currentTimeMillis() - t0;
                  LogLoocup.log(LogManager.LOGGER.RXMLT, "R4", vRequestCount, "" + delta, " XMLSIZE=\"" + (vXml == null ? 0 : vXml.length()) + "\"", iFunInpStr.toString(false, 1024));
                  ls.addFunExecTime(iFunInpStr, delta, vXml == null ? 0 : vXml.length());
                }
                if (checkRead && vNumSeq != null && vXml != null && !checkXmlRead(vXmlQueueRead, vNumSeq)) {
                  vSeqError = true;
                  long vEndTime = System.currentTimeMillis();
                  log(LogManager.LEVEL.ERR.ordinal(), "10.ERR", "AS400 XML_RES", getLastRequestCount(), "TIME=\"" + (vEndTime - vStartTime) + "\" RESP_SIZE=\"" + (vXml != null ? vXml.length() : 0) + "\"",
                      "DIFFERENCE SEQ. NUMBER. REQUIRED: " + vNumSeq + " XML: " + (vXml != null ? vXml : "NULL_XML"));
                  Document vDoc;

                  try {
                    vDoc = UIXmlUtilities.buildDocumentFromXmlString(vXml);
                    UIXmlUtilities.addMessage(90, LangManager.getMsgDef("MSG.1146", "Errore di comunicazione: chiudere la sessione e ricollegarsi."), vDoc);
                    vXml = UIXmlUtilities.writeToStringFromDocument(vDoc);
                  } catch (Exception exc) {
                    LogManager.error(exc);
                  }
                } else {
                  if (LogManager.isLogComEnabled()) {
                    long vEndTime = System.currentTimeMillis();
                    logRequest("10.RES", "TIME=\"" + (vEndTime - vStartTime) + "\" RESP_SIZE=\"" + (vXml != null ? vXml.length() : 0) + "\"", vXml != null ? vXml : "NULL_XML");
                  }
                }
              }
            } catch (InterruptedException e) {
              // An interrupt while waiting for the lock is logged as a lock timeout and reported
              // to the session manager as a PingException on the send queue. vXml stays "" in that
              // case.
              vQueueName = SND_QUEUE_PREFIX + aServerSessionID;
              log(LogManager.T_ERR, "11.ERR", "UIXmlService", getLastRequestCount(), vQueueName, "Error: LOCK timeout expired. Cannot read from queue " + vQueueName + " on connection " + aSessionID);
              PingException exc = new PingException(new NetCommunicationException("Errore: lock timeout nella lettura sulla coda " + vQueueName + ", connessione " + aSessionID), aSessionID, vQueueName);
              SessionManager.getInstance().managePingException(exc);
            } finally {
              if (lock.isLocked() && lock.isHeldByCurrentThread()) {
                lock.unlock();
              }
            }
          }
        }
        if (!useLockObject) {
            MutexProvider.Mutex mutex = lockObjProvider.getMutex(getNotEmptyId(aServerSessionID, aSessionID));
          synchronized (mutex) {
            vQueueName = SND_QUEUE_PREFIX + aServerSessionID;
            String vSndQueueName = vQueueName;
            vQueueName = RCV_QUEUE_PREFIX + aServerSessionID;
            String vRcvQueueName = vQueueName;
            StringBuffer vLastWritten = new StringBuffer("<!-- Funzione richiesta:").append(iFunInpStr.toString()).append("-->").append(StringUtility.isEmptyString(this.getInput()) ? "" : this.getInput());
            LAST_WRITTEN_XML = vLastWritten.toString();
            if (LogManager.isLogComEnabled()) {
              vStartTime = System.currentTimeMillis();
              logRequest("12.REQ", "REQ_SIZE=\"" + (vLastWritten != null ? vLastWritten.length() : 0) + "\"", "");
            }
            writeOnQueueWithBlocks(aSessionID, vSndQueueName, aUseXMLCut);
            vXmlQueueRead = ciclicXmlReadFromQueue(aSessionID, vRcvQueueName, aWait);
            vXml = vXmlQueueRead != null ? vXmlQueueRead.getXml() : null;
            if (LogManager.isLogComEnabled()) {
              long vEndTime = System.currentTimeMillis();
              logRequest("12.RES", "TIME=\"" + (vEndTime - vStartTime) + "\" RESP_SIZE=\"" + (vXml != null ? vXml.length() : 0) + "\"", vXml == null ? "NULL_XML" : vXml);
            }
          }
        }
      } else {
        // An internal service receives the main frame when one exists. Its elapsed time is
        // measured through setT0 and getT0, keyed by the request count.
        if (iMainGuiFrame != null) {
          if (LogManager.isLogComEnabled()) {
            vStartTime = System.currentTimeMillis();
            vFunInputStr = iFunInpStr.toString();
            logExt("13.REQ", "INT XML_REQ", vRequestCount, "SERVER=\"LO\" REQ_SIZE=\"" + vFunInputStr.length() + "\"", "");
          }
          setT0(vRequestCount);
          vXml = UIInternalServiceManager.manageInternalservice(iMainGuiFrame, iFunInpStr);
          long delta = System.currentTimeMillis() - this.getT0(vRequestCount);
          LogLoocup.log(LogManager.LOGGER.RXMLT, "R5", vRequestCount, "" + delta, " XMLSIZE=\"" + (vXml == null ? 0 : vXml.length()) + "\"", iFunInpStr.toString(false, 1024));
          ls.addFunExecTime(iFunInpStr, delta, vXml == null ? 0 : vXml.length());
          if (LogManager.isLogComEnabled()) {
            long vEndTime = System.currentTimeMillis();
            logExt("13.RES", "INT XML_RES", getLastRequestCount(),
                "TIME=\"" + (vEndTime - vStartTime) + "\" RESP_SIZE=\"" + (vXml != null ? vXml.length() : 0) + "\"", vXml != null ? vXml : "NULL_XML");
          }

        } else {
          if (LogManager.isLogComEnabled()) {
            vStartTime = System.currentTimeMillis();
            vFunInputStr = iFunInpStr.toString();
            logExt("14.REQ", "INT XML_REQ", vRequestCount, "SERVER=\"LO\" REQ_SIZE=\"" + vFunInputStr.length() + "\"", "");
          }
            // Unlike the branch with a frame, any exception here is caught and logged, and vXml
            // stays "".
            try {
            setT0(vRequestCount);
            vXml = UIInternalServiceManager.manageInternalservice(null, iFunInpStr);
            long delta = System.currentTimeMillis() - getT0(vRequestCount);
            LogLoocup.log(LogManager.LOGGER.RXMLT, "R6", vRequestCount, "" + delta, " XMLSIZE=\"" + (vXml == null ? 0 : vXml.length()) + "\"", iFunInpStr.toString(false, 1024));
            ls.addFunExecTime(iFunInpStr, delta, vXml == null ? 0 : vXml.length());
          } catch (Exception e) {
            LogManager.error(e);
          }
          if (LogManager.isLogComEnabled()) {
            long vEndTime = System.currentTimeMillis();
            logExt("15.RES", "INT XML_RES", getLastRequestCount(),
                "TIME=\"" + (vEndTime - vStartTime) + "\" RESP_SIZE=\"" + (vXml != null ? vXml.length() : 0) + "\"", vXml != null ? vXml : "NULL_XML");
          }
        }
      }
    }
    // Se necessario, inserisce l'xml nella cache!
    if (!vSeqError && UICacheEngine.isCachingEnabled(vRequestData) && !UIInternalServiceManager.isLoocupInternalService(iFunInpStr)) {
      if (aCacheTime != -1) {
        UICacheEngine.addElement(vCacheKey, aCacheTime, aCacheLevel, vXml, vRequestData);
      } else {
        UICacheEngine.addElement(vCacheKey, vXml, vRequestData);
      }
    }
    // Every reply is recorded in history except for the function "LOSER_05" or the method
    // "LIS.ALS". A null reply is recorded as "".
    if (iFunInpStr != null && !"LOSER_05".equalsIgnoreCase(iFunInpStr.getFunzione()) && !"LIS.ALS".equalsIgnoreCase(iFunInpStr.getMetodo())) {
      String vLastXml = (StringUtility.isEmptyString(vXml) ? "" : vXml);
      UIGlobalHistoryManager.getInstance().getHistoryManager().addXML(iFunInpStr, vLastXml);
    }
    return vXml;
  }

  /**
   * Returns the server session id if it is non-empty, otherwise the client session id, otherwise
   * null. The id chosen here names the lock or mutex for the session.
   */
  private String getNotEmptyId(String aServerSessionID, String aClientSessionID) {
    if (StringUtility.isNotEmpty(aServerSessionID)) {
      return aServerSessionID;
    } else if (StringUtility.isNotEmpty(aClientSessionID)) {
      return aClientSessionID;
    } else {
      return null;
    }
  }

  /**
   * Logs on the queue logger without a level, joining message and detail with a space.
   */
  private void logExt(String aCode, String aAttribute, String aRequestCount, String aMessage, String aDetail) {
    LogLoocup.log(LogManager.LOGGER.QUE, aCode, UIXmlService.class.getSimpleName(), aRequestCount, aAttribute, aMessage + " " + aDetail);
  }

  /**
   * The level variant puts the last request count in the count slot and places aRequestCount at
   * the front of the message text.
   */
  private void logExt(int aLevel, String aCode, String aAttribute, String aRequestCount, String aMessage, String aDetail) {
    LogLoocup.log(LogManager.LOGGER.QUE, aLevel, aCode, UIXmlService.class.getSimpleName(), getLastRequestCount(), aAttribute, aRequestCount + " " + aMessage + " " + aDetail);
  }

  /**
   * Tags the entry with the most recent request count from any thread, which may not be this
   * call's count.
   */
  private void logRequest(String aCode, String aAttribute, String aMessage) {
    LogLoocup.log(LogManager.LOGGER.QUE, aCode, UIXmlService.class.getSimpleName(), getLastRequestCount(), aAttribute, aMessage);
  }

  private void log(int aLevel, String aCode, String aKey1, String aRequestCount, String aAttribute, String aMessage) {
    LogLoocup.log(LogManager.LOGGER.QUE, aLevel, aCode, aKey1, aRequestCount, aAttribute, aMessage);
  }


  /**
   * Start times per request count for internal-service timing. getT0 returns 0 when no entry
   * exists, which would make the measured delta the current time in milliseconds.
   */
  Hashtable<String, Long> htTime = new Hashtable<String, Long>();
  private synchronized long getT0(String aRequestCount) {
    Long t0 = htTime.get(aRequestCount);
    if(t0 != null) return t0.longValue();
    return 0;
  }
  private synchronized void setT0(String aRequestCount) {
    htTime.put(aRequestCount, System.currentTimeMillis());
  }

  /**
   * Returns true when the read, its sequence number or the expected number is null, and always for
   * program "COL" with function "CHG". Otherwise it compares the strings exactly, so "007" matches
   * only "007".
   */
  private boolean checkXmlRead(UIXmlQueueRead aXmlQueueRead, String aNumSeq) {
    if (aXmlQueueRead != null && aXmlQueueRead.getSeqNum() != null && aNumSeq != null) {
      if (iFunInpStr != null && "COL".equals(iFunInpStr.getProgramma()) && "CHG".equals(iFunInpStr.getFunzione())) {
        return true;
      }
      return aXmlQueueRead.getSeqNum().equals(aNumSeq);
    } else {
      return true;
    }
  }

  /**
   * Checking is on only after the variables are initialised and *NUMSEQ equals "1". Before
   * initialisation it returns false.
   */
  private boolean isCheckNumSequenceReadEnabled() {
    // se il flag di controllo sequenza read è attivo devo generare il numero di sequenza, altrimenti continuo comunque ma non posso controllare
    if (UIVariableManager.isVariablesInitialized()) {
      return "1".equals(UIVariableManager.getVarValue("*NUMSEQ"));
    }
    return false;
  }

  /**
   * Counter shared by all instances. Each getRequestCount call increments it and stores the value,
   * formatted to size 10, in iRequestCountStr.
   */
  private static long iRequestCount = 0;
  private static String iRequestCountStr = null;
  private static synchronized String getRequestCount()  {
    iRequestCount++;
    iRequestCountStr = StringUtility.toSizedString(iRequestCount, 10);
    return iRequestCountStr;
  }
  /**
   * Takes the last three digits of the current counter and formats them to size 3. A counter of
   * 12345 gives 345, so sequence numbers repeat every 1000 requests.
   */
  private static synchronized String generateSequenceNumber() {
    long numSeq = iRequestCount%1000; // 3 numeri
    return StringUtility.toSizedString(numSeq, 3);
  }

  /**
   * Not synchronized, and returns the count stored by the latest getRequestCount call from any
   * instance or thread.
   */
  private static String getLastRequestCount() {
    return iRequestCountStr;
  }

  /**
   * Shared by all instances and overwritten by each queue write, so it holds only the most recent
   * request.
   */
  public static String LAST_WRITTEN_XML = null;

  /**
   * @return the iFunInpStructure
   */
  public UIFunInputStructure getFunInpStructure() {
    return iFunInpStr;
  }

  @Override
  public String toString() {
    // Describes the request by its input structure when one is present. For an instance made with
    // the default constructor, that holds only after requestXML has built the structure.
    if (getFunInpStructure() != null) {
      return getFunInpStructure().toString();
    } else {
      return super.toString();
    }
  }

  private String getEmptyResponse(UIFunInputStructure aFunInputStructure){
    Document vDoc = null;
    if(aFunInputStructure != null){
      vDoc = UIXmlUtilities.buildLoocupDocument(aFunInputStructure);
    }
    if(vDoc != null){
      try {
        return UIXmlUtilities.writeToStringFromDocument(vDoc);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return "<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>\r\n</Base>";
  }
}
