package Telbetix.smec_s.utility;

import java.text.DecimalFormatSymbols;

import Telbetix.smec_s.utility.nativefun.DelphiFunctions;

/**
 * Numeri da testo e separatori numerici del sistema.
 */
public class NumberUtils
{
	public static int stringToInt(String aValue)
	{
		return stringToInt(aValue, 0);
	}

	/** L'intero del testo (spazi tolti), o aDefault se il testo non è un intero. */
	public static int stringToInt(String aValue, int aDefault)
	{
		if (aValue == null)
			return aDefault;
		try
		{
			return Integer.parseInt(aValue.trim());
		}
		catch (NumberFormatException e)
		{
			return aDefault;
		}
	}

	/** Il separatore decimale delle impostazioni di Windows (dalla DLL nativa se caricata), altrimenti della lingua della JVM. */
	public static String getWindowsDecimalSeparator()
	{
		if (DelphiFunctions.DLL_LOADED)
			return DelphiFunctions.getDecimalSeparator();
		return String.valueOf(DecimalFormatSymbols.getInstance().getDecimalSeparator());
	}

	/** Il separatore delle migliaia, come getWindowsDecimalSeparator. */
	public static String getWindowsThousandSeparator()
	{
		if (DelphiFunctions.DLL_LOADED)
			return DelphiFunctions.getThousandSeparator();
		return String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator());
	}
}
