/*
 * Bootstraps the provider web application when the servlet context starts and shuts its session
 * layer down when the context stops. On start it resolves a per-context configuration folder under
 * the app-data path, seeds it with the bundled configuration.properties on first run, loads the
 * properties into instance fields and publishes them to SessionManager. It then sets up logging,
 * unpacks the bundled provider files, sets the static MainApplication flags and, when any
 * credential is present, creates and connects the default session. The fields are written by
 * loadConfiguration and read afterwards by initContext, so loading must come first. Errors in the
 * early steps are rethrown and end up printed by contextInitialized, while those in the final
 * setup block are logged and added to SessionManager's startup error list without propagating.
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
import Telbetix.smeui.uiresource.utility.MappingPath;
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
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

/**
 * Load Loocup resources
 */


@WebListener
public class AppContextListener implements ServletContextListener{

	/**
	 * Relative to FileUtility.getAPPDATAPath(); initContext appends the servlet context path, so
	 * each deployed context gets its own folder.
	 */
	private static final String CONFIG_PATH = "etc/provider/";
	private static final String CONFIG_FILENAME = "configuration.properties";
	/**
	 * Folder under the configuration folder that receives the contents of PROVIDER_ZIP_FILES,
	 * which is read from /WEB-INF/resources.
	 */
	private static final String PROVIDER_FILES = "providerfiles/";
	private static final String PROVIDER_ZIP_FILES = "providerfiles.zip";
	
	/**
	 * Values from configuration.properties as returned by getProperty: trimmed, empty when
	 * missing, and never null once loadConfiguration has run; only mappingPath can then still be
	 * null.
	 */
	private String user = "";
	private String password = "";
	private String server = "";
	private String env = "";
	private String loocupEncCode = "";
	private String logLevel = "";
	private String logComunication = "";
	private String debugMode = "";
	private String rootFolder = "";
	private String serverQName = "";
	private String pingPeriod;
	private String subsystem;
	private String cleanDBPeriod;
	private String dblogtype;
	private String logdblib;
	private String xmlini;
	private String preserveQueueServer;
	private String logPath = null;
	private String logRollingFileNum;
	private String logRollingFileSize;
	private String logMaxAgeDays;
	private String mappingPath;
	
	@Override
	public void contextDestroyed(ServletContextEvent servletContextEvent) {
		// Each shutdown step has its own try, so a failure while closing the application does not
		// stop the transaction from being closed.
		LogManager.info(LOGGER.SERVICEPROVIDER, "AppContextListener - ContextDestroyed");
		
		try{
			SessionManager.getInstance().closeApplication(false);
		} catch(Throwable t){
			LogManager.log(LOGGER.SERVICEPROVIDER, "Error in contextDestroyed procedure", t);
		}
		try{
			SessionManager.getInstance().closeTransaction();
		} catch(Throwable t){
			LogManager.log(LOGGER.SERVICEPROVIDER, "Error in contextDestroyed procedure", t);
		}
	}

	@Override
	public void contextInitialized(ServletContextEvent servletContextEvent) {
		// Exceptions are only printed, so the container is not told that startup failed; the
		// reasons stay in SessionManager's startup error list.
		try {
            initContext(servletContextEvent);
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	private void initContext(ServletContextEvent servletContextEvent) throws Exception{
		//If already created then silently return.
        if (SessionManager.getInstance().getDefaultSession() != null) { return; }
        // Clears messages left by earlier attempts, so the list reflects only this run.
        SessionManager.getInstance().clearStartupErrorList();
        
        // .../etc/provider/
 		String providerConfigFolder = null;
 		// Example: context path "/shop" gives <APPDATA>/etc/provider/shop with the leading slash
 		// stripped; an empty or blank context path gives <APPDATA>/etc/provider/.
 		String contextPath = servletContextEvent.getServletContext().getContextPath();
 		if (contextPath != null && contextPath.trim().length() > 0){
 			// .../etc/provider/<contextPath> 
 			if (contextPath.startsWith("/")){
 				providerConfigFolder = FileUtility.getAPPDATAPath() + File.separator + CONFIG_PATH + contextPath.substring(1);
 			} else {
 				providerConfigFolder = FileUtility.getAPPDATAPath() + File.separator + CONFIG_PATH + contextPath;
 			}
        } else {
        	// .../etc/provider/
        	providerConfigFolder = FileUtility.getAPPDATAPath() + File.separator + CONFIG_PATH;
        }
 		
   		// creates <configpath> optionally
 		Path destDir = Paths.get(providerConfigFolder);
 		// The folder is created only when missing; a creation failure is logged, recorded as a
 		// startup error and rethrown, which aborts initialization.
 		if (!Files.exists(destDir)){
 			try{
 				Files.createDirectories(destDir);
 			} catch (Exception vEx){
 				String msg ="Errore creating " + destDir.toAbsolutePath();
 				LogManager.log(LOGGER.SERVICEPROVIDER, msg, vEx);
 				SessionManager.getInstance().addStartupErrorMessage(msg, vEx);
 				throw vEx;
 			}
 		}
 		
 		// Stays true unless this run copied the bundled configuration; it is later handed to the
 		// session through setRetryConnectOnError before connect.
 		boolean vRetryConnectOnError = true;
 		
 		// Copy configuration.properties file
 		if (destDir.toFile().listFiles().length < 1){
 			// first time execution
	 		try {
	    		// Reached only when the folder holds no entries at all, so any file already there,
	    		// even an unrelated one, prevents the copy. If the resource is missing nothing is
	    		// copied, and loadConfiguration then fails because the file does not exist.
	    		try (InputStream sourceConfigInputStream = servletContextEvent.getServletContext().getResourceAsStream("/WEB-INF/resources/" + CONFIG_FILENAME)){
	    		if (sourceConfigInputStream != null){
	    			Files.copy(sourceConfigInputStream, Paths.get(providerConfigFolder, CONFIG_FILENAME)); // copy
	    			vRetryConnectOnError = false;
	    		}
	    		}
	    	} catch (Exception e) {
	    		String msg ="Errore reading " + CONFIG_FILENAME;
	    		LogManager.log(LOGGER.SERVICEPROVIDER, msg, e);
	    		SessionManager.getInstance().addStartupErrorMessage(msg, e);
	    		throw e;
	    	}
 		}
 		
 		// loads properties (configuration.properties)
 		try{
 			// A missing or unreadable file surfaces here as an IOException (FileNotFoundException
 			// is a subclass), which is recorded and rethrown.
 			loadConfiguration(providerConfigFolder);
 		} catch (IOException e) {
 			LogManager.error("Error loading configuration " , e);
 			SessionManager.getInstance().addStartupErrorMessage("Error loading configuration ", e);
 			throw e;
 		}
 		
 		// Is valid configuration.properties?
 		boolean credentialNotNull = (server != null && server.length() != 0) || (user != null && user.length() != 0) || (password != null && password.length() != 0);
 		boolean credentialIsValid = false;
 		if (credentialNotNull) {
 			try{
 				// On this path the validity flag is simply the non-empty check.
 				credentialIsValid = credentialNotNull;
 			} catch (Exception e) {
 				credentialIsValid = false;
 				LogManager.error("Error checking credentials", e);
 				SessionManager.getInstance().addStartupErrorMessage("Error checking credentials ", e);
 			}
 		} else {
			// This branch runs only when all three values are empty, so all three messages are
			// recorded.
			if (server == null || server.length() == 0 ){
				SessionManager.getInstance().addStartupErrorMessage("Credenziali non valide: manca l'AS400.");
			}
			if (user == null ||user.length() == 0){
				SessionManager.getInstance().addStartupErrorMessage("Credenziali non valide: utente non definito.");
			}
			if (password == null || password.length() == 0){
				SessionManager.getInstance().addStartupErrorMessage("Credenziali non valide: password non fornita.");
			}
		}
 		
		// global log setup
		String globalLogFileName = MainApplication.getInfoFromArgs(true, new String[]{server, user, "", env, debugMode, "--server:" + serverQName});
		// The name comes from MainApplication.getInfoFromArgs, fed with server, user, env,
		// debugMode and the queue name.
		LogManager.setGlobalLogFileName(globalLogFileName);
		// The configured log path is used only if it already is a directory or can be created;
		// otherwise LogManager keeps its own base path.
		if (logPath != null && logPath.trim().length() > 0){
			File logPathFile = FileUtility.getFile(logPath, false, false);
			if (logPathFile != null && ((!logPathFile.exists() && logPathFile.mkdirs()) || (logPathFile.exists() && logPathFile.isDirectory()))){
				LogManager.setLogBasePath(logPathFile.getAbsolutePath());
			}
		}
		// A missing key yields an empty string, so parseInt throws and the default stays; negative
		// numbers are ignored as well. Example: "30" sets CLEAN_PERIOD to 30, while "" or "-5"
		// leaves it unchanged.
		if (logMaxAgeDays != null){
			try{
				int vMaxAgeDays = Integer.parseInt(logMaxAgeDays);
				if (vMaxAgeDays >= 0){ LogManager.CLEAN_PERIOD = vMaxAgeDays; }
			} catch (Exception e){
				// invalid value: keep the default
			}
		}
		// Same parsing rule as the age setting: only a non-negative integer replaces
		// LogManager.ROLLING.
		if (logRollingFileNum != null){
			try{
				int logRolNum = Integer.parseInt(logRollingFileNum);
				if (logRolNum >= 0){ LogManager.ROLLING = logRolNum; }
			} catch (Exception e){
				// invalid value: keep the default
			}
		}
		if (logRollingFileSize != null && logRollingFileSize.trim().length() > 0){
			LogManager.setDefaultRollingSize(logRollingFileSize);
		}
		// Called after the base path, rolling count, rolling size and clean period are set, so
		// initGlobalLog receives them all.
		LogManager.initGlobalLog(globalLogFileName, LogManager.getDefaultLogLevel());
		LogManager.setIntialized(true);
		
		// Recover/Create provider files (images, jar, etc.)
		InputStream zip = servletContextEvent.getServletContext().getResourceAsStream("/WEB-INF/resources/" + PROVIDER_ZIP_FILES);
		// The zip stream comes from the web resources; the returned destination may be null, which
		// the fallback below handles.
		Path destPath = ResourceUnzipUtility.unzipProviderFiles(zip, providerConfigFolder, PROVIDER_FILES);
		// A configured rootFolder is kept only if it names an existing directory; otherwise the
		// unzip destination is used, or <config folder>/providerfiles/ when that is null.
		if (rootFolder == null || rootFolder.trim().length() <= 0 || !Files.isDirectory(Paths.get(rootFolder))){
			if (destPath != null){
				rootFolder = destPath.toString();
			} else {
				rootFolder = providerConfigFolder + File.separator + PROVIDER_FILES;
			}
		}
 		
		SessionManager.getInstance().setRootFolder(rootFolder);
		// user.dir is a JVM-wide system property, so other code in the same JVM sees the new value
		// too.
		System.setProperty("user.dir", rootFolder);
		LogManager.info(LOGGER.ALL, " user.dir=" + rootFolder);
 		
 		/* Loocup previous initialization */
 		LoocupSession ls = null;
 		try{
 			// These are static flags on MainApplication; they are set before any session is
 			// created so that later setup reads the web-server mode.
 			MainApplication.SERVER = true;
 			MainApplication.CLIENT = false;
 			MainApplication.setWEBAPP(true);
 			MainApplication.START_APP_SERVER = false;
 			MainApplication.MODE = 3;
 			MainApplication.CONSOLE_REDIR = REDIR_TYPE.CONSOLE;
 			MainApplication.DEBUG ="debug".equalsIgnoreCase(debugMode);
 			MainApplication.START_TIME = new GregorianCalendar();
 			MainApplication.DB_LOG_TYPE= dblogtype;
 			MainApplication.LOG_DB_LIB = logdblib;
 			MainApplication.MAPPING_PATH = mappingPath;
 			
 			MainApplication.XMLINI_PATH_FILE = xmlini;
 			LogManager.setDebugMode(MainApplication.DEBUG);
 			// Accepts "YES" or "true" in any case; LOG_COM is only ever switched on here, never
 			// off.
 			if ("YES".equalsIgnoreCase(logComunication) || "true".equalsIgnoreCase(logComunication)){MainApplication.LOG_COM = true;}
 			
 			// The setting is in seconds. Example: "5" becomes 5000 ms; "0" or a negative number is
 			// passed on unscaled; a missing key gives "", which fails to parse, logs an error and
 			// falls back to 3000 ms.
 			if (pingPeriod != null){
 				int pingPeriodInMs = 3000;
 				try{
 					pingPeriodInMs = Integer.parseInt(pingPeriod);
 					if (pingPeriodInMs > 0 ) { pingPeriodInMs = pingPeriodInMs * 1000;}
 				} catch (Exception e){
 					LogManager.error(LOGGER.SERVICEPROVIDER, "Error invalid pingPeriod argument: " + pingPeriod + " . Used default value (3 seconds)");
 					pingPeriodInMs = 3000;
 				}
 				UIPingQueuesService.PERIOD = pingPeriodInMs;
 			}
 			
 			// A name longer than 6 characters only adds a startup message; the name itself is not
 			// altered in this method.
 			if (StringUtility.isEmpty(serverQName)){
 				SessionManager.getInstance().addStartupErrorMessage("Manca nome coda provider");
 			} else if (serverQName.trim().length() > 6){
 				SessionManager.getInstance().addStartupErrorMessage("nome coda provider piu' lungo di 6 caratteri. Verra' troncato a 6");
 			} else if (serverQName.trim().length() < 6){
 			}
			// Set CONTEXT NAME
			System.setProperty("Telbetix.smeui.uiserverside.name", serverQName);
 			// force server port to -1
			System.setProperty("Telbetix.smeui.uiserverside.port", "-1");

 			if ("YES".equalsIgnoreCase(preserveQueueServer)  || "true".equalsIgnoreCase(preserveQueueServer)){MainApplication.PRESERVE_QUEUE_SERVER = true;}
 			
 			// cleaning old logs
 			LogManager.deleteOldLogFiles(LogManager.getLogBasePath(), LogManager.CLEAN_PERIOD);
 			
 			// remove old files
 			FileUtility.deleteLoocupTempFiles(LogManager.CLEAN_PERIOD);
 			
 			// Database logging is set up only when a credential is present: "local" cleans old
 			// session databases, while "remote" initializes the provider log database with the
 			// credentials, queue name and library.
 			if(!MainApplication.DISABLE_DB_LOG_SERVER && credentialNotNull){
 				if ("local".equalsIgnoreCase(MainApplication.DB_LOG_TYPE)){
	 				// remove old db
	 				SessionFileDatabaseManager.getInstance().cleanOldDatabase(1);
 				} else if ("remote".equalsIgnoreCase(MainApplication.DB_LOG_TYPE) && MainApplication.LOG_DB_LIB != null && credentialNotNull){
 					ProviderLogDatabaseManager.getInstance().init(server, user, password, serverQName, MainApplication.LOG_DB_LIB);
 				}
 			}
 			
 			if (logLevel == null){
 				LogManager.setDefaultLogLevel(LEVEL.INFO);
 				logLevel = LEVEL.INFO.name();
 			}
 			// getProperty upper-cases logLevel and debugMode (which defaults to "INFO"). Either
 			// the DEBUG flag or a DEBUG level switches every listed logger to DEBUG.
 			if (MainApplication.DEBUG || LEVEL.DEBUG.name().equalsIgnoreCase(logLevel)){
 				LogManager.setDebugMode(true);
 				LogManager.setLogLevel(LOGGER.ALL, LEVEL.DEBUG);
 				LogManager.setLogLevel(LOGGER.PROVIDERPATH, LEVEL.DEBUG);
 				LogManager.setLogLevel(LOGGER.QUE, LEVEL.DEBUG);
 				LogManager.setLogLevel(LOGGER.RXMLT, LEVEL.DEBUG);
 				LogManager.setLogLevel(LOGGER.SERVER, LEVEL.DEBUG);
 				LogManager.setLogLevel(LOGGER.SERVICEPROVIDER, LEVEL.DEBUG);
 				LogManager.setLogLevel(LOGGER.UPDATER, LEVEL.DEBUG);
 			}
 	 			
 			// A non-empty xmlini selects standalone mode, where the server queue is used only with
 			// valid credentials. Without it env is mandatory; the exception thrown below is caught
 			// by the enclosing catch and recorded rather than propagated.
 			if (xmlini != null && xmlini.trim().length() > 0){
 				MainApplication.IS_TELBETIX_ENV = false;
 				MainApplication.STANDALONE = true;
 				if (credentialIsValid){
 					MainApplication.NO_SERVER_QUEUE = false;
 				} else {
 					MainApplication.NO_SERVER_QUEUE = true;
 				}
 			} else {
 				if (env == null || env.trim().length() == 0){
 					throw new RuntimeException("Configurazione errata: i parametri xmlini e env sono ambedue non definiti! E' obbligatorio che uno o l'altro siano valorizzati!");
 				}
 			}
 			
 			if (subsystem != null && subsystem.trim().length() > 0){
 				MainApplication.SUBSYSTEM = subsystem;
			}
 			
 			if (cleanDBPeriod != null && cleanDBPeriod.trim().length() > 0){
 				MainApplication.DB_LOG_CLEAN_PERIOD = cleanDBPeriod;
			}
 			
 			// The default session is built only when a credential is present; otherwise no default
 			// session exists and STARTED is not set by this method.
 			if (credentialNotNull){
 				/* Loocup main init */
	 			ls = SessionManager.getInstance().createSession(server, user, password, env, true, null);
	 			// The transaction opened here is closed by the finally block on every path,
	 			// including failures further on.
	 			SessionManager.getInstance().openTransaction(ls.getClientSessionID());
	 			// Marks the encoding code as passed only when it is non-empty.
	 			ls.setEncCodePassed(loocupEncCode != null && loocupEncCode.length() > 0);
	 			ls.setLoocupEncodingCode(loocupEncCode);
	 			EncodingManager.loadEncodings();
	 			
	 			ls.setDefaultImagePath(rootFolder + File.separator +  TelbetixImageUtility.DEFAULT_IMAGE_PATH + File.separator);
	 			
	 			if (xmlini != null && xmlini.trim().length() > 0){
	 				// xmlini is not upper-cased by getProperty, so only the exact text "DEFAULT"
	 				// selects the default file under rootFolder.
	 				if("DEFAULT".equals(xmlini)){
	 					xmlini = rootFolder + File.separator + MainApplication.XMLINI_DEFAULT_PATH_FILE;
	 				}
	 				MainApplication.XMLINI_PATH_FILE = xmlini;
	 				try{
	 					// Read as UTF-8; a read failure becomes a RuntimeException, which the
	 					// outer catch logs and records, leaving the session disconnected.
	 					String vXmlIni = FileUtility.readFile(xmlini, "UTF-8");
	 					ls.setXmlEnvironment(vXmlIni);
	 					SessionManager.getInstance().setDefaultXmlIni(vXmlIni);
	 					
	 					ls.setLoocupRemoteResourceSession(false);
	 					ls.setIsValidSession(true);
	 				} catch(IOException e){
	 					String msg = "Impossibile avviare il provider in modalita' standalone: errore nella lettura dell'XML iniziale dal file " + MainApplication.XMLINI_PATH_FILE;
	 					LogManager.error(msg, e);
	 					throw new RuntimeException(msg, e);
	 				}
	 				LogManager.logStartup("TIM", "STANDALONE", "letto xml iniziale da file", "");
	 			} 
	 			// Set before connect so that the first-run value chosen above takes effect on this
	 			// connection.
	 			ls.setRetryConnectOnError(vRetryConnectOnError);
	 			ls.connect(false);
	 			
	 			// The local log database server is started only if it is not already running, and
	 			// a failure only logs a warning, so startup continues without it.
	 			if ("local".equalsIgnoreCase(MainApplication.DB_LOG_TYPE) && (!SessionFileDatabaseManager.getInstance().isDBServerStarted())){
					try{
						SessionFileDatabaseManager.getInstance().startServer();
						LogManager.logStartup("TIM", "DBLOG", "Creato DB log", "");
					} catch (Exception e){
						LogManager.warn(LOGGER.SERVICEPROVIDER, "AppContextListener.init.startDBServer", e);
					}
				}
	 			
				ls.initEnvironment(true);
				
	 		MainApplication.init_Server_Framework_BC_pingService(SessionManager.getInstance(), SessionManager.getInstance(), false);
	 		
	 		// UICart is initialized only outside standalone mode.
	 		if (xmlini == null || xmlini.trim().length() <= 0){
	 			UICart.initialize();
	 		}
	 			
	 		// STARTED becomes true only after the whole session setup above has succeeded.
	 		synchronized (MainApplication.STARTED) {
	 			MainApplication.STARTED = new Boolean(true);
	 		}
	
 			}
	 		/* Loocup main init end */
 		} catch (Exception exc){
 			// Any failure disconnects the partly built session; an error while disconnecting is
 			// logged at DEBUG and ignored, and the original failure is recorded as a startup error
 			// without being rethrown.
 			LogManager.error(LOGGER.SERVICEPROVIDER, "AppContextListener.init",exc);
 			try{
	 			if (ls != null){
	 				ls.disconnect();
	 			}
 			} catch (Exception exException){LogManager.log(LOGGER.SERVICEPROVIDER, LEVEL.DEBUG, "IGNORED EXCEPTION", exException,100);}
 			
 			LogManager.error("Error in initialization", exc);
			SessionManager.getInstance().addStartupErrorMessage("Error in initialization", exc);
			
 		} finally {
			// Runs on every path through the block, success or failure.
			SessionManager.getInstance().closeTransaction();
		}
	}

	/**
	 * Reads <folder>/configuration.properties as UTF-8 into the fields, then publishes each value
	 * to SessionManager under its key, along with the folder itself under CONFIG_FILEPATH. Keys
	 * read with the upper-case flag are normalized: env "test" becomes "TEST", while user,
	 * password, server, paths and xmlini keep their case.
	 */
	private void loadConfiguration(String pathToConfigFile) throws IOException{
		// load properties file
		Path source = Paths.get(pathToConfigFile, CONFIG_FILENAME);
		SessionManager.getInstance().setConfigurationParameters(pathToConfigFile, "CONFIG_FILEPATH");
		try (Reader input = new InputStreamReader(new FileInputStream(source.toFile()), "UTF-8")){
			Properties prop = new Properties();
					
			// load a properties file
			prop.load(input);
			// get the property values
			user = getProperty(prop, "user");
			password = getProperty(prop, "password");
			server = getProperty(prop, "server");
			env = getProperty(prop, "env", true);
			loocupEncCode = getProperty(prop, "loocupEncCode", true);
			logLevel = getProperty(prop, "logLevel", true);
			logPath = getProperty(prop, "logPath");
			logRollingFileNum = getProperty(prop, "logRollingFileNum");
			logRollingFileSize = getProperty(prop, "logRollingFileSize", true);
			logMaxAgeDays = getProperty(prop, "logMaxAgeDays");
			logComunication = getProperty(prop, "logComunication", true);
			debugMode = getProperty(prop, "debugMode", "INFO", true);
			rootFolder = getProperty(prop, "rootFolder");
			serverQName = getProperty(prop, "serverQName", true);
			pingPeriod = getProperty(prop, "pingPeriod");
			subsystem = getProperty(prop, "subsystem", true);
			cleanDBPeriod =getProperty(prop, "cleanDBPeriod");
			dblogtype = getProperty(prop, "dblogtype", true);
			logdblib = getProperty(prop, "logdblib", true);
			xmlini = getProperty(prop, "xmlini");
			preserveQueueServer = getProperty(prop, "preserveQueueServer");
			// Built separately from every key starting with "mappingpath" rather than from a
			// single property.
			mappingPath = getMappingPath(prop);
			
			SessionManager.getInstance().setConfigurationParameters(user, "user");
			// getProperty never returns null, so the masked placeholder is what gets stored, never
			// the password itself.
			SessionManager.getInstance().setConfigurationParameters((password != null)?"**********":"NULL", "password");
			SessionManager.getInstance().setConfigurationParameters(server, "server");
			SessionManager.getInstance().setConfigurationParameters(env, "env");
			SessionManager.getInstance().setConfigurationParameters(loocupEncCode, "loocupEncCode");
			SessionManager.getInstance().setConfigurationParameters(logLevel, "logLevel");
			SessionManager.getInstance().setConfigurationParameters(logPath, "logPath");
			SessionManager.getInstance().setConfigurationParameters(logRollingFileNum, "logRollingFileNum");
			SessionManager.getInstance().setConfigurationParameters(logRollingFileSize, "logRollingFileSize");
			SessionManager.getInstance().setConfigurationParameters(logMaxAgeDays, "logMaxAgeDays");
			SessionManager.getInstance().setConfigurationParameters(logComunication, "logComunication");
			SessionManager.getInstance().setConfigurationParameters(debugMode, "debugMode");
			SessionManager.getInstance().setConfigurationParameters(rootFolder, "rootFolder");
			SessionManager.getInstance().setConfigurationParameters(serverQName, "serverQName");
			SessionManager.getInstance().setConfigurationParameters(pingPeriod, "pingPeriod");
			SessionManager.getInstance().setConfigurationParameters(subsystem, "subsystem");
			SessionManager.getInstance().setConfigurationParameters(cleanDBPeriod, "cleanDBPeriod");
			SessionManager.getInstance().setConfigurationParameters(dblogtype, "dblogtype");
			SessionManager.getInstance().setConfigurationParameters(logdblib, "logdblib");
			SessionManager.getInstance().setConfigurationParameters(xmlini, "xmlini");
			SessionManager.getInstance().setConfigurationParameters(preserveQueueServer, "preserveQueueServer");
			SessionManager.getInstance().setConfigurationParameters(mappingPath, "MappingPath");
		}
	}
	
	/**
	 * Scans every key starting with "mappingpath" (case-sensitive), parses each value as a
	 * MappingPath and joins the valid ones with "|". Example: valid entries a and b give
	 * "MAP(a|b)"; no valid entry gives null. The order follows the Properties key enumeration,
	 * which is hash order, not file order.
	 */
	private String getMappingPath(Properties prop){
		String mappingPath = null;
		Enumeration keys = prop.keys();
		while(keys.hasMoreElements()){
			String key = (String)keys.nextElement();
			
			if(key.startsWith("mappingpath")){
				String value = prop.getProperty(key);
				MappingPath m = new MappingPath(value);
				if(m != null && m.isValid()){
					if (mappingPath == null){
						mappingPath = m.toString();
					} else {
						mappingPath = mappingPath + "|"+ m.toString();
					}
				}
			}
		}
		if (mappingPath != null){
			return "MAP("+mappingPath+")";
		}
		return null;
	}

	/**
	 * Shortcut with no default and no upper-casing: a missing key yields "".
	 */
	private String getProperty(Properties prop, String aPropName){
		return getProperty(prop, aPropName, null, false);
	}
	
	/**
	 * Shortcut with no default: a missing key yields "".
	 */
	private String getProperty(Properties prop, String aPropName, boolean aToUpperCase){
		return getProperty(prop, aPropName, null, aToUpperCase);
	}
	
	/**
	 * Trims the value; a missing key takes the trimmed default, or "" without one. A present but
	 * empty value does not take the default. A value of the form ${...} becomes "", so "  ${USER}
	 * " gives "". Example: a missing debugMode with default "INFO" returns "INFO".
	 */
	private String getProperty(Properties prop, String aPropName, String aDefault, boolean aToUpperCase){
		String value = (prop != null)?prop.getProperty(aPropName):null;
		if (value != null){
			value = value.trim();
		} else if (aDefault != null){
			value = aDefault.trim();
		} else {
			value = "";
		}
		if (value.startsWith("${") && value.endsWith("}")) {value= "";}
		if (aToUpperCase) {value = value.trim().toUpperCase();}
		return value;
	}
	
	/**
	 * Walks every entry of the stream in order, writing each under path and closing it before
	 * moving on; any IOException is rethrown unchecked, which stops the walk.
	 */
	private static void unzip(Path path, ZipInputStream zis) {
	    try {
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
	 * Resolves the entry name against dest. Files.createDirectory needs the parent to exist
	 * already, and Files.copy without options fails if the target file exists, so the entry order
	 * and an empty destination matter.
	 */
	private static void save(Path dest, ZipInputStream zis, ZipEntry entry) {
	    try {
	    	if(entry.isDirectory()){
		        Files.createDirectory(dest.resolve(entry.getName()));
	    	} else {
		        Files.copy(zis, dest.resolve(entry.getName()));	    		
	    	}
	    } catch (IOException e) {
	    	throw new RuntimeException(e);
	    }
	}
}
