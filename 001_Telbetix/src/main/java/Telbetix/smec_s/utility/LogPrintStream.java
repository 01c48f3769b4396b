package Telbetix.smec_s.utility;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.apache.log4j.Logger;

/**
 * Uno stream di sistema (System.out o System.err) rediretto nel log: ogni riga scritta va al
 * logger log4j dato, o, senza, a quello del log globale (ALL) del LogManager, col livello dato.
 * Finché il logger non c'è, e per le righe scritte mentre il log stesso scrive, la riga va allo
 * stream originale.
 */
public class LogPrintStream extends PrintStream
{
	private final PrintStream iOriginal;
	private final LogManager.LEVEL iLevel;
	private final Logger iLogger;
	private final ByteArrayOutputStream iLine = new ByteArrayOutputStream();
	private static final ThreadLocal<Boolean> iWriting = new ThreadLocal<Boolean>();

	public LogPrintStream(PrintStream aOriginal, LogManager.LEVEL aLevel)
	{
		this(aOriginal, aLevel, null);
	}

	public LogPrintStream(PrintStream aOriginal, LogManager.LEVEL aLevel, Logger aLogger)
	{
		super(aOriginal, true);
		iOriginal = aOriginal;
		iLevel = aLevel;
		iLogger = aLogger;
	}

	@Override
	public synchronized void write(int aByte)
	{
		if (aByte == '\n')
			flushLine();
		else if (aByte != '\r')
			iLine.write(aByte);
	}

	@Override
	public synchronized void write(byte[] aBuf, int aOff, int aLen)
	{
		for (int i = aOff; i < aOff + aLen; i++)
			write(aBuf[i]);
	}

	@Override
	public synchronized void flush()
	{
		if (iLine.size() > 0)
			flushLine();
		iOriginal.flush();
	}

	private void flushLine()
	{
		String vLine = iLine.toString();
		iLine.reset();
		Logger vLogger = iLogger;
		if (vLogger == null)
		{
			Log4JInfo vInfo = LogManager.getLogger(LogManager.LOGGER.ALL, false);
			vLogger = vInfo == null ? null : vInfo.iLogger;
		}
		if (vLogger == null || Boolean.TRUE.equals(iWriting.get()))
		{
			iOriginal.println(vLine);
			return;
		}
		iWriting.set(Boolean.TRUE);
		try
		{
			switch (iLevel)
			{
				case ERR: vLogger.error(vLine); break;
				case FATAL: vLogger.fatal(vLine); break;
				case WARN: vLogger.warn(vLine); break;
				case INFO: vLogger.info(vLine); break;
				default: vLogger.debug(vLine);
			}
		}
		finally
		{
			iWriting.set(Boolean.FALSE);
		}
	}
}
