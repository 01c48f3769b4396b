package Telbetix.smeui.uimainmodule;

import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;
import java.util.GregorianCalendar;

import javax.swing.SwingUtilities;

import org.dom4j.Document;
import org.dom4j.Element;

import Telbetix.smec_s.net.PingExceptionListener;
import Telbetix.smec_s.net.PingFunExceptionListener;
import Telbetix.smec_s.net.UIPingFunService;
import Telbetix.smec_s.utility.ExtendedOptionPane;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.LogManager.LOGGER;
import Telbetix.smec_s.utility.SocketUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.iotspi.SPIIoTFrameworkManager;
import Telbetix.smeui.loa38.UILOA38FrameworkManager;
import Telbetix.smeui.uicommon.uiexternalservices.UIExternalServersManager;
import Telbetix.smeui.uifield.UIFieldFrameworkManager;
import Telbetix.smeui.uimainmodule.externallistener.UIExternalListenersManager;
import Telbetix.smeui.uimainmodule.extmodules.UIExternalModulesManager;
import Telbetix.smeui.uimainmodule.internalappserver.InternalAppServerManager;
import Telbetix.smeui.uimainmodule.internalappserver.ProbesEndpointActivator;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uimainmodule.session.SessionManager.REDIR_TYPE;
import Telbetix.smeui.uiserverside.UILoocupServer;
import Telbetix.smeui.uiserverside.businesscontinuity.BCServerManager;
import Telbetix.smeui.uiserverside.businesscontinuity.BCBackupController;
import Telbetix.smeui.uiserverside.nodes.UILoocupClient;
import Telbetix.smeui.uiutilities.UIXmlUtilities;
import Telbetix.smeui.wscspi.SPIWsCFrameworkManager;

/**
 * Avvio del client (e del provider): legge gli argomenti
 * <pre>server utente password ambiente [debug] [--http:PORTA] [--server:NOME] [--pwd:PASSWORD] [--nologo]</pre>
 * e le proprieta' di sistema, apre la sessione di default e avvia, secondo la modalita', la finestra
 * principale, il socket server locale, i moduli esterni, l'app server interno e il server delle code.
 * AppContextListener e' la stessa partenza per la web application.
 * <p>
 * Proprieta' di sistema lette: Telbetix.smeui.xmlini (file XML iniziale: modalita' STANDALONE),
 * Telbetix.smeui.service (nome del servizio Windows: modalita' SERVICE), Telbetix.smeui.batch
 * (true: modalita' BATCH), Telbetix.smeui.developer, Telbetix.smeui.logcom, Telbetix.smeui.encoding,
 * Telbetix.smeui.enccode, Telbetix.smeui.subsystem, Telbetix.smeui.dblogtype, Telbetix.smeui.logdblib.
 */
public class MainApplication
{
  public static final String XMLINI_DEFAULT_PATH_FILE = "xmlini" + File.separator + "xmlini.xml";

  // ------------------------------------------------------------------ argomenti e modalita'
  public static String[] ARGS = new String[0];
  public static String ENCODING = "ISO-8859-1";
  public static boolean DEBUG = false;
  public static boolean DEVELOPER = false;
  public static boolean LOG_COM = false;
  public static boolean LOG_TRANSACTION = false;
  /** 0 avvio, 1 client collegato a un nodo, 3 web application, 5 client di business continuity */
  public static int MODE = 0;
  public static boolean CLIENT = true;
  public static boolean SERVER = false;
  public static boolean SERVICE = false;
  public static String SERVICE_NAME = "";
  public static boolean BATCH = false;
  private static boolean WEBAPP = false;
  public static boolean STANDALONE = false;
  public static boolean NO_SERVER_QUEUE = false;
  public static boolean IS_TELBETIX_ENV = true;
  public static boolean PRESERVE_QUEUE_SERVER = false;
  public static boolean CLEAR_SERVER_QUEUE = false;
  public static boolean START_APP_SERVER = false;
  public static boolean NOLOGO = false;
  public static boolean IS_OS_LINUX = File.separatorChar == '/';
  public static GregorianCalendar START_TIME = new GregorianCalendar();
  public static Boolean STARTED = Boolean.FALSE;
  public static REDIR_TYPE CONSOLE_REDIR = REDIR_TYPE.NO;

  // ------------------------------------------------------------------ log e database di log
  /** "local", "remote" o null (confrontato per identita' con le costanti) */
  public static String DB_LOG_TYPE = null;
  public static String LOG_DB_LIB = null;
  public static boolean DISABLE_DB_LOG_SERVER = false;
  public static String DB_LOG_CLEAN_PERIOD = "NO";
  /** secondi fra due righe di log della memoria */
  public static long LOG_MEMORY_PERIOD = 600;
  public static String SUBSYSTEM = null;
  public static String MAPPING_PATH = null;
  public static String XMLINI_PATH_FILE = null;
  public static String SESSION_KEEP_ALIVE_STRATEGY = "";

  // ------------------------------------------------------------------ programmi di appoggio (Windows)
  public static String SMETRAY_EXE = "SmeTray.exe";
  public static String SMEUICLT_EXE = "SmeUICLT.exe";
  public static String SMETRAY_IP = "127.0.0.1";
  public static String SMEUICLT_IP = "127.0.0.1";
  public static int SMETRAY_PID = -1;
  public static int SMEUICLT_PID = -1;
  public static boolean SMETRAY_MODULE_READY = false;
  public static boolean TELNET5250_MODULE_READY = false;
  public static boolean AUTO_KILL_ZOMBIE = false;
  public static boolean SHOW_HINT_DIALOG = false;

  public static Image DEFAULT_ICON = loadDefaultIcon();
  public static ServerConnectionThread SERVER_CONN_THREAD = null;

  private static UILoocupServer iLoocupServer = null;
  private static UIPingFunService iPingFunService = null;
  private static UILoocupClient iLoocupClient = null;
  private static UILoocupClient iLoocupBackupClient = null;
  private static boolean iExitRequestedFromUser = false;

  private static String iServer = null;
  private static String iUser = null;
  private static String iPassword = null;
  private static String iEnvironment = null;
  private static String iServerQueueName = null;
  private static int iHttpPort = -1;

  private MainApplication()
  {
  }

  private static Image loadDefaultIcon()
  {
    URL vUrl = MainApplication.class.getResource("n.jpg");
    return vUrl == null ? null : Toolkit.getDefaultToolkit().getImage(vUrl);
  }

  public static boolean isWEBAPP()
  {
    return WEBAPP;
  }

  public static void setWEBAPP(boolean aWebApp)
  {
    WEBAPP = aWebApp;
  }

  /** Vero quando nessuno puo' rispondere a un messaggio a video (provider, servizio, batch, web app). */
  public static boolean isMessagesDisabled()
  {
    return SERVER || SERVICE || BATCH || WEBAPP || GraphicsEnvironment.isHeadless();
  }

  /** Vero per il client con finestra principale. */
  public static boolean isInteractiverMode()
  {
    return CLIENT && !SERVER && !SERVICE && !BATCH && !WEBAPP && !GraphicsEnvironment.isHeadless();
  }

  public static boolean isExitRequestedFromUser()
  {
    return iExitRequestedFromUser;
  }

  public static void setExitRequestedFromUser(boolean aRequested)
  {
    iExitRequestedFromUser = aRequested;
  }

  public static UILoocupServer getLoocupServer()
  {
    return iLoocupServer;
  }

  public static UILoocupClient getLoocupClient()
  {
    return iLoocupClient;
  }

  public static void setLoocupClient(UILoocupClient aClient)
  {
    iLoocupClient = aClient;
  }

  public static UILoocupClient getLoocupBackupClient()
  {
    return iLoocupBackupClient;
  }

  public static void setLoocupBackupClient(UILoocupClient aClient)
  {
    iLoocupBackupClient = aClient;
  }

  public static BCServerManager getBCServerManager()
  {
    return BCServerManager.getInstance();
  }

  /** Codifica dei caratteri passata al provider (vuota se non data). */
  public static String getEncCode()
  {
    return System.getProperty("Telbetix.smeui.enccode", "");
  }

  public static String getResponsabile()
  {
    return System.getProperty("Telbetix.smeui.responsabile", "");
  }

  public static String getMailResponsabile()
  {
    return System.getProperty("Telbetix.smeui.mailresponsabile", "");
  }

  public static String getCompany()
  {
    return System.getProperty("Telbetix.smeui.company", "");
  }

  /**
   * Nome del file di log globale dagli argomenti (server utente password ambiente [debug]
   * [--server:NOME]): LOOCUP_server_utente_ambiente[_NOME]. Con aOnlyName false ha anche la data.
   */
  public static String getInfoFromArgs(boolean aOnlyName, String[] aArgs)
  {
    StringBuilder vName = new StringBuilder("LOOCUP");
    String vQueue = null;
    for (int vI = 0; aArgs != null && vI < aArgs.length; vI++)
    {
      String vArg = aArgs[vI];
      if (vArg == null)
        continue;
      if (vArg.startsWith("--server:"))
        vQueue = vArg.substring("--server:".length());
      else if (vI == 0 || vI == 1 || vI == 3)
      {
        if (vArg.length() > 0)
          vName.append('_').append(vArg);
      }
    }
    if (StringUtility.isNotEmpty(vQueue))
      vName.append('_').append(vQueue);
    if (!aOnlyName)
      vName.append('_').append(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
    return vName.toString().replaceAll("[\\\\/:*?\"<>|\\s]", "_");
  }

  /**
   * Legge gli argomenti e le proprieta' di sistema nei campi statici.
   */
  static void parseArgs(String[] aArgs)
  {
    ARGS = aArgs == null ? new String[0] : aArgs;
    int vPos = 0;
    for (String vArg : ARGS)
    {
      if (vArg == null)
        continue;
      if (vArg.startsWith("--http:"))
      {
        try
        {
          iHttpPort = Integer.parseInt(vArg.substring("--http:".length()).trim());
          START_APP_SERVER = true;
        }
        catch (NumberFormatException exc)
        {
          LogManager.error("Porta http non valida: " + vArg);
        }
      }
      else if (vArg.startsWith("--server:"))
        iServerQueueName = vArg.substring("--server:".length()).trim();
      else if (vArg.startsWith("--pwd:"))
        iPassword = vArg.substring("--pwd:".length());
      else if (vArg.equalsIgnoreCase("--nologo"))
        NOLOGO = true;
      else if (!vArg.startsWith("--"))
      {
        switch (vPos)
        {
          case 0: iServer = vArg; break;
          case 1: iUser = vArg; break;
          case 2: if (iPassword == null) iPassword = vArg; break;
          case 3: iEnvironment = vArg; break;
          case 4: DEBUG = "debug".equalsIgnoreCase(vArg); break;
          default: break;
        }
        vPos++;
      }
    }
    DEVELOPER = Boolean.getBoolean("Telbetix.smeui.developer");
    LOG_COM = LOG_COM || Boolean.getBoolean("Telbetix.smeui.logcom");
    ENCODING = System.getProperty("Telbetix.smeui.encoding", ENCODING);
    SUBSYSTEM = System.getProperty("Telbetix.smeui.subsystem", SUBSYSTEM);
    String vDbLog = System.getProperty("Telbetix.smeui.dblogtype");
    if ("local".equalsIgnoreCase(vDbLog))
      DB_LOG_TYPE = "local";
    else if ("remote".equalsIgnoreCase(vDbLog))
      DB_LOG_TYPE = "remote";
    LOG_DB_LIB = System.getProperty("Telbetix.smeui.logdblib", LOG_DB_LIB);
    String vService = System.getProperty("Telbetix.smeui.service");
    if (StringUtility.isNotEmpty(vService))
    {
      SERVICE = true;
      SERVICE_NAME = vService;
    }
    BATCH = Boolean.getBoolean("Telbetix.smeui.batch");

    // Con il nome della coda il programma fa da provider (server) sulle code ESTC/ECTS
    if (StringUtility.isNotEmpty(iServerQueueName))
    {
      SERVER = true;
      CLIENT = false;
      System.setProperty("Telbetix.smeui.uiserverside.name", iServerQueueName);
    }

    // Con un XML iniziale il programma lavora senza un ambiente sul sistema centrale
    String vXmlIni = System.getProperty("Telbetix.smeui.xmlini");
    if (StringUtility.isNotEmpty(vXmlIni))
    {
      XMLINI_PATH_FILE = vXmlIni;
      IS_TELBETIX_ENV = false;
      STANDALONE = true;
      NO_SERVER_QUEUE = !SERVER;
    }
  }

  public static void main(String[] aArgs)
  {
    parseArgs(aArgs);
    START_TIME = new GregorianCalendar();
    if (!SERVER && !SERVICE && !BATCH)
      CONSOLE_REDIR = REDIR_TYPE.CONSOLE;

    String vGlobalLogFileName = getInfoFromArgs(true, new String[] { iServer, iUser, "", iEnvironment, DEBUG ? "debug" : "",
        "--server:" + (iServerQueueName == null ? "" : iServerQueueName) });
    LogManager.setGlobalLogFileName(vGlobalLogFileName);
    LogManager.setDebugMode(DEBUG);
    LogManager.initGlobalLog(vGlobalLogFileName, LogManager.getDefaultLogLevel());
    LogManager.setIntialized(true);

    if (!start())
    {
      LogManager.error("MainApplication: avvio non riuscito");
      if (isInteractiverMode())
        ExtendedOptionPane.showErrorDialog(null, "Telbetix", String.join("\n", SessionManager.getInstance().getStartupErrorList()));
      SessionManager.getInstance().manageSystemExit(1);
    }
  }

  /**
   * Apre la sessione di default e avvia i servizi della modalita' scelta. Falso se la sessione
   * non si apre.
   */
  static boolean start()
  {
    LoocupSession vSession = null;
    SessionManager.getInstance().clearStartupErrorList();
    try
    {
      vSession = SessionManager.getInstance().createSession(iServer, iUser, iPassword, iEnvironment, true, null);
      if (vSession == null)
        return false;
      SessionManager.getInstance().openTransaction(vSession.getClientSessionID());
      String vEncCode = getEncCode();
      vSession.setEncCodePassed(StringUtility.isNotEmpty(vEncCode));
      vSession.setLoocupEncodingCode(vEncCode);
      EncodingManager.loadEncodings();

      if (STANDALONE)
      {
        String vXmlIni = FileUtility.readFile(XMLINI_PATH_FILE, "UTF-8");
        vSession.setXmlEnvironment(vXmlIni);
        SessionManager.getInstance().setDefaultXmlIni(vXmlIni);
        vSession.setLoocupRemoteResourceSession(false);
        vSession.setIsValidSession(true);
        LogManager.logStartup("TIM", "STANDALONE", "letto xml iniziale da file", "");
      }
      vSession.connect(isInteractiverMode());
      vSession.initEnvironment(true);
      loadExternalServersAndListeners(vSession.getXmlEnvironment());

      if (START_APP_SERVER)
      {
        InternalAppServerManager.getInstance().startServer(iHttpPort);
        ProbesEndpointActivator.getInstance();
      }

      init_Server_Framework_BC_pingService(SessionManager.getInstance(), SessionManager.getInstance(), false);

      if (isInteractiverMode())
        startClient();

      synchronized (STARTED)
      {
        STARTED = Boolean.TRUE;
      }
      return true;
    }
    catch (Exception exc)
    {
      LogManager.error("MainApplication.start", exc);
      SessionManager.getInstance().addStartupErrorMessage("Error in initialization", exc);
      return false;
    }
    finally
    {
      SessionManager.getInstance().closeTransaction();
    }
  }

  /**
   * Server esterni (Servers/Server) e listener esterni (Listeners/Listener) dell'XML d'ambiente.
   */
  private static void loadExternalServersAndListeners(String aXmlEnvironment)
  {
    // BATCH, TEST e DIR_LOOKUP prima di quelli dell'ambiente
    UIExternalServersManager.addDefaultServer();
    MainGuiFrame.EXT_SERVERS_INITIALIZED = true;
    Document vEnv = UIXmlUtilities.buildDocumentFromXmlString(aXmlEnvironment);
    if (vEnv == null)
      return;
    Element vServers = (Element) vEnv.selectSingleNode("//Servers");
    if (vServers != null)
      UIExternalServersManager.setServerList(vServers);
    Element vListeners = (Element) vEnv.selectSingleNode("//Listeners");
    if (vListeners != null)
      UIExternalListenersManager.setListenerList(vListeners);
  }

  /**
   * Client: porte locali, finestra principale, socket server locale e moduli esterni.
   */
  private static void startClient() throws Exception
  {
    int[] vPorts = SocketUtility.findFreeSocket(6000, 8);
    if (vPorts != null && vPorts.length >= 3)
    {
      MainGuiFrame.JAVA_PORT = vPorts[0];
      MainGuiFrame.SMETRAY_PORT = vPorts[1];
      MainGuiFrame.SMEUICTL_PORT = vPorts[2];
    }
    final String vClientSessionID = SessionManager.getInstance().getDefaultSessionID();
    SwingUtilities.invokeAndWait(new Runnable()
    {
      @Override
      public void run()
      {
        SessionManager.getInstance().openTransaction(vClientSessionID);
        try
        {
          MainGuiFrame vFrame = new MainGuiFrame(MainGuiFrame.PRINCIPAL_FRAME_CODE);
          vFrame.setVisible(true);
          // *BASEMNU 1: menu di base alla partenza
          if ("1".equals(Telbetix.smeui.uimainmodule.variables.UIVariableManager.getVarValue("*BASEMNU")))
            vFrame.openBaseModule();
        }
        finally
        {
          SessionManager.getInstance().closeTransaction();
        }
      }
    });
    UISocketServer.getInstance().start();
    if (vPorts != null && vPorts.length > 3)
    {
      int[] vModulePorts = new int[vPorts.length - 3];
      System.arraycopy(vPorts, 3, vModulePorts, 0, vModulePorts.length);
      UIExternalModulesManager.init(vModulePorts);
    }
    MainGuiFrame.LOOCUP_INITIALIZED = true;
  }

  /**
   * Server (provider) sulle code, framework (campi LOA37, IoT, LOA38, WsC), business continuity e
   * servizio di ping. Con aReconnect solo il server delle code e il ping sono rifatti.
   */
  public static void init_Server_Framework_BC_pingService(PingExceptionListener aPingListener,
      PingFunExceptionListener aPingFunListener, boolean aReconnect)
  {
    if (SERVER && !NO_SERVER_QUEUE)
    {
      if (iLoocupServer != null && aReconnect)
        iLoocupServer.close();
      if (iLoocupServer == null || aReconnect)
      {
        iLoocupServer = new UILoocupServer();
        iLoocupServer.start();
      }
    }
    if (!aReconnect)
    {
      try
      {
        UIFieldFrameworkManager.getInstance().init();
        SPIIoTFrameworkManager.getInstance().init();
        UILOA38FrameworkManager.getInstance().init();
        SPIWsCFrameworkManager.getInstance().init();
      }
      catch (Exception exc)
      {
        LogManager.error("MainApplication.init frameworks", exc);
      }
      if (SERVER)
      {
        BCServerManager.getInstance();
        BCBackupController.getInstance();
      }
    }
    SessionManager.getInstance().startPingService();
    if (SessionManager.getInstance().getPingService() != null && aPingListener != null)
      SessionManager.getInstance().getPingService().addPingExceptionListener(aPingListener);
    if (SERVER && iPingFunService == null)
    {
      iPingFunService = new UIPingFunService();
      if (aPingFunListener != null)
        iPingFunService.addPingFunExceptionListener(aPingFunListener);
    }
    LogManager.info(LOGGER.ALL, "MainApplication: server " + SERVER + ", frameworks e ping avviati");
  }
}
