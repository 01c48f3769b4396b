/*
 * Keeps one process-wide registry of LoocupSession objects, keyed by generated client session IDs,
 * and binds one of them to each calling thread through a ThreadLocal "transaction". Callers
 * register sessions with createSession or createBatchSession, bind them with openTransaction or
 * getTransaction, and release the binding with closeTransaction; getTransaction falls back to the
 * default session when nothing is bound. The singleton instance, the sessionList table, the ID
 * counter, the ThreadLocal and the static session length are shared by every thread that goes
 * through getInstance. In server mode a background thread closes idle sessions, ping failures
 * arrive through the two listener methods and end in notifyConnectionLost, and closeApplication
 * runs the ordered shutdown of sessions, frameworks, listeners and process exit. The class also
 * builds grid objects describing the sessions and the provider for display.
 */
package Telbetix.smeui.uimainmodule.session;

import Telbetix.smec_s.net.AbstractConnectionObject;
import Telbetix.smec_s.net.AbstractNetServer;
import Telbetix.smec_s.net.NetCommunicationException;
import Telbetix.smec_s.net.PingException;
import Telbetix.smec_s.net.PingExceptionListener;
import Telbetix.smec_s.net.PingFunException;
import Telbetix.smec_s.net.PingFunExceptionListener;
import Telbetix.smec_s.net.UIPingQueuesService;
import Telbetix.smec_s.net.ValidateUserException;
import Telbetix.smec_s.net.as400.AS400NetServer;
import Telbetix.smec_s.net.as400.NoTelbetixAS400NetServer;
import Telbetix.smec_s.net.asup.JsonAsupNetServer;
import Telbetix.smec_s.net.standalone.StandaloneNetServer;
import Telbetix.smec_s.utility.DateTimeUtility;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixFormatUtility;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.SocketUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.SystemUtils;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.iotspi.SPIIoTFrameworkManager;
import Telbetix.smeui.loa38.UILOA38FrameworkManager;
import Telbetix.smeui.uicommon.uiexternalservices.UIExternalServersManager;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uidisplay.UI5250Session;
import Telbetix.smeui.uifield.UIFieldFrameworkManager;
import Telbetix.smeui.uiflow.UIFlowService;
import Telbetix.smeui.uimainmodule.EncodingManager;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainApplicationInfo;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.externallistener.UIExternalListenersManager;
import Telbetix.smeui.uimainmodule.internalappserver.InternalAppServerManager;
import Telbetix.smeui.uimainmodule.uiexternalevents.EvtManager;
import Telbetix.smeui.uimainmodule.variables.UIVariable;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiresource.UIResourceListener;
import Telbetix.smeui.uiresource.utility.MappingPath;
import Telbetix.smeui.uiresource.utility.UIResourceUtility;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;
import Telbetix.smeui.uiutilities.cache.UICacheUtility;
import Telbetix.smeui.uiutilities.database.export.ProviderLogDatabaseManager;
import Telbetix.smeui.uiutilities.database.export.SessionFileDatabaseManager;
import Telbetix.smeui.wscspi.SPIWsCFrameworkManager;

import com.ibm.as400.access.ObjectDoesNotExistException;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;


/**
 * Implements both ping listener interfaces so that ping-queue and ping-function failures reach
 * managePingException and managePingFunException, which both end in notifyConnectionLost.
 */
public class SessionManager implements PingExceptionListener, PingFunExceptionListener {
   public static enum REDIR_TYPE {
      NO, CONSOLE, GLOBAL;
   }
   
   /**
    * 30 * 60 * 1000 = 1,800,000 ms, used when PROVIDER_SESSION_LENGTH is missing or cannot be
    * parsed.
    */
   private static final long DEFAULT_SESSION_LENGTH = 30 * 60 * 1000;
   /**
    * Static, so the resolved value is shared by every instance and survives destroy;
    * getSessionLength replaces -1 with a positive value on its first call and never recomputes it
    * afterwards.
    */
   private static long SESSION_LENGTH = -1; // START WITH MINUS ONE UNTIL THE
                                      // ENVIRONMENT IS CONNECTED

   private static final int SESSION_CODE_LENGTH = 10;
   /**
    * One shared generator for all session codes, used only inside randomSessionCode.
    */
   private static final SecureRandom SESSION_RANDOM = new SecureRandom();
   /**
    * Lazily set by getInstance and reset to null by destroy, after which getInstance builds a
    * fresh manager with a new default session ID.
    */
   private static SessionManager sessionManager = null;

   /**
    * Maps client session ID to session. In SERVER or SERVICE mode the default session is also
    * stored under the "_DEFAULT" alias, so one object can sit under two keys and loops over keys
    * or elements can visit it twice. Single Hashtable calls are synchronized, but sequences of
    * calls are not atomic.
    */
   private Hashtable<String, LoocupSession> sessionList = new Hashtable<String, LoocupSession>();
   /**
    * Incremented once per generateSessionID call, including the call in the constructor and each
    * batch session, and not once per retry inside it; it feeds both getNumProgSession and the hex
    * suffix of ordinary session IDs.
    */
   private long numSessionOpened;
   /**
    * Fixed at construction; createSession reuses it instead of generating a new ID whenever the
    * default flag is passed.
    */
   private String defaultSessionID; // Codice della sessione di default
   // Codice della sessione destinata alle attività batch.
   private String batchSessionID;
   // Path base dei log.
   private String logBasePath;

   /* Informazioni di collegamento per la sessione di default */
   private String iDefaultServer;

   /**
    * The default-session connection data is captured only once, by the first default createSession
    * call whose server, user and password are all non-null; reconnectDefaultSession and
    * restartProvider use it to rebuild the default session after it has disappeared.
    */
   private String iDefaultUser;

   /**
    * Besides rebuilding the session, this value is appended to the restart function in
    * restartProvider and compared by isDefaultPwd.
    */
   private String iDefaultPwd;

   private String iDefaultEnv;
   /**
    * Captured together with the other defaults and passed back to createSession on rebuild.
    */
   private String iDefaultAuthMode;

   // -----------------------------------------------------------------------------
   // CODICE PER GESTIONE PING QUEUES SERVICE
   // -----------------------------------------------------------------------------
   private UIPingQueuesService iPingService = null;

   // PING SERVICE
   public void startPingService() {
      // Creating the service only when absent makes repeated calls harmless; until this runs
      // getPingService returns null, and closeApplication shuts the service down only if it
      // exists.
      if (iPingService == null) {
         iPingService = new UIPingQueuesService();
      }
   }

   // CONTROL THREAD
   Thread sessionControlThread = null;

   // UTILIZED BY ACTIVITY MANAGER SESSION TO READ THE XML
   private boolean isXmlReadEnabled = true;

   /**
    * Read by other components before reading XML; closeApplication sets it to false in a finally
    * block, so it ends false even when shutdown returns early.
    */
   public boolean isXmlReadEnabled() {
      return isXmlReadEnabled;
   }

   public void setXmlReadEnabled(boolean aXmlReadEnabled) {
      isXmlReadEnabled = aXmlReadEnabled;
   }

   /**
    * Set to true at the start of closeApplication and never reset in this class; while true,
    * notifyConnectionLost returns without logging or acting.
    */
   private boolean iClosingState = false;

   /**
    * Started at most once, lazily, from createSession in SERVER mode; closeApplication stops it
    * with interrupt.
    */
   private void startControlThread() {
      sessionControlThread = new Thread() {
         public synchronized void run() {
            // The loop ends either when the interrupt flag is seen between sleeps or, more
            // commonly, when interrupt arrives during the sleep and the catch returns.
            while (!sessionControlThread.isInterrupted()) {
               try {
                  // Thread.sleep is static and pauses the control thread itself for 300,000 ms, so
                  // expiry is checked every five minutes and an idle session can survive up to
                  // five minutes past its configured length.
                  sessionControlThread.sleep(300000);
               } catch (InterruptedException e) {
                  return;
               }
               // Goes through getInstance rather than the enclosing instance, so after destroy the
               // check runs against the newly created manager.
               SessionManager.getInstance().checkExpiredSession();

            }

         }
      };
      sessionControlThread.start();

   }

   /**
    * Closes every ordinary session whose last activity is older than getSessionLength;
    * getTransaction and closeTransaction refresh that time, so a session stays alive while its
    * requests keep binding it.
    */
   protected void checkExpiredSession() {
      // A Hashtable key enumeration is not fail-fast, so closeSession removing entries during this
      // loop does not throw.
      Enumeration<String> codList = sessionList.keys();
      while (codList.hasMoreElements()) {
         String codConn = codList.nextElement();
         // Default and batch sessions are never expired; in SERVER or SERVICE mode
         // isDefaultSession also matches the "_DEFAULT" alias and any remote-resource session, so
         // those are skipped too.
         if (isDefaultSession(codConn) || isBatchSession(codConn)) {
            continue;
         }
         LoocupSession s = sessionList.get(codConn);
         // The entry may already have been removed by another thread between taking the key and
         // reading it.
         if (s == null) {
            continue;
         }
         // Example with the default length: last activity 31 minutes ago gives 1,860,000 ms, which
         // is greater than 1,800,000, so the session is logged and closed; at exactly 30 minutes
         // it survives until the next pass.
         if ((System.currentTimeMillis() - s.getLastActivityTime()) > getSessionLength()) {
            log(LogManager.LEVEL.WARN, "La sessione " + s + " e' scaduta: e' rimasta inattiva per "
                  + (getSessionLength() / 1000L) + " secondi ed e' stata chiusa.");
            closeSession(codConn);
         }
      }
   }

   /**
    * Ritorna il tempo di sessione configurato per il provider.
    */
   private long getSessionLength() {
      // Resolved only while the static value is still -1; the PROVIDER_SESSION_LENGTH variable of
      // the default session is first read as a plain millisecond number.
      if (SESSION_LENGTH == -1) {
         // SESSION LENGTH UNKNOWN QUERY FOR IT
         String valore = null;
         try {
            UIVariable vSessionLengthVar = getDefaultSession().getVariable("PROVIDER_SESSION_LENGTH");
            if (vSessionLengthVar != null && vSessionLengthVar.getValore() != null) {
               // Upper-casing lets lower-case suffixes such as "30s" match the suffix checks
               // below; a bare number like "90000" is taken directly as milliseconds.
               valore = vSessionLengthVar.getValore().toUpperCase(); // AVOID THE
                                                               // MESS BETWEEN S
                                                               // s
               SESSION_LENGTH = Long.parseLong(valore);
            }
         } catch (Exception e) {
            // Also reached with a NullPointerException when there is no default session yet;
            // valore then stays null, the suffix step is skipped and the default is fixed for
            // good.
            SESSION_LENGTH = -1; // USED DEFAULT
         }
         // MANAGE THE SUFFIXES
         if (SESSION_LENGTH == -1 && valore != null) {
            try {
               // "MS" must be tested before "S" because "500MS" also ends with "S". Examples:
               // "500MS" gives 500, "30S" gives 30,000, "45M" gives 2,700,000 and "2H" gives
               // 7,200,000 ms; any other suffix leaves -1.
               if (valore.endsWith("MS")) {
                  SESSION_LENGTH = Long.parseLong(valore.substring(0, valore.length() - 2));
               } else if (valore.endsWith("S")) {
                  SESSION_LENGTH = Long.parseLong(valore.substring(0, valore.length() - 1)) * 1000;
               } else if (valore.endsWith("M")) {
                  SESSION_LENGTH = Long.parseLong(valore.substring(0, valore.length() - 1)) * 1000 * 60;
               } else if (valore.endsWith("H")) {
                  SESSION_LENGTH = Long.parseLong(valore.substring(0, valore.length() - 1)) * 1000 * 60 * 60;
               }
            } catch (Exception e) {
               // An unparsable number in front of the suffix, such as "XM", falls back to the
               // default.
               SESSION_LENGTH = -1; // USED DEFAULT
            }
         }

      }
      // From here on SESSION_LENGTH is no longer -1, so later calls skip the lookup even if the
      // variable is defined afterwards.
      if (SESSION_LENGTH == -1) {
         SESSION_LENGTH = DEFAULT_SESSION_LENGTH;
      }
      return SESSION_LENGTH;
   }

   /**
    * Restituisce l'unica istanza di SessionManager
    */
   public static SessionManager getInstance() {
      // Lazy creation with no locking; the first caller builds the instance, which also fixes the
      // default session ID.
      if (sessionManager == null) {
         sessionManager = new SessionManager();
      }
      return sessionManager;
   }

   private SessionManager() {
      // Inizializzo il sessionManager con la sessione di default
      numSessionOpened = 0;
      // Reserves the default ID at construction, before any session exists; it has the form of ten
      // random base-36 characters followed by "--DFT" and raises the counter to 1.
      defaultSessionID = generateSessionID("--DFT");

   }

   public String getDefaultSessionID() {
      return defaultSessionID;
   }

   public boolean isDefaultSession(String aSessionID) {
      // An exact match with the stored default ID; the comparison is case-sensitive.
      if (aSessionID != null && aSessionID.equals(defaultSessionID)) {
         return true;
      } else if (aSessionID != null
            && ((MainApplication.SERVER || MainApplication.SERVICE) && isRemoteSessionID(aSessionID))) {
         return true;
      }
      return false;
   }

   /**
    * Restituisce l'oggetto LoocupSession della sessione di default
    */
   public LoocupSession getDefaultSession() {
      // Returns null until a default createSession has registered a session under
      // defaultSessionID.
      if (sessionList != null && getDefaultSessionID() != null) {
         return sessionList.get(getDefaultSessionID());
      } else {
         return null;
      }
   }

   public LoocupSession createBatchSession(String server, String user, String password, String environment) {
      // Batch sessions get no authentication mode and are registered without touching the default
      // credentials.
      LoocupSession ls = new LoocupSession(server, user, password, environment, null);
      // Each call generates a new "--BCH" ID and overwrites batchSessionID, so only the latest
      // batch session is recognised by isBatchSession and returned by getBatchSession; earlier
      // ones stay in sessionList as ordinary sessions.
      batchSessionID = generateSessionID("--BCH");
      ls.setClientSessionID(batchSessionID);
      // Reads the counter after generateSessionID has incremented it.
      ls.setNumProgSession(numSessionOpened);
      sessionList.put(batchSessionID, ls);
      return ls;
   }

   public String getBatchSessionID() {
      return batchSessionID;
   }

   public boolean isBatchSession(String aSessionID) {
      if (aSessionID != null && aSessionID.equals(batchSessionID)) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Restituisce l'oggetto LoocupSession della sessione di batch
    */
   public LoocupSession getBatchSession() {
      return sessionList.get(getBatchSessionID());
   }

   /**
    * Creo una nuova connessione
    * 
    * @param server
    * @param user
    * @param password
    * @param environment
    * @param isDefaultSession
    *           Indica se la nuova connessione e' connessione di default.
    * @param authMode
    * @return
    */
   public LoocupSession createSession(String server, String user, String password, String environment,
         boolean isDefaultSession, String authMode) {
      // The defaults are stored only when none of server, user and password is stored yet and all
      // three inputs are non-null; later default sessions with other credentials leave them
      // unchanged.
      if (isDefaultSession && getDefaultServer() == null && server != null && getDefaultUser() == null && user != null
            && getDefaultPwd() == null && password != null) {
         // solo se sono nulli salvo server,user e pwd
         setDefaultServer(server);
         setDefaultUser(user);
         setDefaultPwd(password);
         setDefaultEnv(environment);
         setDefaultAuthMode(authMode);
      }
      LoocupSession ls = new LoocupSession(server, user, password, environment, authMode);
      String sessionID = null;
      // Choosing the ID and reading the counter are done under the instance lock that
      // generateSessionID also takes, so two threads cannot pair an ID with a counter value from
      // another call.
      synchronized (this) {
      if (defaultSessionID != null && isDefaultSession) {
         sessionID = defaultSessionID;
      } else {
         // The suffix argument is built before generateSessionID increments the counter, so the
         // suffix is one behind the progressive number set just below. Example: counter 25 gives
         // Long.toHexString "19", sized to five characters with '0' as filler, and the session
         // then gets progressive number 26.
         sessionID = generateSessionID(
               isDefaultSession ? "--DFT" : StringUtility.toSizedString(Long.toHexString(numSessionOpened), 5, false, '0'));
      }
      ls.setClientSessionID(sessionID);
      // For the default session reusing defaultSessionID no new ID is generated, so it takes the
      // current counter without incrementing it.
      ls.setNumProgSession(numSessionOpened);
      }
      // In SERVER mode every new session receives a timeout of 300 through
      // LoocupSession.setTimeout.
      if (MainApplication.SERVER) {
         // SE SONO SERVER STABILISCO UN TIMEOUT
         ls.setTimeout(300);
      }
      // Registration replaces any session previously stored under the same ID, which happens when
      // a second default session is created.
      sessionList.put(sessionID, ls);
      // The expiry thread exists only in SERVER mode and only once sessions are being created.
      if (MainApplication.SERVER && sessionControlThread == null) {
         startControlThread();
      }
      // Only the first default session created in SERVER or SERVICE mode is aliased under
      // "_DEFAULT"; later default sessions do not replace the alias.
      if (isDefaultSession && (MainApplication.SERVER || MainApplication.SERVICE)
            && sessionList.get(getRemoteSessionID()) == null) {
         sessionList.put(getRemoteSessionID(), ls);
      }
      return ls;
   }

   /**
    * Ritorna un codice di sessione alfanumerico
    * 
    * @return
    */
   private synchronized String generateSessionID(String suffix) {
      // Synchronized with the block in createSession; the counter grows once per call even if the
      // loop below retries.
      numSessionOpened++; // aumento il contatore interno
      String sessionCode = null;
      do { // ciclo fino a quando il calcolo mi genera un codice che non
         // corrisponde ad una sessione precedentemente aperta
         // genero un codice casuale di SESSION_CODE_LENGTH caratteri
         sessionCode = randomSessionCode();
         // Evito di mettere un carattere _ se il suffisso inizia con 2 trattini
         // (per codici definiti)
         if (suffix != null && suffix.startsWith("--")) {
            sessionCode = sessionCode + suffix;
         } else {
            sessionCode = sessionCode + "_" + suffix;
         }
      } while (getSession(sessionCode) != null);
      // Ritorno il sessionCode
      return sessionCode;
   }

   /**
    * Builds SESSION_CODE_LENGTH characters, each from a value 0 to 35 turned by Character.forDigit
    * into '0' to '9' or 'a' to 'z', giving 36^10 possible codes.
    */
   private static String randomSessionCode() {
      StringBuilder b = new StringBuilder(SESSION_CODE_LENGTH);
      for (int i = 0; i < SESSION_CODE_LENGTH; i++) {
         b.append(Character.forDigit(SESSION_RANDOM.nextInt(36), 36));
      }
      return b.toString();
   }

   /**
    * Sessione corrente del thread che attualmente sta eseguendo una
    * richiesta
    */
   private static final ThreadLocal<LoocupSession> transaction = new ThreadLocal<LoocupSession>();
   /**
    * Fixed alias under which the default session is also registered in SERVER or SERVICE mode;
    * isRemoteSessionID compares it case-insensitively.
    */
   private static final String REMOTE_SESSION_ID = "_DEFAULT";

   /**
    * The public form always allows transaction logging; the private form lets getTransaction
    * suppress it.
    */
   public void openTransaction(String clientSessionID) {
      openTransaction(clientSessionID, true);
   }

   /**
    * Apre la transazione per il session ID indicato, associando la LoocupSession
    * al thread corrente.
    * 
    * @param clientSessionID Il session ID del cliente per il quale aprire la transazione
    * @param aLog se deve loggare attivita'
    */
   private void openTransaction(String clientSessionID, boolean aLog) {
      // Rebinding the session already bound to this thread is a no-op, so nested opens for the
      // same ID do not change the binding.
      StringBuilder b = null;
      LoocupSession currThreadSession = transaction.get();
      if (currThreadSession != null && clientSessionID.equals(currThreadSession.getClientSessionID())) {
         // Transazione gia' aperta
         if (aLog && MainApplication.LOG_TRANSACTION) {
            b = new StringBuilder("openTransaction - GIA' APERTA - ID: ").append(clientSessionID).append(" STACK: ");
            logThread(b);
         }
         return;
      } else {
         // The thread is bound to whatever the lookup returns, including null when the ID is not
         // registered.
         LoocupSession ls = sessionList.get(clientSessionID);
         if (aLog && MainApplication.LOG_TRANSACTION) {
            b = new StringBuilder("openTransaction ID: ").append(ls.getClientSessionID()).append(" STACK: ");
            logThread(b);
         }
         // Replaces any different session bound before; nothing restores it except explicit code
         // such as resolveProviderPathsVariable.
         transaction.set(ls);
      }
   }

   /**
    * When LOG_TRANSACTION is on, every frame of the current stack is appended, separated by
    * spaces; otherwise only the prefix text is logged; both cases log at DEBUG.
    */
   private void logThread(StringBuilder b) {
      if (MainApplication.LOG_TRANSACTION) {
         StackTraceElement[] st = Thread.currentThread().getStackTrace();
         for (int i = 0; i < st.length; i++) {
            b.append(st[i]).append(" ");
         }
         log(b.toString());
      } else {
         log(b.toString());
      }

   }

   /**
    * Ritorna la transazione corrente. Se non presente ritorna la sessione di default.
    * 
    * @return la LoocupSession della transazione
    */
   public LoocupSession getTransaction() {
      // Every call refreshes the bound session's last activity time, which is what keeps it from
      // being expired by checkExpiredSession.
      return getTransaction(true);
   }

   public LoocupSession getTransaction(boolean aLog) {
      StringBuilder b = null;
      LoocupSession ls = transaction.get();
      if (ls != null) {
         if (aLog && MainApplication.LOG_TRANSACTION) {
            b = new StringBuilder("get transaction OK: ").append(ls.getClientSessionID()).append(" STACK:");
            logThread(b);
         }
         // The fallback branch below binds the default session without touching its activity time.
         ls.setLastActivityTime(System.currentTimeMillis());
      } else {
         // With no binding the default session is bound to this thread and stays bound until
         // closeTransaction, so later calls on the same thread see it as an open transaction.
         openTransaction(defaultSessionID, aLog);
         ls = transaction.get();
         if (aLog && MainApplication.LOG_TRANSACTION) {
            b = new StringBuilder("get transaction ERROR: ").append(ls.getClientSessionID())
                  .append(" creata come default. STACK: ");
            logThread(b);
         }
      }
      return ls;
   }
   
   /**
    * Chiude la transazione corrente
    */
   public void closeTransaction() {
      // The thread binding is removed, not restored to whatever was bound before. An inner
      // open/close pair run by a thread that already had a session (as in closeSession or
      // getSessionInfo) leaves the thread unbound. Its next
      // getTransaction then falls back to the default session.
      LoocupSession ls = transaction.get();
      // Closing also counts as activity for expiry purposes; a close with nothing bound is logged
      // at ERR but still removes the binding.
      if (ls != null) {
         ls.setLastActivityTime(System.currentTimeMillis());
         log(LogManager.LEVEL.ALL, "closeTransaction: " + ls.getClientSessionID());
      } else {
         log(LogManager.LEVEL.ERR, "closeTransaction: ERROR is NULL!");
      }
      transaction.remove();
   }

   /**
    * Chiude la sessione indicata
    * 
    * @param aClientSessionID
    *           la sessione da chiudere
    */
   public void closeSession(String aClientSessionID) {
      // A null or unknown ID is ignored, the unknown one with a DEBUG log.
      if (aClientSessionID == null) {
         return;
      }
      if (sessionList.get(aClientSessionID) == null) {
         log("closeSession: codice " + aClientSessionID + " non valido!");
         return;
      }
      boolean isConnected = false;
      // The session is bound to this thread only while it is connected, so destroySessionCache and
      // disconnect run against it as the current transaction.
      try {
         isConnected = sessionList.get(aClientSessionID).isConnected();
         if (isConnected) {
            openTransaction(aClientSessionID);
            getTransaction().destroySessionCache();
            getTransaction().disconnect();
            log("closeSession: " + aClientSessionID);
         } else {
            // Gia' disconnessa
            log("closeSession: Sessione " + aClientSessionID + " gia' chiusa.");
         }
      } catch (Exception e) {
         // Exception controllata/ignorata.
         log(LogManager.LEVEL.INFO, "IGNORED EXCEPTION", e);
      } finally {
         // Unbinding is paired with the open above, while the removal from sessionList happens
         // even when disconnect or cache destruction threw.
         if (isConnected) {
            closeTransaction();
         }
         sessionList.remove(aClientSessionID);
      }

   }

   /**
    * Chiude tutte le sessioni.
    * 
    * @param aCallSystemExit
    */
   public void closeApplication(boolean aCallSystemExit) {

      // Each shutdown step sits in its own try so a failure is logged and the later steps still
      // run; the true flag also copies the messages to the close-operation file through logExit.
      log(LogManager.LEVEL.INFO, "closeApplication - Start of controlled shutdown procedure", null, true);

      // Set first so connection-loss notifications caused by the shutdown itself are ignored.
      iClosingState = true;

      // Binding the default session lets the following flow, event and framework shutdown calls
      // act on it as the current transaction.
      LoocupSession ls = getDefaultSession();

      try {
         if (ls != null) {
            openTransaction(ls.getClientSessionID());
         } else {
            log(LogManager.LEVEL.WARN, "closeApplication - ERROR: default session is NULL", null, true);
         }
      } catch (Exception e) {
         log(LogManager.LEVEL.WARN, "closeApplication - Controlled Exception opening transaction", e, true);
      }

      try {
         if (UIFlowService.hasActiveFlows()) {
            UIFlowService.stopAllFlows();
         }
      } catch (Exception e) {
         log(LogManager.LEVEL.WARN, "closeApplication - Controlled Exception closing flows", e, true);

      }

      try {
         if (EvtManager.hasPendingEvent()) {
            EvtManager.deleteFile();
         }
      } catch (Exception e) {
         log(LogManager.LEVEL.WARN, "closeApplication - Controlled Exception EvtManager.hasPendingEvent", e, true);
      }

      try {
         // With no default session this call throws and the Throwable catch only logs it.
         ls.closeAllRemoteSession();
      } catch (Throwable t) {
         log(LogManager.LEVEL.WARN, "closeApplication - Controlled Exception -  Error closing all remote session", t,
               true);
      }

      log(LogManager.LEVEL.INFO, "Start closing Frameworks", null, true);
      // Servers, listeners and frameworks are stopped before the ping service, databases and
      // sessions below.
      closeListener_Server_A37_A38_A39();

   
      try {
         // Removes log files older than LogManager.CLEAN_PERIOD under the log base path.
         LogManager.deleteOldLogFiles(LogManager.getLogBasePath(), LogManager.CLEAN_PERIOD);
      } catch (Throwable t) {
         log(LogManager.LEVEL.WARN, "closeApplication - Controlled Exception -  Error deleting log files", t, true);
      }

      try {
         if (UIResourceListener.isInitialized()) {
            UIResourceListener.getInstance().shutdown();
         }
      } catch (Throwable t) {
         log(LogManager.LEVEL.WARN, "closeApplication - Controlled Exception -  Error closing resource listener", t,
               true);
      }

      try {
         if (getPingService() != null) {
            getPingService().shutDown();
         }
      } catch (Throwable t) {
         log(LogManager.LEVEL.WARN, "closeApplication - Controlled Exception -  Error closing ping service", t, true);
      }

      // The provider log database and the session-file database server exist only in SERVER mode;
      // cleanOldDatabase runs only after the server has been stopped, with an argument of 1.
      try {
         if (MainApplication.SERVER) {
            ProviderLogDatabaseManager.getInstance().destroy();
            if (SessionFileDatabaseManager.getInstance().isDBServerStarted()) {
               SessionFileDatabaseManager.getInstance().stopServer();
               SessionFileDatabaseManager.getInstance().cleanOldDatabase(1);
            }
         }
      } catch (Exception e) {
         log(LogManager.LEVEL.WARN, "closeApplication - Controlled Exception - Error closing database logger ", e, true);
      }

      try {
         // Interrupting wakes the control thread out of its five-minute sleep so it returns.
         if (this.sessionControlThread != null) {
            this.sessionControlThread.interrupt();
         }
      } catch (Throwable t) {
         log(LogManager.LEVEL.WARN, "closeApplication - Controlled Exception -  Error stopping  sessionControlThread",
               t);
      }

      try {
         // Without a default session every registered session is still closed, the port lock file
         // is removed and the method returns early, skipping cache destruction and the STOP record
         // of connection info; the finally below still runs.
         if (ls == null) {
            System.err.println(
                  "SessionManager.closeApplication - Errore nell'applicazione. Sessione default non definita.");
            // Disconnetto tutte le altre sessioni eventualmente aperte.
            if (sessionList != null && !sessionList.isEmpty()) {
               // closeSession removes entries while this non-fail-fast enumeration is running.
               Enumeration<String> keys = sessionList.keys();
               while (keys.hasMoreElements()) {
                  String key = keys.nextElement();
                  try {
                     closeSession(key);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            }

            // ATTENZIONE: le seguenti due istruzioni vanno dopo la chiusura
            // del core (le stesse istruzioni che seguono la chiusura della
            // default session)
            SocketUtility.deletePortLockFile();
            // In this branch exit is attempted only when the caller asked for it.
            if (aCallSystemExit) {
               manageSystemExit(0, aCallSystemExit);
            }
            return;

         }

         /* CHIUDO TUTTE LE SESSIONI */
         Enumeration<String> keys = sessionList.keys();
         // In SERVER or SERVICE mode the default session is visited twice, under its ID and under
         // "_DEFAULT"; the second closeSession finds it disconnected, logs that it is already
         // closed and removes the alias.
         while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            try {
               closeSession(key);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

      } catch (Throwable t) {
         log(LogManager.LEVEL.WARN, "closeApplication - Controlled Exception -  Error disconnecting master session", t,
               true);
      } finally {
         // Runs on the early return too, so reads of XML stop in every path through this block.
         isXmlReadEnabled = false;
      }

      log("closeApplication - Disconnessione conclusa.", true);

      try {
         // The shared cache is destroyed only after all sessions have been closed.
         UICacheUtility.getInstance().destroy();
      } catch (Throwable t) {
         log(LogManager.LEVEL.WARN, "closeApplication - Controlled Exception -  Error destroing cache", t);
      }

      // POI LOGGO LA CHIUSURA E COMPLETO, SE NECESSARIO, IL FILE SUL
      // CONNECTIONINFO

      LogManager.setLogSessionInfo(false);
      try {
         // Written after setLogSessionInfo(false), so the STOP record is saved with session
         // logging turned off.
         LogManager.saveConnectionInfo(LogManager.CONN_INFO.STOP);
      } catch (Throwable t) {
         log(LogManager.LEVEL.WARN, "closeApplication - Controlled Exception -  Error saving connectionInfo ", t);
      }

      // ATTENZIONE: le seguenti due istruzioni vanno dopo la chiusura del core
      // (le stesse istruzioni che seguono la chiusura delle altre sessioni,
      // qualora ci sono state)
      SocketUtility.deletePortLockFile();
      try {
         // On the normal path the exit code is 0 and manageSystemExit decides whether System.exit
         // is really called.
         manageSystemExit(0, aCallSystemExit);
      } catch (Throwable vT) {
         // If the exit procedure throws, the two recorded process IDs are killed, STOP is saved
         // again and exit is retried with -1, still subject to the same exit rules.
         log(LogManager.LEVEL.WARN, "Error in exit procedure. Kill processes.", vT);
         SystemUtils.killProcess(MainApplication.SMEUICLT_PID);
         SystemUtils.killProcess(MainApplication.SMETRAY_PID);
         LogManager.saveConnectionInfo(LogManager.CONN_INFO.STOP);
         manageSystemExit(-1, aCallSystemExit);

      }

   }

   /**
    * Stops, in order, the external servers, the external listeners, four plug-in frameworks and
    * the internal server with its nodes; each step is isolated in its own try so one failure does
    * not block the rest.
    */
   public void closeListener_Server_A37_A38_A39() {
      log(LogManager.LEVEL.INFO, "closeListener_Server_A37_A38_A39", null, true);

      try {
         UIExternalServersManager.destroyAllServer();
      } catch (Throwable t) {
         log(LogManager.LEVEL.ERR, "closeListener_Server_A37_A38_A39 - Controlled Exception -  Error loading next Hint",
               t);
      }

      // ELIMINO TUTTI I LISTENER
      try {
         log(LogManager.LEVEL.INFO, "Closing Listeners", null, true);
         // Error messages are disabled before destruction so listeners failing while they are
         // being torn down do not report to the user.
         UIExternalListenersManager.setDisableErrorMessage(true);
         UIExternalListenersManager.destroyAllListener(true);
      } catch (Throwable t) {
         log(LogManager.LEVEL.ERR, "closeListener_Server_A37_A38_A39 - Controlled Exception -  Error destroying listener",
               t);
      }

      
      try {
         log(LogManager.LEVEL.INFO, "Closing UIFieldFrameworkManager", null, true);
         // unplugAll is called only when the framework was created, which holds for all four
         // framework managers below as well.
         if (UIFieldFrameworkManager.getInstance().getFramework() != null) {
            UIFieldFrameworkManager.getInstance().unplugAll();
         }
      } catch (Throwable t) {
         log(LogManager.LEVEL.ERR, "closeListener_Server_A37_A38_A39 - Controlled Exception -  Error closing UIFieldFramework", t);
      }

      try {
         log(LogManager.LEVEL.INFO, "Closing SPIIoTFrameworkManager", null, true);
         if (SPIIoTFrameworkManager.getInstance().getFramework() != null) {
            SPIIoTFrameworkManager.getInstance().unplugAll();
         }
      } catch (Throwable t) {
         log(LogManager.LEVEL.ERR, "closeListener_Server_A37_A38_A39 - Controlled Exception -  Error closing SPIIoTFramework", t);
      }

      try {
         log(LogManager.LEVEL.INFO, "Closing UILOA38FrameworkManager", null, true);
         if (UILOA38FrameworkManager.getInstance().getFramework() != null) {
            UILOA38FrameworkManager.getInstance().unplugAll();
         }
      } catch (Throwable t) {
         log(LogManager.LEVEL.ERR, "closeListener_Server_A37_A38_A39 - Controlled Exception -  Error closing UILOA38Framework", t);
      }
      
      try {
         log(LogManager.LEVEL.INFO, "Closing SPIWsCFrameworkManager", null, true);
         if (SPIWsCFrameworkManager.getInstance().getFramework() != null) {
            SPIWsCFrameworkManager.getInstance().unplugAll();
         }
      } catch (Throwable t) {
         log(LogManager.LEVEL.ERR, "closeListener_Server_A37_A38_A39 - Controlled Exception -  Error closing SPIWsCFramework", t);
      }

      try {
         // Connected nodes are disconnected before the server itself is closed.
         if (MainApplication.getLoocupServer() != null) {
            if (MainApplication.getLoocupServer() != null && MainApplication.getLoocupServer().getNodeServer() != null) {
               MainApplication.getLoocupServer().getNodeServer().disconnectAllNodes();
            }
            MainApplication.getLoocupServer().close();
         }
      } catch (Throwable t) {
         log(LogManager.LEVEL.ERR, "closeListener_Server_A37_A38_A39 - Controlled Exception -  Error closing LoocupServer",
               t);
      }

   }

   /**
    * Restituisce la validita' della sessione definita da codConn
    * 
    * @param codConn
    * @return true se la sessione e' valida, false altrimenti
    */
   public boolean isValidSession(String codConn) {
      // A null code, an unknown code or a session whose own check fails all count as invalid; the
      // result is logged at DEBUG when valid and WARN otherwise.
      if (codConn == null) {
         return false;
      }
      LoocupSession ls = sessionList.get(codConn);
      boolean isValidSession = ls != null && ls.isValidSession();
      log(isValidSession ? LogManager.LEVEL.DEBUG : LogManager.LEVEL.WARN,
            "SessionManger session is: " + (isValidSession ? "OK " : "ERROR ") + "SESID: " + codConn);
      return isValidSession;
   }

   /***************************
    * ***** Stampa messaggi di debug/error ****
    ****************************/
   SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy-HH.mm.ss.SSS");
   /**
    * Controls only the global log; messages flagged for the exit log are still written to the
    * close-operation file when this is false.
    */
   private boolean enableLog = true;

   /**
    * All overloads end in the four-argument form, with DEBUG level, no throwable and no exit copy
    * as defaults.
    */
   private void log(String aMessage) {
      log(LogManager.LEVEL.DEBUG, aMessage, null, false);
   }

   private void log(String aMessage, boolean logOnExit) {
      log(LogManager.LEVEL.DEBUG, aMessage, null, logOnExit);
   }

   private void log(LogManager.LEVEL level, String msg) {
      log(level, msg, null);
   }
   private void log(LogManager.LEVEL level, String msg, Throwable t) {
      log(level, msg, t, false);
   }
   /**
    * Every message gets the "SessionManager." prefix and is logged under the "SESMGR" code with
    * the level ordinal; the throwable message is appended only to the copy sent to logExit.
    */
   private void log(LogManager.LEVEL level, String msg, Throwable t, boolean logOnExit) {
      StringBuilder b = new StringBuilder("SessionManager.").append(msg);
      if (enableLog) {
        LogManager.logGlobal("SESMGR",level.ordinal(),b.toString(), t, -1, null, null, null, null);

      }
      if (logOnExit) {
         if (t != null) {
            b.append(t.getMessage());
         }
         logExit(b.toString());
      }
   }

   /**
    * Time of the previous exit-log write, used for the delta column; 0 means nothing has been
    * written yet.
    */
   long last = 0;
   /**
    * Resolved once on the first exit-log write that finds a default session and then reused.
    */
   File logExitFile = null;

   /****************************
    * Scrive su file le operazioni di chiusura della sessione di default
    * 
    * @param aMsg
    */
   public void logExit(String aMsg) {
      // The file name is the upper-cased server session ID (when present), "_", the upper-cased
      // client session ID and "CLOSE_OPERATION.log", inside the LOG application-data subfolder;
      // without a default session nothing is written and the name is resolved again on the next
      // call.
      try {
         if (logExitFile == null) {
            LoocupSession ls = getDefaultSession();
            if (ls != null) {

               StringBuilder fileName = new StringBuilder();
               if (ls.getServerSessionID() != null) {
                  fileName.append(ls.getServerSessionID().toUpperCase());
               }
               fileName.append("_").append(ls.getClientSessionID().toUpperCase()).append("CLOSE_OPERATION.log");
               logExitFile = new File(FileUtility.getLoocupAPPDATASubFolder("LOG"), fileName.toString());

            } else {
               System.out.println("Sessione Nulla. Non riesco a scrivere informazioni sulla chiusura");
            }
         }
         if (logExitFile != null) {
            // Each line holds the timestamp, the milliseconds since the previous line and the
            // message, tab separated and ending in CRLF; the first line shows delta 0. Example:
            // writes at 1000 and 1250 ms give deltas 0 and 250.
            long delta = last > 0 ? System.currentTimeMillis() - last : 0;
            last = System.currentTimeMillis();
            FileUtility.write(sdf.format(Calendar.getInstance().getTime()) + "\t" + delta + "\t" + aMsg + "\r\n",
                  logExitFile, true);
         }
      } catch (IOException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Ritorna il numero di sessioni attualmente aperte.
    * 
    * @return
    */
   public long getTransactionCount() {
      // Counts keys, so the "_DEFAULT" alias and disconnected but still registered sessions are
      // included.
      return sessionList.size();
   }

   /**
    * Chiude con System.exit solo se chiamato da un main diverso da quello di
    * MainApplication, altrimenti chiude l'applicazione.
    * 
    * @param aExitCode
    */
   public void manageSystemExit(int aExitCode) {
      // Scans the current stack for any frame of a method named main whose class is not
      // MainApplication.
      boolean vIsTestMethod = false;
      StackTraceElement[] st = Thread.currentThread().getStackTrace();
      for (int j = 0; j < st.length; j++) {
         if (st[j].getMethodName().equals("main") && !st[j].getClassName().equals("Telbetix.smeui.uimainmodule.MainApplication")) {
            vIsTestMethod = true;
            break;
         }
      }
      // sono dal client o metodi vari di test
      if (vIsTestMethod) {
         // Such a frame means the call came from another entry point, so the process exits at once
         // without the shutdown procedure.
         System.exit(aExitCode);
      } else {
         // Otherwise the full shutdown runs with exit requested.
         closeApplication(true);
      }
   }

   /**
    * Decide se chiamare System.exit, incrociando il valore richiesto con
    * l'eventuale chiamata da CloseAppHook.
    * 
    * @param aExitCode
    * @param aCallSystemExit
    *           input da precedente richiesta vicina.
    * 
    */
   private void manageSystemExit(int aExitCode, boolean aCallSystemExit) {
      // Exit is requested only outside web-app and service mode and only when the caller asked for
      // it; a user exit request then overrides all of these conditions.
      boolean vCallSystemExit = !MainApplication.isWEBAPP() && !MainApplication.SERVICE && aCallSystemExit;
      // SE HA PREMUTO ESCI CHIUDO IL SYSTEM EXIT
      if (MainApplication.isExitRequestedFromUser()) {
         vCallSystemExit = true;
      }

      // EVITO DI CHIUDERE SE PROVIENE DA UN CLOSEAPPHOOK
      if (vCallSystemExit) {
         StackTraceElement[] st = Thread.currentThread().getStackTrace();
         for (int j = 0; j < st.length; j++) {
            // Any frame whose class name contains CloseAppHook after its first character cancels
            // the exit; every matching frame logs the INFO message.
            if (st[j].getClassName().indexOf("CloseAppHook") > 0) {
               vCallSystemExit = false;
               log(LogManager.LEVEL.INFO,
                     "manageSystemExit.NON CHIAMO SYSTEM EXIT: individuata chiusura da CloseAppHook");
            }
         }
      }

      log(LogManager.LEVEL.INFO, "manageSystemExit. codice uscita " + aExitCode
            + (vCallSystemExit ? " chiudo con System.exit." : "non chiudo con System.exit (WebApplication / Servizio / CloseAppHook)"));

      // When no exit is called the method returns and the process keeps running.
      if (vCallSystemExit) {
         System.out.println("Chiamo System.exit - codice uscita " + aExitCode);
         System.exit(aExitCode);
      }
   }

   /**
    * Disalloca la instance gestendo la rilettura completa
    */
   public void destroy() {
      // Only the calling thread's binding is removed; other threads keep theirs, and the static
      // SESSION_LENGTH stays cached for the next instance.
      transaction.remove();
      sessionManager = null;
   }

   /**
    * Looks the session up by the connection code of the connection object; a null object or an
    * unknown code leaves everything unchanged.
    */
   public void updateSessionInfo(AbstractConnectionObject conObj) {
      if (conObj == null) {
         return;
      }
      String vConnCode = conObj.getConnectionCode();
      LoocupSession s = sessionList.get(vConnCode);
      if (s == null) {
         return;
      }
      // Empty system name, user or password keep the current values, so a partial connection
      // object never blanks them.
      if (StringUtility.isNotEmpty(conObj.getSystemName())) {
         s.setServer(conObj.getSystemName());
      }
      if (StringUtility.isNotEmpty(conObj.getLinkUser())) {
         s.setUser(conObj.getLinkUser());
      }
      if (StringUtility.isNotEmpty(conObj.getPassword())) {
         s.setPassword(conObj.getPassword());
      }
      // Aggiorno il nuovo ambiente decodificato.
      if (conObj.getEnvironmentCode() != null) {
         s.setIU_EnvCode_DecodeEnv(conObj.getEnvironmentCode());
      }
      // The connection object itself is replaced even when none of the fields above changed.
      s.setConnectionObject(conObj);
   }

   /**
    * Builds one variable per registered key named "SESSNUM_" plus the progressive number, with the
    * session's toString as value; the aliased default session therefore yields two variables with
    * the same name.
    */
   public LinkedList<UIVariable> getSessionListAsVariable() {
      LinkedList<UIVariable> list = new LinkedList<UIVariable>();
      Enumeration<String> keys = sessionList.keys();
      while (keys.hasMoreElements()) {
         String key = keys.nextElement();
         String varKey = "SESSNUM_" + sessionList.get(key).getNumProgSession();
         UIVariable sessVar = new UIVariable(varKey, "", sessionList.get(key).toString());
         list.add(sessVar);
      }
      return list;
   }

   /**
    * Hashtable.values returns a view backed by the table, so later registrations and removals show
    * through it; getListSessionInfo copies it before sizing its array.
    */
   public Collection<LoocupSession> getSessionList() {
      return sessionList.values();
   }

   /**
    * Cerca la sessione con numero progressivo uguale a quello indicato
    * 
    * @param numProgr
    * @return
    */
   public LoocupSession getSessionByNumProgr(long numProgr) {
      // Linear scan returning the first entry whose progressive number matches, or null when none
      // does.
      Enumeration<String> keys = sessionList.keys();
      while (keys.hasMoreElements()) {
         String key = keys.nextElement();
         LoocupSession ls = sessionList.get(key);
         if (ls.getNumProgSession() == numProgr) {
            return sessionList.get(key);
         }
      }
      return null;
   }

   public LoocupSession getSession(String sessionCode) {
      // Null or empty codes return null without a lookup; generateSessionID relies on this to
      // detect free codes.
      if (StringUtility.isNotEmpty(sessionCode)) {
         return sessionList.get(sessionCode);
      } else {
         return null;
      }
   }

   public String getRemoteSessionID() {
      return REMOTE_SESSION_ID;
   }

   public boolean isRemoteSessionID(String aSessionID) {
      // The alias is matched ignoring case; any other ID is asked whether its session is a remote
      // resource.
      if (REMOTE_SESSION_ID.equalsIgnoreCase(aSessionID)) {
         return true;
      } else {
         try {
            // An unknown ID throws a NullPointerException here, which the catch turns into false.
            return getSession(aSessionID).isLoocupRemoteResourceSession();
         } catch (Exception e) {
            return false;
         }
      }
   }

   /**
    * Ritorna il numero di connessioni attive al momento
    * 
    * @param aCheckDefault
    *           - se true include la sessione di default
    * @return
    */
   public int getActiveSessionCount(boolean aCheckDefault) {
      // Default connections are counted only when the flag is set; other sessions count whenever
      // connected, and a session stored under two keys is visited twice.
      int activeSessionCount = 0;
      for (Enumeration<LoocupSession> e = sessionList.elements(); e.hasMoreElements();) {
         LoocupSession ls = e.nextElement();
         if (ls.isDefaultConnection()) {
            if (aCheckDefault && ls.isConnected()) {
               activeSessionCount++;
            }
         } else if (ls.isConnected()) {
            activeSessionCount++;
         }
      }
      return activeSessionCount;
   }

   /**
    * Turns the global log of log on or off for this instance only.
    */
   public void enableLog(boolean enableLog) {
      this.enableLog = enableLog;
   }

   /**
    * Costruzione lista istanze di LoocupSession per l'invio al client
    * 
    * @param aFunInputStructure
    *           : parametri di entrata per la costruzione della lista
    * @return l'uigridxml con le session presenti in sessionList
    */
   public UIGridXmlObject getListSessionInfo(UIFunInputStructure aFunInputStructure) {
      UIGridRow[] rows;
      int i = 0;
      // Thirteen columns SES01 to SES0D; every row below supplies thirteen values in the same
      // order.
      UIGridColumn[] vColumns = { new UIGridColumn("SES01", LangManager.getMsgDef("MSG.1028", "Cod.Conn."), "", "25", "", "", "", ""),
            new UIGridColumn("SES02", LangManager.getMsgDef("MSG.1029", "Prog.Conn"), "", "5", "", "NR", "", ""),
            new UIGridColumn("SES03", LangManager.getMsgDef("MSG.1030", "Server"), "", "30", "", "", "", ""),
            new UIGridColumn("SES04", LangManager.getMsgDef("SGO.0013", "Utente"), "", "10", "", "OJ*USRPRF", "", ""),
            new UIGridColumn("SES05", LangManager.getMsgDef("MSG.1031", "Cod.Amb."), "", "10", "", "IU[SES04]", "", ""),
            new UIGridColumn("SES06", LangManager.getMsgDef("MSG.1032", "Des.Amb "), "", "10", "", "S0", "", ""),
            new UIGridColumn("SES07", LangManager.getMsgDef("MSG.1033", "Connessa"), "", "1", "", "V2SI/NO", "", ""),
            new UIGridColumn("SES08", LangManager.getMsgDef("MSG.0713", "Sessione"), "", "15", "", "", "", ""),
            new UIGridColumn("SES09", LangManager.getMsgDef("MSG.1034", "Ist.conn."), "", "10", "", "NR", "", ""),
            new UIGridColumn("SES0A", LangManager.getMsgDef("LAB.0399", "Data conn."), "", "20", "", "", "", ""),
            new UIGridColumn("SES0B", LangManager.getMsgDef("MSG.1035", "Ist.ult.att."), "", "10", "", "NR", "", ""),
            new UIGridColumn("SES0C", LangManager.getMsgDef("MSG.1036", "Data ultima att."), "", "20", "", "", "", ""),
            new UIGridColumn("SES0D", LangManager.getMsgDef("MSG.0971", "Dispositivo"), "", "20", "", "", "", "") };
      // A snapshot copy keeps the array length equal to the number of rows filled even if sessions
      // are added or removed meanwhile.
      Collection<LoocupSession> vSessionList = new Vector<LoocupSession>(getSessionList());
      rows = new UIGridRow[vSessionList.size()];
      for (LoocupSession ls : vSessionList) {
         // Remote-resource sessions show an empty connected flag and "REMOTE" in the session
         // column instead of the connection master code.
         if (ls.isLoocupRemoteResourceSession()) {
            rows[i++] = new UIGridRow("",
                  "",
                  "",
                  new String[] { ls.getClientSessionID(),
                                 "" + ls.getNumProgSession(),
                                 ls.getServer(),
                                 ls.getUser(),
                                 ls.getEnvironmentCode(),
                                 ls.getEnvironmentDesc(),
                                 "",
                                 "REMOTE",
                                 "" + ls.getCreationTime(),
                                 DateTimeUtility.toString(ls.getCreationTime(), true),
                                 "" + ls.getLastActivityTime(),
                                 DateTimeUtility.toString(ls.getLastActivityTime(), true),
                          ls.getDevice() });
         } else {
            rows[i++] = new UIGridRow("",
                  "",
                  "",
                  new String[] { ls.getClientSessionID(),
                                 "" + ls.getNumProgSession(),
                                 ls.getServer(),
                                 ls.getUser(),
                                 ls.getEnvironmentCode(),
                                 ls.getEnvironmentDesc(),
                                 ls.isConnected() ? "1" : "",
                                 ls.getAs400Session() != null ? ls.getAs400Session().getCodConnAS400Master() : "",
                                 "" + ls.getCreationTime(),
                                 DateTimeUtility.toString(ls.getCreationTime(), true),
                                 "" + ls.getLastActivityTime(),
                                 DateTimeUtility.toString(ls.getLastActivityTime(), true),
                          ls.getDevice() });
         }

      }
      return new UIGridXmlObject(vColumns, rows);
   }

   /**
    * @param aFunInputStructure
    *           la struttura da cui estrarre il sessionID
    * @return la tabella oav con le informazioni sulla sessione
    */
   public UIGridXmlObject getSessionInfo(UIFunInputStructure aFunInputStructure) {

      String sessionID = null;
      UIVariable v;

      LinkedList<UIGridRow> rows;

      UIGridColumn[] vColumns = { new UIGridColumn("CON000", LangManager.getMsgDef("SGO.0062", "Gruppo"), "", "99", "", "", "", ""),
            new UIGridColumn("CON001", LangManager.getMsgDef("MSG.1037", "Proprieta'"), "", "99", "", "", "", ""),
            new UIGridColumn("CONTIP", LangManager.getMsgDef("VAL.0001", "Tipo"), "", "20", "", "OG", "", ""),
            new UIGridColumn("CONVAL", LangManager.getMsgDef("LAB.0023", "Valore"), "", "99", "", "[CONTIP]", "", ""),
            new UIGridColumn("CONDES", LangManager.getMsgDef("VAL.0031", "Descrizione"), "", "99", "", "[CONTIP]|[CONVAL]", "", "") };
      // The session comes from the SESID parameter; an unknown or missing one yields the five
      // columns with no rows.
      String vSessionId = aFunInputStructure.getParamValue("SESID");
      LoocupSession ls = getSession(vSessionId);
      if (ls == null) {
         return new UIGridXmlObject(vColumns, new UIGridRow[0]);
      }
      rows = new LinkedList<UIGridRow>();
      // GRUPPO PROPRIETA' TIPO VALORE DESCRIZIONE
      rows.add(new UIGridRow("", "", "",
            new String[] { "LOSES", LangManager.getMsgDef("MSG.1028", "Cod.Conn."), "", ls.getClientSessionID(), "" }));
      rows.add(new UIGridRow("", "",
            "",
            new String[] { "LOSES", LangManager.getMsgDef("MSG.1029", "Prog.Conn"), "NR", "" + ls.getNumProgSession(), "" }));
      rows.add(new UIGridRow("", "", "", new String[] { "LOSES", LangManager.getMsgDef("MSG.1030", "Server"), "", ls.getServer(), "" }));
      rows.add(new UIGridRow("", "", "",
            new String[] { "LOSES", LangManager.getMsgDef("SGO.0013", "Utente"), "OJ*USRPRF", ls.getUser(),
                  TelbetixUtility.decodeObject(ls.getClientSessionID(), "OJ", "*USRPRF", ls.getUser()) }));
      rows.add(new UIGridRow("", "", "",
            new String[] { "LOSES", LangManager.getMsgDef("MSG.1031", "Cod.Amb."), "IU" + ls.getUser(), ls.getIngressoUtente(),
                  TelbetixUtility.decodeObject(ls.getClientSessionID(), "IU" + ls.getUser(), ls.getIngressoUtente()) }));
      rows.add(new UIGridRow("",
            "",
            "",
            new String[] { "LOSES", LangManager.getMsgDef("MSG.1032", "Des.Amb "), "S0", ls.getEnvironmentDesc(), "" }));

      // As in the list view, remote-resource sessions show an empty connected value and "REMOTE"
      // for the session.
      if (ls.isLoocupRemoteResourceSession()) {
         rows.add(new UIGridRow("",
               "",
               "",
               new String[] { "LOSES", LangManager.getMsgDef("MSG.1033", "Connessa"), "", "", "" }));
         rows.add(new UIGridRow("",
               "",
               "",
               new String[] { "LOSES", LangManager.getMsgDef("MSG.0713", "Sessione"), "", "REMOTE", "" }));
      } else {
         rows.add(new UIGridRow("",
               "",
               "",
               new String[] { "LOSES", LangManager.getMsgDef("MSG.1033", "Connessa"), "", ls.isConnected() ? "1" : "", "" }));
         rows.add(new UIGridRow("",
               "",
               "",
               new String[] { "LOSES", LangManager.getMsgDef("MSG.0713", "Sessione"), "", ls.getAs400Session() != null
                                                                                                   ? ls.getAs400Session()
                                                                                                         .getCodConnAS400Master()
                                                                                                   : "",
                     "" }));
      }
      rows.add(new UIGridRow("", "",
            "",
            new String[] { "LOSES", LangManager.getMsgDef("MSG.1034", "Ist.conn."), "", "" + ls.getCreationTime(), "" }));
      rows.add(new UIGridRow("",
            "",
            "",
            new String[] { "LOSES", LangManager.getMsgDef("LAB.0399", "Data conn."), "",
                  DateTimeUtility.toString(ls.getCreationTime(), true), "" }));
      rows.add(new UIGridRow("",
            "",
            "",
            new String[] { "LOSES", LangManager.getMsgDef("MSG.1035", "Ist.ult.att."), "", "" + ls.getLastActivityTime(), "" }));
      rows.add(new UIGridRow("",
            "",
            "",
            new String[] { "LOSES", LangManager.getMsgDef("MSG.1036", "Data ultima att."), "",
                  DateTimeUtility.toString(ls.getLastActivityTime(), true), "" }));

      rows.add(new UIGridRow("", "", "", new String[] { "LOSES", LangManager.getMsgDef("MSG.1038", "Path Default Icone"), "J1PATHDIR",
            ls.getDefaultIconPath(), "" }));
      rows.add(new UIGridRow("", "", "", new String[] { "LOSES", LangManager.getMsgDef("MSG.1039", "Path Default Immagini"), "J1PATHDIR",
            ls.getDefaultImagePath(), "" }));
      rows.add(new UIGridRow("", "", "", new String[] { "LOSES", LangManager.getMsgDef("MSG.1040", "Path icona ambiente"), "J1PATHFILE",
            ls.getEnvironmentIconPath(), "" }));
      // The first-menu function row is added only when one is set.
      if (ls.getFunInputFirstMenu() != null) {
         rows.add(new UIGridRow("",
               "",
               "",
               new String[] { "LOSES", LangManager.getMsgDef("MSG.1041", "Fun iniziale"), "J1FUN", ls.getFunInputFirstMenu().toString(), "" }));
      }
      // Ambulo la struttura del LoocupSession per aggiungere righe alla tabella
      // oav
      // Agiungo le sessioni 5250
      if (ls.getUi5250SessionManager() != null) {
         // When the 5250 manager exists the count row is followed by one row per session index
         // from 0 to the count minus one, skipping indexes that return null.
         rows.add(new UIGridRow("",
               "",
               "",
               new String[] { "LOSES", LangManager.getMsgDef("MSG.1042", "Num. ses 5250"), "", ls.getUi5250SessionManager().countActiveSessions()
                     + "",
                     "" }));
         if (ls.getUi5250SessionManager().countActiveSessions() > 0) {
            for (int j = 0; j < ls.getUi5250SessionManager().countActiveSessions(); j++) {
               // Each row shows the 5250 session ID and either "FREE" or "OCCUP.pgm:" followed by
               // the program of its service.
               UI5250Session v5250Session = ls.getUi5250SessionManager().get5250Session(j);
               if (v5250Session != null) {
                  rows.add(new UIGridRow("",
                        "",
                        "",
                        new String[] { "LOSES", LangManager.getMsgDef("MSG.1043", "Ses. 5250"), "", v5250Session.get5250SessionID(),
                              v5250Session.isFree() ? "FREE"
                                                    : "OCCUP.pgm:"
                                                          + v5250Session.get5250Service()
                                                                .getProgramma() }));
               }
            }
         }
      } else {
         rows.add(new UIGridRow("",
               "",
               "",
               new String[] { "LOSES", LangManager.getMsgDef("MSG.1042", "Num. ses 5250"), "",
                     LangManager.getMsgDef("MSG.1044", "Manager 5250 non attivo"), "" }));

      }
      // Remote-resource sessions end with the fixed rows; local ones also get the provider rows
      // and their variables.
      if (!ls.isLoocupRemoteResourceSession()) {
         sessionID = ls.getClientSessionID();
         try {
            // The fixed function string is passed through filterForbiddenChars before being
            // decoded.
            String vFunCollegamentoAttivo = EncodingManager.filterForbiddenChars("F(EXB;B£SER_01;CON.PRO) 1(TA;B£AMO;B£WSME)");
            // The session must be bound as the transaction so the XML read below runs against it
            // rather than the thread's previous session.
            openTransaction(sessionID);

            // The extra rows are fetched only when the session has an environment manager
            // reporting a post-V3R1 environment; rows returned by the read are appended as they
            // are.
            if (ls != null && ls.getEnvironmentManager() != null && ls.getEnvironmentManager().isPostV3R1Environment()) {

               // ESTRAGGO LA LISTA
               String vXml = UIXmlProvider.readXml(UIFunctionDecoder.getFunInputStructure(vFunCollegamentoAttivo), true);
               UIGridRow[] vGridRows = new UIGridXmlObject(UIXmlUtilities.buildDocumentFromXmlString(vXml)).getRows();
               for (int i = 0; i < vGridRows.length; i++) {
                  rows.add(vGridRows[i]);
               }
            }
         } catch (Exception e) {
            log(LogManager.LEVEL.ERR, e.getMessage(), e);
         } finally {
            // sessionID is set before the try, so this always unbinds; the thread ends with no
            // bound session.
            if (sessionID != null) {
               closeTransaction();
            }
         }
         Iterator<UIVariable> i = ls.getVarList().values().iterator();
         while (i.hasNext()) {
            v = i.next();
            // NON MOSTRO LA CLIPBOARD O LA CLIPTYPE
            if ("*CLIPBOARD".equalsIgnoreCase(v.getCodVariabile()) || "*CLIPTYPE".equalsIgnoreCase(v.getCodVariabile()))
            {
               // The clipboard variables *CLIPBOARD and *CLIPTYPE are left out; every other
               // variable becomes a "VAR" row of origin, value type, value and description.
               continue;
            }
            rows.add(new UIGridRow("", "", "", new String[] { "VAR", v.getOrigine(), v.getTipoValore(), v.getValore(), v.getDescrizione() }));
         }

      }

      return new UIGridXmlObject(vColumns, rows.toArray(new UIGridRow[rows.size()]));
   }

   // --------------------------------------------------------------------------
   // PARTE PER LA MINI GESTIONE PROGRAM CALL/SERVICE MANAGER
   // --------------------------------------------------------------------------

   public void disconnect(String aSessionID) {
      // An unknown ID does nothing; a failing disconnect is logged at DEBUG and the entry is still
      // removed.
      LoocupSession vLoocupSession = sessionList.get(aSessionID);
      if (vLoocupSession != null) {
         try {
            vLoocupSession.disconnect();
         } catch (Exception e) {
            // Exception controllata/ignorata.
            log(LogManager.LEVEL.DEBUG, "IGNORED EXCEPTION", e);
         }
         // Unlike closeSession, no transaction is opened and the session cache is not destroyed.
         sessionList.remove(aSessionID);
      }
   }

   /**
    * Disconnects every registered value, visiting an aliased session twice, then empties the whole
    * table; failures are logged at DEBUG and do not stop the loop.
    */
   public void disconnectAll() {
      log(LogManager.LEVEL.INFO, "Global services shutdown requested");
      LoocupSession ls = null;
      Enumeration<LoocupSession> vSessions = sessionList.elements();
      while (vSessions.hasMoreElements()) {
         ls = vSessions.nextElement();
         try {
            ls.disconnect();
         } catch (Exception e) {
            // Exception controllata/ignorata.
            log(LogManager.LEVEL.DEBUG, "IGNORED EXCEPTION", e);
         }
         log(LogManager.LEVEL.INFO, "Disconnect ProgramCall service " + ls.getClientSessionID());
      }
      sessionList.clear();
   }

   // -----------------------------------------------------------------------------
   // FINE PROGRAM CALL SERVICE
   // -----------------------------------------------------------------------------

   /**
    * Gets as input a Connessio code (ie. tipically an As400 connection for user)
    * and lists the queues arrived.
    * 
    * @param aSessionID
    *           the id of the session
    * @return the list of the queue as an array
    */
   public String[] getQueueNameListForConnection(String aSessionID) {
      // Reads the queues registered on the session's connection object; the session and its
      // connection object must exist.
      Vector<String> vRegQueues = getSession(aSessionID).getConnectionObject().getRegisteredQueues();
      // ELIMINO I DUPLICATI
      Hashtable<String, String> queue = new Hashtable<String, String>();
      // Duplicates collapse because each name is used as its own key; a name seen twice is stored
      // once.
      for (int i = 0; i < vRegQueues.size(); i++) {
         if (queue.get(vRegQueues.elementAt(i)) == null) {
            queue.put(vRegQueues.elementAt(i), vRegQueues.elementAt(i));
         }
      }
      // Hashtable gives no defined order, so the returned array does not follow registration
      // order.
      Collection<String> values = queue.values();
      String vResult[] = values.toArray(new String[values.size()]);
      return vResult;
   }

   /**
    * Ritorna i codici delle sessioni
    * 
    * @return
    */
   public String[] getClientsSessionID() {
      // Returns a snapshot array of all keys, including "_DEFAULT" when the alias exists.
      Set<String> vConnCodes = sessionList.keySet();
      return vConnCodes.toArray(new String[0]);
   }

   /**
    * Validate the user connection
    * 
    * @param aServer
    *           : server in input
    * @param aUser
    *           : user in input
    * @param aPassword
    *           : password in input
    * @return
    * @throws ValidateUserException
    */
   public boolean validateUser(String aServer, String aUser, String aPassword) throws ValidateUserException {
      // Builds a new net server of the type chosen by createNetServer for each validation.
      return createNetServer(aServer).validateUser(aServer, aUser, aPassword);
   }

   /**
    * @param aServer
    * @return
    */
   public AbstractNetServer createNetServer(String aServer) {
      // The system property Telbetix.smec_s.net.server = ASUP (any case) takes precedence over
      // STANDALONE. Standalone then chooses between the queue-less server and the non-Telbetix AS400
      // one. AS400NetServer is the fallback for all other cases.
      if ("ASUP".equalsIgnoreCase(System.getProperty("Telbetix.smec_s.net.server"))) {
         return new JsonAsupNetServer();
      } else if (MainApplication.STANDALONE) {
         if (MainApplication.NO_SERVER_QUEUE) {
            return new StandaloneNetServer();
         } else {
            return new NoTelbetixAS400NetServer();
         } 
      }
      return new AS400NetServer();
   }

   /**
    * Null until startPingService has run.
    */
   public UIPingQueuesService getPingService() {
      return this.iPingService;
   }

   /**
    * Costruzione tabella OAV informazioni Loocup
    * 
    * @return Ritorna la tabella oav con le informazioni sol server Loocup
    */
   public UIGridXmlObject getOAVTable() {

      UIGridXmlObject vGrid;
      Calendar vCalendar;
      String vDate;
      SimpleDateFormat sdf;
      String vTime;
      String vProtocollo;
      String vProtocolloDec;
      String vUrl;
      String vUrlDec;
      boolean vIsActive;
      String vStatus;
      String vIp;
      String vNameMachine;
      String vPort;
      String vPortDec;
      String vPathsVar;
      LoocupSession ls;
      int vNumSession;

      // The address and machine name come from the *IP and *COMPUTERNAME variables.
      vIp = UIVariableManager.getVarValue("*IP");
      vNameMachine = UIVariableManager.getVarValue("*COMPUTERNAME");
      vIsActive = false;
      vPort = "";
      vPortDec = LangManager.getMsgDef("LAB.0086", "Non definito");
      vStatus = ""; // false
      vProtocollo = "";
      vProtocolloDec = LangManager.getMsgDef("LAB.0086", "Non definito");
      vUrl = "";
      vUrlDec = LangManager.getMsgDef("LAB.0086", "Non definito");
      // The internal app server branch wins over web-app mode; with neither, port, status,
      // protocol and URL stay blank with "Non definito" descriptions.
      if (MainApplication.START_APP_SERVER && InternalAppServerManager.getInstance().isActive()) {
         vPort = Integer.toString(InternalAppServerManager.getInstance().getHttpPort());
         vPortDec = vPort;
         vStatus = "1"; // SI
         vProtocollo = InternalAppServerManager.getInstance().getProtocol();
         vProtocolloDec = vProtocollo;
         // Protocol, address, ":" and port are concatenated with nothing added between protocol
         // and address.
         vUrl = vProtocollo + vIp + ":" + vPort;
         vUrlDec = vUrl;
         vIsActive = true;
      } else if (MainApplication.isWEBAPP()) {
         // In web-app mode the status is "1" and the port, protocol and URL descriptions say they
         // depend on the application server, with empty values.
         vPortDec = LangManager.getMsgDef("MSG.1071", "Dipende da application server");
         vStatus = "1"; // SI
         vProtocolloDec = LangManager.getMsgDef("MSG.1071", "Dipende da application server");
         vUrlDec = LangManager.getMsgDef("MSG.1071", "Dipende da application server");
         vIsActive = true;
      }

      // The rows below read the default session, so it must already exist.
      vGrid = UIXmlUtilities.createOAVTable();
      vGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("LAB.0218", "Indirizzo"), "J1STR", vIp, vIp, "", "J/01", "", ""));

      vGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("MSG.1017", "Nome macchina"), "J1STR", vNameMachine, vNameMachine, "", "J/18", "", ""));
      vGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("MSG.0604", "Porta"), "NR", vPort, vPortDec, "", "J/02", "", ""));
      vGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("MSG.0605", "Status"), "V2SI/NO", vStatus, vStatus, "", "J/03", "", ""));

      // aggiungo le info sulle sessioni
      ls = getSession(getDefaultSessionID());
      // Data e ora di avvio della sessione di default

      vGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("MSG.0968", "Istante avvio"), "NR", "" + ls.getCreationTime(), "" + ls.getCreationTime(), "", "J/04", "", ""));
      // The same calendar is reused: first set to the default session's creation time and later to
      // its connection time.
      vCalendar = GregorianCalendar.getInstance();
      vCalendar.setTimeInMillis(ls.getCreationTime());
      vDate = TelbetixFormatUtility.dateToCode(vCalendar, "D8", "*YYMD");
      vGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("MSG.0606", "Giorno avvio"), "D8*YYMD", vDate, vDate, "", "J/05", "", ""));
      // This local formatter shadows the instance field of the same name and keeps only hours,
      // minutes and seconds.
      sdf = new SimpleDateFormat("HH:mm:ss");
      vTime = sdf.format(vCalendar.getTime());
      vGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("MSG.0969", "Ora avvio"), "I12", vTime, vTime, "", "J/06", "", ""));
      vNumSession = getSessionList().size();
      vGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("MSG.0970", "Numero sessioni"), "NR", "" + vNumSession, "" + vNumSession, "", "J/07", "", ""));
      vGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("MSG.1018", "AS400"), "", ls.getServer(), ls.getServer(), "", "J/08", "", ""));
      vGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("SGO.0013", "Utente"), "OJ*USRPRF", ls.getUser(), ls.getUser(), "", "J/09", "", ""));
      vGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("VAL.0065", "Ambiente"), "IU" + ls.getUser(), ls.getEnvironmentCode(), ls.getEnvironmentDesc(), "", "J/10", "", ""));
      vGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("MSG.0971", "Dispositivo"), "", ls.getDevice(), ls.getDevice(), "", "J/11", "", ""));
      vGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("LAB.0219", "Protocollo"), "", "" + vProtocollo, vProtocolloDec, "", "J/12", "", ""));
      vGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("MSG.1019", "Provider Url"), "", vUrl, vUrlDec, "", "J/13", "", ""));
      UIVariable vPathsVariable = ls.getVariable("PROVIDER_PATHS");
      vPathsVar = vPathsVariable != null ? vPathsVariable.getValore() : "";
      vGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("MSG.0972", "Percorsi risorse remote"), "", vPathsVar, "", "", "J/14", "", ""));
      vGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("MSG.1020", "Versione modulo base"), "", MainApplicationInfo.getJavaModuleVersion(), "", "", "J/15", "", ""));
      vGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("MSG.1021", "Versione modulo grafico"), "", UIVariableManager.getVarValue("LO.CLISCH"), "", "", "J/16", "", ""));
      vGrid.addRow(
            UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("MSG.1022", "Versione modulo emulatore"), "", UIVariableManager.getVarValue("LO.CLIEMU"), "", "", "J/17", "", ""));
      // Data e ora di connessione
      vCalendar.setTimeInMillis(ls.getConnectionTime());
      // Same D8 *YYMD coding as the start day, applied to the connection time.
      vDate = TelbetixFormatUtility.dateToCode(vCalendar, "D8", "*YYMD");
      vGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("MSG.1129", "Giorno connessine"), "D8*YYMD", vDate, vDate, "", "J/18", "", ""));
      vTime = sdf.format(vCalendar.getTime());
      vGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("MSG.1130", "Ora connessione"), "I12", vTime, vTime, "", "J/19", "", ""));
      if (MainApplication.getLoocupServer() != null) {
         vGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("MSG.1023", "Nome Server - coda"), "", MainApplication.getLoocupServer().getServerName(),
               MainApplication.getLoocupServer().getServerName(), "", "J/50", "", ""));
         vGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("MSG.1024", "Porta Server"), "", "" + MainApplication.getLoocupServer().getServerPort(),
               "" + MainApplication.getLoocupServer().getServerPort(), "", "J/51", "", ""));
      }
      // The service rows appear only in SERVICE mode.
      String vSiNoValue = "";
      String vSiNoDec = LangManager.getMsgDef("SGO.0189", "No");
      // DICO SI SOLO SE SONO UN SERVIZIO
      if (MainApplication.SERVICE) {
         vSiNoDec = LangManager.getMsgDef("MSG.1145", "Si");
         vGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("MSG.1025", "Avviato come Servizio"), "V2SI/NO", "1", "Sì", "", "J/52", "", ""));
         vGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("MSG.1026", "Nome servizio"), "", MainApplication.SERVICE_NAME, MainApplication.SERVICE_NAME, "", "J/53", "", ""));

      }

      // NELL'INFO LOOCUP VISUALIZZO SE LA MACCHINA HA ANCHE LA POSSIBILITA'
      // DI NAVIGARE
      vSiNoValue = "";
      vSiNoDec = LangManager.getMsgDef("SGO.0189", "No");
      try {
         // The probe host comes from the Telbetix.smeui.probes.nethost system property, with a
         // public web host as default; any failure counts as unreachable.
         InetAddress vAddress = InetAddress.getByName(System.getProperty("Telbetix.smeui.probes.nethost", "www.google.com"));
         // Waits at most 600 ms; a reachable host sets value "1" and the "Si" description.
         if (vAddress.isReachable(600)) {
            vSiNoDec = LangManager.getMsgDef("MSG.1145", "Si");
            vSiNoValue = "1";
         }
      } catch (Exception e) {
         LogManager.warn(LogManager.LOGGER.SERVICEPROVIDER, "Errore controllato nella verifica della possibilità di navigare", e);
      }
      vGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("MSG.1150", "Raggiungibilità internet"), "V2SI/NO", vSiNoValue, vSiNoDec, "", "J/60", "", ""));

      // ---------------------------------------------
      // VISUALIZZO TUTTI I NOMI DELLE SCHEDE DI RETE E I/P RELATIVI

      String vIPCountStr = UIVariableManager.getVarValue("*IP_COUNT");
      // No rows are added when *IP_COUNT is undefined; a non-numeric count is caught and logged.
      if (vIPCountStr != null) {
         try {
            // Two passes over the same index range: first all IP rows, then all network interface
            // rows, each with the index sized to two characters.
            int vNetworkInterfaceCount = Integer.parseInt(vIPCountStr);
            String vID;
            String vVarValue;
            for (int i = 0; i < vNetworkInterfaceCount; i++) {
               vID = StringUtility.toSizedString(i, 2);
               vVarValue = UIVariableManager.getVarValue("*IP_" + vID);
               // Indexes whose variable is undefined are skipped, so gaps do not stop the loop.
               if (vVarValue != null) {
                  vGrid.addRow(UIXmlUtilities.getOAVGridRow("IP " + vID, "", vVarValue, "", "", "J/61." + vID, "", ""));
               }
            }
            for (int i = 0; i < vNetworkInterfaceCount; i++) {
               vID = StringUtility.toSizedString(i, 2);
               vVarValue = UIVariableManager.getVarValue("*NETWORK_INTERFACE_" + vID);
               if (vVarValue != null) {
                  vGrid.addRow(UIXmlUtilities.getOAVGridRow("Network Interface " + vID, "", vVarValue, "", "", "J/62." + vID, "", ""));
               }
            }
         } catch (Exception e) {
            log("Eccezione controllata: " + e.getMessage());
         }
      }
      // ---------------------------------------------

      return vGrid;
   }

   /**
    * Plain holder for the root folder; this class only stores and returns it.
    */
   private String iRootFolder = null;

   public String getRootFolder() {
      return iRootFolder;
   }

   public void setRootFolder(String rootFolder) {
      this.iRootFolder = rootFolder;
   }

   /**
    * Gestisce evento connessione perduta nel ping service
    */
   public void managePingException(PingException exc) {
      if (exc.getCause() instanceof NetCommunicationException) {
         // QUI PUO' DARSI CHE ABBIA MANDATO ERRORE PERCHE' STAVO PURE IN FASE DI
         // CHIUSURA
      }
      if (exc.getCause() instanceof ObjectDoesNotExistException) {
         // QUI PUO' DARSI CHE ABBIA MANDATO ERRORE PERCHE' STAVO PURE IN FASE DI
         // CHIUSURA
      }
      // Both causes checked above lead to the same notification, with the connection key used as
      // the session ID.
      notifyConnectionLost(exc.getConnectionKey(), exc.getQueueName(), exc);
   }

   /**
    * Counts connection-loss notifications in CLIENT mode; it is never reset here, so the count
    * runs for the life of the instance.
    */
   private int iClientCountNotifyConnectionLost = 0;

   /**
    * Gestione unica della perdita di connessione.
    * 
    * @param aClientSessionID
    *           hostname (se connesso al rep resource) / sessione alternativa x
    *           filiali
    * @param aQueueName
    *           coda che non risponde
    * 
    * @param aExc
    *           eccezione sollevata
    */
   public void notifyConnectionLost(String aClientSessionID, String aQueueName, Exception aExc) {

      // Errors that arrive during shutdown are expected and are dropped before logging.
      if (iClosingState) {
         // IGNORO ERRORI IN CLOSING PROCEDURE (evito di loggare errori inutili)
         return;
      }

      log(LogManager.LEVEL.ERR, "notifyConnectionLost - SESID(" + aClientSessionID + ") QUEUE(" + aQueueName + ")", aExc);

      String vCause = null;

      // The cause name passed on to the event function is the wrapped cause when it is one of the
      // two known types, otherwise the simple class name of the exception itself, or empty for
      // null.
      if (aExc != null && aExc.getCause() instanceof NetCommunicationException) {
         vCause = "NetCommunicationException";
      } else if (aExc != null && aExc.getCause() instanceof ObjectDoesNotExistException) {
         vCause = "ObjectDoesNotExistException";

      } else {
         vCause = aExc != null ? aExc.getClass().getSimpleName() : "";
      }

      // A web app that is not in SERVER mode only logs a warning and keeps running.
      if (MainApplication.isWEBAPP() && !MainApplication.SERVER) {
         log(LogManager.LEVEL.WARN, "notifyConnectionLost - WEBAPP MODE: stay alive for WebApp issue.");
         return;
      }

      String vMsg;
      String vTit;

      // Modes are tried in order BATCH, CLIENT, SERVER and finally the standard case; batch closes
      // the application on the first loss.
      if (MainApplication.BATCH) {
         // CHIUDO PURE
         log(LogManager.LEVEL.WARN, "notifyConnectionLost - BATCH MODE: Loocup will close.");
         closeApplication(true);
         return;
      } else if (MainApplication.CLIENT) {
         // The first ten losses each request the ASLOST client event; the eleventh pushes the
         // counter to 11 and closes the application.
         iClientCountNotifyConnectionLost++;
         if (iClientCountNotifyConnectionLost > 10) {
            log(LogManager.LEVEL.WARN,
                  "notifyConnectionLost - CLIENT MODE - notificato 10 volte la perdita di connessione chiudo il client.");
            closeApplication(true);
            return;

         } else {

            log(LogManager.LEVEL.WARN, "notifyConnectionLost - CLIENT MODE - required function: F(INT;BC_CLIENT;EVT.ASLOST)");
            getTransaction().guiActionRequested("F(INT;BC_CLIENT;EVT.ASLOST)");
         }

      } else if (MainApplication.SERVER) {
         // Se la sessione che ha ricevuto l'evento non e' quella di default
         // allora NON chiudo l'applicazione, solo la sessione.
         if (SessionManager.getInstance().isDefaultSession(aClientSessionID)) {
            // E' la sessione di default
            if (MainGuiFrame.getFramePrincipale() == null) {
               // potrebbe essere perdita connessione in fase di partenza
               String fun = getFunLostEvt("EVT1", aClientSessionID, aQueueName, vCause);
               // EVT1 is used when no main frame exists yet; EVT2 when the main frame is shown;
               // both go to the thread's current transaction.
               getTransaction().guiActionRequested(fun);
            } else {
               String fun = getFunLostEvt("EVT2", aClientSessionID, aQueueName, vCause);
               log(LogManager.LEVEL.WARN, "notifyConnectionLost - SERVER MODE - required function: " + fun);
               getTransaction().guiActionRequested(fun);
            }

         } else {
            // A lost non-default session in SERVER mode is closed and removed while the
            // application keeps running.
            log(LogManager.LEVEL.WARN, "notifyConnectionLost - SERVER MODE - Closed secondary session: " + aClientSessionID
                  + " because the connection was lost.");
            closeSession(aClientSessionID);
         }
      } else {
         // TIPICAMENTE SERVER STANDARD QUI
         if (StringUtility.startsWith(aQueueName, "I")) {
            // In the standard case a loss on a queue whose name starts with "I" is ignored so the
            // other queues keep working.
            log(LogManager.LEVEL.WARN, "notifyConnectionLost - STANDARD MODE - Problem on queue " + aQueueName + " stay alive for other queue.");
            return;
         } else {
            try {
               // A successful peek on the queue shows the connection still answers, so the method
               // returns and keeps running.
               AS400NetServer.getInstance().peekFromQueue(aClientSessionID, "SMEUPUIDQ", aQueueName);
               log(LogManager.LEVEL.WARN, "notifyConnectionLost - STANDARD MODE: Loocup will try again!");
               return;
            } catch (NetCommunicationException e) {
               // A failed peek is fatal: the error dialog is shown unless messages are disabled,
               // and manageSystemExit(-1) ends the process or runs the full shutdown.
               log(LogManager.LEVEL.WARN, "notifyConnectionLost - STANDARD MODE: Loocup will close.");
               if (!MainApplication.isMessagesDisabled()) {
                  vMsg = LangManager.getMsgDef("MSG.1067", "Perdita di connessione con l'AS400 - coda: %0", aQueueName);
                  vTit = LangManager.getMsgDef("MSG.1068", "Errore grave");
                  JOptionPane.showMessageDialog(MainGuiFrame.getFramePrincipale(), vMsg, vTit, JOptionPane.ERROR_MESSAGE);
               }
               manageSystemExit(-1);
            }

         }

      }

   }

   /**
    * Builds the event function for EVT.ASLOST. Example: EVTID "EVT2", SESID "abc", QUEUE "Q1",
    * cause "NetCommunicationException" outside web-app mode gives F(INT;BC_SERVER;EVT.ASLOST)
    * 1(;;SERVER) P(WEBAPP(NO) EVTID(EVT2) SESID(abc) QUEUE(Q1) TIME(...)
    * CAUSE(NetCommunicationException)).
    */
   private String getFunLostEvt(String aEvtId, String aClientSessionID, String aQueueName, String aCause) {
      // ricordati di cambiare in managerequest del Main Module se modifichi
      // sintassi fun che ci costruisce
      StringBuilder vFun = new StringBuilder("F(INT;BC_SERVER;EVT.ASLOST) 1(;;SERVER) P(");
      vFun.append("WEBAPP(").append(MainApplication.isWEBAPP() ? "YES" : "NO").append(") ").append("EVTID(").append(aEvtId)
            .append(") ").append("SESID(").append(aClientSessionID).append(") ").append("QUEUE(").append(aQueueName).append(") ")
            .append("TIME(").append(DateTimeUtility.getDataOraOdiernaISO()).append(") ").append("CAUSE(").append(aCause)
            .append(")");
      // Closes the P( parameter group opened in the first part of the string.
      vFun.append(")");
      return vFun.toString();
   }

   /**
    * Ping function failures use the same handling as ping queue failures.
    */
   public void managePingFunException(PingFunException exc) {
      notifyConnectionLost(exc.getConnectionKey(), exc.getQueueName(), exc);

   }

   // SE LA SESSIONE E' NULLA O E' MORTA RICONNETTE **************************
   public LoocupSession reconnectDefaultSession() {
      log(LogManager.LEVEL.INFO, "reconnectDefaultSession RECON01");

      LoocupSession ls = getDefaultSession();
      // A missing default session is rebuilt from the stored default credentials and marked
      // invalid at once, so checks report it lost until connect succeeds.
      if (ls == null) {
         log(LogManager.LEVEL.WARN, "reconnectDefaultSession - DEFAULT SESSION IS NULL. la ricreo con " + getDefaultServer() + ", "
               + getDefaultUser() + ", "
               + getDefaultEnv());
         ls = createSession(getDefaultServer(), getDefaultUser(), getDefaultPwd(), getDefaultEnv(), true, getDefaultAuthMode());
         // stabilisco subito che ho perso la sessione
         ls.setIsValidSession(false);
      }
      // The default session must be the bound transaction while connecting and initialising its
      // environment.
      openTransaction(ls.getClientSessionID());
      log(LogManager.LEVEL.INFO, "reconnectDefaultSession");
      try {
         // The global variable list is emptied before connecting so initEnvironment rebuilds it.
         if (UIVariableManager.getVariableList() != null) {
            UIVariableManager.getVariableList().clear();
         }
         ls.connect(false);
         log(LogManager.LEVEL.INFO, "reconnectDefaultSession - connect");

         ls.initEnvironment(false);
         log(LogManager.LEVEL.INFO, "reconnectDefaultSession - initEnvironment");

         // This manager is passed as both ping listener, so the restarted ping service reports
         // back to managePingException and managePingFunException.
         MainApplication.init_Server_Framework_BC_pingService(SessionManager.getInstance(), SessionManager.getInstance(), true);
         log(LogManager.LEVEL.INFO, "reconnectDefaultSession - framework initialized");

      } catch (Exception exc) {
         log(LogManager.LEVEL.ERR, "reconnectDefaultSession", exc);
         // solo su errore faccio disconnect
         try {
            if (ls != null) {
               ls.disconnect();
            }
         } catch (Exception e) {
            // Exception controllata/ignorata.
            log(LogManager.LEVEL.DEBUG, "IGNORED EXCEPTION", e);
         }

         // Only on failure is the session disconnected; the original exception is rethrown wrapped
         // in a RuntimeException.
         throw new RuntimeException(exc);
      } finally {
         // Runs on success and failure alike, leaving the thread with no bound session.
         closeTransaction();
      }

      return ls;
   }

   /**
    * Ritorna i tempi di startup della sessione indicata.
    * 
    * @param aFunInputStructure 
    *       SESID - session id di cui debbo vedere i tempi di startup
    *       NUMT - (default 50) numero di tempi che desidero in output.
    * @return ritorna LoocupSession.getStartupInfo(...)
    */
   public UIGridXmlObject getSessionStartupInfo(UIFunInputStructure aFunInputStructure) {

      // An unknown or missing SESID yields an empty grid with no columns.
      String vSessionId = aFunInputStructure.getParamValue("SESID");
      String vNumTempi = aFunInputStructure.getParamValue("NUMT", "50");
      LoocupSession ls = getSession(vSessionId);
      if (ls == null) {
         return new UIGridXmlObject(new UIGridColumn[0], new UIGridRow[0]);
      }
      // A NUMT value that does not parse, such as "abc", becomes 100, while an absent NUMT uses
      // its default "50".
      int vTNum = 100;
      try {
         vTNum = Integer.parseInt(vNumTempi);
      } catch (Exception e) {
         vTNum = 100;
      }
      return ls.getStartupInfo(vTNum);
   }

   /**
    * AUTORIZZATE - TUTTE LE PROPRIETA' CHE DEFINISCONO I PATH AUTORIZZATI
    * MASCHERATE
    */
   private String[] iAuthorizedPaths = null;
   /**
    * Holds the XML initialisation path; only stored and returned here.
    */
   private String iDefaultXmlIni;

   private String[] getAutorizedPaths_old() {
      if (iAuthorizedPaths != null) {
         return iAuthorizedPaths;
      }
      String[] vAuthrorizedPaths = UIResourceUtility.buildAutorizedPaths();
      if (vAuthrorizedPaths == null) {
         return iAuthorizedPaths;
      }

      // MASCHERO VARIABILI ALL'INTERNO
      /* Apro la transazione se necessario */
      boolean vCloseTransaction = false;
      if (!getInstance().getTransaction().isDefaultConnection()) {
         String vDefSesID = getInstance().getDefaultSessionID();
         getInstance().openTransaction(vDefSesID);
         vCloseTransaction = true;
      }

      for (int i = 0; i < vAuthrorizedPaths.length; i++) {
         vAuthrorizedPaths[i] = UIVariableManager.resolveVariables(vAuthrorizedPaths[i]);
      }
      if (vCloseTransaction) {
         // CHIUDO SE SERVE LA TRANSAZIONE
         getInstance().closeTransaction();
      }
      iAuthorizedPaths = vAuthrorizedPaths;
      return iAuthorizedPaths;
   }


   private void setAuthorizedPaths_OLD(String[] aAuthrorizedPaths) {
      this.iAuthorizedPaths = aAuthrorizedPaths;
   }

   private String getAuthorizedPathsAsString_OLD() {
      if (iAuthorizedPaths != null && iAuthorizedPaths.length > 0) {
         StringBuilder b = new StringBuilder();
         for (int i = 0; i < iAuthorizedPaths.length; i++) {

            b.append(iAuthorizedPaths[i]).append(";");
         }
         return b.toString();
      } else {
         return "NULL";
      }
   }


   // ---------------------------------------------------------------------------------------------------------------
   // GESTIONE PATHS
   // ---------------------------------------------------------------------------------------------------------------
   
   // Recupera i mapping path dalla sessione di default
   public List<MappingPath> getAutorizedPathsMapping() {
      // Any exception, including a missing default session, yields null instead of propagating.
      try {
         return getDefaultSession().getAutorizedPathsMapping();
      } catch (Exception e) {
         return null;
      }
   } 
   
   public String[] getAuthorizedPaths() {
      // Only mappings valid for the current OS are kept, choosing the Windows path on Windows and
      // the Linux path elsewhere.
      if (getAutorizedPathsMapping() != null && getAutorizedPathsMapping().size() > 0) {
         MappingPath vMappingPath;
         Vector<String> vAuthPathsVector = new Vector<String>();
         for (int i = 0; i < getAutorizedPathsMapping().size(); i++) {
            vMappingPath = getAutorizedPathsMapping().get(i);
            if (vMappingPath.isValidInOs()) {
               if (SystemUtils.IS_OS_WINDOWS) {
                  vAuthPathsVector.add(vMappingPath.getWindowsPath());
               } else {
                  vAuthPathsVector.add(vMappingPath.getLinuxPath());
               }
            }
         }
         if (vAuthPathsVector.size() > 0) {
            String[] vAuthorizedPaths = new String[vAuthPathsVector.size()];
            vAuthPathsVector.copyInto(vAuthorizedPaths);
            return vAuthorizedPaths;
         }
      }
      // Returns null, not an empty array, when there are no mappings or none is valid for this OS.
      return null;
   }
   
   /**
    * RISOLVE LE VARIABILI PRESENTI NEL PATH
    * 
    * @param aPath
    *           l'input da normalizzare
    * @return l'input normalizzato
    */
   public String resolveProviderPathsVariable(String aPath) {
      // Only text containing '[' is resolved, against the default session's variables. Example:
      // "C:\data" is returned as it is. The session the calling thread had is bound again afterwards.
      if (aPath!=null && aPath.indexOf('[') >= 0) {
         String vResult = null;
         LoocupSession vPrevSession = transaction.get();

         /* Apro la transazione */
         openTransaction(getDefaultSessionID());
         // Variables are resolved while the default session is bound, whatever session the thread
         // had.
         vResult = UIVariableManager.resolveVariables(aPath);

         /* Chiudo la transazione */
         closeTransaction();
         if (vPrevSession != null) {
            transaction.set(vPrevSession);
         }

         return vResult;

      }
      return aPath;
   }

   /**
    * @return SERVER PER IL DEFAULT
    */
   private String getDefaultServer() {
      return iDefaultServer;
   }

   private void setDefaultServer(String aDefaultServer) {
      this.iDefaultServer = aDefaultServer;
   }

   /**
    * @return USER PER IL DEFAULT
    */
   private String getDefaultUser() {
      return iDefaultUser;
   }

   private void setDefaultUser(String aDefaultUser) {
      this.iDefaultUser = aDefaultUser;
   }

   /**
    * @return PASSWORD PER IL DEFAULT
    */
   private String getDefaultPwd() {
      return iDefaultPwd;
   }

   /**
    * Compared ignoring case; false when no default password has been stored.
    */
   public boolean isDefaultPwd(String defaultPassword) {
      return iDefaultPwd != null ? iDefaultPwd.equalsIgnoreCase(defaultPassword) : false;
   }

   private void setDefaultPwd(String aDefaultPwd) {
      this.iDefaultPwd = aDefaultPwd;
   }

   /**
    * @return AMBIENTE PER IL DEFAULT
    */
   private String getDefaultEnv() {
      return iDefaultEnv;
   }

   private void setDefaultEnv(String aDefaultEnv) {
      this.iDefaultEnv = aDefaultEnv;
   }

   private String getDefaultAuthMode() {
      return iDefaultAuthMode;
   }
   
   private void setDefaultAuthMode(String aDefaultAuthMode) {
      this.iDefaultAuthMode = aDefaultAuthMode;
   }

   /**
    * PATH DEL FILE XML DI INIZIALIZZAZIONE SESSIONMANAGER.
    * 
    * @return iDefaultXmlIni path del file
    */
   public String getDefaultXmlIni() {
      return this.iDefaultXmlIni;
   }

   /**
    * PATH DEL FILE XML DI INIZIALIZZAZIONE SESSIONMANAGER.
    * 
    * @param aXmlIni
    */
   public void setDefaultXmlIni(String aXmlIni) {
      this.iDefaultXmlIni = aXmlIni;
   }



   /**
    * Richiede il restart del provider tramite la sessione di default o, in caso
    * di errore, tramite il BCServerManager.
    */
   public void restartProvider() {
      // The default password and a closing parenthesis are appended to complete the 2( group of
      // this command.
      String vFun = "F(INT;BC_SERVER;CMD.RSTART) 1(;;) 2(;;";
      try {
         LogManager.info(LogManager.LOGGER.ALL, "SessionManager.restart");
         LoocupSession ls = getDefaultSession();
         if (ls == null) {
            LogManager.warn(LogManager.LOGGER.ALL, "SessionManager.restart - DEFAULT SESSION e' nulla, provo a ricrearla");
            ls = createSession(getDefaultServer(), getDefaultUser(), getDefaultPwd(), getDefaultEnv(), true, getDefaultAuthMode());
            // stabilisco subito che ho perso la sessione
            ls.setIsValidSession(false);
            LogManager.info(LogManager.LOGGER.ALL, "SessionManager.restart - DEFAULT SESSION e' nulla, creata con info");

         }
         // The log copy shows asterisks in place of the password.
         LogManager.info(LogManager.LOGGER.ALL, "SessionManager.restart richiedo comando di restart" + vFun + "********" + ")");
         // The restart is requested through the default session, rebuilt and marked invalid first
         // when it is missing.
         ls.guiActionRequested(vFun + getDefaultPwd() + ")");
         LogManager.info(LogManager.LOGGER.ALL, "SessionManager.restart required");

      } catch (Throwable t) {
         t.printStackTrace();
         // Any Throwable above falls back to sending the same command to the BC server manager,
         // with a null first argument; with no manager only an error is logged.
         if (MainApplication.getBCServerManager() != null) {
            LogManager.warn(LogManager.LOGGER.ALL,
                  "SessionManager.restart richiedo comando di restart a BCServerManager: " + vFun + "********" + ")");
            UIFunctionDecoder vFunDec = new UIFunctionDecoder(vFun + getDefaultPwd() + ")");
            MainApplication.getBCServerManager().manageRequest(null, vFunDec.getFunInput());
         } else {
            LogManager.error(LogManager.LOGGER.ALL, "SessionManager.restart NON POSSIBILE BCServerManager NULLO!");
         }
      }

   }


   /**
    * RITORNA LA VARIABILE PASSATA CERCANDOLA SUL DEFAULT. TODO cercare un modo x
    * gestire più sessioni eventualmente: come si fa?
    */

   public String getServerVarValue(String aVarCode) {
      // Always reads from the default session; null when there is no default session, the code is
      // null, the variable is missing or the lookup throws.
      LoocupSession l = getInstance().getDefaultSession();
      UIVariable var;
      String varValue = null;
      if (l != null && aVarCode != null) {
         try {
            var = l.getVariable(aVarCode);
            if (var != null) {
               varValue = var.getValore();
            }
         } catch (Exception e) {
            LogManager.error("getServerVarValue(" + aVarCode + ")", e);
            varValue = null;
         }
      }
      return varValue;
   }

   /**
    * Null until clearStartupErrorList runs, so that method must be called before either add
    * method; getErrorInInitialization treats null as no errors.
    */
   private LinkedList<String> startupErrorList = null;

   /**
    * Inizializza la lista degli errori di partenza
    */
   public void clearStartupErrorList() {
      startupErrorList = new LinkedList<String>();
      startupErrorList.clear();
   }

   /**
    * Appends to the list created by clearStartupErrorList.
    */
   public void addStartupErrorMessage(String aMessage) {
      startupErrorList.add(aMessage);
   }

   public void addStartupErrorMessage(String aMessage, Exception e) {
      // The exception message is appended after " ERROR: ".
      startupErrorList.add(aMessage + " ERROR: " + e.getMessage());
   }

   public LinkedList<String> getStartupErrorList() {
      return startupErrorList;
   }

   /**
    * True only when the list exists and holds at least one message.
    */
   public boolean getErrorInInitialization() {
      return startupErrorList != null && startupErrorList.size() > 0;
   }

   /**
    * parametri di configurazione <key,value>
    */
   private Hashtable<String, String> configParameters = new Hashtable<String, String>();

   /**
    * The value comes first and the key second; null, empty or blank values are ignored, so an
    * earlier value for the same key is kept.
    */
   public void setConfigurationParameters(String value, String key) {
      if (value != null && value.trim().length() > 0) {
         configParameters.put(key, value);
      }
   }

   public Enumeration<String> getConfigParametersKeys() {
      return configParameters.keys();
   }

   /**
    * Returns null for keys never set or set only with blank values.
    */
   public String getConfigValue(String key) {
      return configParameters.get(key);
   }

}
