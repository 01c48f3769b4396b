package Telbetix.smec_s.utility;

import java.io.File;
import java.util.Enumeration;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Un logger del LogManager: il logger log4j (null se non si è potuto creare: allora i messaggi
 * vanno sugli stream di sistema), il suo codice, il file su cui scrive e il livello dei messaggi.
 */
public class Log4JInfo
{
	public Logger iLogger;
	private String iCode;
	private String iFolderPath;
	private String iFileName;
	private String iUser;
	private String iSessionID;
	private String iRollingAppenderMaxSize;
	private LogManager.LEVEL iLogLevel = LogManager.LEVEL.INFO;
	private boolean iWriteDummyHeader = false;

	public Log4JInfo(Logger aLogger)
	{
		iLogger = aLogger;
	}

	public boolean isInitialized()
	{
		return iLogger != null;
	}

	public String getCode()
	{
		return iCode;
	}

	public void setCode(String aCode)
	{
		iCode = aCode;
	}

	public void setFolderPath(String aFolderPath)
	{
		iFolderPath = aFolderPath;
	}

	public String getFileName()
	{
		return iFileName;
	}

	public void setFileName(String aFileName)
	{
		iFileName = aFileName;
	}

	/** Il percorso completo del file del logger (null se non ha cartella o nome). */
	public String getFilePath()
	{
		if (iFolderPath == null || iFileName == null)
			return null;
		return iFolderPath + File.separator + iFileName;
	}

	public void setUser(String aUser)
	{
		iUser = aUser;
	}

	public String getUser()
	{
		return iUser;
	}

	public void setSessionID(String aSessionID)
	{
		iSessionID = aSessionID;
	}

	public String getSessionID()
	{
		return iSessionID;
	}

	public void setRollingAppenderMaxSize(String aSize)
	{
		iRollingAppenderMaxSize = aSize;
	}

	public String getRollingAppenderMaxSize()
	{
		return iRollingAppenderMaxSize;
	}

	public LogManager.LEVEL getLogLevel()
	{
		return iLogLevel;
	}

	/** Imposta il livello anche sul logger log4j, che così scarta i messaggi meno gravi. */
	public void setLogLevel(LogManager.LEVEL aLevel)
	{
		if (aLevel == null)
			return;
		iLogLevel = aLevel;
		if (iLogger != null)
			iLogger.setLevel(toLog4JLevel(aLevel));
	}

	private static Level toLog4JLevel(LogManager.LEVEL aLevel)
	{
		switch (aLevel)
		{
			case ALL: return Level.ALL;
			case DEBUG: return Level.DEBUG;
			case INFO: return Level.INFO;
			case WARN: return Level.WARN;
			case FATAL: return Level.FATAL;
			case ERR: return Level.ERROR;
			default: return Level.OFF;
		}
	}

	public boolean isWriteDummyHeader()
	{
		return iWriteDummyHeader;
	}

	public void setWriteDummyHeader(boolean aWriteDummyHeader)
	{
		iWriteDummyHeader = aWriteDummyHeader;
	}

	/** Il primo appender del logger (quello del suo file), o null. */
	public Appender getAppender()
	{
		if (iLogger == null)
			return null;
		Enumeration vEnum = iLogger.getAllAppenders();
		return vEnum.hasMoreElements() ? (Appender) vEnum.nextElement() : null;
	}
}
