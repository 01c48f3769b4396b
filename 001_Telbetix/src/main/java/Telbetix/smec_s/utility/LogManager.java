/*
 * Static logging facade over log4j that keeps a table of named file loggers, copies their messages
 * into one global log and one error log, and manages the log files on disk. init derives a file
 * name from the default session ID, an optional session ID, the user and the code, creates the
 * folder and a rolling file appender, and registers the result under a normalized code; getLogger
 * creates missing loggers on demand. Most write methods funnel into the private log method, which
 * prints to System.out/err until isInitialized is set. After that it copies each message to the
 * global file through logGlobal (and, on server or service runs, to a database table), then to the
 * code's own file, and for error and fatal levels also to the ERR file. The canLog and
 * islogEnabled flags gate all writing, and a failed init or closeLogger clears them. Alongside sit
 * a scheduled cleanup task, a memory monitor, watcher threads that zip rolled files, and utilities
 * that delete, merge, convert, dump and zip log files.
 */
package Telbetix.smec_s.utility;

import Telbetix.smec_s.utility.log.LogAllFileInfo;
import Telbetix.smec_s.utility.memory.LogMemoryTask;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainApplicationInfo;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uiutilities.database.export.ProviderLogDatabaseManager;
import Telbetix.smeui.uiutilities.database.export.SessionFileDatabaseManager;
import Telbetix.smeui.uiutilities.file.UIFileServicesManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.nio.file.attribute.BasicFileAttributes;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

public class LogManager {

	public static final String ALL_LOGGER = "*ALL";
	
	private static final boolean DEBUG = false;
	
	/**
	 * normalizeLogALLFiles does not write a line separator after a line ending with this marker,
	 * so the following line is joined onto it in the output.
	 */
	private static final String EOF_MESSAGE = "\t\t__EOF_MESSAGE__";
			
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/**
	 * SESSION_ID, USER_NAME and PATH are the keys saveConnectionInfo(START) writes into the status
	 * file and getLogSessionInfo searches for; changing them breaks reading status files that
	 * already exist.
	 */
	private static final String SESSION_ID = "SESSIONID=";

	private static final String USER_NAME = "USERNAME=";

	private static final String PATH = "PATH=";
	
	/**
	 * Written by saveConnectionInfo(STOP); getLogSessionInfo reports a session as closed when this
	 * text appears anywhere in the file.
	 */
	private static final String CLOSED_SESSION_AT = "Closed session at:";
	
	/**
	 * Passing this value as the function argument of logStartup stops the record from being logged
	 * at DEBUG, even when the elapsed time is 200 ms or less.
	 */
	public static final String WRITE_LOG_END_LOADING = "END_LOADING";
	
	private static final String EMPTY_FIELD = "\t\t             \t         \t";
	
	/**
	 * Set by initAndLogStartup when the startup properties enable it. While false, logStartup
	 * writes only one short extended record per call.
	 */
	private static boolean DBG_STARTUP = false;

	static {
		// Resolves the JVM default time zone when the class loads; the returned value is
		// discarded.
		TimeZone.getDefault();
	}

	/**
	 * Each constant's code is the key in iLog4JList and becomes part of the file name. BAS and ALL
	 * share the code ALL, so both reach the same registered logger. Only ALL has a table name that
	 * differs from its code (LOG), and writeLogOnDB inserts into that table.
	 */
	public enum LOGGER {
		BAS("ALL"), G53("CG53"), G30("CG30"), PING("PING"), CHRONO("CHRONO"), BATCH("BATCH"), DBM("CDBM"), IMD("CIMD"), 
		FLU("CFLU"), DOC("CDOC"), FRM("CFRM"), EVT("CEVT"), STARTUP("STARTUP"),
		QUE("QUE"), INFO("INFO"), REP("CREP"), SET("CSET"), WFD("CWFD"), ALL("ALL", "LOG"), ERR("ERR"), SERVICEPROVIDER("SPR"), 
		PERF("PRF"), PERF_DET("PRFDT"), FIELD("FIELD"),
		UIIOT("UIIOT"), IOTSPI("IOTSPI"), A38("A38"),
		WSCSPI("WSCSPI"), WSPSPI("WSPSPI"), A39("A39"),
		SERVER("SERVER"), OCR("OCR"), MEM("MEM"), SESSION("SES"), RXMLT("RXMLT"), UPDATER("SPR_UPD"), 
		DBLOG("DBLOG"), SYSERR("SYSERR"), SYSOUT("SYSOUT"), 
		PROVIDERPATH("PROVIDERPATH"), 
		;
				
		String code = null;
		String tableName = null;
		/**
		 * With one argument the table name equals the code.
		 */
		LOGGER(String code) {
			this.code = code;
			this.tableName = code;
		}
		LOGGER(String code, String tableName) {
			this.code = code;
			this.tableName = tableName;
		}
		public String getCode() {
			return this.code;
		}
		public String getTableName() {
			return this.tableName;
		}
	};															 

	// Verbose level.
	public enum LEVEL {
		ALL(0,"ALL"),
		DEBUG(1,"DEBUG"),
		INFO(2,"INFO"),
		WARN(3,"WARN"),
		FATAL(4,"FATAL"),
		ERR(5,"ERR"),
		OFF(6,"OFF");
				
		int level;
		String levelStr;
		LEVEL(int level, String levelStr) {
			this.level = level;
			this.levelStr = levelStr;
		}
	};

	/**
	 * Indexed by the int levels after normalizeLogLevel has folded them into this array's range.
	 */
	public static final LEVEL LEVELS[] = LEVEL.values();
		
	/**
	 * The int write methods switch on these values; they must stay equal to the LEVEL numbers.
	 */
	public static final int T_ALL = 0;
	public static final int T_DBG = 1;
	public static final int T_INFO = 2;
	public static final int T_WARN = 3;
	public static final int T_FATAL = 4;
	public static final int T_ERR = 5;
	public static final int T_OFF = 6;

	// Carattere di separazione da utilizzare per uno split dei campi
	// all'interno della riga
	public static final char FIELD_SEP = '\t';

	/**
	 * Prefix of the default line pattern, so every line written with that pattern starts with this
	 * text.
	 */
	public static final String RGCMN = "RGCMN";

	public static final String MSG_SIZE = "_MSG_SIZE_";

	public static int CLEAN_PERIOD = 7;

	/**
	 * Max backup index for rolling appenders: a log keeps its live file plus rolled copies
	 * suffixed .1 up to .20, with .1 being the newest.
	 */
	public static int ROLLING = 20;

	/**
	 * log4j layout: the prefix, then date, priority, thread name padded to 18 and cut to 20
	 * characters, and message, all tab-separated, ending with a newline. The tabs let a line be
	 * split on FIELD_SEP.
	 */
	public static final String PATTERN_DATE_MSGTYPE_MESSAGE = RGCMN
			+ "\t%d{DATE}\t%p\t%-18.20t\t%m%n";

	/**
	 * The same layout without the prefix; initGlobalLog and reinitGlobalLog use it for the global
	 * file.
	 */
	static final String GLOBAL_PATTERN = "%d{DATE}\t%p\t%-18.20t\t%m%n";

	/**
	 * initLogger only checks that an appender name is non-null. The appender class actually used
	 * depends on whether a rolling size is given.
	 */
	public static final String DEFAULT_APPENDER = "FileAppender";

	// hashtable di logger
	private static Hashtable<String, Log4JInfo> iLog4JList = new Hashtable<String, Log4JInfo>();

	private static boolean isDebugMode = false;

	private static String LOG_BASE_PATH = null;
	private static String LOG_PATH_GLOBAL = null;

	/**
	 * 24 * 3600 * 1000 = 86,400,000 ms; stored as long so day multiples don't overflow int.
	 */
	private static long ONE_DAY_MILLIS = 24 * 3600 * 1000;

	/**
	 * Base name of the global and ERR log files, set by setGlobalLogFileName. The GLOBAL watcher
	 * thread also matches the rolled global file against it.
	 */
	private static String iBaseNameGlobalLog = null;

	/**
	 * Until set by initGlobalLog or setIntialized, every message from the private log method goes
	 * to the system streams instead of files.
	 */
	private static boolean isInitialized = false;
	
	/**
	 * Cleared when init fails or when closeLogger runs, and nothing sets it back. Once it is
	 * false, writing stops and most caught exceptions are no longer printed.
	 */
	private static boolean canLog = true;
	
	private static ScheduledExecutorService scheduler = null;
	
	/**
	 * Keeps the cleanup task from being scheduled more than once; shutDown resets it so the task
	 * can be scheduled again.
	 */
	private static boolean cleanLogScheduled = false;
	
	/**
	 * Cached global and error loggers, filled lazily on their first use by logGlobal, writeLogOnDB
	 * and logError.
	 */
	private static Log4JInfo iGlobalLog;
	private static Log4JInfo iErrorLog;
	
	/**
	 * Copied into every new Log4JInfo and passed to init when getLogger creates a logger on
	 * demand, so it also becomes part of those file names.
	 */
	private static String as400SessionId = "";

	private static String user = "";

	/**
	 * When true, logGlobal writes placeholder names for missing session fields; when false, it
	 * writes empty fields. initGlobalLog switches it on only for its first record, which makes
	 * that record a column header.
	 */
	static boolean iCheckLoocupSessionInfo = true;
	
	/**
	 * Shared insert statement, column layout and message length limit. They are built on the first
	 * database write and reused afterwards; writeLogOnDB is synchronized because of this.
	 */
	private static PreparedStatement iGlobalLogDBPreparedStatement;
	private static UIGridColumn[] iGlobalLogDBColumns;
	private static int iMaxDBLogMsgLength = -1;
	
	private static File iStatusFile = null;
	
	private static boolean sessionThread = false;
	
    /**
     * Used by the three-argument String init and by initGlobalLog(String) when it receives a null
     * level.
     */
    private static LEVEL DEFAULT_LOG_LEVEL = LEVEL.INFO;

    /**
     * When false, logGlobal does not look up the current session and writes the session columns as
     * placeholders or empty fields.
     */
    private static boolean iLogSessionInfo = true;

    /**
     * islogEnabled can be switched on and off through setLogEnabled, while canLog is only ever
     * cleared; writing needs both to be true.
     */
    private static boolean islogEnabled = true;

    /**
     * Reports, through isInitState(), that an init call is in progress.
     */
    private static boolean isInitState = false;

	/**
	 * init substitutes this size when none is given, so every logger it creates gets a
	 * RollingFileAppender with this maximum size.
	 */
	private static String iDefaultRollingSize = "100MB";
	   
	/**
	 * Returns the table's live key view, so later additions and removals show through it.
	 */
	public static Set<String> getLogsCode() {
		return iLog4JList.keySet();
	}

	public static void setLogBasePath(String aLogBasePath) {
		LOG_BASE_PATH = aLogBasePath;
	}

	// -------------------------------------------------------------------------------------------
	// INIT
	// -------------------------------------------------------------------------------------------
	private static void init(LOGGER aLogCode, String aSessionID, String aUser, LEVEL aLogLevel) {
		init(aLogCode.getCode(), getLogBasePath(), aSessionID, aUser,
				CLEAN_PERIOD, aLogLevel.level, null, DEFAULT_APPENDER, null, null);
	}

	public static void init(String aLogCode, String aSessionID, String aUser, int aLogLevel) {
		init(aLogCode, getLogBasePath(), aSessionID, aUser, CLEAN_PERIOD, aLogLevel, null, DEFAULT_APPENDER, null, null);
	}

	public static void init(LOGGER aLogCode, String aSessionID, String aUser) {
		init(aLogCode.getCode(), getLogBasePath(), aSessionID, aUser, CLEAN_PERIOD, T_INFO, null, DEFAULT_APPENDER, null, null);
	}

	/**
	 * Uses the ordinal of the current default level, which equals its T_ value.
	 */
	public static void init(String aLogCode, String aSessionID, String aUser) {
		int vLevel = getDefaultLogLevel().ordinal();
		init(aLogCode, getLogBasePath(), aSessionID, aUser, CLEAN_PERIOD, vLevel, null, DEFAULT_APPENDER, null, null);
	}

	public static void init(String aLogCode, String aLogFolder, String aSessionID,
			String aUser, int aNumDaysLog, int aLogLevel) {
		init(aLogCode, aLogFolder, aSessionID, aUser, aNumDaysLog, aLogLevel, null, DEFAULT_APPENDER, null, null);
	}

	public static void init(String aLogCode, String aLogFolder, String aSessionID,
			String aUser, int aNumDaysLog, int aLogLevel, String aPattern,
			String aAppenderClassName, String aRollingAppenderSize) {
		init(aLogCode, aLogFolder, aSessionID, aUser, aNumDaysLog, aLogLevel, aPattern, aAppenderClassName, aRollingAppenderSize, null);
	}
	
	/**
	 * Main init. Every other overload and initGlobalLog end up here, and initLogger leaves an
	 * already registered code unchanged.
	 */
	public static void init(String aLogCode, String aLogFolder, String aSessionID,
			String aUser, int aNumDaysLog, int aLogLevel, String aPattern,
			String aAppenderClassName, String aRollingAppenderSize, String aFileName) {
		// The in-progress flag is cleared on the early return and at the end of the normal path.
		isInitState = true;
		if (!canLog) {
			isInitState = false;
			return;
		}
		try {
			String msg = "LogManager.init aLogCode=" + aLogCode + " aLogFolder=" + aLogFolder + " aSessionID=" + aSessionID + 
				" aUser="+ aUser + " aNumDaysLog="+aNumDaysLog + " aLogLevel=" + aLogLevel + " fileName=" + aFileName;
			System.out.println(msg);
			// The cleanup task runs only in server or service mode; startCleanLogThread schedules
			// it once.
			if (MainApplication.SERVER || MainApplication.SERVICE) {
				startCleanLogThread();
			}
    		String vFileID;
    		// A null or empty code falls back to STD, which then becomes both the map key and part
    		// of the file name.
    		if (aLogCode == null || StringUtility.isEmpty(aLogCode)) {
    			aLogCode = "STD";
    		}
    		vFileName: 
    		{
	    		// The default session ID always starts the name. An explicit session ID is
	    		// appended to it after an underscore.
	    		vFileID = SessionManager.getInstance().getDefaultSessionID();
	    		if (StringUtility.isNotEmpty(aSessionID)) {
	    			vFileID = vFileID + "_" + aSessionID;
	    		}
		    	System.out.println("LogManager.init aLogCode=" + (aLogCode == null ? "NULL" : aLogCode) +" aLogFolder=" + (aLogFolder == null ? "NULL" : aLogFolder) + " vFileID=" + (vFileID == null ? "NULL" : vFileID) + " aUser=" + (aUser == null ? "NULL" : aUser) + " aLogLevel=" + aLogLevel + " fileName=" + (aFileName == null ? "NULL" : aFileName));
				if (StringUtility.isEmpty(aUser)) {
					aUser = null;
				}
				String vFileName = null;
				if (StringUtility.isNotEmpty(aFileName)) {
					vFileName = aFileName;
				} else {
	    			// Naming example: with no session ID and no user, code CG53 gives CG53_ plus
	    			// 10 random characters. With default ID D1, session S9 and user U1, it gives
	    			// D1_S9_U1_LOCG53.
	    			if (aSessionID == null && aUser == null) {
	    				vFileName = aLogCode + "_" + getRandomString();
	    			} else {
	    				vFileName = vFileID + "_" + (aUser != null ? aUser + "_" : "") + "LO" +aLogCode;
	    			}
				}
    			// The extension test runs on the uppercased name. A name already ending in .ERR is
    			// only made path-safe, the ERR code gets .ERR appended, and any other name gets
    			// .log appended.
    			vFileName = vFileName.toUpperCase();
				if (vFileName.endsWith(".log") || vFileName.endsWith("." + LOGGER.ERR.getCode())) {
					vFileName = FileUtility.validateStringAsPath(vFileName);
				} else {
					if (LOGGER.ERR.getCode().equals(aLogCode)) {
						vFileName = FileUtility.validateStringAsPath(vFileName) + "." + LOGGER.ERR.getCode();
					} else {
						vFileName = FileUtility.validateStringAsPath(vFileName) + ".log";
					}
				}
    			System.out.println("LogManager.init File_di_log=" + vFileName);
				String vLogFilePath = null;
				// Without a folder, the LOG folder under the application data path is used.
				if (aLogFolder != null) {
					vLogFilePath = aLogFolder;
				} else {
					vLogFilePath = FileUtility.getLoocupAPPDATAPath() + File.separator + "LOG" + File.separator;
				}
				String vRollingAppenderSize = aRollingAppenderSize;
				if (StringUtility.isEmpty(vRollingAppenderSize)) {
					vRollingAppenderSize = iDefaultRollingSize;
				}
				// The numeric level is folded into the LEVELS range before lookup; for example, 20
				// becomes INFO.
				Log4JInfo vLog = initLogger(aLogCode,
						vLogFilePath, vFileName, aPattern, aAppenderClassName, 
						vRollingAppenderSize, LEVELS[normalizeLogLevel(aLogLevel)]);
				if (vLog == null || !vLog.isInitialized()) {
					System.err.println("LogManager.init_ERROR: LOGGER=" + aLogCode + " NON CREATO path log atteso= " + vLogFilePath);
				} else {
					System.out.println("LogManager.init_OK: LOGGER=" + aLogCode + " log_file= " + vLog.getFilePath());
				}
				// The code ALL is shared by BAS and ALL, so init for either one replaces the
				// cached global logger.
				if (LOGGER.ALL.getCode().equals(aLogCode)) {
					iGlobalLog = vLog;
				}
				// The session ID and user passed to init override the stored values that
				// initLogger copied in.
				if (vLog != null) {
					vLog.setSessionID(aSessionID);
					vLog.setUser(aUser);
				}
    		}
			isInitState = false;
		} catch (Exception e) {
			// Any exception while setting up disables all logging for the rest of the run, through
			// both flags.
			islogEnabled = false;
			canLog = false;
		}
	}

	/**
	 * Synchronized so that two concurrent init calls cannot schedule the task twice. The first run
	 * comes after 5 minutes and later runs every 480 minutes (8 hours). A shut-down executor is
	 * replaced with a new one.
	 */
	private static synchronized void startCleanLogThread() {
		if (cleanLogScheduled) {
			return;
		}
		CleanLogTask cleanLogTask = new CleanLogTask();
		if (scheduler == null || scheduler.isShutdown()) {
		    scheduler = Executors.newSingleThreadScheduledExecutor();
		}
	    scheduler.scheduleAtFixedRate(cleanLogTask, 5, 8*60, TimeUnit.MINUTES);
	    cleanLogScheduled = true;
	}

	/**
	 * The executor is shared with startMemoryMonitor, so shutting it down stops the memory task
	 * too.
	 */
	public static void shutDown() {
		if (scheduler != null) {
		    scheduler.shutdown();
		}
		cleanLogScheduled = false;
	}
	
	/**
	 * Unregisters the logger, detaches its appenders and deletes its file, then creates it again.
	 * For codes other than ALL and ERR, recreation goes through LOGGER.valueOf, so the code must
	 * be a constant name; otherwise the exception is caught and the code stays unregistered.
	 */
	public static void clearLog(String aLogCode, String aSessionID, String aUser) {
		Log4JInfo vLogger = removeLogger(aLogCode);
		if (vLogger != null) {
			try {
				vLogger.iLogger.removeAllAppenders();
				File f = FileUtility.getFile(vLogger.getFilePath());
				if(f != null && f.exists()) {
					f.delete();
				}
			} catch (Exception exc) {
				if (canLog) {
					exc.printStackTrace();
				}
			}
			if (!LOGGER.ALL.getCode().equals(aLogCode) && !LOGGER.ERR.getCode().equals(aLogCode)) {
				try {
					init(LOGGER.valueOf(aLogCode), aSessionID, aUser, vLogger.getLogLevel());
				} catch (Exception exc) {
					if (canLog) {
						exc.printStackTrace();
					}
				}
			} else {
				// ALL and ERR are recreated in the global folder under the same file name and at
				// the same level.
				reinitGlobalLog(vLogger);
			}
		}
	}

	/**
	 * Also lowers the ALL logger's level when the new level is more verbose, so the global log
	 * keeps receiving those messages. Example: with ALL at INFO (2), setting CG53 to DEBUG (1)
	 * moves ALL to DEBUG as well.
	 */
	public static void changeLogLevel(String aLogCode, String aLogLevel) {
		Log4JInfo vLogger = getLogger(aLogCode);
		vLogger.setLogLevel(LEVEL.valueOf(aLogLevel));
		Log4JInfo vLoggerALL = getLogger(LOGGER.ALL);
		if (!LOGGER.ALL.getCode().equalsIgnoreCase(aLogCode)) {
			if (LEVEL.valueOf(aLogLevel).ordinal() < vLoggerALL.getLogLevel().ordinal()) {
				vLoggerALL.setLogLevel(LEVEL.valueOf(aLogLevel));
			}
		}
	}

	/**
	 * Normalizes the code first, so removeLogger("G53") removes the CG53 entry. Returns null for a
	 * null code or an unregistered one.
	 */
	public static Log4JInfo removeLogger(String aLogCode) {
		if (aLogCode == null) {
			return null;
		}
		return iLog4JList.remove(normalizeLogCode(aLogCode));
	}

	// -------------------------------------------------------------------------------------------
	// WRITE LOG

	public static void log(String aLogCode, int aLogLevel, String aMsg, Object aObject) {
		if (aObject != null) {
			StringBuffer vMsg = new StringBuffer(aMsg);
			vMsg.append(" Class= ");
			vMsg.append(aObject.getClass().getName());
			vMsg.append(" "); 
			log(aLogCode, aLogLevel, vMsg.toString());
		} else {
			log(aLogCode, aLogLevel, aMsg);
		}
	}

	public static Log4JInfo getLogger(LOGGER aLogCode) {
		return getLogger(aLogCode.getCode(), true);
	}

	public static Log4JInfo getLogger(LOGGER aLogCode, boolean aInitLogger) {
		return getLogger(aLogCode.getCode(), aInitLogger);
	}

	public static Log4JInfo getLogger(String aLogCode) {
		return getLogger(aLogCode, true);
	}

	/**
	 * Returns the registered logger. When it is missing and creation is allowed, it initializes
	 * one; otherwise it returns a detached Log4JInfo with a null log4j logger that is not stored.
	 */
	private static Log4JInfo getLogger(String aLogCode, boolean aInitLogger) {
		if (StringUtility.isEmpty(aLogCode)) {
			return null;
		}
	
		String vLogCode = normalizeLogCode(aLogCode);
		if (vLogCode == null) {
			return null;
		}
	
		Log4JInfo vInfo = iLog4JList.get(vLogCode);
		if (vInfo != null) {
			return vInfo;
		}
		if (aInitLogger) {
			// Compares the raw argument, not the normalized code. ERR is created in the global
			// folder at DEBUG level, using the global file name, and ends up with the .ERR
			// extension.
			if (LOGGER.ERR.code.equals(aLogCode)) {
				init(LOGGER.ERR.getCode(), getLogPathGlobal(), null, null, CLEAN_PERIOD, T_DBG, null, DEFAULT_APPENDER, null, getGlobalLogFileName());				
			} else {
				// Other codes are created with the stored session ID and user, at the default
				// level.
				init(aLogCode, as400SessionId, user);
			}
			return iLog4JList.get(vLogCode);	
		}
		vInfo = new Log4JInfo(null);
		vInfo.setCode(vLogCode);
		return vInfo;
	}

	/**
	 * First tries the argument as a constant name, then C plus the argument, and otherwise returns
	 * it unchanged. Examples: G53 gives CG53; SESSION gives SES; HRONO gives CHRONO through the
	 * second try; CUSTOM stays CUSTOM; null fails both lookups and returns null.
	 */
	private static String normalizeLogCode(String aLogCode) {
		String vLogCode = null;
		try {
			vLogCode = LOGGER.valueOf(aLogCode).code;
			if (vLogCode != null) {
				return vLogCode;
			}
		} catch (Exception e) {
			vLogCode = null;
		}
		try {
			vLogCode = LOGGER.valueOf("C" + aLogCode).code;
			if (vLogCode == null) {
				return aLogCode;
			}
			return vLogCode;
		} catch (Exception e) {
			vLogCode = null;
		}
		return aLogCode;
	}

	/**
	 * Values below the array length pass unchanged. Larger ones are divided by 10, so 20 becomes 2
	 * (INFO) and 40 becomes 4 (FATAL), and a quotient above the array length becomes OFF; for
	 * example, 95 gives 9, which becomes 6.
	 */
	private static int normalizeLogLevel(int aLogLevel) {
		if (aLogLevel >= LEVELS.length) {
			int vLogLevel = aLogLevel/10;
			if (vLogLevel > LEVELS.length) {
				vLogLevel = LEVEL.OFF.level;
			}
			return vLogLevel;
		} else {
			return aLogLevel;
		}					
	}

	private static Log4JInfo initLogger(String aLogCode, String aLogFilePath,
			String aLogFileName, String aPattern, String aAppenderClassName, 
			String aRollingAppenderSize, LEVEL aLogLevel) {
		String vLogCode = normalizeLogCode(aLogCode);
		// An existing entry is returned as it is, and all the other arguments are ignored.
		Log4JInfo vLogInfo = iLog4JList.get(vLogCode);
		if (vLogInfo == null && aLogFilePath != null) {
			boolean vIsInErrorState = false;  
			try {
				File d = FileUtility.getFile(aLogFilePath);
				/*
				 * si cancella il file se non e' una cartella 
				 * oppure si crea la cartella
				 */
				try {
					// A plain file sitting where the log folder should be is deleted so that the
					// folder can be created.
					if (d != null && d.exists() && d.isFile()) {
						d.delete();
					}
				} catch (Exception exc) {
					vIsInErrorState = true;
				}
				if (!FileUtility.fileExists(d)) {
					if(!d.mkdirs()) {
						vIsInErrorState = true;
					}
				}
				if (!vIsInErrorState) {
					Logger vLog = null;
					if (aAppenderClassName != null) {
						// The log4j logger is named by the normalized code. Messages propagate to
						// parent appenders only when console redirection is NO.
						vLog = Logger.getLogger(vLogCode);
						vLog.setAdditivity(MainApplication.CONSOLE_REDIR == SessionManager.REDIR_TYPE.NO);
					}
					if (vLog != null) {
						LOGGER logger = null;
						try {
							logger = LOGGER.valueOf(vLogCode);
						} catch (Exception e) {
						}
						if (aPattern == null) {
							aPattern = PATTERN_DATE_MSGTYPE_MESSAGE;
						}
						// Full file path: the folder resolved with the uppercased file name.
						String p = Paths.get(aLogFilePath).resolve(aLogFileName.toUpperCase()).toString();
						if (aRollingAppenderSize != null) {
							boolean test = false;
							if (!test) {
								// log4j parses the size string (for example 100MB) and keeps up to
								// ROLLING rolled files.
								RollingFileAppender vRolFileApp = new RollingFileAppender(new PatternLayout(aPattern), p);
								vRolFileApp.setMaxFileSize(aRollingAppenderSize);
								vRolFileApp.setMaxBackupIndex(ROLLING);
								vRolFileApp.setName(aLogCode);
								vLog.addAppender(vRolFileApp);
							}
						} else {
							FileAppender vFileApp = new FileAppender(new PatternLayout(aPattern), p);
							vFileApp.setName(aLogCode);
							vLog.addAppender(vFileApp);
						}
					}
					vLogInfo = new Log4JInfo(vLog);
					vLogInfo.setFolderPath(aLogFilePath);
					vLogInfo.setUser(user);
					// Debug mode overrides the requested level and turns on every message.
					if (isDebugMode()) {
						vLogInfo.setLogLevel(LEVEL.ALL);
					} else {
						vLogInfo.setLogLevel(aLogLevel);
					}
					vLogInfo.setSessionID(as400SessionId);
					vLogInfo.setCode(aLogCode);
					vLogInfo.setFileName(aLogFileName.toUpperCase());
					vLogInfo.setRollingAppenderMaxSize(aRollingAppenderSize);
					iLog4JList.put(vLogCode, vLogInfo);				
				}
			} catch (Exception e) {
				if (canLog) {
					e.printStackTrace();
				}
			}
		}
		// When creation fails or no folder is given, a placeholder with a null log4j logger is
		// registered. Later lookups return it without retrying, and writes for that code go to the
		// system streams.
		if (vLogInfo == null) {
			vLogInfo = new Log4JInfo(null);
			iLog4JList.put(vLogCode, vLogInfo);				
		}
		return vLogInfo;
	}

	// -------------------------------------------------------------------------------------------
	// END INIT
	// -------------------------------------------------------------------------------------------

	public static void setIntialized(boolean aInitialized) {
		isInitialized = aInitialized;
	}

	/**
	 * Looks for startup.properties in the STARTUP subfolder of the log folder under the working
	 * directory, and then in that log folder itself.
	 */
	public static void initAndLogStartup() {
		String vLogBasePath = SystemUtils.USER_DIR 
			+ File.separator + "LOOCUP_LOG" + File.separator + LOGGER.STARTUP.getCode();
		File propsFile = new File(vLogBasePath + File.separator + "startup.properties");
		Properties p = null;
		try {
			p = PropsUtility.load(propsFile);
		} catch(Exception exc) {
			p = null;
		}
		if (p == null) {
				String vPropBasePath = SystemUtils.USER_DIR + File.separator + "LOOCUP_LOG";
				propsFile = new File(vPropBasePath + File.separator + "startup.properties");
				try {
					p = PropsUtility.load(propsFile);
				} catch(Exception exc) {
					p = null;
				}
		}
		// Enabled when startup debugging is already on or when log_startup is true;
		// Boolean.valueOf(null) gives false.
		if (DBG_STARTUP || Boolean.valueOf(p != null ? p.getProperty("log_startup") : null).booleanValue()) {
			DBG_STARTUP = true;
			String vFileName = "" + MainApplication.START_TIME.getTimeInMillis();
				// The install folder is used only when log_startup_in_install_folder is true and
				// the folder is writable; otherwise the STARTUP subfolder of the base log path is
				// used.
				if (!Boolean.valueOf(p != null ? p.getProperty("log_startup_in_install_folder") : null).booleanValue()
					|| !FileUtility.isWritableDir(vLogBasePath)) {
					vLogBasePath = getLogBasePath() + File.separator 
						+ LOGGER.STARTUP.getCode() + File.separator;
				}
			// log4j layout for this file: pipe-separated fields with the thread name, the date and
			// time with milliseconds, and the message.
			String vPattern = "LOGDTA|%t|%d{ddMMyyyy|HHmmss,SSS|}%m%n";
			int vLevel = isDebugMode() ? T_DBG : T_INFO;
			// The file is named after the application start time in milliseconds, so each run gets
			// its own file.
			init(LOGGER.STARTUP.getCode(), vLogBasePath, null, null, CLEAN_PERIOD, vLevel, vPattern, DEFAULT_APPENDER, null, vFileName);
		}
	}
	
	public static void logStartup(String aTipo, String aCodice, String aDescrizione, String aValore) {
		logStartup(aTipo, aCodice, aDescrizione, aValore, "");
	}

	public static void logStartup(String aTipo, String aCodice, String aDescrizione, String aValore, UIFunInputStructure aFunzione) {
		logStartup(aTipo, aCodice, aDescrizione, aValore, (aFunzione != null ? aFunzione.toString() : ""));
	}

	/**
	 * Times each step against the previous call on the current session and records it there.
	 * Without a session it logs a WARN record tagged NULL_SESS. Without startup debugging it logs
	 * one INFO record. Otherwise it writes a ;-separated line to the service provider log (server
	 * only) and a |-separated line to the STARTUP log.
	 */
	public static void logStartup(String aTipo, String aCodice, String aDescrizione, String aValore, String aFunzione) {
		long vNow = System.currentTimeMillis();
		
		LoocupSession ls = SessionManager.getInstance().getTransaction();

		if (ls==null){
			String vFunzione = StringUtility.isEmpty(aFunzione) ? "" : " FUN: " + aFunzione;
			logExt(LOGGER.STARTUP, LEVEL.WARN, "NULL_SESS", aCodice, aValore, "", aDescrizione + vFunzione);
			return;
		}
				
		// The elapsed time must be read before setLastTime overwrites the previous timestamp.
		long timeElapsed = (vNow - (ls.getLastTime()));
		ls.setLastTime(vNow);
		ls.addStartupInfo(vNow, aTipo, aCodice, aDescrizione, aValore, aFunzione, timeElapsed);
		if (!DBG_STARTUP) {
			String vFunzione = StringUtility.isEmpty(aFunzione) ? "" : " FUN: " + aFunzione;
			logExt(LOGGER.STARTUP, LEVEL.INFO, "", aCodice, aValore, "", aDescrizione + vFunzione);
			return;
		}

		// ************ Server Provider *****************
		StringBuilder b = null;
		
		LOGGER logger = null;
		String separator = null;

		if (MainApplication.SERVER) {
			separator = "; ";
			logger = LOGGER.SERVICEPROVIDER;
			b = new StringBuilder(aTipo);
			b
					.append(separator).append(aCodice)
					.append(separator).append(aDescrizione)
					.append(separator).append(StringUtility.replace(StringUtility.replace(aValore, "\r", " "), "\n", " "))
					.append(separator).append("delta T: ").append(timeElapsed)
					.append(separator).append(StringUtility.replace(StringUtility.replace(aFunzione, "\r", " "), "\n", " "))
					;
			// Level choice: 150 ms gives DEBUG; 150 ms with END_LOADING gives INFO; 350 ms gives
			// INFO; 800 ms gives WARN.
			if (timeElapsed <= 200 && !WRITE_LOG_END_LOADING.equals(aFunzione)){
				log(logger, LEVEL.DEBUG, b.toString(), null, -1);
			} else if(timeElapsed > 500) {
				log(logger, LEVEL.WARN, b.toString(), null, -1);				
			} else {
				log(logger, LEVEL.INFO, b.toString(), null, -1);
			}
		}
		
		// ************ Server Provider *****************

		// *********** Client ******************
		logger = LOGGER.STARTUP;
		separator = "|";

		b = new StringBuilder(aTipo);
		b.append(separator).append(aCodice)
				.append(separator).append(aDescrizione)
				.append(separator).append(StringUtility.replace(StringUtility.replace(aValore, "\r", " "), "\n", " "))
				.append(separator).append(vNow - ls.getStartTime())
				.append(separator).append(timeElapsed)
				.append(separator).append(StringUtility.replace(StringUtility.replace(aFunzione, "\r", " "), "\n", " "))
				;

		if (timeElapsed <= 200 && !WRITE_LOG_END_LOADING.equals(aFunzione)){
			log(logger, LEVEL.DEBUG, b.toString(), null, -1);
		} else if(timeElapsed > 500) {
			log(logger, LEVEL.WARN, b.toString(), null, -1);				
		} else {
			log(logger, LEVEL.INFO, b.toString(), null, -1);
		}
		// *********** Client ******************
	}
	
	/**
	 * Plain log calls with no level write at DEBUG.
	 */
	public static void log(LOGGER aLogCode, String aMsg) {
		log(aLogCode.getCode(), T_DBG, aMsg, null, -1);
	}

	public static void log(String aLogCode, String aMsg) {
		log(aLogCode, T_DBG, aMsg, null, -1);
	}

	public static void log(String aLogCode, int aLogLevel, String aMsg) {
		log(aLogCode, aLogLevel, aMsg, null, -1);
	}

	public static void log(LOGGER aLogCode, int aLogLevel, String aMsg) {
		log(aLogCode.getCode(), aLogLevel, aMsg, null, -1);
	}

	public static void info(String aLogCode, String aText) {
		log(aLogCode, T_INFO, aText, null, -1);
	}

	public static void debug(String aLogCode, String aText) {
		log(aLogCode, T_DBG, aText, null, -1);
	}

	public static void warn(String aLogCode, String aText) {
		log(aLogCode, T_WARN, aText, null, -1);
	}

	private static void error(String aLogCode, String aText) {
		log(aLogCode, T_ERR, aText, null, -1);
	}

	public static void fatal(LOGGER aLogCode, String aText, Throwable t) {
		log(aLogCode.getCode(), T_FATAL, aText, t, -1);
	}

	public static void fatal(LOGGER aLogCode, String aText) {
		log(aLogCode.getCode(), T_FATAL, aText, null, -1);
	}

	public static void fatal(String aLogCode, String aText, Throwable t) {
		log(aLogCode, T_FATAL, aText, t, -1);
	}

	public static void fatal(String aLogCode, String aText) {
		log(aLogCode, T_FATAL, aText, null, -1);
	}

	public static void error(String aText) {
		log(LOGGER.ERR.getCode(), T_ERR, aText, null, -1);
	}

	public static void error(String aText, Throwable aExc) {
		log(LOGGER.ERR.getCode(), T_ERR, aText, aExc, -1);
	}

	public static void error(String aLogCode, String aText, Throwable aExc) {
		log(aLogCode, T_ERR, aText, aExc, -1);
	}

	public static void info(LOGGER aLogCode, String aText) {
		log(aLogCode.code, T_INFO, aText, null, -1);
	}

	public static void debug(LOGGER aLogCode, String aText) {
		log(aLogCode.code, T_DBG, aText, null, -1);
	}

	public static void debug(LOGGER aLogCode, String aText, Throwable t) {
		log(aLogCode.code, T_DBG, aText, t, -1);
	}

	/**
	 * Writes at level ALL, which the private log method drops unless the developer flag is set.
	 */
	public static void developer(LOGGER aLogCode, String aText, Throwable t) {
		log(aLogCode.code, T_ALL, aText, t, -1);
	}

	public static void warn(LOGGER aLogCode, String aText) {
		log(aLogCode.getCode(), T_WARN, aText, null, -1);
	}

	public static void warn(LOGGER aLogCode, String aText, Throwable t) {
		log(aLogCode, LEVEL.WARN, aText, t, -1);
	}

	public static void error(LOGGER aLogCode, String aText) {
		log(aLogCode.getCode(), T_ERR, aText, null, -1);
	}

	public static void error(LOGGER aLogCode, Throwable aExc) {
		log(aLogCode.getCode(), T_ERR, "", aExc, -1);
	}

	public static void error(Throwable aExc) {
		log(LOGGER.ERR.getCode(), T_ERR, "", aExc, -1);
	}

	public static void error(LOGGER aLogCode, String aText, Throwable aExc) {
		log(aLogCode.code, T_ERR, aText, aExc, -1);
	}

	/**
	 * Exceptions go to SYSERR at error level, while the other overloads write to SYSOUT at info
	 * level.
	 */
	public static void logSYSOUT(Exception e) {
		log(LOGGER.SYSERR.getCode(), T_ERR, "", e, -1);
	}

	public static void logSYSOUT(String aMessage) {
		log(LOGGER.SYSOUT.getCode(), T_INFO, aMessage, null, -1);
	}

	public static void logSYSOUT(int aMessage) {
		log(LOGGER.SYSOUT.getCode(), T_INFO, "" + aMessage, null, -1);
	}

	public static void logSYSOUT(Object aMessage) {
		log(LOGGER.SYSOUT.getCode(), T_INFO, aMessage == null ? "" : aMessage.toString(), null, -1);
	}

	public static void log(LOGGER aLogCode, int aLogLevel, String aText, int aMaxLength) {
		log(aLogCode.getCode(), aLogLevel, aText, null, aMaxLength);
	}

	public static void log(String aLogCode, int aLogLevel, String aText, int aMaxLength) {
		log(aLogCode, aLogLevel, aText, null, aMaxLength);
	}

	public static void log(LOGGER aLogCode, LEVEL aLogLevel, String aText, Throwable t, int aMaxLength) {
		log(aLogCode.getCode(), aLogLevel.level, aText, t, aMaxLength);
	}
	
	/**
	 * Writes an input message into the log file
	 * 
	 * @param aLogCode
	 *            Log file for this message
	 * @param aLogLevel
	 *            T_ALL..T_OFF
	 * @param aText
	 *            The message to write
	 * @param aMaxLength
	 *            MAX length to write (0 means unlimited, a negative value
	 *            means 128000)
	 */
	public static void log(String aLogCode, int aLogLevel, String aText, Throwable t, int aMaxLength) {
		log(aLogCode, aLogLevel, aText, t, aMaxLength, null, null, null, null, false);
	}

	/**
	 * Central writer. It checks the flags, folds the level, falls back to the system streams
	 * before initialization, flattens and truncates the text, copies it to the global log, and
	 * then writes it to the code's own logger.
	 */
	private static void log(String aLogCode, int aLogLevel, String aText, Throwable t, int aMaxLength, String aLevel, String aKey1, String aKey2, String aAttrList, boolean aPreserveEOLandTab) {
		if (!islogEnabled || !canLog) {
			return;
		}
		aLogLevel = normalizeLogLevel(aLogLevel);
		/*
		 * impedisce logging su Global log file se log non ancora inizialiato
		 */		
		if (!isInitialized) {
			// Before the global log exists, messages reach only stdout or stderr.
			writeOnSystemStream(aLogCode, aLogLevel, aText, t, aLevel, aKey1, aKey2, aAttrList);
			return;
		}
		if (aLogLevel == LEVEL.ALL.ordinal() && !MainApplication.DEVELOPER) {
			return;
		}
		// Replaces Tab inside the string into comma to preserve the format in csv files
		String vText = null;
		// Tabs become commas so that the tab separators of the line format stay intact. Multi-line
		// callers keep them.
		if (aPreserveEOLandTab || aText == null || aText.indexOf('\t') < 0) {
			vText = aText;
		} else {
			vText = aText.replace('\t', ',');
		}
		if (vText == null) {
			vText = "";
		}
		// Checks for the lenght of the message
		if (aMaxLength < 0) {
			aMaxLength = 128000;
		}		
		if (aMaxLength > 0 && vText.length() > aMaxLength) {
			vText = vText.substring(0, aMaxLength);
		}
		// WRITES MESSAGES ON THE GLOBAL LOG FILE
		logGlobal(aLogCode, aLogLevel, vText, t, aMaxLength, aLevel, aKey1, aKey2, aAttrList);
		// ALL already lives in the global file, so writing stops here. ERR goes only to the error
		// log.
		if (LOGGER.ALL.getCode().equals(aLogCode)) {
			return;
		} else if (LOGGER.ERR.getCode().equals(aLogCode)) {
			logError(aLogCode, vText, t, LEVEL.ERR);
			return;
		}
		StringBuilder b = new StringBuilder();
		// Extended records put the level and keys before the text, tab-separated; a null key
		// appears as the text null.
		if (aLevel != null) {
			b.append(aLevel).append('\t').append(aKey1).append('\t').append(aKey2).append('\t').append(aAttrList).append('\t');
		}
		b.append(vText);
		String vMsg = b.toString();
		// Truncated again, because the prefix can push a message that fitted past the limit.
		if (aMaxLength > 0 && vMsg.length() > aMaxLength) {
			vMsg = StringUtility.substring(vMsg, 0, aMaxLength);
		}
		// May create the logger on demand. A placeholder without a log4j logger sends the message
		// to the system streams.
		Log4JInfo vInfo = getLogger(aLogCode);
		if (vInfo == null || vInfo.iLogger == null) {
			writeOnSystemStream(aLogCode, aLogLevel, vText, t, aLevel, aKey1, aKey2, aAttrList);
			return;
		}
		// Replaces \r and \n with space unless EOL and tab are preserved
		if (!aPreserveEOLandTab) {
			if (vMsg.indexOf('\r') >= 0) {
				vMsg = vMsg.replace('\r', ' ');
			}
			if (vMsg.indexOf('\n') >= 0) {
				vMsg = vMsg.replace('\n', ' ');
			}
		}
		switch (aLogLevel) {
		case T_DBG:
			if (t != null) {
				vInfo.iLogger.debug(vMsg, t);
			} else {
				vInfo.iLogger.debug(vMsg);
			}
			break;
		case T_INFO:
			if (t != null) {
				vInfo.iLogger.info(vMsg, t);
			} else {
				vInfo.iLogger.info(vMsg);
			}
			break;
		case T_WARN:
			if (t != null) {
				vInfo.iLogger.warn(vMsg, t);
			} else {
				vInfo.iLogger.warn(vMsg);
			}
			break;
		// Fatal and error messages are also copied to the ERR log.
		case T_FATAL:
			if (t != null) {
				vInfo.iLogger.fatal(vMsg, t);
				logError(aLogCode, vText, t, LEVEL.FATAL);
			} else {
				vInfo.iLogger.fatal(vMsg);
				logError(aLogCode, vText, t, LEVEL.FATAL);
			}
			break;
		case T_ERR:
			if (t != null) {
				vInfo.iLogger.error(vMsg, t);
				logError(aLogCode, vText, t, LEVEL.ERR);
			} else {
				vInfo.iLogger.error(vMsg);
				logError(aLogCode, vText, LEVEL.ERR);
			}
			break;
		case T_ALL:
		default:
			if (t != null) {
				vInfo.iLogger.debug(vMsg, t);
			} else {
				vInfo.iLogger.debug(vMsg);
			}
			break;
		}
	}

	/**
	 * Writes one tab-separated line: code, numeric level, the four extended fields (empty when
	 * null), and the text cut to 128,000 characters. A throwable adds its message and stack
	 * frames, each on a new line, and sends the line to stderr instead of stdout.
	 */
	private static void writeOnSystemStream(String aLogCode, int aLogLevel, String aText, Throwable t, 
		String aLevel, String aKey1, String aKey2, String aAttrList) {
		StringBuffer msg = new StringBuffer(aLogCode)
			.append('\t')
			.append(aLogLevel).append('\t').append(aLevel == null ? "" : aLevel)
			.append('\t').append(aKey1 == null ? "" : aKey1)
			.append('\t').append(aKey2 == null ? "" : aKey2)
			.append('\t').append(aAttrList == null ? "" : aAttrList)
			.append('\t');
		if (aText != null && aText.length() > 128000) {
			msg.append(aText.substring(0,128000)).append('\t');
		} else {
			msg.append(aText).append('\t');
		}
		if (t != null) {
			msg.append(t.getMessage());
			StackTraceElement[] st = t.getStackTrace();
			for (int i = 0; i < st.length; i++) {
				msg.append("\r\n");
				msg.append(st[i]);				
			}
			System.err.println(msg);
		} else {
			System.out.println(msg);
		}
	}

	/**
	 * Writes an input message into the log file
	 * 
	 * @param aLogCode
	 *            Log file for this message
	 * @param aMsg
	 *            The input char* buffer to write
	 */
	public static void log(LOGGER aLogCode, String aMsg, Throwable aExc) {
		log(aLogCode.getCode(), aMsg, aExc);
	}

	public static void log(String aLogCode, String aMsg, Throwable aExc) {
		log(aLogCode, T_ERR, aMsg, aExc, -1);
	}

	/**
	 * Starts with the exception's toString. If there is a cause, the cause's full printed trace
	 * follows; otherwise the exception's own frames follow, one per line.
	 */
	public static StringBuffer printExceptionOnBuffer(Exception aExc) {
		StringBuffer vBuffer = new StringBuffer(aExc.toString());
		if (aExc.getCause() != null) {
			Writer writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			aExc.getCause().printStackTrace(printWriter);
			vBuffer.append(SystemUtils.LINE_SEPARATOR).append(writer.toString());
		} else {
			StackTraceElement[] vST = aExc.getStackTrace();
			for (int i = 0; i < vST.length; i++) {
				StackTraceElement vSTE = vST[i];
				vBuffer.append(SystemUtils.LINE_SEPARATOR).append(vSTE.toString());
			}
		}
		return vBuffer;
	}

	/**
	 * Joins the parts without a separator and skips null entries. A null or empty array writes
	 * nothing.
	 */
	public static void log(String aLogCode, String[] aMsg, int aLogLevel) {
		if (aMsg == null || aMsg.length == 0)
			return;
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < aMsg.length; i++) {
			if (aMsg[i] != null) {
				b.append(aMsg[i]);
			}
		}
		log(aLogCode, aLogLevel, b.toString());
	}

	// ************** Utilities **************
	public static void deleteOldLogFiles(String aPath, String aPattern, int aNumMax) {
		if (StringUtility.isEmpty(aPattern)) {
			aPattern = "*";
		}
		PatternFilenameFilter vFileFilter = new PatternFilenameFilter(aPattern);
		if (aPath == null) {
			aPath = getLogBasePath();
		}
		File d = FileUtility.getFile(aPath);
		if (!FileUtility.fileExists(d)) {
			return;
		}
		File[] vFileList = d.listFiles(vFileFilter);
		if (vFileList == null) {
			return;
		}
		if (vFileList.length < aNumMax)
			return;
		// ORDINA DECRESCENTE DATA DI MODIFICA
		for (int i = 0; i < vFileList.length - 1; i++) {
			for (int j = i + 1; j < vFileList.length; j++) {
				if (vFileList[j].lastModified() > vFileList[i].lastModified()) {
					File t = vFileList[i];
					vFileList[i] = vFileList[j];
					vFileList[j] = t;
				}
			}
		}
		for (int i = aNumMax; i < vFileList.length; i++) {
			try {
				if (!vFileList[i].delete()) {
					logSYSOUT("Warning - Cannot delete: " + vFileList[i].getAbsolutePath());
				}
			}
			catch (Exception e) {
				if (canLog) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Cleans the given folder, or the base path when none is given, and then always the global
	 * folder too.
	 */
	public static void deleteOldLogFiles(String aBasePath, int aMaxDays) {
		if (StringUtility.isEmpty(aBasePath)) {
			aBasePath = getLogBasePath();
		}
		deleteLogFiles(aBasePath, aMaxDays);
		aBasePath = getLogPathGlobal();
		deleteLogFiles(aBasePath, aMaxDays);
	}

	/**
	 * Deletes only plain files directly in the folder, not subfolders. The cutoff is now minus
	 * (days + 1) days, so 7 deletes files untouched for more than 8 days. Negative days delete
	 * nothing.
	 */
	private static void deleteLogFiles(String aBasePath, int aMaxDays) {
		File d = FileUtility.getFile(aBasePath);
		if (!FileUtility.fileExists(d)) {
			return;
		}
		File[] vFileList = d.listFiles();
		if (vFileList == null) {
			return;
		}
		if (aMaxDays < 0)
			return;
		long vMaxTime = System.currentTimeMillis();
		vMaxTime -= ((aMaxDays + 1) * ONE_DAY_MILLIS);
		for (int i = 0; i < vFileList.length; i++) {
			if (vFileList[i].lastModified() < vMaxTime && vFileList[i].isFile()) {
				try {
					if (!vFileList[i].delete()) {
						logSYSOUT("Warning - Cannot delete: " + vFileList[i].getAbsolutePath());
					}
				}
				catch (Exception e) {
					if (canLog) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public static void main(String[] args) {
		if (!testZipLogFile()) return;
		testLogGlobalRigheCorte(false);
		testLogGlobalRigheCorte(true);
		System.exit(0);
		testLogGlobal();
		long diff = 5600;
		long diffSeconds = diff / 1000 % 60;
		long diffMinutes = diff / (60 * 1000) % 60;
		long diffHours = diff / (60 * 60 * 1000) % 24;
		long diffDays = diff / (24 * 60 * 60 * 1000);

		System.out.print(diffDays + " days, ");
		System.out.print(diffHours + " hours, ");
		System.out.print(diffMinutes + " minutes, ");
		System.out.print(diffSeconds + " seconds.");
		SimpleDateFormat vFormatter = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss:SS");
		Date date = new Date(System.currentTimeMillis());
		
		long d = (1000 * 60 * 60 + 560);
		Date delta = new Date(d);
		vFormatter = new SimpleDateFormat(" HH' hour,' mm 'minutes,' ss 'seconds'");
		System.out.println(vFormatter.format(delta));
		vFormatter = new SimpleDateFormat(" hh' hour,' mm 'minutes,' ss 'seconds'");
		System.out.println(vFormatter.format(delta));
		vFormatter = new SimpleDateFormat(" KK' hour,' mm 'minutes,' ss 'seconds'");
		System.out.println(vFormatter.format(delta));
		vFormatter = new SimpleDateFormat(" kk' hour,' mm 'minutes,' ss 'seconds'");
		System.out.println(vFormatter.format(delta));
	}

	private static boolean testZipLogFile() {
		Path p =zipLogFile(null,null, Paths.get("C:\\Users\\user01\\AppData\\Roaming\\Loocup\\LOG"));
		System.out.println("path=" + p.toString());
		return false;
	}

	private static void testlogglobalzip3() {
		Logger l = Logger.getLogger("AAA");
	}

	private static void testLogGlobalZip2() {
	}

	private static void testLogGlobalzip() {
			initGlobalLog("TEST", LogManager.LEVEL.INFO);
		System.currentTimeMillis();
		StringBuilder b = new StringBuilder();
		for (int i=0; i<1000; i++) {
			for (int j=32; j<128; j++) {
				b.append(j).append("=").append((char)j);
			}
		}
		
		for (int i=0; i<1000; i++) {
			LogManager.logGlobal(LOGGER.ALL.getCode(), LogManager.T_INFO, "test num: " + i + " buffer:" + b.toString() + "\r\n", null, -1, "", "","","");
		}
	}
	
	private static void testLogGlobalRigheCorte(boolean aWriteLog) {
		long t0 = System.currentTimeMillis();
		Random r = new Random();
		if (aWriteLog) {
			LogManager.initGlobalLog("TEST", LEVEL.DEBUG);
		}
		for (int i = 0; i < 100000; i++) {
			StringBuilder msg = new StringBuilder();
			for (int j=0; j < r.nextInt(1000) + 50; j++) {
				msg.append("a");
			}
			if (aWriteLog) {
				LogManager.log(LOGGER.ALL, msg.toString());
			}
		}
		if (aWriteLog) {
			LogManager.log(LOGGER.ALL, "fine test. impiegati:" + (System.currentTimeMillis()-t0) + " log/sec=" + (100000000/(System.currentTimeMillis()-t0)));
		} else {
			System.out.println("fine test. impiegati:" + (System.currentTimeMillis()-t0) + " log/sec=" + (100000000/(System.currentTimeMillis()-t0)));
		}
	}
	
	private static void testLogGlobal() {
		LogManager.initGlobalLog("TEST", LogManager.LEVEL.INFO);
		try {
			int a = 123/0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("AAAAAAAAAAAAAAAAAAA");
		System.err.println("BBBBBBBBBBBBBBBBBBBBBBBB");
		String s = "1234567890123456789012345678901234567890234567890";
		StringBuilder b = new StringBuilder(s);
		for (int i=0; i< 10000; i++) {
			if (i%3==0) {
				b.append("\r");
			} else if(i%3 == 1) {
				b.append("\r\n");
			} else {
				b.append("\n");
			}
			b.append(s);
		}
		long t0 = System.currentTimeMillis();
		for (int i =0; i < 100; i++) {
			try {
				int aq = 12/0;
			} catch (Exception e) {
				String vKey1 = null;
				String vAttrList = null;
				String vKey2 = null;
				String vLevel = null;

				logGlobal(LOGGER.ALL.getCode(), T_INFO, b.toString(), e, -1, vLevel, vKey1, vKey2, vAttrList);
			}
		}
		System.out.println("OLD: " + (System.currentTimeMillis()-t0) + " ms");
		System.out.println("TEST TERMINATO!");
		System.exit(1);
	}

	private static void testRandom() {
		int l = 10;
		while (l < 12) {
			System.out.println("ricerca con chiave lunga: " + l);
			try {
				Hashtable<String, Boolean> h = new Hashtable<String, Boolean>();
				int i = 0;
				while (true) {
					i++;
					String r = StringUtility.random(l, "1234567890QWERTYUIOPASDFGHJKLZXCVBNM");
					if (h.get(r) != null) {
						break;
					}
					h.put(r, Boolean.TRUE);
					if (i % 50000 == 0) {
						System.out.println("ciclo: " + i);
					}
				}
				System.err.println("trovata chiave duplicata in " + i + " tentativi - lunghezza:" + l);
				throw new RuntimeException("tentativi: " + i);
			}
			catch (Exception e) {
				if (canLog) {
					e.printStackTrace();
				}
				l++;
			}
		}
	}
	
	/**
	 * For each file whose name contains JAVA: existing ; become commas, the key markers become ;
	 * separators, line breaks are flattened, and a new line starts at each TypeLog= marker. The
	 * result is written to a fixed folder as the original name plus .csv.
	 */
	public static void convertLogFilesToCsvFiles(String aPath){
		File d = FileUtility.getFile(aPath);
		if (FileUtility.fileExists(d)) {
			File[] fs = d.listFiles(FileUtility.getPatternFileFilter("*JAVA*"));
			for (int i = 0; i < fs.length; i++) {
				FileWriter w = null;
				try {
					String s = FileUtility.readFileInWindowsEncodingVar(fs[i]);
					s=s.replace(';',',');
					s=s.replace(" Level=", ";");
					s=s.replace(" Key1=", ";");
					s=s.replace(" Key2=", ";");
					s=s.replace(" Counter=", ";");
					s=s.replace(" AttrList=", ";");
					s=s.replace(" MSG=", ";");
					s=s.replace('\r', ' ');
					s=s.replace('\n', ' ');
					String[] ls = s.split("TypeLog=");
					StringBuffer b = new StringBuffer();
					for (int j=0; j < ls.length; j++) {
						b.append(ls[j]);
						b.append(LINE_SEPARATOR);
					}
					s = b.toString();
					
					File fn = FileUtility.getFile("C:\\Users\\user01\\Desktop\\LOG_CUST_NORM\\" + fs[i].getName() + ".csv");
					w = new FileWriter(fn);
					if (s != null && s.length() > 0) {
						int p1 = 0;
						int p2 = -1;
						// Time= values run to the next ; and are replaced by timeInMillisToString
						// output. p0 marks the end of the previous value, so the text between
						// values is copied unchanged; for example, Time=1000;X becomes Time= plus
						// the formatted value, followed by ;X.
						p1 = s.indexOf("Time=");
						// A file without Time= is skipped. The finally block still closes its
						// writer, which leaves an empty csv file.
						if(p1 < 0) continue;
						if(p1 > 0) {
							p2 = s.indexOf(';', p1);
						}
						String t = null;
						if(p2 > 0) {
							t = s.substring(p1+5,p2);
						} else {
							t = s.substring(p1+5);
						}
						if(t != null) {
							t = timeInMillisToString(t);
							w.write(s.substring(0, p1+5));
							w.write(t);
						}
						int p0 = p2;
						while (p1>0 && p2>0){
							p1 = s.indexOf("Time=", p2);
							if(p1<=0) {
								break;
							}
							p2 = s.indexOf(';', p1);
							t = null;
							if(p2 > 0) {
								t = s.substring(p1+5,p2);
							} else {
								t = s.substring(p1+5);
							}
							if(t != null) {
								t = timeInMillisToString(t);
								w.write(s.substring(p0, p1+5));
								w.write(t);
							}
							p0 = p2;
						}
						if(p2 > 0) {
							w.append(s.substring(p2));
						}
					}
					w.flush();
					w.close();
				}
				catch (Exception exc) {
					if (canLog) {
						exc.printStackTrace();
					}
				}
				finally {
					if (w != null) {
						try {
							w.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}
	}
	
	/**
	 * Parses the text as epoch milliseconds and formats it with DateTimeUtility. Text that is not
	 * a number gives an empty string.
	 */
	protected static String timeInMillisToString(String t) {
		try {
			long l = Long.parseLong(t);
			Date d = new Date(l);
			return DateTimeUtility.toString(d, true);
		} catch (Exception e) {
			if (canLog) {
				e.printStackTrace();
			}
		}
		
		return "";
	}

	/**
	 * Unregisters the logger and detaches its appenders; this method copies no file.
	 */
	public static void copyFile(String aLogCode) {
		if (StringUtility.isEmpty(aLogCode)) {
			return;
		}
		Log4JInfo vLog = removeLogger(aLogCode);
		if (vLog == null) {
			return;
		}
		vLog.iLogger.removeAllAppenders();
		
	}
	
	public static void mergeLogFiles(String aPath, String aType) {
		mergeLogFiles(aPath, aType, false);
	}

	/**
	 * Appends every file whose name ends with aType to merge/<aType> under the same folder. The
	 * session and user are taken from the name: S1_U1_LOQUE gives session S1 and user U1. A name
	 * with fewer than two underscores throws, and that file is skipped.
	 */
	public static void mergeLogFiles(String aPath, String aType, boolean aOnlyOnFirstRow) {
		File d = FileUtility.getFile(aPath);
		if (d == null) {
			return;
		}
		File[] fs = d.listFiles(FileUtility.getPatternFileFilter("*" + aType));
		File m = FileUtility.getFile(aPath + File.separator + "merge" + File.separator + aType);
		if(m == null) {
			return;
		}
		for (int i=0; i < fs.length; i++) {     
			try {
				String t = fs[i].getName();
				int vPos = t.indexOf('_');
				String vUser = t.substring(vPos+1, t.indexOf('_', vPos+1));
				String vSession = t.substring(0, vPos);
				String s = FileUtility.readFileInWindowsEncodingVar(fs[i]);
				if (s.length() == 0) {
					continue;
				}
				// Per-line mode puts the session and user, tab-separated, in front of each line.
				// Banner mode writes a header with the user and session, followed by the raw
				// content.
				if (!aOnlyOnFirstRow) {
					s = vSession + '\t' + vUser + '\t' + s;
					String r = LINE_SEPARATOR + vSession+ '\t' + vUser + '\t';
					StringBuffer b = new StringBuffer();
					int l = s.length();
					for (int j=0; j < l; j++) {
						// A \r also skips the character after it, on the assumption that it is \n.
						// A new line prefix is added only when more text follows, so the output
						// does not end with an empty prefix.
						if (s.charAt(j) == '\r') {
							j++;
							if ((j+1) < l) {
								b.append(r);
							}
						} else if(j < l && s.charAt(j) == '\n') {
							b.append(r);
						} else if (j < l) {
							b.append(s.charAt(j));
						}
					}
					s = b.toString();
					int p1 = 0;
					int p2 = -1;
					p1 = s.indexOf("Time=");
					if(p1 < 0) continue;
					// The key markers become tabs. Time= values here end at the next space instead
					// of the next ;.
					s = StringUtility.replace(s, "TypeLog=", "");
					s = StringUtility.replace(s, "Counter=", "\t");
					s = StringUtility.replace(s, "Level=", "\t");
					s = StringUtility.replace(s, "Key1=", "\t");
					s = StringUtility.replace(s, "Key2=", "\t");
					s = StringUtility.replace(s, "AttrList=", "\t");
					s = StringUtility.replace(s, "MSG=", "\t");
					b = new StringBuffer();
					if(p1 > 0) {
						p2 = s.indexOf(' ', p1);
					}
					t = null;
					if(p2 > 0) {
						t = s.substring(p1+5,p2);
					} else {
						t = s.substring(p1+5);
					}
					if(t != null) {
						t = timeInMillisToString(t);
						b.append(s.substring(0, p1+5));
						b.append(t);
					}
					int p0 = p2;
					while (p1>0 && p2>0){
						p1 = s.indexOf("Time=", p2);
						if(p1<=0) {
							break;
						}
						p2 = s.indexOf(' ', p1);
						t = null;
						if(p2 > 0) {
							t = s.substring(p1+5,p2);
						} else {
							t = s.substring(p1+5);
						}
						if(t != null) {
							t = timeInMillisToString(t);
							b.append(s.substring(p0, p1+5));
							b.append(t);
						}
						p0 = p2;
					}
					if(p2 > 0) {
						b.append(s.substring(p2));
					}
					s = b.toString();
				} else {
					s = "\r\n" + "\r\n" +"*****************************************************\r\n"
						+"     UTENTE   = " + vUser + "\r\n"
						+"     SESSIONE = " + vSession + LINE_SEPARATOR + s;
				}
				FileUtility.write(s, m, true);
			}
			catch (Exception exc) {
				if (canLog) {
					exc.printStackTrace();
				}
			}
		}
	}

	public static void setDebugMode(boolean aIsDebugMode) {
		isDebugMode = aIsDebugMode;
	}

	public static boolean isDebugMode() {
		return isDebugMode;
	}

	/**
	 * Reads the QUE logger's level. Before that logger exists, the application's communication or
	 * debug flags decide.
	 */
	public static boolean isLogComEnabled() {
		Log4JInfo info = iLog4JList.get(LOGGER.QUE.code);
		if (info == null) {
			return MainApplication.LOG_COM || MainApplication.DEBUG || isDebugMode();
		}
		return LEVEL.DEBUG.equals(info.getLogLevel()) || LEVEL.ALL.equals(info.getLogLevel());
	}

	/**
	 * A null logger means ALL. An unregistered logger reports DEBUG when a debug-type flag is set,
	 * and INFO otherwise.
	 */
	public static LEVEL getLogLevel(LOGGER aLogger) {
		LOGGER vLogger = LOGGER.ALL;
		if (aLogger != null) {
			vLogger = aLogger;
		}
		Log4JInfo info = iLog4JList.get(vLogger.code);
		if (info == null) {
			if (MainApplication.LOG_COM || MainApplication.DEBUG || isDebugMode()) {
				return LEVEL.DEBUG;
			} else {
				return LEVEL.INFO;
			}
		}
		return info.getLogLevel();
	}

	public static boolean isDebugLevel(LOGGER aLogger) {
		LEVEL l = getLogLevel(aLogger);
		return LEVEL.ALL.equals(l) || LEVEL.DEBUG.equals(l);
	}
	
	/**
	 * getLogger may create the logger first. Any failure is caught and only printed.
	 */
	public static void setLogLevel(String aLogCode, int aLogLevel) {
		try {
			getLogger(aLogCode).setLogLevel(LEVELS[normalizeLogLevel(aLogLevel)]);
		} catch (Exception e) {
			if (canLog) {
				e.printStackTrace();
			}
		}
	}

	public static void setLogLevel(LOGGER aLogCode, LEVEL aLogLevel) {
		try {
			getLogger(aLogCode).setLogLevel(aLogLevel);
		} catch (Exception e) {
			if (canLog) {
				e.printStackTrace();
			}
		}
	}

	public static void setLogLevel(LOGGER aLogCode, LEVEL aLogLevel, boolean aInitLogger)  {
		try {
			getLogger(aLogCode, aInitLogger).setLogLevel(aLogLevel);
		} catch (Exception e) {
			if (canLog) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Accepts loose text: null gives INFO, anything starting with WARN (for example warning) gives
	 * WARN, anything starting with ERR gives ERR, and DBG gives DEBUG. An unknown name throws
	 * inside the try, so the level stays unchanged.
	 */
	public static void setLogLevel(LOGGER aLogCode, String aLogLevel) {
		try {
			String vLogLevel = null;
			if (aLogLevel == null) {
				vLogLevel = LEVEL.INFO.name();
			} else {
				vLogLevel = aLogLevel.toUpperCase().trim();
			}
			if (vLogLevel.startsWith(LEVEL.WARN.name())) {
				vLogLevel= LEVEL.WARN.name();
			} else if(vLogLevel.startsWith(LEVEL.ERR.name())) {
				vLogLevel= LEVEL.ERR.name();
			} else if(vLogLevel.equals("DBG")) {
				vLogLevel= LEVEL.DEBUG.name();
			}
			LEVEL l = LEVEL.valueOf(vLogLevel);
			setLogLevel(aLogCode, l);
		} catch (Exception exc) {
			if (canLog) {
				exc.printStackTrace();
			}
		}
	}

	/**
	 * Writes a header row of column labels, C followed by the column number formatted to two
	 * characters and separated by tabs, at most once per registered logger. The flag on the logger
	 * prevents repeats.
	 */
	public static void writeDummyHeader(String aLogCode, int aNumCol) {
		Log4JInfo vInfo = getLogger(aLogCode);
		if (vInfo != null) {
			if(!vInfo.isWriteDummyHeader()) {
				StringBuffer vMsg = new StringBuffer();
				for(int i=1; i<=aNumCol; i++){
					vMsg.append("C").append(StringUtility.toSizedString(i,2));
					if(i<aNumCol) {
						vMsg.append("\t");
					}
				}
				LogManager.log(aLogCode, T_INFO, vMsg.toString());
				vInfo.setWriteDummyHeader(true);
			}
		}
	}

	public static void initGlobalLog(String aInfo, String aLogLevel) {
		// A name that is not a LEVEL constant makes valueOf throw IllegalArgumentException, which
		// is not caught here.
		LEVEL vLogLevel = ((aLogLevel == null) ? getDefaultLogLevel() : LEVEL.valueOf(aLogLevel));
		initGlobalLog(aInfo, vLogLevel);
	}
	
	/**
	 * Creates the ALL logger in the global folder with the global pattern. If setGlobalLogFileName
	 * has not been called, the name is null and init falls back to ALL_ plus a random suffix,
	 * which the GLOBAL watcher will not recognise.
	 */
	public static void initGlobalLog(String aInfo, LEVEL aLogLevel) {
		// START log su file ******************************
		int vLogLevel = aLogLevel.ordinal();
				String vAppenderClassName = LogManager.DEFAULT_APPENDER;
			init(LOGGER.ALL.getCode(), getLogPathGlobal(), null, null, CLEAN_PERIOD, vLogLevel, GLOBAL_PATTERN, vAppenderClassName, null, getGlobalLogFileName());
			// With global console redirection, stdout goes to the log at INFO and stderr at ERR.
			if (MainApplication.CONSOLE_REDIR == SessionManager.REDIR_TYPE.GLOBAL) {
				if (canLog){
					System.setOut(new LogPrintStream(System.out, LEVEL.INFO));
					System.setErr(new LogPrintStream(System.err, LEVEL.ERR));
				}
			}
			// Initialization is marked before the first record so that record reaches the files.
			// Placeholder mode is on only for that record, whose fields read LEVEL, KEY1, KEY2 and
			// ATTRLIST, making it a column header.
			isInitialized = true;
			checkLoocupSessionInfo(true);
			log(LOGGER.ALL.name(), vLogLevel, "Informazioni connessione:" + aInfo, null, -1, "LEVEL", "KEY1", "KEY2", "ATTRLIST", false);
			checkLoocupSessionInfo(false);			
	//	 END log su file ******************************
	}
	
	private static void checkLoocupSessionInfo(boolean b) {
		iCheckLoocupSessionInfo = b;
		
	}

	/**
	 * Recreates a global-folder logger with its previous file name and level.
	 */
	private static void reinitGlobalLog(Log4JInfo logger) {
		int vLogLevel = logger.getLogLevel().ordinal();
		init(logger.getCode(), getLogPathGlobal(), null, null, CLEAN_PERIOD, vLogLevel, GLOBAL_PATTERN, DEFAULT_APPENDER, null, logger.getFileName());		
	}

	/**
	 * Ten characters drawn from digits and uppercase letters.
	 */
	public static String getRandomString() {
		return StringUtility.random(10, "1234567890QWERTYUIOPASDFGHJKLZXCVBNM");
	}

	public static String getAs400SessionId() {
		return as400SessionId;
	}

	public static void setAs400SessionId(String as400SessionId) {
		LogManager.as400SessionId = as400SessionId;
	}

	public static String getUser() {
		return user;
	}

	public static void setUser(String user) {
		LogManager.user = user;
	}

	/**
	 * Builds one tab-separated global line: the code (a 3-character code gets a trailing space so
	 * columns line up), five session fields, then either the extended fields or msg: , then the
	 * text. The line is written at the given level. On server or service runs it is also offered
	 * to the database.
	 */
	public static void logGlobal(String aLogCode, int aLogLevel, String aText,
			Throwable t, int aMaxLength, String aLevel, String aKey1, String aKey2,
			String aAttrList) {
		
		/*
		 * disabilita il log se log non abilitato
		 */		
		if(!islogEnabled || !canLog) {
			return;
		}
		if (iGlobalLog == null) {
			iGlobalLog = getLogger(LOGGER.ALL);
		}
		if (iGlobalLog == null || iGlobalLog.iLogger == null) {
			return;
		}
			
		StringBuilder vMsg = new StringBuilder(aLogCode);
		if(aLogCode != null && aLogCode.length() == 3) {
			vMsg.append(" ");
		}
		vMsg.append('\t');
		LoocupSession ls = null;
		try {
			// The session is looked up only when transactions exist. Any failure simply leaves the
			// session fields unset.
			if (iLogSessionInfo && SessionManager.getInstance()
					.getTransactionCount() > 0) {
				ls = SessionManager.getInstance().getTransaction(false);
			}
		} catch(Exception e) {
			ls = null;
		}
		if(iCheckLoocupSessionInfo) {
			if (ls != null && StringUtility.isNotEmpty(ls.getClientSessionID())) {
				vMsg.append(ls.getClientSessionID());
			} else {
				vMsg.append("CLI_SES_ID");
			}
			vMsg.append('\t');
			if (ls != null && StringUtility.isNotEmpty(ls.getServer())) {
				vMsg.append(ls.getServer());
			} else {
				vMsg.append("SERVER");
			}
			vMsg.append('\t');
			if (ls != null && StringUtility.isNotEmpty(ls.getUser())) {
				vMsg.append(ls.getUser());
			} else {
				vMsg.append("USRPRF");
			}
			vMsg.append('\t');
			if (ls != null && StringUtility.isNotEmpty(ls.getEnvironmentCode())) {
				vMsg.append(ls.getEnvironmentCode());
			} else {
				vMsg.append("ENV");
			}
			vMsg.append('\t');
			if (ls != null && StringUtility.isNotEmpty(ls.getServerSessionID())) {
				vMsg.append(ls.getServerSessionID());
			} else {
				vMsg.append("SRV_SES_ID");
			}
		} else {
			if (ls != null) {
				vMsg.append(ls.getClientSessionID()).append('\t')
				.append(ls.getServer()).append('\t')
				.append(ls.getUser()).append('\t')
				.append(ls.getEnvironmentCode()).append('\t')
				.append(ls.getServerSessionID(6));
			} else {
				vMsg.append('\t')
				.append('\t')
				.append('\t')
				.append('\t');
			}
		}
		// STARTUP records always go to the global log at DEBUG, whatever level they were requested
		// at.
		if(aLogCode.equals(LOGGER.STARTUP.getCode())) {
			aLogLevel = LEVEL.DEBUG.ordinal();
		}
		String vText = null;
		int vReplaceBNPos = -1;
		int vReplaceBRPos = -1;
		int vReplaceBRBNPos = -1;
			// A record with no throwable, empty text and no extended fields, or with the literal
			// text NULL, gets a Throwable carrying the current thread's stack, so its caller can
			// be traced in the log.
			if(t == null && (StringUtility.isEmpty(aText) && aLevel == null && aKey1 == null
					|| "NULL".equalsIgnoreCase(aText))){
				try {
					vText = "MESSAGGIO PER STAMPA STACK TRACE";
					StackTraceElement[] ste = Thread.currentThread().getStackTrace();
					t = new Throwable();
					t.setStackTrace(ste);
				}catch (Exception exc) {
					vText = "LogManager: chiesto di loggare un messaggio nullo. Impossibile recuperare lo stack trace del thread corrente";
				}
			} else if (aText != null && aText.length() > 0) {
				vText = aText;
				if (vText.indexOf('\n') >= 0) {
					vText = vText.replace('\n',' ');
				}
				if (vText.indexOf('\r') >= 0) {
					vText = vText.replace('\r',' ');
				}
				if (vText.indexOf('\t') >= 0) {
					vText = vText.replace('\t',',');
				}
			} else {
				vText = "";
			}
			// The exception is written inline as EXCEPTION: message, followed by comma-separated
			// stack frames, then flattened like the text.
			if (t != null){
				StringBuilder b = new StringBuilder(vText);				
				if (b.length() > 0) {
					b.append(" ");
				} 
				b.append("EXCEPTION: ");
				if (t.getMessage() != null) {
					b.append(t.getMessage()).append(", ");
				}
				StackTraceElement[] ste = t.getStackTrace();
				for (int i=0; i < ste.length; i++) {
					b.append(" ").append(ste[i].toString());			
					if (i+1 < ste.length) {
						b.append(",");
					}
				}				
				vText = b.toString();
				if (vText.indexOf('\n') >= 0) {
					vText = vText.replace('\n',' ');
				}
				if (vText.indexOf('\r') >= 0) {
					vText = vText.replace('\r',' ');
				}
				if (vText.indexOf('\t') >= 0) {
					vText = vText.replace('\t',',');
				}
			}
				
			// Database writing requires server or service mode and one of the two database
			// managers being available.
			if ((SessionFileDatabaseManager.getInstance().isDBServerStarted() || ProviderLogDatabaseManager.getInstance().isLogEnabled())
					&& (MainApplication.SERVER || MainApplication.SERVICE)) {
				writeLogOnDB(aLogCode, aLogLevel, vText, ls, aLevel, aKey1, aKey2, aAttrList);
			}
			vMsg.append('\t');
			if (aLevel != null) {
				vMsg.append(aLevel).append('\t').append(aKey1).append('\t').append(aKey2).append('\t').append(aAttrList).append('\t');
			} else {
				vMsg.append("msg: ");
			}
			vMsg.append(vText);
		switch (aLogLevel) {
		case T_DBG:
			iGlobalLog.iLogger.debug(vMsg);
			break;
		case T_INFO:
			iGlobalLog.iLogger.info(vMsg);
			break;
		case T_WARN:
			iGlobalLog.iLogger.warn(vMsg);
			break;
		case T_FATAL:
			iGlobalLog.iLogger.fatal(vMsg);
			break;
		case T_ERR:
			iGlobalLog.iLogger.error(vMsg);
			break;
		default:
			iGlobalLog.iLogger.debug(vMsg);
			break;
		}
	}
	
	/**
	 * Skipped when database logging is disabled, or when the global level is OFF or less verbose
	 * than the message; for example, a global WARN (3) skips INFO (2). The provider manager is
	 * preferred once logging is initialized.
	 */
	private static synchronized void writeLogOnDB(String aLogCode, int aLogLevel,
			String aText, LoocupSession ls, String aLevel, String aKey1,
			String aKey2, String aAttrList) {
		if (MainApplication.DISABLE_DB_LOG_SERVER) {
			return;
		}
		if (iGlobalLog == null) {
			iGlobalLog = getLogger(LOGGER.ALL);
		}
		LEVEL vGlobalLogLevel = iGlobalLog.getLogLevel();
		if (vGlobalLogLevel == LEVEL.OFF || vGlobalLogLevel.ordinal() > aLogLevel) {
			return;
		}
		if (isInitialized && ProviderLogDatabaseManager.getInstance().isLogEnabled()) {
			ProviderLogDatabaseManager.getInstance().writeLogOnDB(aLogCode, aLogLevel, aText, ls, aLevel, aKey1, aKey2, aAttrList);
			return;
		} else if (!SessionFileDatabaseManager.getInstance().isDBServerStarted()) {
			return;
		}
		try {
			// Prepared once: one ? per column of the grid layout, for example INSERT INTO LOG
			// VALUES(?,...,?). The limit for the last column becomes the maximum message length.
			// The binding below fills 15 parameters in a fixed order.
			if (iGlobalLogDBPreparedStatement == null) {
				int gridType = SessionFileDatabaseManager
						.getInstance().getGridType(LOGGER.ALL);
				iGlobalLogDBColumns = UIFileServicesManager
						.getLogFileGridCol(gridType);
				iMaxDBLogMsgLength = iGlobalLogDBColumns[iGlobalLogDBColumns.length-1]
										.getLength();
				String sql = "INSERT INTO "+ LOGGER.ALL.getTableName()+" VALUES(";
				for (int i=0; i < iGlobalLogDBColumns.length; i++) {
					sql += '?';
					if (i+1 < iGlobalLogDBColumns.length) {
						sql += ',';
					}
				}
				sql += ')';
				iGlobalLogDBPreparedStatement =
						SessionFileDatabaseManager
						.getInstance().getDefaultConnection()
						.prepareStatement(sql);
			}
			long timestamp = System.currentTimeMillis();
			// Parameters 1 and 2 are the same moment, as epoch milliseconds and as a Timestamp.
			iGlobalLogDBPreparedStatement.setLong(1, timestamp);
			iGlobalLogDBPreparedStatement
					.setTimestamp(2, new Timestamp(timestamp));
			// Each optional field is bound inside its own try. A level outside LEVELS falls back
			// to INFO, and a missing session (null ls) gives empty strings.
			try {
				iGlobalLogDBPreparedStatement.setString(3,
					chechLength(LEVELS[aLogLevel].name(), 3));
			} catch (Exception e) {
				iGlobalLogDBPreparedStatement.setString(3,
					LEVELS[T_INFO].name());
			}
			iGlobalLogDBPreparedStatement
					.setString(4, chechLength(Thread
							.currentThread().getName(), 4));
			iGlobalLogDBPreparedStatement
					.setString(5, chechLength(aLogCode, 5));
			try {
				iGlobalLogDBPreparedStatement.setString(6,
					chechLength(ls.getClientSessionID(), 6));
			} catch (Exception e) {
				iGlobalLogDBPreparedStatement.setString(6,
					"");
			}
			try {
				iGlobalLogDBPreparedStatement.setString(7,
					chechLength(ls.getServer(), 7));
			} catch (Exception e) {
				iGlobalLogDBPreparedStatement.setString(7,
					"");
			}
			try {
				iGlobalLogDBPreparedStatement
						.setString(8, chechLength(ls.getUser(), 8));
			} catch (Exception e) {
				iGlobalLogDBPreparedStatement.setString(8,
					"");
			}
			try {
				iGlobalLogDBPreparedStatement.setString(9, chechLength(
						ls.getEnvironmentCode(), 9));
			} catch (Exception e) {
				iGlobalLogDBPreparedStatement.setString(9,
					"");
			}
			try {
				iGlobalLogDBPreparedStatement.setString(10, chechLength(
					ls.getAs400Session().getCodConnAS400Master(), 10));
			} catch (Exception e) {
				iGlobalLogDBPreparedStatement.setString(10,
					"");
			}
			if (aLevel==null) {
				aLevel = "";
			}
			try {
				iGlobalLogDBPreparedStatement
					.setString(11, chechLength(aLevel, 11));
			} catch (Exception e) {
				iGlobalLogDBPreparedStatement.setString(11,
					"");
			}
			if (aKey1==null) {
				aKey1 = "";
			}
			try {
				iGlobalLogDBPreparedStatement
						.setString(12, chechLength(aKey1, 12));
			} catch (Exception e) {
				iGlobalLogDBPreparedStatement.setString(12,
					"");
			}
			if (aKey2==null) {
				aKey2 = "";
			}
			try {
				iGlobalLogDBPreparedStatement
						.setString(13, chechLength(aKey2, 13));
			} catch (Exception e) {
				iGlobalLogDBPreparedStatement.setString(13,
					"");
			}
			if (aAttrList==null) {
				aAttrList = "";
			}
			try {
				iGlobalLogDBPreparedStatement.setString(14,
					chechLength(aAttrList, 14));
			} catch (Exception e) {
				iGlobalLogDBPreparedStatement.setString(14,
					"");
			}
			// The message is cut to the last column's length instead of going through chechLength.
			if (aText.length() > iMaxDBLogMsgLength) {
				iGlobalLogDBPreparedStatement.setString(15,
					aText.substring(0, iMaxDBLogMsgLength));
			} else {
				iGlobalLogDBPreparedStatement.setString(15,
					aText);
			}
			iGlobalLogDBPreparedStatement.executeUpdate();
		} catch (Exception e) {
			if (!MainApplication.isExitRequestedFromUser()
					&& canLog) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns values that fit the column unchanged. A longer value is printed and cut to the
	 * column length minus one; for example, 12 characters against a 10-character column keep 9.
	 * Any failure, such as columns not loaded yet, returns the value as it is.
	 */
	private static String chechLength(String fieldValue, int columnPos) {
		try {
			if (fieldValue == null
				|| fieldValue.length() <= iGlobalLogDBColumns[columnPos-1].getLength()) {
				return fieldValue;
			} else {
				System.out.println("valore troppo lungo: "
					+ fieldValue
					+ " lun max:"
					+ iGlobalLogDBColumns[columnPos-1]
						.getLength()
					+ " colonna: "
					+ iGlobalLogDBColumns[columnPos-1]
							.getTxt());
				return fieldValue.substring(0,
					iGlobalLogDBColumns[columnPos-1]
							.getLength()-1);
			}
		} catch (Throwable t) {
			return fieldValue;
		}
	}

	
	/**
	 * Writes code, tab and text to the ERR log: FATAL at fatal level, and any other level at
	 * error.
	 */
	public static void logError(String aLogCode, String aText, LEVEL aLevel) {
		if (!islogEnabled || !canLog) {
			return;
		}
		if (iErrorLog == null) {
			iErrorLog = getLogger(LOGGER.ERR);
		}
		if (iErrorLog == null || iErrorLog.iLogger == null) {
			return;
		}
			
		StringBuffer vMsg = new StringBuffer(aLogCode);
		vMsg.append('\t').append(aText);
		if (aLevel.equals(LEVEL.FATAL)) {
			iErrorLog.iLogger.fatal(vMsg);
		} else {
			iErrorLog.iLogger.error(vMsg);
		}
	}

	private static void logError(String aLogCode, String aText, Throwable t, LEVEL aLevel) {
		if (!islogEnabled || !canLog) {
			return;
		}
		if (iErrorLog == null) {
			iErrorLog = getLogger(LOGGER.ERR);
		}
		if (iErrorLog == null || iErrorLog.iLogger == null) {
			return;
		}
			
		StringBuffer vMsg = new StringBuffer(aLogCode);
		vMsg.append('\t').append(aText);
		if (aLevel.equals(LEVEL.FATAL)) {
			iErrorLog.iLogger.fatal(vMsg, t);
		} else {
			iErrorLog.iLogger.error(vMsg, t);
		}
	}
	
	/**
	 * Copies each .log file in the global folder to a .csv file with the same name and the same
	 * encoding. Lines ending with the end marker are joined with the following line.
	 */
	public static void normalizeLogALLFiles() {
		File[] fl =(FileUtility.listFiles(
				FileUtility.getDirectoryWithMkDirs(getLogPathGlobal()), ".log"));
		for (int i =0; i < fl.length; i++) {
			String filePath = fl[i].getAbsolutePath();
			String encoding = FileUtility.getEncoding(filePath);
			BufferedReader bufferedReader = null;
			FileOutputStream fos = null;
			BufferedWriter w = null;
			// Removes the 4-character .log extension before adding .csv.
			String path = filePath.substring(0, filePath.length()-4)+".csv";
			try {
				fos = new FileOutputStream(
					FileUtility.getFile(path));
				w = new BufferedWriter(new OutputStreamWriter(
					fos, encoding));
				bufferedReader = new BufferedReader(new InputStreamReader(
					new FileInputStream(fl[i]),encoding));
				StringBuffer vStr2 = new StringBuffer();
				String vStr;
				boolean vLineIsFinisched = true;
				while ((vStr = bufferedReader.readLine())!= null) {					
					w.append(vStr);
					if(!vStr.endsWith(EOF_MESSAGE)) {
						w.append(LINE_SEPARATOR);
					}
				}
				w.flush();
				w.close();
			} catch (IOException e) {
				if (canLog) {
					e.printStackTrace();
				}
			} finally {
				// Closing the writer also closes the stream under it; the stream is closed
				// directly only when the writer was never created.
				if (w != null) {
					try {
						w.close();
					} catch (IOException e) {
						if (canLog) {
							e.printStackTrace();
						}
					}
				} else if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						if (canLog) {
							e.printStackTrace();
						}
					}
				}
				if (bufferedReader != null) {
					try {
						bufferedReader.close();
					} catch (IOException e) {
						if (canLog) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	/**
	 * Suffix of the status file name.
	 */
	public static String getInfoNameFile() {
		return "_LO_" + LOGGER.ALL.getCode()+".log";
	}

	private static void createConnectionInfoFile(String aFileName) {
		iStatusFile = FileUtility.getFile(getLogBasePath() + File.separator + aFileName);
	}
		
	public enum CONN_INFO {
		START, STOP, VERSION_SMETRAY, VERSION_SMEUICLT;
	}
	
	/**
	 * Appends one block to the status file, which is named from the uppercased default session ID,
	 * the session ID, the user and the suffix; for example, D1, S9 and U1 give D1_S9_U1_LO_ALL.log
	 * in the base log folder. Calling getLogger for ALL here may create that logger.
	 */
	public static void saveConnectionInfo(CONN_INFO aConnectionInfo) {
		if (getLogger(LOGGER.ALL) == null) {
			return;
		}
		File f = FileUtility.getFile(getLogger(LOGGER.ALL).getFilePath());
		StringBuilder fileName = new StringBuilder();
		if (SessionManager.getInstance().getDefaultSessionID() != null) {
			fileName.append(SessionManager.getInstance().getDefaultSessionID().toUpperCase());
		}		
		fileName.append("_").append(as400SessionId).append("_").append(user).append(getInfoNameFile());
		String vFileName = FileUtility.validateStringAsPath(fileName.toString());
		createConnectionInfoFile(vFileName);
		StringBuffer vMsg = new StringBuffer();
		SimpleDateFormat vFormatter = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss:SS");
		Date date;
		long vStopTime;
		switch(aConnectionInfo) {
		case VERSION_SMEUICLT:
			vMsg.append("SMEUICLT_VERSION= ").append(MainGuiFrame.SMEUICLT_VERSION).append(LINE_SEPARATOR);			
			break;
		case VERSION_SMETRAY:
			vMsg.append("SMETRAY__VERSION= ").append(MainGuiFrame.SMETRAY_VERSION).append(LINE_SEPARATOR);			
			break;
		case START:
			date = new Date(MainApplication.START_TIME.getTimeInMillis());
			// START records the start time, session ID, user, the global log path, the start time
			// in milliseconds, and the module version; getLogSessionInfo parses the session ID,
			// user and path back.
			vMsg.append("STARTED_TIME= ").append(vFormatter.format(date)).append(LINE_SEPARATOR)
			.append(SESSION_ID).append(as400SessionId).append(LINE_SEPARATOR)
			.append(USER_NAME).append(user).append(LINE_SEPARATOR)
			.append(PATH).append(f.getAbsolutePath()).append(LINE_SEPARATOR)
			// timestamp iniziale, usato come nome 
			// del file di log console_timestamp
			.append("CONSOLE_STARTUP_FILE_NAME=").append(MainApplication.START_TIME.getTimeInMillis()).append(LINE_SEPARATOR);
			vMsg.append("SMEBASE__VERSION= ").append(MainApplicationInfo.getJavaModuleVersion()).append(LINE_SEPARATOR);
			break;
		case STOP:
			vStopTime = System.currentTimeMillis();
			date = new Date(vStopTime);
			vMsg.append(LINE_SEPARATOR).append(LINE_SEPARATOR).append(CLOSED_SESSION_AT).append(vFormatter.format(date)).append(LINE_SEPARATOR);
			// Uptime breakdown: 93,784,000 ms gives 1 day, 2 hours, 3 minutes and 4 seconds. Days
			// are printed only when greater than zero.
			long diff = vStopTime - MainApplication.START_TIME.getTimeInMillis();
			try {
				vMsg.append("Session up time  :\t");
				long diffSeconds = diff / 1000 % 60;
				long diffMinutes = diff / (60 * 1000) % 60;
				long diffHours = diff / (60 * 60 * 1000) % 24;
				long diffDays = diff / (24 * 60 * 60 * 1000);
				if (diffDays > 0) {
					vMsg.append(diffDays).append(" days,");
				}
				vMsg.append(diffHours).append(" hours, ");
				vMsg.append(diffMinutes).append(" minutes,");
				vMsg.append(diffSeconds).append(" seconds");
				vMsg.append(LINE_SEPARATOR);
			} catch (Exception exc) {
				if (canLog) {
					exc.printStackTrace();
				}
			}
			vMsg.append(SESSION_ID).append(as400SessionId).append(" _IS_CLOSED_").append(LINE_SEPARATOR);			
			break;
		}
		FileUtility.write(vMsg.toString(), iStatusFile, true);
	}

	/**
	 * Each value runs from its key to the next \n in the file. Any exception while reading or
	 * slicing returns null.
	 */
	public static LogAllFileInfo getLogSessionInfo(File aFile) {
		try {
			String c = FileUtility.readFile(aFile.getCanonicalPath(), null, false);
			LogAllFileInfo vInfo = new LogAllFileInfo();
			vInfo.setClosed(c.indexOf(CLOSED_SESSION_AT) > -1);
			int pos = c.indexOf(SESSION_ID);
			int posEnd = c.indexOf("\n",pos+SESSION_ID.length());
			vInfo.setSessionId(c.substring(pos+SESSION_ID.length(), posEnd));
			pos = c.indexOf(USER_NAME);
			posEnd = c.indexOf("\n",pos+USER_NAME.length());
			vInfo.setUserName(c.substring(pos+USER_NAME.length(), posEnd));
			pos = c.indexOf(PATH);
			posEnd = c.indexOf("\n",pos+PATH.length());
			vInfo.setAllFilePath(c.substring(pos+PATH.length(), posEnd));
			return vInfo;
		} catch (Exception exc) {
			if (canLog) {
				exc.printStackTrace();
			}
			return null;
		}		
	}

	/**
	 * Copies the code's log file to a temporary file named from the session ID, user and log file
	 * name. Returns null when the copy fails.
	 */
	public static File dumpLog(String aLogCode) {
		Log4JInfo vLog4JInfo = getLogger(aLogCode);
		if(vLog4JInfo == null) {
			return null;
		}
		File src = FileUtility.getFile(vLog4JInfo.getFilePath());
		File dst = FileUtility.getLoocupTempFile(getAs400SessionId(), getUser(), vLog4JInfo.getFileName());
		try {
			FileUtility.copy(src, dst);
			return dst;
		} catch (IOException e) {
			if (canLog) {
				e.printStackTrace();
			}
			return null;
		}
		
	}

	public static String decodeLogLevel(LEVEL l) {
		return l.levelStr;
	}
		
	/**
	 * The ARCHIVE subfolder is created when missing. Returns its canonical path, or null on
	 * failure.
	 */
	public static String getArchiveLogPath() {
		String vFilePath = LogManager.getLogBasePath() + File.separator + "ARCHIVE";
		File f = FileUtility.getFileWithMkDirs(vFilePath);
		if(f != null) {
			try {
				return f.getCanonicalPath();
			} catch (IOException e) {
				if (canLog) {
					e.printStackTrace();
				}
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Falls back to the LOG folder under the application data path, and then to a LOG folder under
	 * the Java temp directory. The result is cached for later calls.
	 */
	public static String getLogBasePath() {
		if(LOG_BASE_PATH == null || LOG_BASE_PATH.trim().length() <= 0) {
			try {
				LOG_BASE_PATH = FileUtility.getLoocupAPPDATAPath() + File.separator + "LOG";
			} catch(Exception e) {
				if (canLog) {
					e.printStackTrace();
				}
			}
			if (LOG_BASE_PATH == null) {
				LOG_BASE_PATH = SystemUtils.getJavaIoTmpDir() + File.separator + "loocup" + File.separator + "LOG";
			}
		}
		return LOG_BASE_PATH;
	}

	/**
	 * Cached on the first call, so a later setLogBasePath does not move the global folder.
	 */
	public static String getLogPathGlobal() {
		if (LOG_PATH_GLOBAL == null) {
			LOG_PATH_GLOBAL = getLogBasePath() + File.separator + "GLOBAL";
		}
		return LOG_PATH_GLOBAL;
	}
	
  /**
   * Attaches the global logger's appender to another log4j logger, so that logger's output also
   * lands in the global file.
   */
  public static void addAppender(Logger logger) {
    if (logger == null) {
      return;
    }
    Appender newAppender = getLogger(LOGGER.ALL).getAppender();
    logger.addAppender(newAppender);
	  }  
	
	public static void logXml(LOGGER aLogCode, String aText, String aResult) {
		logXml(aLogCode.name(), aText, aResult);		
	}

	/**
	 * When a result is given and the logger is at DEBUG or ALL, saves the XML to a temporary file
	 * and logs that file's path.
	 */
	public static void logXml(String aLogCode, String aText, String aResult) {
		Log4JInfo l = getLogger(aLogCode, false);
		if(aResult != null) {
			if (l != null && l.getLogLevel() == LEVEL.DEBUG || l.getLogLevel() == LEVEL.ALL) {
				File f = FileUtility.createTempFile(as400SessionId, "LOG_XML", aLogCode+".xml");
				FileUtility.write(aResult, f);
				log(aLogCode, aText + "XML salvato nel file:" + f.getAbsolutePath());
			}
		}		
	}
	
	public static File convertLOQUE(File aQueFile) {
		BufferedReader r = null;
		try {

			FileReader fr = new FileReader(aQueFile);			
			r = new BufferedReader(fr);
			String row = null;
			while ((row = r.readLine()) != null) {
				if(row.matches("RGCMN.*XmlService.*READ.*")) {
					
				}
			}
		} catch (Exception e) {
			if (canLog) {
				e.printStackTrace();
			}
		
		} finally {
			if(r != null) {
				try {
					r.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	/**
	 * Logs at DEBUG the milliseconds elapsed since t0; for example, t0 taken 250 ms earlier gives
	 * TIME: 250ms.
	 */
	public static void logTime(LOGGER logger, String message, long t0) {
		log(logger, message + " TIME: " + (System.currentTimeMillis() - t0) + "ms");
		
	}

	public static void setDefaultLogLevel(LEVEL level) {
		DEFAULT_LOG_LEVEL = level;
	}

	public static LEVEL getDefaultLogLevel() {
		return DEFAULT_LOG_LEVEL;
	}

	public static boolean isLogTechEnabled() {
		return MainApplication.DEVELOPER;
	}

	public static boolean debugStartup() {
		return DBG_STARTUP;
	}

	public static void setDebugStartup(boolean aDebugStartup) {
		DBG_STARTUP = aDebugStartup;		
	}

	/**
	 * Must be called before initGlobalLog. The name is the default session ID, the info text and a
	 * millisecond timestamp, made path-safe and uppercased; init then adds .log, and the watcher
	 * expects the rolled copy to end in .log.1.
	 */
	public static void setGlobalLogFileName(String aInfo) {
		SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HH.mm.ssSSS");
		Date date = Calendar.getInstance().getTime();
		iBaseNameGlobalLog = FileUtility.validateStringAsPath(SessionManager.getInstance().getDefaultSessionID() + "_" + aInfo + "_" + s.format(date)).toUpperCase();
	}

	public static String getGlobalLogFileName() {
		return iBaseNameGlobalLog;
	}

	/**
	 * Extended records: level and key fields are written before the message in both the code's
	 * file and the global file.
	 */
	public static void logExt(String aLogCode, int aLogType, String aLevel,
			String aKey1, String aKey2, String aAttrList, String aMsg) {
		log(aLogCode, aLogType, aMsg, null, -1, aLevel, aKey1, aKey2, aAttrList, false);
	}

	public static void logExt(LOGGER aLogger, LEVEL aLogLevel, String aLevel,
			String aKey1, String aKey2, String aAttrList, String aMsg) {
		log(aLogger.code, aLogLevel.level, aMsg, null, -1, aLevel, aKey1, aKey2, aAttrList, false);
	}

	public static void logExt(LOGGER aLogger, LEVEL aLogLevel, String aLevel,
			String aKey1, String aKey2, String aAttrList, String aMsg, Throwable t) {
		log(aLogger.code, aLogLevel.level, aMsg, t, -1, aLevel, aKey1, aKey2, aAttrList, false);
	}

	/**
	 * Keeps tabs and line breaks in the code's own file; the global copy is still flattened.
	 */
	public static void logMultiLine(String logCode, String text) {
		log(logCode, LEVEL.DEBUG.level, text, null, -1, null, null, null, null, true);
	}

	public static void setLogSessionInfo(boolean aLogSessionInfo) {
		iLogSessionInfo  = aLogSessionInfo;
		
	}

	public static void setLogEnabled(boolean b) {
		LogManager.islogEnabled = b;
	}

	public static boolean isLogEnabled() {
		return islogEnabled;
	}

	/**
	 * Shares the cleanup executor. The first run comes after 60 seconds and later runs follow
	 * every configured period, in seconds.
	 */
	public static void startMemoryMonitor() {
		if(scheduler == null) {
			scheduler = Executors.newSingleThreadScheduledExecutor();
		}
		LogMemoryTask monitorTask = new LogMemoryTask();
	    scheduler.scheduleAtFixedRate(monitorTask, 60, MainApplication.LOG_MEMORY_PERIOD, TimeUnit.SECONDS);
	}

    /**
     * Starts two threads that watch for new files. The first zips rolled session logs (.log.1) in
     * the base folder into log_zipped; the second zips the rolled global log into
     * GLOBAL/global_zipped. In each case the source is deleted only after the zip file exists.
     * Each thread ends on interrupt or on an I/O error.
     */
    public static void startZipRolledLogMonitor() {
		Thread t = new Thread() {
        	@Override
        	public void run() {
		        try {
		            WatchService watcher = FileSystems.getDefault().newWatchService();
		            Path dir = Paths.get(LogManager.getLogBasePath());
		            File zippedFolder = new File(LogManager.getLogBasePath(), "log_zipped");
		            if (!zippedFolder.exists()) {
		            	zippedFolder.mkdir();
		            }
	                WatchKey key1;
		            dir.register(watcher, StandardWatchEventKinds.ENTRY_CREATE);
		            System.out.println("Watch Service registered for dir: " + dir.getFileName());
		 
		            while (true) {
		                try {
		                    key1 = watcher.take();
		                } catch (InterruptedException ex) {
		                    return;
		                }
		                 
		                for (WatchEvent<?> event : key1.pollEvents()) {
		                    WatchEvent.Kind<?> kind = event.kind();
		 
		                    @SuppressWarnings("unchecked")
		                    WatchEvent<Path> ev = (WatchEvent<Path>) event;
		                    Path fileName = ev.context();
		 
		                    System.out.println(kind.name() + ": " + fileName);
		 
		                    if (kind == StandardWatchEventKinds.ENTRY_CREATE &&
		                            isRollingFile(fileName.toString()))
		                    {
		                    	File source = new File(dir.toString(), fileName.toString());
		                    	File zip = new File(zippedFolder, fileName.toString() + ".zip");
		                    	renameZippedFile(zippedFolder, fileName);
		                    	FileUtility.zip(source, zip);
		                    	if (zip.exists()) {
		                    		source.delete();
		                    	}
		                    } 
		                }
		 
		                // The key must be reset to receive further events; without this, the watch
		                // stops delivering.
		                key1.reset();
		            }
		        } catch (IOException ex) {
		            System.err.println(ex);
		        }
        	}
		};
		t.start();
		Thread t2 = new Thread() {
	    	@Override
	    	public void run() {
	    		try {
	    			WatchService watcher = FileSystems.getDefault().newWatchService();
		            Path dir = Paths.get(LogManager.getLogBasePath() + File.separator + "GLOBAL");
		            dir.register(watcher, StandardWatchEventKinds.ENTRY_CREATE);
					File zippedFolder = new File(LogManager.getLogBasePath() + File.separator + "GLOBAL", "global_zipped");
					if (!zippedFolder.exists()) {
						zippedFolder.mkdir();
					}
		            WatchKey key2;
		            dir.register(watcher, StandardWatchEventKinds.ENTRY_CREATE);
		            System.out.println("Watch Service registered for dir: " + dir.getFileName());
		 
		            while (true) {
		                try {
		                    key2 = watcher.take();
		                } catch (InterruptedException ex) {
		                    return;
		                }
		                 
		                for (WatchEvent<?> event : key2.pollEvents()) {
		                    WatchEvent.Kind<?> kind = event.kind();
		 
		                    @SuppressWarnings("unchecked")
		                    WatchEvent<Path> ev = (WatchEvent<Path>) event;
		                    Path fileName = ev.context();
		 
		                    System.out.println(kind.name() + ": " + fileName);
		 
		                    if (kind == StandardWatchEventKinds.ENTRY_CREATE &&
		                            fileName.toString().equalsIgnoreCase(LogManager.getGlobalLogFileName() + ".log.1"))
		                    {
		                    	File source = new File(dir.toString(), fileName.toString());
		                    	File zip = new File(zippedFolder, fileName.toString() + ".zip");
		                    	LogManager.renameZippedFile(zippedFolder, fileName);
		                    	FileUtility.zip(source, zip);
		                    	if (zip.exists()) {
		                    		source.delete();
		                    	}
		                    } 
		                }
		 
		                key2.reset();
		            }
	    		} catch (IOException ex) {
		            System.err.println(ex);
	    		}
	    	}
		};
		t2.start();
	}

	/**
	 * Takes the prefix up to the last dot and finds the highest numeric suffix among matching
	 * names. It then renames name.i to name.(i+1), from the highest index down, so that no rename
	 * overwrites a file not yet moved.
	 */
	private static void renameZippedFile(File zippedFolder, Path fileName) {
		String name = fileName.toString();
		
        int posDot = name.lastIndexOf('.');
        final String prefix = name.substring(0, posDot);
		File[] lf = zippedFolder.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return StringUtility.startsWith(name, prefix);
			}
		});
		int index;
		int max = -1;
		for (int i=0; i<lf.length-1; i++) {
			try {
				index = getIndex(lf[i].getName());
			} catch (NumberFormatException e) {
				continue;
			}
			if (index > max) {
				max = index;
			}
		}
		File src; File dest;
		for (int i = max; i > 0; i--) {
			src = new File(zippedFolder.getAbsolutePath(), name + "." + i);
			dest = new File(zippedFolder.getAbsolutePath(), name + "." + (i + 1));
			src.renameTo(dest);
		}
	}

	/**
	 * Parses the text after the last dot, so A.3 gives 3. Non-numeric text throws
	 * NumberFormatException, which the caller skips.
	 */
	private static int getIndex(String name) {
        int posDot = name.lastIndexOf('.');
        String suffix = name.substring(posDot + 1);
        return Integer.parseInt(suffix);
	}

	/**
	 * A rolled file must end in .log.1, ignoring case, and start with the default session ID or
	 * the default session's server session ID.
	 */
	private static boolean isRollingFile(String filename) {
		if (!filename.toLowerCase().endsWith(".log.1")) {
			return false;
		}
		String prefix = SessionManager.getInstance().getDefaultSessionID();
		if (StringUtility.startsWith(filename, prefix)) {
			return true;
		}
		prefix = SessionManager.getInstance().getDefaultSession().getServerSessionID();
		if (StringUtility.startsWith(filename, prefix)) {
			return true;
		}
		return false;
	}

	public static boolean isInitState() {
		return isInitState;
	}

	public static void setDefaultRollingSize(String aDefaultRollingFileSize) {
		LogManager.iDefaultRollingSize = aDefaultRollingFileSize;
	}
	
	public static Path zipLogFile(Date aData1, Date aData2) {
		Path folder = Paths.get(getLogBasePath());
		return zipLogFile(aData1, aData2, folder);
	}
	
	/**
	 * The window runs from aData1 (0 when null) to the end of the day of aData2, or of today when
	 * null: its time plus 86,399,000 ms, which is 23:59:59. Files in the tree whose last-modified
	 * time falls inside the window go into a zip in the temporary folder; for example, with no
	 * start the name is LogProvider_-to_ followed by the end date.
	 */
	public static Path zipLogFile(Date aData1, Date aData2, Path folderPathToZip) {
		final long vData1long = aData1 != null ? aData1.getTime() : 0;
		Date vData2 = aData2 != null ? aData2 : DateTimeUtility.getDateWithoutTime(new Date(System.currentTimeMillis()));
		final long vData2long = vData2.getTime() + 86399000l;
		SimpleDateFormat vFormatter = new SimpleDateFormat("yyyyMMdd");
        String vZipFileName = "LogProvider_"  
        	+ (aData1 != null ? "from_" + vFormatter.format(aData1) : "-")
        	+ (vData2 != null ? "to_" + vFormatter.format(vData2) : "")
        	+ ".zip"
        	;
        boolean generated = false;
		Path filePathToZip = Paths.get(
			FileUtility.getLoocupTempFolder().getAbsolutePath(),
			vZipFileName
			);
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(filePathToZip.toFile()))) {
			// walkFileTree descends into subfolders, so already-zipped folders under the log path
			// are included as well.
			Files.walkFileTree(folderPathToZip, new SimpleFileVisitor<Path>() {
				@Override
				public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
					boolean vAddToZip = false;
					if (vData1long <= 0 && vData2long <= 0) {
						vAddToZip = true;
					} else {
						long lastModified = attrs.lastModifiedTime().toMillis();
						if (
							vData1long > 0 && vData1long <= lastModified
							&& vData2long > 0 && vData2long >= lastModified						
							) {
							vAddToZip = true;
						} else if (vData1long <= 0 && vData2long > 0 && vData2long >= lastModified) {
							vAddToZip = true;
						} else if (vData1long > 0 && vData1long <= lastModified && vData2long <= 0) {
							vAddToZip = true;
						}
					}
					if (vAddToZip) {
		                // Entries use paths relative to the zipped folder, and each archived file
		                // is logged to the service provider log.
		                zos.putNextEntry(new ZipEntry(folderPathToZip.relativize(file).toString()));
		                LogManager.info(LOGGER.SERVICEPROVIDER, "Archiving " + file.toString() + " from " +  folderPathToZip.toFile().getAbsolutePath());
		                Files.copy(file, zos);
		                zos.closeEntry();
					}
					return FileVisitResult.CONTINUE;
				}
			});
			zos.close();
			generated = true;
		} catch (IOException e) {
			LogManager.error(LOGGER.SERVICEPROVIDER, e);
			// An I/O error is logged and then rethrown unchecked.
			throw new RuntimeException(e);
		}		
		if (!generated) {
			LogManager.error(LOGGER.SERVICEPROVIDER, "Error generating zip entry source " + filePathToZip.toFile().getAbsolutePath() + " from " + folderPathToZip.toFile().getAbsolutePath());
			throw new RuntimeException("Error generating zip entry source " + filePathToZip.toFile().getAbsolutePath() + " from " + folderPathToZip.toFile().getAbsolutePath());
		}
		return filePathToZip;
	}

	/**
	 * Clears both flags first so that no further writes start, then removes every logger and
	 * closes its appender, ignoring any errors.
	 */
	public static void closeLogger() {
		islogEnabled = false;
		canLog = false;
		System.setOut(System.out);
		System.setErr(System.err);
		try {
			Enumeration<String> keys = iLog4JList.keys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				Log4JInfo log4jInfo = iLog4JList.remove(key);
				try {
					log4jInfo.getAppender().close();
				} catch (Exception ex) {}
			}				
		} catch(Exception e) {}
	}	
	
	
}
