package Telbetix.smec_s.utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Richieste HTTP GET (e POST): la risposta come testo (UTF-8) o salvata in un file.
 * Una risposta con codice 400 o più dà HTTPRequesterException con quel codice.
 */
public class HTTPRequester
{
	/** L'URL con la query (senza "?" iniziale) in coda; una query null o vuota non aggiunge nulla. */
	protected static String buildUrl(String aUrl, String aQuery)
	{
		if (StringUtility.isEmptyString(aQuery))
			return aUrl;
		return aUrl + (aUrl.indexOf('?') >= 0 ? "&" : "?") + aQuery;
	}

	protected static HttpURLConnection open(String aUrl, String aQuery) throws IOException
	{
		return (HttpURLConnection) new URL(buildUrl(aUrl, aQuery)).openConnection();
	}

	/** Esegue la richiesta e ne dà il corpo della risposta. */
	protected static InputStream execute(HttpURLConnection aConn) throws IOException, HTTPRequesterException
	{
		aConn.setRequestMethod("GET");
		return check(aConn);
	}

	private static InputStream check(HttpURLConnection aConn) throws IOException, HTTPRequesterException
	{
		int vCode = aConn.getResponseCode();
		if (vCode >= 400)
		{
			InputStream vErr = aConn.getErrorStream();
			String vMsg = vErr == null ? "" : new String(readAll(vErr), "UTF-8");
			aConn.disconnect();
			throw new HTTPRequesterException(vCode, "HTTP " + vCode + " " + aConn.getResponseMessage() + (vMsg.length() > 0 ? ": " + vMsg : ""));
		}
		return aConn.getInputStream();
	}

	protected static byte[] readAll(InputStream aIn) throws IOException
	{
		try
		{
			ByteArrayOutputStream vOut = new ByteArrayOutputStream();
			copy(aIn, vOut);
			return vOut.toByteArray();
		}
		finally
		{
			aIn.close();
		}
	}

	private static void copy(InputStream aIn, OutputStream aOut) throws IOException
	{
		byte[] vBuf = new byte[8192];
		int n;
		while ((n = aIn.read(vBuf)) > 0)
			aOut.write(vBuf, 0, n);
	}

	protected static void save(InputStream aIn, File aFile) throws IOException
	{
		if (aFile.getParentFile() != null)
			aFile.getParentFile().mkdirs();
		OutputStream vOut = new FileOutputStream(aFile);
		try
		{
			copy(aIn, vOut);
		}
		finally
		{
			vOut.close();
			aIn.close();
		}
	}

	public static String get(String aUrl, String aQuery) throws IOException, HTTPRequesterException
	{
		return new String(readAll(execute(open(aUrl, aQuery))), "UTF-8");
	}

	/** POST della query (application/x-www-form-urlencoded) all'URL; il corpo della risposta. */
	public static String post(String aUrl, String aQuery) throws IOException, HTTPRequesterException
	{
		HttpURLConnection vConn = (HttpURLConnection) new URL(aUrl).openConnection();
		vConn.setRequestMethod("POST");
		vConn.setDoOutput(true);
		vConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream vOut = vConn.getOutputStream();
		try
		{
			vOut.write((aQuery == null ? "" : aQuery).getBytes("UTF-8"));
		}
		finally
		{
			vOut.close();
		}
		return new String(readAll(check(vConn)), "UTF-8");
	}

	public static void getFile(String aUrl, String aQuery, File aFile) throws IOException, HTTPRequesterException
	{
		save(execute(open(aUrl, aQuery)), aFile);
	}
}
