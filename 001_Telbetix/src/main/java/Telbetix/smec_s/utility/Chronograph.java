package Telbetix.smec_s.utility;

import java.util.Hashtable;

/**
 * Cronometri per misurare i tempi, ognuno col suo nome (senza nome: quello predefinito).
 * start e reset fanno ripartire il cronometro; i tempi parziali contano dall'ultimo parziale,
 * quello assoluto dalla partenza. I tempi vanno nel log CHRONO.
 */
public class Chronograph
{
	private static final String DEFAULT_ID = "";
	private static final Hashtable<String, long[]> iTimers = new Hashtable<String, long[]>();

	/** [0] partenza, [1] ultimo parziale. */
	private static long[] getTimer(String aId)
	{
		long[] vTimer = iTimers.get(aId);
		if (vTimer == null)
		{
			long vNow = System.currentTimeMillis();
			vTimer = new long[] { vNow, vNow };
			iTimers.put(aId, vTimer);
		}
		return vTimer;
	}

	public static void start()
	{
		start(DEFAULT_ID);
	}

	public static void start(String aId)
	{
		reset(aId);
	}

	public static void reset()
	{
		reset(DEFAULT_ID);
	}

	public static void reset(String aId)
	{
		long vNow = System.currentTimeMillis();
		iTimers.put(aId, new long[] { vNow, vNow });
	}

	public static void stop()
	{
		stop(DEFAULT_ID);
	}

	/** Scrive il tempo totale e toglie il cronometro. */
	public static void stop(String aId)
	{
		long[] vTimer = iTimers.remove(aId);
		if (vTimer != null)
			print(aId, "stop", System.currentTimeMillis() - vTimer[0]);
	}

	/** I millisecondi dall'ultimo parziale (o dalla partenza). */
	public static long getPartialElapsedTime()
	{
		return System.currentTimeMillis() - getTimer(DEFAULT_ID)[1];
	}

	public static void printPartialTime(String aMessage)
	{
		printPartialTime(DEFAULT_ID, aMessage);
	}

	/** Scrive il messaggio col tempo dall'ultimo parziale, e segna un nuovo parziale. */
	public static void printPartialTime(String aId, String aMessage)
	{
		long[] vTimer = getTimer(aId);
		long vNow = System.currentTimeMillis();
		print(aId, aMessage, vNow - vTimer[1]);
		vTimer[1] = vNow;
	}

	/** Scrive il messaggio col tempo dalla partenza. */
	public static void printAbsoluteTime(String aMessage)
	{
		print(DEFAULT_ID, aMessage, System.currentTimeMillis() - getTimer(DEFAULT_ID)[0]);
	}

	private static void print(String aId, String aMessage, long aMillis)
	{
		LogManager.info(LogManager.LOGGER.CHRONO, (aId.length() > 0 ? "[" + aId + "] " : "") + aMessage + " " + aMillis + " ms");
	}
}
