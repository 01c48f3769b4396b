package Telbetix.smec_s.utility;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Come HTTPRequester, su HTTPS (TLS con i certificati attendibili della JVM).
 */
public class HTTPSRequester
{
	private static HttpsURLConnection openHttps(String aUrl, String aQuery) throws IOException
	{
		SSLContext vContext;
		try
		{
			vContext = SSLContext.getInstance("TLS");
			vContext.init(null, null, null);
		}
		catch (NoSuchAlgorithmException | KeyManagementException e)
		{
			throw new IOException(e);
		}
		HttpsURLConnection vConn = (HttpsURLConnection) HTTPRequester.open(aUrl, aQuery);
		vConn.setSSLSocketFactory(vContext.getSocketFactory());
		return vConn;
	}

	public static String get(String aUrl, String aQuery) throws IOException, HTTPRequesterException
	{
		return new String(HTTPRequester.readAll(HTTPRequester.execute(openHttps(aUrl, aQuery))), "UTF-8");
	}

	public static void getFile(String aUrl, String aQuery, File aFile) throws IOException, HTTPRequesterException
	{
		HTTPRequester.save(HTTPRequester.execute(openHttps(aUrl, aQuery)), aFile);
	}
}
