package Telbetix.smec_s.utility;

/**
 * Righe di log nel formato delle comunicazioni (code, socket, servizi esterni):
 * "[codice] classe.operazione (riferimento) messaggio", scritte col LogManager nel logger dato.
 */
public class LogLoocup
{
	/** Livello delle righe scritte senza livello. */
	public static final int DEFAULT_LEVEL = LogManager.LEVEL.INFO.ordinal();

	public static void log(LogManager.LOGGER aLogger, String aCode, String aClass, String aOperation, String aReference, String aMessage)
	{
		log(aLogger, DEFAULT_LEVEL, aCode, aClass, aOperation, aReference, aMessage);
	}

	/** aLevel come in LogManager.LEVEL (2 INFO, 3 WARN, 5 ERR...). */
	public static void log(LogManager.LOGGER aLogger, int aLevel, String aCode, String aClass, String aOperation, String aReference, String aMessage)
	{
		StringBuffer vMsg = new StringBuffer();
		vMsg.append('[').append(aCode == null ? "" : aCode).append("] ");
		vMsg.append(aClass == null ? "" : aClass);
		if (StringUtility.isNotEmptyString(aOperation))
			vMsg.append('.').append(aOperation);
		if (StringUtility.isNotEmptyString(aReference))
			vMsg.append(" (").append(aReference).append(')');
		vMsg.append(' ').append(aMessage == null ? "" : aMessage);
		LogManager.log(aLogger, aLevel, vMsg.toString());
	}

	public static void error(LogManager.LOGGER aLogger, Throwable aExc)
	{
		LogManager.error(aLogger, aExc);
	}
}
