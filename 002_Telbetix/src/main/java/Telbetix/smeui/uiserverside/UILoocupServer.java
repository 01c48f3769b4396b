/*
 * Runs a thread that receives function requests on the inbound "ESTC" queue, runs them and writes
 * the replies to the outbound "ECTS" queue, both in the "SMEUPUIDQ" library of the default
 * session's net server. The constructor reads system properties for the queue names, port, keyed
 * mode and key length, creates the queues and, outside the web app, starts a NodeServer. After
 * start(), run() waits 60 seconds, then keeps assembling requests from chained blocks and gives
 * each one its own thread in manageRequest, which routes it to a node client or handles it locally
 * and writes the reply back in blocks. The volatile iActive flag is shared by the loop and
 * close(), which stops both threads and may delete the queues.
 */
package Telbetix.smeui.uiserverside;

import Telbetix.smec_s.net.AbstractNetServer;
import Telbetix.smec_s.net.NetCommunicationException;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.LogManager.LOGGER;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.SystemUtils;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlService;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiserverside.nodes.NodeServer;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import com.ibm.as400.access.ObjectDoesNotExistException;

import java.io.IOException;
import java.util.Hashtable;

/**
 * The constructor does all the setup and throws RuntimeException if the NodeServer cannot start,
 * so start() is only useful on an instance whose constructor returned normally.
 */
public class UILoocupServer extends Thread {
  /**
   * Read and written only through the synchronized accessors near the end of the class; no other
   * code in this class uses it.
   */
  private  boolean       iAS400Connected = true; 
  /**
   * Selects a keyed outbound queue, the default, or a plain one; only the property value "0" turns
   * it off.
   */
  private  boolean       iKeyedResponseQueue = true;
  /**
   * Length that every reply key is padded or cut to before a keyed write or a keyed clear.
   */
  private  int           iKeyedQueueKeyLength = 15;
  
  private  String     DEFAULT_SRV_NAME = "SERVER";
  /**
   * The queue names are the prefixes "ESTC" and "ECTS" plus at most six characters of the server
   * name; for example, the name "PRODUCTION" gives "ESTCPRODUC" and "ECTSPRODUC".
   */
  private  String     DEFAULT_STC_QUEUE_NAME = "ESTC" + DEFAULT_SRV_NAME;
  private  String     STC_QUEUE_NAME = DEFAULT_STC_QUEUE_NAME;
  private  String     STC_QUEUE_DESC = "SERVER - Coda AS to Loocup server";
  private  String     DEFAULT_CTS_QUEUE_NAME = "ECTS" + DEFAULT_SRV_NAME;
  private  String     CTS_QUEUE_NAME = DEFAULT_CTS_QUEUE_NAME;
  private  String       CTS_QUEUE_DESC = "SERVER - Coda Loocup Server to AS";
  
  /**
   * run() returns at once while this is false, so a thread whose setup failed never reads the
   * queue.
   */
  private boolean     iInitialized = false;
  /**
   * Volatile because close() clears it from another thread while run() tests it on every pass of
   * its loop.
   */
  private volatile boolean     iActive = true;

  /**
   * Each reply block gets up to MAX_ATTEMPT writes with WAIT ms between them, so a block that
   * keeps failing blocks its request thread for about 20 seconds.
   */
  private static final int MAX_ATTEMPT = 5;
  private static final long WAIT = 5000L;
   /**
    * Static and reassigned on each local XML request, to 300 or -1, just before it is passed to
    * requestXML.
    */
   private static int TIMEOUT = -1;
  /**
   * The read loop stops once the count of consecutive read errors goes above this value, that is
   * after the 11th failure in a row.
   */
  private static final int MAX_ERROR_READING_COUNT = 10;
  
  private NodeServer     iNodeServer ;
  private int            iServerPort;

  private String iServerName = DEFAULT_SRV_NAME;
  
  private AbstractNetServer iNetServer = null;
  
  public UILoocupServer() {
    super();
    
    // A server name longer than six characters is cut for the queue names but kept in full in the
    // descriptions and in getServerName().
    String vPassedServerName = System.getProperty("Telbetix.smeui.uiserverside.name");
    if (StringUtility.isNotEmptyString(vPassedServerName)) {
      iServerName = vPassedServerName;
      if (iServerName.length() > 6) {
        STC_QUEUE_NAME = "ESTC" + iServerName.substring(0, 6);
        CTS_QUEUE_NAME = "ECTS" + iServerName.substring(0,6);
      } else {
        STC_QUEUE_NAME = "ESTC" + iServerName;
        CTS_QUEUE_NAME = "ECTS" + iServerName;
      }
      STC_QUEUE_DESC = "Server " + iServerName + " - AS to Loocup Server";
      CTS_QUEUE_DESC = "Server " + iServerName + " - Loocup Server to AS";
    } 
    
    // The port falls back to 9999 when the property is missing or is not a number.
    iServerPort = 9999;
    String vPassedServerPort = System.getProperty("Telbetix.smeui.uiserverside.port");
    if (StringUtility.isNotEmptyString(vPassedServerPort)) {
      try {
        iServerPort = Integer.parseInt(vPassedServerPort);
      } catch (NumberFormatException exc) {
        iServerPort = 9999;
      }
    }
    LogManager.getLogger(LOGGER.SERVER, true);
    LogManager.info(LOGGER.SERVER, "*****************************************************************");
    LogManager.info(LOGGER.SERVER, "Server initialization");
    
    String vKeyedQueueProp = System.getProperty("Telbetix.smeui.uiserverside.keyedqueue");
    if (StringUtility.isNotEmptyString(vKeyedQueueProp) && vKeyedQueueProp.equals("0")) {
      iKeyedResponseQueue = false;
    } else {
      iKeyedResponseQueue = true;
    }
    // A missing or non-numeric key length falls back to 15.
    String vKeyLengthProp = System.getProperty("Telbetix.smeui.uiserverside.keylength");
    if (StringUtility.isNotEmptyString(vKeyLengthProp)) {
      try {
        iKeyedQueueKeyLength = Integer.parseInt(vKeyLengthProp);
      } catch (NumberFormatException vExc) {
        iKeyedQueueKeyLength = 15;
      }
    } else iKeyedQueueKeyLength = 15;
    
    
    // initQueue uses the net server, so it has to be taken before the queues are created.
    iNetServer = SessionManager.getInstance().getDefaultSession().getNetServer();
    
    initQueue();
    // In the web app iNodeServer stays null, so manageRequest handles every request locally and
    // the node delegation methods only log a warning.
    if (MainApplication.isWEBAPP()) {
      LogManager.info(LOGGER.SERVER,"UILoocupServer: inizializzazione completata senza attivazione NodeServer");
      iInitialized = true;
    } else {
      try {
        LogManager.info(LOGGER.SERVER,"UILoocupServer: inizializzazione NodeServer");
        iNodeServer = new NodeServer(this, iServerPort);
        iNodeServer.start();
        iInitialized = true;
      } catch (IOException exc) {
        LogManager.error(LOGGER.SERVER, "Error during initialization", exc);
        iInitialized = false;
        // Rethrown unchecked so that the failure ends construction; iInitialized is false in any
        // case.
        throw new RuntimeException("Cannot start TelbetixProvider as a server.  " + exc.getMessage(), exc);
      }
    }
  }
  
  /**
   * Creates the inbound queue, then the outbound queue as plain or keyed with
   * iKeyedQueueKeyLength, according to iKeyedResponseQueue. When
   * MainApplication.CLEAR_SERVER_QUEUE is set, each queue is cleared right after it is created so
   * old messages are not read or left as replies.
   */
  public void initQueue() {
    LogManager.debug(LOGGER.SERVER, "Queue " + STC_QUEUE_NAME + " doesn't exist. Create it.");
    iNetServer.createQueue(SessionManager.getInstance().getDefaultSessionID(), "SMEUPUIDQ", STC_QUEUE_NAME, STC_QUEUE_DESC);
    
    if (MainApplication.CLEAR_SERVER_QUEUE) {
      iNetServer.clearQueue(SessionManager.getInstance().getDefaultSessionID(), "SMEUPUIDQ", STC_QUEUE_NAME, null);
      LogManager.info(LOGGER.SERVER, "Queue " + STC_QUEUE_NAME + " cleared");
    }
    
    LogManager.info(LOGGER.SERVER, "Queue " + STC_QUEUE_NAME + " created and connected.");
    LogManager.info(LOGGER.SERVER, "Connecting to queue SMEUPUIDQ/" + CTS_QUEUE_NAME);
    if (!iKeyedResponseQueue) {
      LogManager.debug(LOGGER.SERVER, "Queue " + CTS_QUEUE_NAME + " don't exist. Create it.");
      iNetServer.createQueue(SessionManager.getInstance().getDefaultSessionID(),"SMEUPUIDQ", CTS_QUEUE_NAME, CTS_QUEUE_DESC);
      LogManager.info(LOGGER.SERVER, "Queue " + CTS_QUEUE_NAME + " created and connected.");
    } else {
      LogManager.debug(LOGGER.SERVER, "Keyed Queue " + CTS_QUEUE_NAME + " don't exist. Create it.");
      iNetServer.createKeyedQueue(SessionManager.getInstance().getDefaultSessionID(), "SMEUPUIDQ", CTS_QUEUE_NAME, iKeyedQueueKeyLength, CTS_QUEUE_DESC);
      LogManager.info(LOGGER.SERVER, "Keyed Queue " + CTS_QUEUE_NAME + " created and connected.");
    }
    if (MainApplication.CLEAR_SERVER_QUEUE) {
      iNetServer.clearQueue(SessionManager.getInstance().getDefaultSessionID(), "SMEUPUIDQ", CTS_QUEUE_NAME, null);
      LogManager.info(LOGGER.SERVER, "Queue " + CTS_QUEUE_NAME + " cleared");
    }
  }
  
  /**
   * Both getters are synchronized; the address is looked up again through SystemUtils.getIP() on
   * every call.
   */
  public synchronized int getServerPort() {return iServerPort;};
  public synchronized String getServerAddress() {return SystemUtils.getIP();};
  
  /**
   * Collects the input text of the request being read, across its chained blocks. run() resets it
   * before each read and hands a copy to the request thread.
   */
  String    iInput = "";
  /**
   * Incremented on every queue read, including null reads and each "CONT" block, so it counts
   * reads rather than whole requests.
   */
  private int       numRequest = 0;
  
  public void run() {
    
    // An interrupt during the 60 second wait is only logged; the loop then starts as long as
    // iActive is still true.
    if (!iInitialized) return;
            
    try {
      sleep(60000L);
      LogManager.info(LOGGER.SERVER, "Starting server thread after 60 sec delay"); 
    } catch (InterruptedException e) {
      LogManager.error(e);
    }
    
    if (!iActive) {
      LogManager.warn(LOGGER.SERVER, "Server thread is not active!");
    }
    
    int vReadingErrorCount = 0;
    boolean vServerQueueExists = true;
    // Each pass either stops on the error limits, waits for a valid session, or reads one whole
    // request and starts a thread for it.
    while (iActive) { 
      
      iInput = "";
      
      
      // The limits are checked at the top of the pass, so the error that sets them is logged first
      // and the loop ends on the next pass; in both cases the session is told that the connection
      // on the inbound queue is lost.
      if (vReadingErrorCount > MAX_ERROR_READING_COUNT) {
        iActive = false;
        LogManager.error(LOGGER.SERVER, "I try to read " + MAX_ERROR_READING_COUNT + " times from queue. Loocup Server will become inactive."); 
        SessionManager.getInstance().notifyConnectionLost(SessionManager.getInstance().getDefaultSessionID(), STC_QUEUE_NAME, null);
        break;
      } else if (!vServerQueueExists) {
        iActive = false;
        LogManager.error(LOGGER.SERVER, "Error. The server queue " + STC_QUEUE_NAME + " does not exist. Loocup Server will become inactive."); 
        SessionManager.getInstance().notifyConnectionLost(SessionManager.getInstance().getDefaultSessionID(), STC_QUEUE_NAME, null);
        break;
      } 
      
      try {
        
        // While the default session is invalid the loop polls every 100 ms without reading, and
        // these passes do not count as errors.
        if (!(SessionManager.getInstance().getDefaultSession().isValidSession())) {
          Thread.currentThread().sleep(100);
          continue;
        }
        

        long t0 = System.currentTimeMillis();
        UIServerRequest vReq = readFromQueue();
        long delta = System.currentTimeMillis() - t0;
        if (vReq != null) {
          if (iInput != null && iInput.length()>0) {
            if (delta > 0) {
              // The rate is characters divided by milliseconds, which the log labels Kb/s; for
              // example 50000 characters in 100 ms log as 500.
              LogManager.log(LOGGER.SERVER,"Lettura di: "+iInput.length()+" byte impiegati: "+delta+"ms bitrate="+(iInput.length()/(delta==0?1:delta))+"Kb/s");
            } else {
              LogManager.log(LOGGER.SERVER,"Lettura di: "+iInput.length()+" byte impiegati: "+delta+"ms bitrate= non calcolabile.");
            }
          } else {
            LogManager.log(LOGGER.SERVER,"Lettura di: 0 byte. impiegati: "+delta+"ms");
          }
          // Only a read that returns a request resets the error count; a null read leaves it as it
          // was.
          vReadingErrorCount = 0;
          // Final copies are needed because the next pass resets iInput and further reads raise
          // numRequest while the request thread is still running.
          final UIServerRequest vFinalReq = vReq;
          final String vFinalInput = iInput;
          final int vFinalNumRequest = numRequest;
          // Each request is handled on its own thread so reading can continue
          Thread vReadThread = new Thread() {
            public void run() {
              manageRequest(vFinalReq, vFinalInput, vFinalNumRequest);
            }  
          };
          vReadThread.start();
        }
      } catch (NetCommunicationException e) {

        // A missing inbound queue is not retried: the flag ends the loop on the next pass.
        if (e.getCause() instanceof ObjectDoesNotExistException) {
          vServerQueueExists=false;
          LogManager.error(LOGGER.SERVER, "Unrecoverable error! The server queue does not exist.", e);
          continue;
        }
        vReadingErrorCount++;
        LogManager.warn(LOGGER.SERVER, "Warning! Error number " + vReadingErrorCount, e);
      } catch (InterruptedException e) {
        continue;
      } catch (Throwable e) {
        vReadingErrorCount++;
        LogManager.warn(LOGGER.SERVER, "Warning! Error number " + vReadingErrorCount, e);
      }
    }
            
  }
  
  /**
   * Reads blocks until one arrives whose continuation marker is not "CONT", compared without case.
   * Blocks before it add their input untrimmed and the last one adds its input trimmed; for
   * example "AB " (CONT) then "CD  " give "AB CD". The request returned is the last block's, so
   * its header fields are the ones used. A null read returns null and run() then discards the
   * partial input.
   */
  private UIServerRequest readFromQueue() throws NetCommunicationException {

    String vData = "";
    UIServerRequest vReq = null;
    
    // Messages marked "CONT" are chained until the final block arrives
    while (true) {
      vData = iNetServer.readFromQueue(SessionManager.getInstance().getDefaultSessionID(), "SMEUPUIDQ", STC_QUEUE_NAME, -1);
      numRequest++;
      if (vData == null) {
        return null;
      }
      try {
        LogManager.debug(LOGGER.SERVER, "RECEIVED ON SERVER QUEUE " + STC_QUEUE_NAME + " RAWDATA: " + vData);
      } catch (Exception vExc) {
      }
      vReq = new UIServerRequest(vData);
      if (!vReq.getMsgCont().equalsIgnoreCase("CONT"))
        break;
      iInput = iInput + vReq.getInput();
    }
    iInput = iInput + vReq.getInput().trim();
    return vReq;
  }
  
  /**
   * Runs on the request's own thread. The function is built, routed and split inside a transaction
   * that the finally block always closes. If that part throws, the exception leaves the thread
   * after the transaction is closed and no reply is written. Otherwise the blocks are written
   * after the transaction is closed.
   */
  private void manageRequest(UIServerRequest aReq, String aInput, int aNumRequest) {
    
    long t00 = System.currentTimeMillis();
    
    String[] vParts = null;
    int vResponseLength = 0;
    
    UIFunInputStructure vFunInpStr = null;
    SessionManager.getInstance().openTransaction(SessionManager.getInstance().getDefaultSessionID());
    try {
      vFunInpStr = new UIFunInputStructure();          
      vFunInpStr.setMessaggio(aReq.getMessaggio());
      vFunInpStr.setProgramma(aReq.getProgramma());
      vFunInpStr.setFunzione(aReq.getFunzione());
      vFunInpStr.setMetodo(aReq.getMetodo());
      vFunInpStr.setTipoOggetto1(aReq.getTipo1());
      vFunInpStr.setParametroOggetto1(aReq.getParametro1());
      vFunInpStr.setCodiceOggetto1(aReq.getCodice1());
      vFunInpStr.setTipoOggetto2(aReq.getTipo2());
      vFunInpStr.setParametroOggetto2(aReq.getParametro2());
      vFunInpStr.setCodiceOggetto2(aReq.getCodice2());
      vFunInpStr.setTipoOggetto3(aReq.getTipo3());
      vFunInpStr.setParametroOggetto3(aReq.getParametro3());
      vFunInpStr.setCodiceOggetto3(aReq.getCodice3());
      vFunInpStr.setTipoOggetto4(aReq.getTipo4());
      vFunInpStr.setParametroOggetto4(aReq.getParametro4());
      vFunInpStr.setCodiceOggetto4(aReq.getCodice4());
      vFunInpStr.setTipoOggetto5(aReq.getTipo5());
      vFunInpStr.setParametroOggetto5(aReq.getParametro5());
      vFunInpStr.setCodiceOggetto5(aReq.getCodice5());
      vFunInpStr.setTipoOggetto6(aReq.getTipo6());
      vFunInpStr.setParametroOggetto6(aReq.getParametro6());
      vFunInpStr.setCodiceOggetto6(aReq.getCodice6());
      vFunInpStr.setParametro(aReq.getParametro());
      vFunInpStr.setServer(aReq.getServer());
      vFunInpStr.setClient(aReq.getClient());
      vFunInpStr.setSetupFunzione(aReq.getSetupRichiesto());
      vFunInpStr.setModoGrafico(aReq.getModoGrafico());
      vFunInpStr.setInput(aInput);
      
      
      // IXP comes from the request's parameter string; only the value "1", trimmed, selects the
      // XML-aware split further down.
      String vIXP = "";
      String vPar = aReq.getParametro();
      if (vPar != null) {
        Hashtable<String, String> vParamTable = UIFunInputStructure.buildParamVarsList(vPar);
        String vIXPDraft = vParamTable.get("IXP");
        if (vIXPDraft != null)
          vIXP = vIXPDraft;
      }
      // For objects 1 to 6, a type, parameter or code that is literally "[Tn]", "[Pn]" or "[Kn]"
      // (any case) is replaced by the input's Tn, Pn or Kn value, or by an empty string if the key
      // is absent, after any variables in it are resolved. For example a type 2 of "[t2]" with
      // T2=ART in the input becomes ART.
      String vInput = aInput;
      if (vInput != null) {
        Hashtable<String, String> vInputTable = UIFunInputStructure.buildParamVarsList(vInput);
        for (int vI = 1; vI < 7; vI++) {
          String vIndexString = "" + vI;
          if (("[T" + vIndexString + "]").equalsIgnoreCase(vFunInpStr.getTipoOggetto(vI))) {
            String vParVal = vInputTable.containsKey("T" + vIndexString) ? vInputTable.get("T" + vIndexString) : "";
            if (UIVariableManager.hasVariablesInside(vParVal)) vParVal = UIVariableManager.resolveVariables(vParVal);
            vFunInpStr.setTipoOggetto(vI, vParVal);
          }
          if (("[P" + vIndexString + "]").equalsIgnoreCase(vFunInpStr.getParametroOggetto(vI))) {
            String vParVal = vInputTable.containsKey("P" + vIndexString) ? vInputTable.get("P" + vIndexString) : "";
            if (UIVariableManager.hasVariablesInside(vParVal)) vParVal = UIVariableManager.resolveVariables(vParVal);
            vFunInpStr.setParametroOggetto(vI, vParVal);
          }
          if (("[K" + vIndexString + "]").equalsIgnoreCase(vFunInpStr.getCodiceOggetto(vI))) {
            String vParVal = vInputTable.containsKey("K" + vIndexString) ? vInputTable.get("K" + vIndexString) : "";
            if (UIVariableManager.hasVariablesInside(vParVal)) vParVal = UIVariableManager.resolveVariables(vParVal);
            vFunInpStr.setCodiceOggetto(vI, vParVal);
          }
        }
      }
      
      LogManager.info(LOGGER.SERVER, "RECEIVED ON SERVER QUEUE " + STC_QUEUE_NAME + " FUN: " + vFunInpStr.toString(false, 1024));

      String vResult = "";
      String vClientCode = vFunInpStr.getClient();
      // Requests from a named client other than "SERVER" go to that node when a NodeServer exists.
      // XML programs wait for the node's XML, with a null response standing in for an empty one;
      // other programs are sent as commands and answered at once with a null response.
      if (!"SERVER".equalsIgnoreCase(vClientCode) && !StringUtility.isEmptyString(vClientCode) && iNodeServer != null) {
        if (vFunInpStr.getProgramma().equalsIgnoreCase("XML")) {
          vResult = iNodeServer.requestXmlToNode(vClientCode, vFunInpStr);
          if (vResult == null || StringUtility.isEmptyString(vResult)) {
            vResult = UIXmlUtilities.buildNullResponse("", "", vFunInpStr);
          }
        } else {
          iNodeServer.requestCommandToNode(vClientCode, vFunInpStr);
          vResult = UIXmlUtilities.buildNullResponse("", "", vFunInpStr);
        }
      } else {      
        if (vFunInpStr.getProgramma().equalsIgnoreCase("XML")) {
          UIXmlService vService = new UIXmlService(vFunInpStr);
          // The XML service gets a timeout of 300 inside an AS400 transaction and -1 otherwise.
          if (SessionManager.getInstance().getTransaction().isAS400Connection()) {
            TIMEOUT = 300;
          } else {
            TIMEOUT = -1;
          }
          
          String vServerSesId = SessionManager.getInstance().getDefaultSession().getServerSessionID();
          // Outside the TELBETIX environment the local default session ID also serves as the server
          // session ID.
          if (!MainApplication.IS_TELBETIX_ENV) {
            vServerSesId = SessionManager.getInstance().getDefaultSessionID();
          }
          vResult = vService.requestXML(SessionManager.getInstance().getDefaultSessionID(), vServerSesId, false, -1, -1, false, TIMEOUT);
          // A null result becomes an error response, so the client always receives a reply block.
          if (vResult == null) {
            vResult = UIXmlUtilities.buildErrorResponse(vFunInpStr, "Service did not respond within timeout time", null, 8192);
          }
            
  
        } else {
          // Non-XML local requests are passed on as a GUI action on the default session with an
          // empty client code, and are answered at once with a null response.
          vFunInpStr.setClient("");
          SessionManager.getInstance().getDefaultSession().guiActionRequested(vFunInpStr.toString());
          vResult = UIXmlUtilities.buildNullResponse("", "", vFunInpStr, 8192);
        }
      
        
      }
      // The reply is cut into blocks of 25000 characters, following XML structure when IXP is "1".
      vResponseLength = vResult != null ? vResult.length() : 0;
      if ("1".equalsIgnoreCase(vIXP.trim()))
        vParts = StringUtility.cutXML(vResult, 25000);
      else
        vParts = StringUtility.cut(vResult, 25000);
      
      if (vParts.length > 1) {
        LogManager.debug(LOGGER.SERVER, "Split response in " + vParts.length + " blocks");
      }     
    } finally {
      LogManager.info(LOGGER.SERVER, "closeTransaction");
      SessionManager.getInstance().closeTransaction();
    }

    LogManager.info(LOGGER.SERVER, "T. EXEC FUN: " + (System.currentTimeMillis() - t00) + " ms. fun: " + vFunInpStr.toString(false, 1024));
    
    // The last block is marked "FINE" and right-trimmed, and every earlier block is marked "CONT",
    // matching the chaining that readFromQueue expects. Writing stops at the first block that
    // still fails after all its retries.
    UIServerResponse vResponse = null;
    boolean vErrorState = false;
    
    long t0 = System.currentTimeMillis();
    for (int i = 0; i < vParts.length && !vErrorState; i++) {
      vResponse = new UIServerResponse();
      boolean vRightTrim = false;
      if (i==(vParts.length-1)) {
        vResponse.setMesCont("FINE");
        vRightTrim = true;
      } else
        vResponse.setMesCont("CONT");
      vResponse.setData(vParts[i],vRightTrim);
      
      int vAttempt = 0;
      String vSizedQueueKey = null;
      boolean vWriteResult = false;
      while (true) {
        
    	  String vResponseAsString = vResponse.toString();
        if (!iKeyedResponseQueue) {
          try {
            vWriteResult = iNetServer.writeToQueue(SessionManager.getInstance().getDefaultSessionID(),"SMEUPUIDQ", CTS_QUEUE_NAME, vResponseAsString);
            LogManager.debug(LOGGER.SERVER, "WRITTEN ON SERVER QUEUE " + CTS_QUEUE_NAME + " : " + vResponseAsString);
          } catch (NetCommunicationException e) {
            LogManager.error(LOGGER.SERVER, "cannot write on queue " + CTS_QUEUE_NAME + (vAttempt>0 ? " attempt:" + (vAttempt+1):""), e);
            vWriteResult = false;
          }
        } else {
          // In keyed mode the reply key comes from the request's sixth object code, padded or cut
          // to the configured key length. Each block is written under it, and the same sized key is
          // used when clearing on failure.
          String vQueueKey = aReq.getCodice6();                
          // With an empty key nothing is written but the write counts as done, so each block only
          // logs a warning and no retry or error state follows.
          if (StringUtility.isNotEmptyString(vQueueKey)) {
            vSizedQueueKey = StringUtility.toSizedString(vQueueKey, iKeyedQueueKeyLength, false);
            try {
              vWriteResult = iNetServer.writeToKeyedQueue(SessionManager.getInstance().getDefaultSessionID(),vSizedQueueKey, "SMEUPUIDQ", CTS_QUEUE_NAME, vResponseAsString);
              LogManager.debug(LOGGER.SERVER, "WRITTEN ON SERVER QUEUE " + CTS_QUEUE_NAME + " : " + vResponseAsString + " key: " + vQueueKey+ (vAttempt > 0 ? " attempt:" + (vAttempt + 1):""));
            } catch (NetCommunicationException e) {
              LogManager.error(LOGGER.SERVER, "cannot write on keyed queue " + CTS_QUEUE_NAME + " key: " + vQueueKey + (vAttempt > 0 ? " attempt:" + (vAttempt + 1):""), e);
              vWriteResult = false;
            }
          } else {
            LogManager.warn(LOGGER.SERVER, "Cannot write on keyed queue " + CTS_QUEUE_NAME + " beacuse the key is empty! Check the request.");
            vWriteResult = true;
          }
        }
        
        if (!vWriteResult) {
          // The count goes up on each failed write: failures 1 to 4 wait WAIT ms and retry, and
          // the fifth gives up, so a block gets five writes in all.
          if (++vAttempt < MAX_ATTEMPT) {
            try {
              sleep(WAIT);
              yield();
            } catch (InterruptedException vExc) {
              LogManager.error("Attesa nuova scrittura su coda server", vExc);
            } 
          } else {
            LogManager.error(LOGGER.SERVER, "Problem writing response on " + CTS_QUEUE_NAME + " queue. Write process aborted");
            // A keyed write can only fail with a non-empty key, so vSizedQueueKey is set here and
            // the keyed clear removes only the entries for this reply's key; in plain mode the
            // whole outbound queue is cleared.
            try {
              if (!iKeyedResponseQueue) { 
                iNetServer.clearQueue(SessionManager.getInstance().getDefaultSessionID(), "SMEUPUIDQ", CTS_QUEUE_NAME, null);
                LogManager.error(LOGGER.SERVER, "Problem writing response on " + CTS_QUEUE_NAME + ". Cleared queue.");
              } else {
                iNetServer.clearQueue(SessionManager.getInstance().getDefaultSessionID(), "SMEUPUIDQ", CTS_QUEUE_NAME, vSizedQueueKey);
                LogManager.error(LOGGER.SERVER, "Problem writing response on " + CTS_QUEUE_NAME + ". Cleared keyed queue.");
              }
            } catch (Exception vExc) {
              LogManager.error(LOGGER.SERVER, "Error cleaning queue " + CTS_QUEUE_NAME, vExc);
            }
            vErrorState = true;
            break;
          }
        } else {
          break;
        }
      }
    }

    long delta = System.currentTimeMillis() - t0;
    String bitrate = "non calcolabile.";
    // The same characters-per-millisecond figure as in run(), left as "non calcolabile." when no
    // time or no data was measured.
    if (vResponseLength > 0 && delta > 0) {
      bitrate = (vResponseLength/delta)+"Kb/s";
    }
    LogManager.info(LOGGER.SERVER, "WRITTEN ON SERVER QUEUE " + CTS_QUEUE_NAME + " : " + vResponseLength + " bytes, in: " + (vParts!=null ? vParts.length : 0) + " blocchi. impiegati: "+delta+"ms bitrate: "+bitrate);
    // A reply that could not be fully written is reported to the session as a lost connection on
    // the inbound queue.
    if (vErrorState) {
      SessionManager.getInstance().notifyConnectionLost(SessionManager.getInstance().getDefaultSessionID(), STC_QUEUE_NAME, null);
    }
  }
  
  public boolean close() {
    // Deletes both queues unless MainApplication.PRESERVE_QUEUE_SERVER is set.
    return close(!MainApplication.PRESERVE_QUEUE_SERVER);
  }
  
  /**
   * Clears iActive first so the read loop ends, then stops the NodeServer and interrupts this
   * thread to break its sleeps. A failure closing the node socket returns false before any queue
   * is deleted. Each queue deletion has its own try, so a failure on one does not skip the other,
   * and true is returned even if both fail.
   */
  private boolean close(boolean aDestroyQueue) {
    LogManager.info(LOGGER.SERVER, "UILoocupServer - Server thread close requested");
    iActive = false;
    
          
    try {
      if (iNodeServer!=null) iNodeServer.interrupt();
    } catch (Exception vExc) {
      LogManager.log(LOGGER.SERVER, "Eccezione gestita nell'interruzione del thread UILoocupServer",vExc);
    }
    
    try {
      if (iNodeServer!=null) iNodeServer.closeSocketServer();
    } catch (Exception vExc) {
      LogManager.error(vExc);
      return false;
    }
    
    LogManager.info(LOGGER.SERVER, "UILoocupServer - NodeServer thread stopped");

    // A failed interrupt only returns false while the thread is still alive.
    try {
      this.interrupt();
    } catch (Exception vExc) {
      LogManager.error(vExc);
      if (this.isAlive())
        return false;

    }

    LogManager.info(LOGGER.SERVER, "UILoocupServer - Server thread stopped");
    
    try {
      if (aDestroyQueue) {
        iNetServer.deleteQueue(SessionManager.getInstance().getDefaultSessionID(), "SMEUPUIDQ", STC_QUEUE_NAME);        
        LogManager.info(LOGGER.SERVER, "UILoocupServer - Deleted queue: " + STC_QUEUE_NAME + " lib:" + "SMEUPUIDQ");
      }
    } catch (Exception vExc) {
      LogManager.log(LOGGER.SERVER, "Eccezione gestita nella eliminazione della coda " + STC_QUEUE_NAME, vExc);
    }
    
    try {
      if (aDestroyQueue) {
        iNetServer.deleteQueue(SessionManager.getInstance().getDefaultSessionID(), "SMEUPUIDQ", CTS_QUEUE_NAME);        
        LogManager.info(LOGGER.SERVER, "UILoocupServer - Deleted queue: " + CTS_QUEUE_NAME + " lib=" + "SMEUPUIDQ");
      }
    } catch (Exception vExc) {
      LogManager.log(LOGGER.SERVER, "Eccezione gestita nella eliminazione della coda " + CTS_QUEUE_NAME, vExc);
    }
    
    return true;
  }
  
  /**
   * This delegate and the two after it only log a warning when iNodeServer is null, as it is in
   * the web app; requestXmlToNode then returns null.
   */
  public void sendMessageToNode(String aClientCode, String aMessage) {
    if (iNodeServer != null) {
      iNodeServer.sendMessageToNode(aClientCode, aMessage);
    } else {
      LogManager.warn(LOGGER.SERVER, "sendMessageToNode - NodeServer nullo: impossibile inviare a " + aClientCode + " messaggio " + aMessage);
    }
  }
  
  public String requestXmlToNode(String aClientCode, UIFunInputStructure aFunInpStr) {
    if (iNodeServer != null) {
      return iNodeServer.requestXmlToNode(aClientCode, aFunInpStr);
    } else {
      LogManager.warn(LOGGER.SERVER, "requestXmlToNode - NodeServer nullo: impossibile richiedere xml a " + aClientCode + " fun " + aFunInpStr);
      return null;
    }
  }

  public void requestCommandToNode(String aClientCode, UIFunInputStructure aFunInpStr) {
    if (iNodeServer != null) {
      iNodeServer.requestCommandToNode(aClientCode, aFunInpStr);
    } else {
      LogManager.warn(LOGGER.SERVER, "requestCommandToNode - NodeServer nullo: impossibile richiedere a " + aClientCode + " fun " + aFunInpStr);
    }
  }

  public NodeServer getNodeServer() {
    return iNodeServer;
  }

  /**
   * Replaces the reference only; a NodeServer already running is not stopped here.
   */
  public void setNodeServer(NodeServer aNodeServer) {
    iNodeServer = aNodeServer;
  }
  
  public synchronized boolean isAS400Connected() {
    return iAS400Connected;
  }
  
  public synchronized void setAS400Connected(boolean aConnected) {
    this.iAS400Connected = aConnected;
  }
  
  public synchronized String getServerName() {
    return iServerName;
  }
  
  /**
   * Checks the outbound queue in the form the current mode uses, keyed or plain, and checks the
   * inbound queue only if the outbound one exists; true means both exist.
   */
  public boolean checkServerQueue() {
    boolean vIsServerQueueOK = false;
    if (iKeyedResponseQueue) {
      vIsServerQueueOK = iNetServer.existKeyedQueue(SessionManager.getInstance().getDefaultSessionID(),"SMEUPUIDQ", CTS_QUEUE_NAME);               
    } else {
      vIsServerQueueOK = iNetServer.existQueue(SessionManager.getInstance().getDefaultSessionID(), "SMEUPUIDQ",CTS_QUEUE_NAME);               
    }
    if (vIsServerQueueOK) {
      vIsServerQueueOK = iNetServer.existQueue(SessionManager.getInstance().getDefaultSessionID(), "SMEUPUIDQ",STC_QUEUE_NAME);               
    } 
    return vIsServerQueueOK;
  }
}
