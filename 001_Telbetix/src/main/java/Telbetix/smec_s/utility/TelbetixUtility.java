package Telbetix.smec_s.utility;

import java.util.Calendar;
import java.util.Date;

import Telbetix.smec_s.businnesObj.datogg.GestoreDatiOggetto;
import Telbetix.smec_s.businnesObj.oggetti.Oggetto;

/**
 * Regole sugli oggetti Telbetix (tipo, parametro, codice): che genere di oggetto è, la sua
 * decodifica e la sua esistenza sul server (per GestoreDatiOggetto), le conversioni dei codici di
 * date, ore e numeri (per TelbetixFormatUtility).
 * Tipi: NR/NP... numeri; D8 date; I1 ore; I4 timestamp; "**" oggetto generico (senza tipo);
 * J1 con parametro PATHDIR una cartella.
 */
public class TelbetixUtility
{
	public static boolean isNumericObject(String aTipo)
	{
		return aTipo != null && (aTipo.startsWith("NR") || aTipo.startsWith("NP"));
	}

	public static boolean isNumericObject(Oggetto aOggetto)
	{
		return aOggetto != null && isNumericObject(aOggetto.getTipo());
	}

	public static boolean isDateObject(String aTipo)
	{
		return aTipo != null && aTipo.startsWith("D8");
	}

	public static boolean isDateObject(Oggetto aOggetto)
	{
		return aOggetto != null && isDateObject(aOggetto.getTipo());
	}

	public static boolean isTimestampObject(String aTipo, String aParametro)
	{
		return aTipo != null && aTipo.startsWith("I4");
	}

	public static boolean isGenericObject(String aTipo)
	{
		return aTipo != null && aTipo.startsWith("**");
	}

	public static boolean isPathDirObject(String aTipo, String aParametro)
	{
		return "J1".equalsIgnoreCase(trim(aTipo)) && "PATHDIR".equalsIgnoreCase(trim(aParametro));
	}

	/** True se l'oggetto (tipo, parametro) è una cartella, e non un file. */
	public static boolean isRemoteFolder(String aTipo, String aParametro)
	{
		return isPathDirObject(aTipo, aParametro);
	}

	private static String trim(String aString)
	{
		return aString == null ? "" : aString.trim();
	}

	// ------------------------------------------------------------------ server
	/** La decodifica dell'oggetto letta dal server della connessione, null se c'è un errore. */
	public static String decodeObject(String aConnectionKey, String aTipo, String aParametro, String aCodice)
	{
		return new GestoreDatiOggetto(aConnectionKey).decodificaOggetto(aTipo, aParametro, aCodice);
	}

	/** Come decodeObject(chiave, tipo, "", codice), per un oggetto senza parametro. */
	public static String decodeObject(String aConnectionKey, String aTipo, String aCodice)
	{
		return decodeObject(aConnectionKey, aTipo, "", aCodice);
	}

	public static boolean existObject(String aConnectionKey, String aTipo, String aParametro, String aCodice)
	{
		return new GestoreDatiOggetto(aConnectionKey).existObject(aTipo, aParametro, aCodice);
	}

	public static boolean existObject(String aConnectionKey, Oggetto aOggetto)
	{
		return existObject(aConnectionKey, aOggetto.getTipo(), aOggetto.getParametro(), aOggetto.getCodice());
	}

	// ------------------------------------------------------------------ date, ore, numeri
	/** Millisecondi della mezzanotte del giorno del codice (0 se il codice è nullo). */
	public static long getDayInMillis(String aTipo, String aParametro, String aCode)
	{
		Date vDate = TelbetixFormatUtility.codeToDate(aTipo, aParametro, aCode);
		return vDate == null ? 0 : vDate.getTime();
	}

	/** Millisecondi dalla mezzanotte all'ora del codice: "0830" (I1, "1") dà 8,5 ore. */
	public static long getHourInMillis(String aTipo, String aParametro, String aCode)
	{
		if (aCode == null || aCode.trim().length() == 0)
			return 0;
		String vPattern = TelbetixFormatUtility.getHourPattern(aParametro);
		String vCode = StringUtility.toSizedString(aCode.trim(), vPattern.length(), false, '0');
		try
		{
			long vHours = Long.parseLong(vCode.substring(0, 2));
			long vMinutes = Long.parseLong(vCode.substring(2, 4));
			long vSeconds = vPattern.length() > 4 ? Long.parseLong(vCode.substring(4, 6)) : 0;
			return ((vHours * 60 + vMinutes) * 60 + vSeconds) * 1000;
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	public static Date codeToDate(String aTipo, String aParametro, String aCode)
	{
		return TelbetixFormatUtility.codeToDate(aTipo, aParametro, aCode);
	}

	public static String dateToCode(Calendar aDate, String aTipo, String aParametro)
	{
		return TelbetixFormatUtility.dateToCode(aDate, aTipo, aParametro);
	}

	/** Il codice della data come data D8 col parametro dato. */
	public static String dateToCode(Calendar aDate, String aParametro)
	{
		return TelbetixFormatUtility.dateToCode(aDate, "D8", aParametro);
	}

	public static String dateToHourCode(Calendar aDate, String aTipo, String aParametro)
	{
		return TelbetixFormatUtility.dateToHourCode(aDate, aTipo, aParametro);
	}

	public static Double codeToDouble(String aCode, int aLength, int aDecimals, boolean aAS400Format)
	{
		return TelbetixFormatUtility.codeToDouble(aCode, aLength, aDecimals, aAS400Format);
	}

	public static String doubleToCode(double aValue, int aLength, int aDecimals, boolean aAS400Format)
	{
		return TelbetixFormatUtility.doubleToCode(aValue, aLength, aDecimals, aAS400Format);
	}
}
