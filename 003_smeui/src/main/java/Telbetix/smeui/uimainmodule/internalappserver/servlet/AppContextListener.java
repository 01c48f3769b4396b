/*
 * Starts and stops the web application's provider runtime when the servlet container creates or
 * destroys the context. At start it derives a per-context configuration folder under the
 * application-data path, seeds it with the bundled configuration.properties if the folder is
 * empty, and reads that file into the string fields below. Those values then configure logging,
 * unpack the bundled provider files, set global flags on MainApplication and, when the credential
 * check passes, open a session through the SessionManager singleton inside a transaction that the
 * finally block closes. At shutdown it closes the application and then the transaction.
 */
package Telbetix.smeui.uimainmodule.internalappserver.servlet;

import Telbetix.smec_s.net.UIPingQueuesService;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.LogManager.LEVEL;
import Telbetix.smec_s.utility.LogManager.LOGGER;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicart.UICart;
import Telbetix.smeui.uimainmodule.EncodingManager;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uimainmodule.session.SessionManager.REDIR_TYPE;
import Telbetix.smeui.uiutilities.TelbetixImageUtility;
import Telbetix.smeui.uiutilities.database.export.ProviderLogDatabaseManager;
import Telbetix.smeui.uiutilities.database.export.SessionFileDatabaseManager;
import Telbetix.smeui.uiutilities.file.ResourceUnzipUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

/**
 * 
 * Application Lifecycle Listener implementation class AppContextListener
 *
 */
@WebListener
public class AppContextListener implements ServletContextListener {

	/**
	 * Relative locations: CONFIG_PATH sits under the application-data path, the two resource names
	 * are read from /WEB-INF/resources/ in the WAR, and PROVIDER_FILES is the unzip target inside
	 * the configuration folder.
	 */
	private static final String CONFIG_PATH = "etc/provider/";
	private static final String CONFIG_FILENAME = "configuration.properties";
	private static final String PROVIDER_FILES = "providerfiles/";
	private static final String PROVIDER_ZIP_FILES = "providerfiles.zip";
	
	/**
	 * Raw configuration values that loadConfiguration fills from configuration.properties;
	 * contextInitialized reads them after that call, and rootFolder, serverQName and xmlini may be
	 * replaced there with derived values.
	 */
	private String user = "";
	private String password = "";
	private String server = "";
	private String env = "";
	private String loocupEncCode  = "";
	private String logLevel = "";
	private String logComunication = "";
	private String debugMode = "";
	private String rootFolder = "";
	private String serverQName = "";
	private  String pingPeriod;
	private  String subsystem;
	private String cleanDBPeriod ;
	private String dblogtype;
	private String logdblib;
	private String xmlini;
	private String preserveQueueServer;
	private String logPath;
	private String logRollingFileNum;
	private String logRollingFileSize;
	private String logMaxAgeDays;
	
	
	/**
	 * Each shutdown step has its own try block, so a failure in closeApplication is only logged
	 * and closeTransaction still runs.
	 */
	public void contextDestroyed(ServletContextEvent servletContextEvent) {

		LogManager.info(LOGGER.SERVICEPROVIDER, "AppContextListener - ContextDestroyed");

		try {
			SessionManager.getInstance().closeApplication(false);
		} catch (Throwable vThwERR) {
			LogManager.log(LOGGER.SERVICEPROVIDER, "Error in contextDestroyed procedure", vThwERR);
		}

		try {
			SessionManager.getInstance().closeTransaction();
		} catch (Throwable vThwERR) {
			LogManager.log(LOGGER.SERVICEPROVIDER, "Error in contextDestroyed procedure", vThwERR);
		}


	}

	/**
	 * Container start hook; its steps must keep this order: configuration is loaded before logging
	 * is set up, and log options are applied before initGlobalLog so the global log starts with
	 * them.
	 */
	public void contextInitialized(ServletContextEvent servletContextEvent) {

		// A default session means a previous call already completed initialization, so a second
		// call does nothing and does not reach the finally that closes the transaction.
		if (SessionManager.getInstance().getDefaultSession() != null){
			//già inizializzato
			return;
		}

		String providerConfigFolder = null;
		String contextPath = servletContextEvent.getServletContext().getContextPath();
		// Each context gets its own folder, with the leading slash stripped: a context path of
		// "/shop" gives APPDATA/etc/provider/shop, while the root context uses etc/provider/
		// itself.
		if (contextPath != null && contextPath.trim().length() > 0) {
			if (contextPath.startsWith("/"))
				providerConfigFolder = FileUtility.getAPPDATAPath() + File.separator + CONFIG_PATH + contextPath.substring(1); 
			else
				providerConfigFolder = FileUtility.getAPPDATAPath() + File.separator + CONFIG_PATH + contextPath; 
		} else {
			providerConfigFolder = FileUtility.getAPPDATAPath() + File.separator + CONFIG_PATH; 
		}
		
		ClassLoader classLoader = this.getClass().getClassLoader();
		
		Path destDir = Paths.get(providerConfigFolder);
		// A failed directory creation is only logged; the following steps then find no folder and
		// no configuration file.
		if (Files.exists(destDir) == false) {
			try {
				Files.createDirectories(destDir);
			} catch (Exception vEx) {
				LogManager.log(LOGGER.SERVICEPROVIDER, "Errore creating " + destDir.toAbsolutePath(), vEx);
			}
		}
		
		
		// Stays true unless the bundled configuration is copied in just below; its final value is
		// handed to the session before connect.
		boolean vRetryConnectOnError = true;
		//copio la configurazione se il folder è vuoto
		File[] vConfigFiles = destDir.toFile().listFiles();
		// listFiles returns null when the folder is missing or not a directory, so the copy runs
		// only for an existing, empty folder; an existing configuration is never overwritten.
		if (vConfigFiles != null && vConfigFiles.length < 1) {
			try (InputStream sourceConfigInputStream = servletContextEvent.getServletContext().getResourceAsStream("/WEB-INF/resources/" + CONFIG_FILENAME)) {
				if (sourceConfigInputStream != null) {
					Path target = Paths.get(providerConfigFolder, CONFIG_FILENAME);
					Files.copy(sourceConfigInputStream, target); 
					vRetryConnectOnError = false;
				}
			} catch (Exception e) {
				LogManager.log(LOGGER.SERVICEPROVIDER, "Errore reading " + CONFIG_FILENAME, e);
			}
		}

		// An unreadable file leaves every field at its initializer, so credentials stay empty and
		// the later steps run with those values.
		try {
			loadConfiguration(providerConfigFolder);
		} catch (IOException e1) {
			LogManager.error("Error loading configuration ", e1);
		}
		// The result gates the remote DB-log setup, standalone mode and the whole session-creation
		// block below.
		boolean invalidCredential = (server == null || (server.length() == 0 && user == null) || (user.length() ==0  && password == null) || password.length() == 0);

		String globalLogFileName = MainApplication.getInfoFromArgs(true,
				new String[] { server, user, "", env, debugMode,
						"--server:" + serverQName });

		LogManager.setGlobalLogFileName(globalLogFileName);
		if (logPath != null) {
			File logPathFile = FileUtility.getFile(logPath, false, false);
			// The log base path is changed only when the folder already is a directory or could be
			// created; otherwise the default location stays in effect.
			if (logPathFile != null && ((logPathFile.exists() == false && logPathFile.mkdirs()) || (logPathFile.exists() && logPathFile.isDirectory()))) {
				LogManager.setLogBasePath(logPath);
			}
		}
		// A negative or non-numeric value, including an empty one, leaves LogManager.CLEAN_PERIOD
		// unchanged because the parse error is swallowed; for example "30" sets it to 30 days.
		if (logMaxAgeDays != null) {
			try {
				int vMaxAgeDays = Integer.parseInt(logMaxAgeDays);
				if (vMaxAgeDays >= 0) {
					LogManager.CLEAN_PERIOD = vMaxAgeDays;
				}
			} catch (Exception e) {
			}
		}
		// Same rule for the number of rolling log files: only a parsed value of zero or more
		// replaces LogManager.ROLLING.
		if (logRollingFileNum != null) {
			try {
				int logRolNum = Integer.parseInt(logRollingFileNum);
				if (logRolNum >= 0) {
					LogManager.ROLLING = logRolNum;
				}
			} catch (Exception e) {
			}
		}
		if (logRollingFileSize != null && logRollingFileSize.trim().length() > 0) {
			LogManager.setDefaultRollingSize(logRollingFileSize);
		}
		LogManager.initGlobalLog(globalLogFileName,
				LogManager.getDefaultLogLevel());
		LogManager.setIntialized(true);

		// legge il file compresso provider files, lo decomprime e ritorna il
		// percorso
		Path destPath = ResourceUnzipUtility.unzipProviderFiles(servletContextEvent.getServletContext().
				getResourceAsStream("/WEB-INF/resources/" + PROVIDER_ZIP_FILES), providerConfigFolder, PROVIDER_FILES);

		
		
		LoocupSession ls = null;

		try {
			MainApplication.SERVER = true;
			MainApplication.CLIENT = false;

			MainApplication.setWEBAPP(true);
			MainApplication.START_APP_SERVER = false;

			// Fixes the runtime as a web-app server without its own app server, before any session
			// is created.
			MainApplication.MODE = 3; 
			
			MainApplication.CONSOLE_REDIR = REDIR_TYPE.CONSOLE; 

			// Only the literal "debug", ignoring case, enables debug; the configured default is
			// "INFO".
			MainApplication.DEBUG = "debug".equalsIgnoreCase(debugMode); 
			MainApplication.START_TIME = new GregorianCalendar();
			MainApplication.DB_LOG_TYPE = dblogtype;
			MainApplication.LOG_DB_LIB = logdblib;

			LogManager.setDebugMode(MainApplication.DEBUG);
			if ("YES".equalsIgnoreCase(logComunication) || "true".equalsIgnoreCase(logComunication)) {
				MainApplication.LOG_COM = true;
			}
			// The value is in seconds: "5" becomes 5000 ms, and anything unparsable is logged and
			// replaced by 3000 ms.
			if (pingPeriod != null) {
				int pingPeriodInMs = 3000;
				try {
					pingPeriodInMs = Integer.parseInt(pingPeriod) * 1000;
				} catch (Exception e) {
					LogManager.error(LogManager.LOGGER.SERVICEPROVIDER, "Error invalid pingPeriod argument: " + pingPeriod + " . Used default value (3 seconds)");
					pingPeriodInMs = 3000;
				}
				UIPingQueuesService.PERIOD = pingPeriodInMs;
			}

			//verifico se c'e' il root folder settato
			if (rootFolder == null || rootFolder.trim().length() <= 0 || Files.isDirectory(Paths.get(rootFolder)) == false) {
				//altrimenti uso quello dei provider files decompressi
				if (destPath != null) {
					// Fallback order: a configured root folder that is an existing directory, then
					// the path returned by the unzip step, then the fixed providerfiles/ folder
					// inside the configuration folder.
					rootFolder = destPath.toString();
				} else {
					rootFolder = providerConfigFolder + File.separator + PROVIDER_FILES;
				}
			}
			SessionManager.getInstance().setRootFolder(rootFolder);
			// Setting user.dir makes the root folder the working-directory value seen by code that
			// resolves relative paths through that property.
			System.setProperty("user.dir", rootFolder);
			// When no queue name is configured, the user name is used as the server name published
			// in the system property.
			if (StringUtility.isEmpty(serverQName)) {
				serverQName = user;
			}
			System.setProperty("Telbetix.smeui.uiserverside.name", serverQName);
			System.setProperty("Telbetix.smeui.uiserverside.port", "-1");
			
			if ("YES".equalsIgnoreCase(preserveQueueServer) || "true".equalsIgnoreCase(preserveQueueServer)) {
				MainApplication.PRESERVE_QUEUE_SERVER = true;
			}
			
			//rimuovo i vecchi files di log
			LogManager.deleteOldLogFiles(LogManager.getLogBasePath(), LogManager.CLEAN_PERIOD);
			//rimuovo i vecchi files temp di Loocup
			FileUtility.deleteLoocupTempFiles(LogManager.CLEAN_PERIOD);
			
			// Local DB logging cleans old session databases; remote logging is set up only when a
			// log library is named and server, user and password are all non-blank.
			if (!MainApplication.DISABLE_DB_LOG_SERVER && !invalidCredential) {

				// pulisco da sessioni vecchie
				if ("local".equalsIgnoreCase(MainApplication.DB_LOG_TYPE)) {
					SessionFileDatabaseManager.getInstance()
							.cleanOldDatabase(1);
				}else if ("remote".equalsIgnoreCase(MainApplication.DB_LOG_TYPE)
						&& MainApplication.LOG_DB_LIB != null
						&& canOpenServerQueue(server, user, password)) {
					ProviderLogDatabaseManager.getInstance().init(server,
							user, password, serverQName,
							MainApplication.LOG_DB_LIB);
				}
			}
			if (logLevel == null) {
				LogManager.setDefaultLogLevel(LEVEL.INFO);
				logLevel = LEVEL.INFO.name();
			}
			// Debug mode or a DEBUG log level lowers every listed logger to DEBUG.
			if (MainApplication.DEBUG || LogManager.LEVEL.DEBUG.name().equalsIgnoreCase(logLevel)) {
				LogManager.setDebugMode(true);
				LogManager.setLogLevel(LogManager.LOGGER.ALL, LogManager.LEVEL.DEBUG);
				LogManager.setLogLevel(LogManager.LOGGER.PROVIDERPATH, LogManager.LEVEL.DEBUG);
				LogManager.setLogLevel(LogManager.LOGGER.QUE, LogManager.LEVEL.DEBUG);
				LogManager.setLogLevel(LogManager.LOGGER.RXMLT, LogManager.LEVEL.DEBUG);
				LogManager.setLogLevel(LogManager.LOGGER.SERVER, LogManager.LEVEL.DEBUG);
				LogManager.setLogLevel(LogManager.LOGGER.SERVICEPROVIDER, LogManager.LEVEL.DEBUG);
				LogManager.setLogLevel(LogManager.LOGGER.UPDATER, LogManager.LEVEL.DEBUG);
			}

			// A non-empty xmlini switches to standalone mode; the server queue is used only when
			// all three credentials are non-blank.
			if (xmlini != null && xmlini.trim().length() > 0 && !invalidCredential) {
				MainApplication.IS_TELBETIX_ENV = false;
				MainApplication.STANDALONE = true;
				if (canOpenServerQueue(server, user, password)){
						MainApplication.NO_SERVER_QUEUE = false;
				} else {
					MainApplication.NO_SERVER_QUEUE = true;
				}
			}

			if (subsystem != null && subsystem.trim().length() > 0) {
				MainApplication.SUBSYSTEM = subsystem;
			}
			if (cleanDBPeriod != null && cleanDBPeriod.trim().length() > 0) {
				MainApplication.DB_LOG_CLEAN_PERIOD = cleanDBPeriod;
			}

			if (!invalidCredential) {
				// apro la sessione
				ls = SessionManager.getInstance().createSession(
						server,
						user,
						password,
						env,
						true, null);

				// The transaction opened here is closed by the finally block whether setup
				// succeeds or throws.
				SessionManager.getInstance().openTransaction(
						ls.getClientSessionID());
				ls.setEncCodePassed(loocupEncCode != null && loocupEncCode.length() > 0);
				ls.setLoocupEncodingCode(loocupEncCode);
				EncodingManager.loadEncodings();

				ls.setDefaultImagePath(rootFolder + File.separator
						+ TelbetixImageUtility.DEFAULT_IMAGE_PATH + File.separator);

				if (xmlini != null && xmlini.trim().length() > 0) {
					// The value "DEFAULT" is resolved against the root folder; any other value is
					// taken as a file path.
					if ("DEFAULT".equals(xmlini)) {
						xmlini = rootFolder + File.separator
								+ MainApplication.XMLINI_DEFAULT_PATH_FILE;
					}
					MainApplication.XMLINI_PATH_FILE = xmlini;
					try {
						String vXmlIni = FileUtility.readFile(xmlini, "UTF-8"); // $NON-NLS-1$
						ls.setXmlEnvironment(vXmlIni);
						ls.setLoocupRemoteResourceSession(false);
						ls.setIsValidSession(true);
					} catch (IOException e) {
						LogManager.error("Impossibile avviare il provider in modalita' standalone: errore nella lettura dell'XML iniziale dal file "
								+ MainApplication.XMLINI_PATH_FILE, e);
						// Rethrowing sends control to the outer catch, which disconnects the
						// half-built session and aborts initialization.
						throw new RuntimeException(e);
					}
					LogManager.logStartup("TIM", "STANDALONE",
							"letto xml iniziale da file", "");
				}
				ls.setRetryConnectOnError(vRetryConnectOnError);
				ls.connect(false);


				// The local log database server is started at most once; a failure here is logged
				// as a warning and startup continues.
				if ("local".equalsIgnoreCase(MainApplication.DB_LOG_TYPE) && !SessionFileDatabaseManager
						.getInstance().isDBServerStarted()) {
					try {
						SessionFileDatabaseManager.getInstance()
								.startServer();
						LogManager.logStartup("TIM", "DBLOG",
								"Creato DB log", "");
					} catch (Exception e) {
						LogManager
								.warn(LogManager.LOGGER.SERVICEPROVIDER,
										"AppContextListener.init.startDBServer",
										e);
					}
				}
				ls.initEnvironment(true);
				MainApplication.init_Server_Framework_BC_pingService(
						SessionManager.getInstance(),
						SessionManager.getInstance(), false);
				// The cart is initialized only when no xmlini was configured, i.e. outside
				// standalone mode.
				if (xmlini == null || xmlini.trim().length() <= 0) {
					UICart.initialize();
				}
				// Locks on the current Boolean object, then replaces it with a new true instance.
				synchronized (MainApplication.STARTED) {
					MainApplication.STARTED = new Boolean(true);
				}
			}
		} catch (Exception exc) {
			LogManager.error(LogManager.LOGGER.SERVICEPROVIDER,
					"AppContextListener.init", exc);
			// Cleanup failures are logged at DEBUG and ignored so the original error is the one
			// reported.
			try {
				if (ls != null) {
					ls.disconnect();
				}
			} catch (Exception e) {
				LogManager.log(LOGGER.SERVICEPROVIDER, LEVEL.DEBUG,
						"IGNORED EXCEPTION", e, 100);
			}

			LogManager.error("Error in initialization", exc);
			return;
		} finally {
			SessionManager.getInstance().closeTransaction();
		}

	}

	
	/**
	 * True only when server, user and password are all non-null and non-blank after trimming.
	 */
	private boolean canOpenServerQueue(String aServer, String aUser, String aPassword) {
		return !(aServer == null || aServer.trim().length() <= 0
				|| aUser == null || aUser.trim().length() <= 0
				|| aPassword == null || aPassword.trim().length() <= 0);
	}


	/**
	 * Reads configuration.properties as UTF-8; getProperty never returns null, so every field is
	 * at least an empty string after this call.
	 */
	private void loadConfiguration(String pathToConfigFile) throws IOException {
		Path source = Paths.get(pathToConfigFile, CONFIG_FILENAME);
		try (Reader input= new InputStreamReader(new FileInputStream(source.toFile()), "UTF-8");) {
			Properties prop = new Properties();
			prop.load(input);
			user = getProperty(prop, "user");
			password = getProperty(prop, "password");
			server = getProperty(prop, "server");
			env = getProperty(prop, "env", true);
			loocupEncCode = getProperty(prop, "loocupEncCode", true);
			logLevel = getProperty(prop,"logLevel", true);
			logPath = getProperty(prop,"logPath");
			logRollingFileNum = getProperty(prop,"logRollingFileNum");
			logRollingFileSize = getProperty(prop,"logRollingFileSize", true);
			logMaxAgeDays = getProperty(prop,"logMaxAgeDays");
			logComunication = getProperty(prop, "logComunication", true);
			debugMode = getProperty(prop,"debugMode", "INFO", true);
			rootFolder = getProperty(prop,"rootFolder");
			serverQName = getProperty(prop,"serverQName", true);
			pingPeriod = getProperty(prop,"pingPeriod");
			subsystem = getProperty(prop, "subsystem", true);
			cleanDBPeriod = getProperty(prop, "cleanDBPeriod");
			dblogtype = getProperty(prop,"dblogtype", true);
			logdblib = getProperty(prop,"logdblib", true);
			xmlini = getProperty(prop,"xmlini");
			preserveQueueServer = getProperty(prop,"preserveQueueServer");
		}


	}

	
	private String getProperty(Properties prop, String aPropName) {
		return getProperty(prop, aPropName, null , false);
	}
	
	private String getProperty(Properties prop, String aPropName, boolean aToUpperCase){
		return getProperty(prop, aPropName, null , aToUpperCase); 
	}
	
	/**
	 * Missing keys take the trimmed default or "", and an unresolved "${...}" placeholder becomes
	 * ""; for example "${user}" yields "" and " info " with upper-casing yields "INFO".
	 */
	private String getProperty(Properties prop, String aPropName, String aDefault, boolean aToUpperCase){
		String value = (prop != null ? prop.getProperty(aPropName) : null);
		if (value != null) {
			value = value.trim();
		} else 	if (aDefault != null){
			value = aDefault.trim();
		} else {
			value = "";
		}
		// segnaposto non sostituito
		if (value.startsWith("${") && value.endsWith("}")) {
			value = "";
		} 

		if (aToUpperCase) value = value.trim().toUpperCase();

		return value;
	}

	/**
	 * Writes each entry under path in stream order; any I/O error is rethrown unchecked and stops
	 * the loop.
	 */
	private static void unzip(Path path, ZipInputStream zis) {
		try {
			// estrae ogni entry dello zip
			ZipEntry entry = null;

			while ((entry = zis.getNextEntry()) != null) {
				save(path, zis, entry);
				zis.closeEntry();
			}

		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Files.createDirectory needs the parent to exist and fails on an existing directory, and
	 * Files.copy fails if the target file exists, so entries must arrive parent first into an
	 * empty destination.
	 */
	private static void save(Path dest, ZipInputStream zis, ZipEntry entry) {
		try {
			if (entry.isDirectory()) {
				Files.createDirectory(dest.resolve(entry.getName()));
			} else {
				Files.copy(zis, dest.resolve(entry.getName()));
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}//end class
