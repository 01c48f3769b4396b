package Telbetix.smec_s.utility;

import java.nio.charset.Charset;

/**
 * Conversione fra testo e dati EBCDIC (CCSID 280, italiano) portati in una stringa con un
 * carattere per byte (0-255), come arrivano e partono sulle code del sistema 5250.
 */
public class EbcdicUtility
{
	private static final Charset EBCDIC = Charset.forName("Cp280");
	private static final Charset BYTES = Charset.forName("ISO-8859-1");

	public static String stringToEbcdic(String aText)
	{
		return aText == null ? null : new String(aText.getBytes(EBCDIC), BYTES);
	}

	public static String ebcdicToString(String aEbcdic)
	{
		return aEbcdic == null ? null : new String(aEbcdic.getBytes(BYTES), EBCDIC);
	}
}
