package Telbetix.smec_s.utility;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

/**
 * Decodifica Base64.
 */
public class Base64Decoder
{
	/** Il testo Base64 (a capo ammessi) decodificato, letto nella codifica data (quella di sistema se sconosciuta). */
	public static String decode(String aBase64, String aEncoding)
	{
		if (aBase64 == null)
			return null;
		byte[] vBytes = Base64.getMimeDecoder().decode(aBase64);
		try
		{
			return new String(vBytes, aEncoding);
		}
		catch (UnsupportedEncodingException e)
		{
			return new String(vBytes);
		}
	}
}
