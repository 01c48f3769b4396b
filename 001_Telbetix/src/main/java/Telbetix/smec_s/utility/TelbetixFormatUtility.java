package Telbetix.smec_s.utility;

import java.awt.Color;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Conversioni fra i codici degli oggetti Telbetix e i valori Java.
 * <ul>
 * <li>colori: "R255G128B000" (tre cifre per componente) o esadecimale "FF8000";</li>
 * <li>date (tipo D8): il parametro dice la forma del codice, *YYMD = aaaammgg, *YMD = aammgg,
 * *DMYY = ggmmaaaa, *DMY = ggmmaa, *MDYY = mmggaaaa, *MDY = mmggaa; un parametro vuoto o
 * sconosciuto vale *YYMD; un codice di soli zeri o blank è la data nulla;</li>
 * <li>ore (tipo I1): parametro "1" = hhmm, "2" (o altro) = hhmmss;</li>
 * <li>numeri: nel formato AS400 il codice ha aLength cifre di cui aDecimals decimali impliciti
 * (col segno "-" davanti se negativo); altrimenti è un numero col punto o la virgola decimale.</li>
 * </ul>
 */
public class TelbetixFormatUtility
{
	// ------------------------------------------------------------------ colori
	/** Le componenti R, G, B del codice colore, o null se il codice non è un colore. */
	public static int[] colorCodeToInt(String aCode)
	{
		if (aCode == null)
			return null;
		String vCode = aCode.trim().toUpperCase();
		try
		{
			if (vCode.length() >= 12 && vCode.charAt(0) == 'R' && vCode.charAt(4) == 'G' && vCode.charAt(8) == 'B')
			{
				int[] vRet = new int[] { Integer.parseInt(vCode.substring(1, 4)), Integer.parseInt(vCode.substring(5, 8)),
						Integer.parseInt(vCode.substring(9, 12)) };
				for (int i = 0; i < 3; i++)
					if (vRet[i] > 255)
						return null;
				return vRet;
			}
			if (vCode.startsWith("#"))
				vCode = vCode.substring(1);
			if (vCode.length() == 6)
			{
				int vRGB = Integer.parseInt(vCode, 16);
				return new int[] { (vRGB >> 16) & 0xFF, (vRGB >> 8) & 0xFF, vRGB & 0xFF };
			}
		}
		catch (NumberFormatException e)
		{
			// non è un colore
		}
		return null;
	}

	public static boolean isValidAsColor(String aCode)
	{
		return colorCodeToInt(aCode) != null;
	}

	/** Il colore del codice, o null se il codice non è un colore. */
	public static Color colorCodeToColorObj(String aCode)
	{
		int[] vRGB = colorCodeToInt(aCode);
		return vRGB == null ? null : new Color(vRGB[0], vRGB[1], vRGB[2]);
	}

	/** Il codice "RnnnGnnnBnnn" del colore. */
	public static String colorObjToColorCode(Color aColor)
	{
		return "R" + StringUtility.toSizedString(aColor.getRed(), 3) + "G" + StringUtility.toSizedString(aColor.getGreen(), 3)
				+ "B" + StringUtility.toSizedString(aColor.getBlue(), 3);
	}

	/** "#rrggbb". */
	public static String colorToHTMLEncoding(Color aColor)
	{
		return "#" + StringUtility.toSizedString(Integer.toHexString(aColor.getRGB() & 0xFFFFFF), 6, false, '0');
	}

	/** Il colore dal nome delle costanti di java.awt.Color ("red", "DARK_GRAY"...); null se non c'è. */
	public static Color colorByName(String aName)
	{
		if (aName == null)
			return null;
		try
		{
			Field vField = Color.class.getField(aName.trim().toUpperCase().replace(' ', '_'));
			return (Color) vField.get(null);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	// ------------------------------------------------------------------ date e ore
	/** La forma SimpleDateFormat del codice di una data, dal parametro dell'oggetto. */
	public static String getDatePattern(String aParametro)
	{
		String vPar = aParametro == null ? "" : aParametro.trim().toUpperCase();
		if (vPar.equals("*YMD"))
			return "yyMMdd";
		if (vPar.equals("*DMYY"))
			return "ddMMyyyy";
		if (vPar.equals("*DMY"))
			return "ddMMyy";
		if (vPar.equals("*MDYY"))
			return "MMddyyyy";
		if (vPar.equals("*MDY"))
			return "MMddyy";
		return "yyyyMMdd";
	}

	/** La forma SimpleDateFormat del codice di un'ora, dal parametro dell'oggetto. */
	public static String getHourPattern(String aParametro)
	{
		return "1".equals(aParametro == null ? "" : aParametro.trim()) ? "HHmm" : "HHmmss";
	}

	private static boolean isNullCode(String aCode)
	{
		return aCode == null || aCode.trim().length() == 0 || aCode.trim().replace('0', ' ').trim().length() == 0;
	}

	private static Date parse(String aCode, String aPattern)
	{
		if (isNullCode(aCode))
			return null;
		String vCode = aCode.trim();
		if (vCode.length() < aPattern.length())
			vCode = StringUtility.toSizedString(vCode, aPattern.length(), false, '0');
		SimpleDateFormat vFormat = new SimpleDateFormat(aPattern);
		vFormat.setLenient(false);
		try
		{
			return vFormat.parse(vCode);
		}
		catch (ParseException e)
		{
			return null;
		}
	}

	/** La data del codice (a mezzanotte), o null se il codice è nullo o non è una data. */
	public static Date codeToDate(String aTipo, String aParametro, String aCode)
	{
		return parse(aCode, getDatePattern(aParametro));
	}

	/** Il codice della data (null dà ""). */
	public static String dateToCode(Date aDate, String aTipo, String aParametro)
	{
		return aDate == null ? "" : new SimpleDateFormat(getDatePattern(aParametro)).format(aDate);
	}

	public static String dateToCode(Calendar aDate, String aTipo, String aParametro)
	{
		return aDate == null ? "" : dateToCode(aDate.getTime(), aTipo, aParametro);
	}

	/** Il codice dell'ora della data (null dà ""). */
	public static String dateToHourCode(Date aDate, String aTipo, String aParametro)
	{
		return aDate == null ? "" : new SimpleDateFormat(getHourPattern(aParametro)).format(aDate);
	}

	public static String dateToHourCode(Calendar aDate, String aTipo, String aParametro)
	{
		return aDate == null ? "" : dateToHourCode(aDate.getTime(), aTipo, aParametro);
	}

	/** L'ora del codice, nel giorno 1/1/1970; null se il codice non è un'ora. */
	public static Date hourCodeToDate(String aTipo, String aParametro, String aCode)
	{
		if (aCode == null || aCode.trim().length() == 0)
			return null;
		String vPattern = getHourPattern(aParametro);
		String vCode = StringUtility.toSizedString(aCode.trim(), vPattern.length(), false, '0');
		SimpleDateFormat vFormat = new SimpleDateFormat(vPattern);
		vFormat.setLenient(false);
		try
		{
			return vFormat.parse(vCode);
		}
		catch (ParseException e)
		{
			return null;
		}
	}

	// ------------------------------------------------------------------ numeri
	/** Il numero del codice; null se il codice non è un numero (vuoto vale 0). */
	public static Double codeToDouble(String aCode, int aLength, int aDecimals, boolean aAS400Format)
	{
		if (aCode == null || aCode.trim().length() == 0)
			return new Double(0);
		String vCode = aCode.trim();
		try
		{
			if (aAS400Format)
			{
				boolean vNeg = vCode.startsWith("-") || vCode.endsWith("-");
				vCode = vCode.replace("-", "").replace("+", "").trim();
				BigDecimal vNum = new BigDecimal(vCode).movePointLeft(aDecimals);
				return new Double(vNeg ? -vNum.doubleValue() : vNum.doubleValue());
			}
			if (vCode.indexOf(',') >= 0)
				vCode = vCode.replace(".", "").replace(',', '.');
			return new Double(vCode);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	/** Il codice del numero: nel formato AS400 come StringUtility.toSizedString(Double, len, dec). */
	public static String doubleToCode(double aValue, int aLength, int aDecimals, boolean aAS400Format)
	{
		if (aAS400Format)
			return StringUtility.toSizedString(new Double(aValue), aLength, aDecimals);
		if (aDecimals < 0) // decimali non dati (-1): quelli del numero
			return new BigDecimal(Double.toString(aValue)).stripTrailingZeros().toPlainString();
		return new BigDecimal(Double.toString(aValue)).setScale(aDecimals, java.math.RoundingMode.HALF_UP).toPlainString();
	}
}
