package Telbetix.smec_s.utility;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Date e ore come testo: oggi e adesso in vari formati, ricostruzione del codice di una data da
 * giorno, mese e anno, controlli di validità.
 */
public class DateTimeUtility
{
	/** "yyyy-MM-dd HH:mm:ss", con aMillis anche ".SSS". */
	public static String toString(Date aDate, boolean aMillis)
	{
		if (aDate == null)
			return "";
		return new SimpleDateFormat(aMillis ? "yyyy-MM-dd HH:mm:ss.SSS" : "yyyy-MM-dd HH:mm:ss").format(aDate);
	}

	public static String toString(long aMillis, boolean aWithMillis)
	{
		return toString(new Date(aMillis), aWithMillis);
	}

	public static String toString(Calendar aDate, boolean aMillis)
	{
		return aDate == null ? "" : toString(aDate.getTime(), aMillis);
	}

	/** L'ora attuale, "HH:mm:ss". */
	public static String getOraAttuale()
	{
		return getOraAttuale(true);
	}

	/** L'ora attuale, "HH:mm:ss" con aSeparatore, altrimenti "HHmmss". */
	public static String getOraAttuale(boolean aSeparatore)
	{
		return new SimpleDateFormat(aSeparatore ? "HH:mm:ss" : "HHmmss").format(new Date());
	}

	/** La data di oggi: anno-mese-giorno se aAnnoPrima, altrimenti giorno-mese-anno, separati da aSep. */
	public static String getDataOdierna(boolean aAnnoPrima, String aSep)
	{
		String vSep = aSep == null || aSep.length() == 0 ? "" : "'" + aSep + "'";
		String vPattern = aAnnoPrima ? "yyyy" + vSep + "MM" + vSep + "dd" : "dd" + vSep + "MM" + vSep + "yyyy";
		return new SimpleDateFormat(vPattern).format(new Date());
	}

	/** La data di oggi come getDataOdierna, seguita da uno spazio e dall'ora "HH:mm:ss". */
	public static String getDataOra(boolean aAnnoPrima, String aSep)
	{
		return getDataOdierna(aAnnoPrima, aSep) + " " + getOraAttuale(true);
	}

	public static String getDataOra(boolean aAnnoPrima)
	{
		return getDataOra(aAnnoPrima, "/");
	}

	/** "yyyy-MM-dd". */
	public static String getDataOdiernaISO()
	{
		return getDataOdierna(true, "-");
	}

	/** "yyyy-MM-ddTHH:mm:ss". */
	public static String getDataOraOdiernaISO()
	{
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
	}

	/** La stessa data a mezzanotte. */
	public static Date getDateWithoutTime(Date aDate)
	{
		Calendar vCal = Calendar.getInstance();
		vCal.setTime(aDate);
		vCal.set(Calendar.HOUR_OF_DAY, 0);
		vCal.set(Calendar.MINUTE, 0);
		vCal.set(Calendar.SECOND, 0);
		vCal.set(Calendar.MILLISECOND, 0);
		return vCal.getTime();
	}

	/** True per la data nulla: quella di una data di soli zeri (anno 1 o prima) o l'istante 0. */
	public static boolean isNullDate(Calendar aDate)
	{
		return aDate == null || aDate.getTimeInMillis() == 0 || aDate.get(Calendar.YEAR) <= 1;
	}

	/** True se giorno, mese (1-12) e anno fanno una data esistente. */
	public static boolean isValidDate(int aGiorno, int aMese, int aAnno)
	{
		if (aMese < 1 || aMese > 12 || aGiorno < 1 || aAnno < 1)
			return false;
		GregorianCalendar vCal = new GregorianCalendar(aAnno, aMese - 1, 1);
		return aGiorno <= vCal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Il codice della data (forma del parametro, vedi TelbetixFormatUtility) da giorno, mese (1-12)
	 * e anno; una data non valida dà un codice di soli zeri.
	 */
	public static String ricostruisciData(int aGiorno, int aMese, int aAnno, String aParametro)
	{
		String vPattern = TelbetixFormatUtility.getDatePattern(aParametro);
		if (!isValidDate(aGiorno, aMese, aAnno))
			return StringUtility.toSizedString("", vPattern.length(), true, '0');
		return new SimpleDateFormat(vPattern).format(new GregorianCalendar(aAnno, aMese - 1, aGiorno).getTime());
	}

	/** Come sopra, da testi; il mese può essere un numero (1-12) o un nome (italiano o inglese). */
	public static String ricostruisciData(String aGiorno, String aMese, String aAnno, String aParametro)
	{
		return ricostruisciData(toInt(aGiorno), toMonth(aMese), toInt(aAnno), aParametro);
	}

	private static int toInt(String aValue)
	{
		try
		{
			return Integer.parseInt(aValue.trim());
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	private static int toMonth(String aValue)
	{
		int vMonth = toInt(aValue);
		if (vMonth > 0 || aValue == null)
			return vMonth;
		Locale[] vLocales = { Locale.ITALIAN, Locale.ENGLISH };
		for (int l = 0; l < vLocales.length; l++)
		{
			DateFormatSymbols vSymbols = DateFormatSymbols.getInstance(vLocales[l]);
			String[][] vNames = { vSymbols.getMonths(), vSymbols.getShortMonths() };
			for (int n = 0; n < vNames.length; n++)
				for (int i = 0; i < 12; i++)
					if (vNames[n][i].equalsIgnoreCase(aValue.trim()))
						return i + 1;
		}
		return -1;
	}

	/**
	 * Un'ora in millesimi d'ora nei millisecondi dalla mezzanotte: "8,5" o "8.5" sono le 8:30, e
	 * così "8500" (senza separatore il valore è in millesimi). Un testo vuoto o non numerico dà 0.
	 */
	public static long convertiOraMillesimaleInMillisecondi(String aOra)
	{
		if (StringUtility.isEmptyString(aOra))
			return 0;
		String vOra = aOra.trim().replace(',', '.');
		try
		{
			double vHours = Double.parseDouble(vOra);
			if (vOra.indexOf('.') < 0)
				vHours = vHours / 1000d;
			return Math.round(vHours * 60 * 60 * 1000);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
}
