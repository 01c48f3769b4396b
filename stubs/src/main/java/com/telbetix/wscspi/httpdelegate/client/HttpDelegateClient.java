/*
 * Stand-in for the maker's HTTP delegate client library (com.telbetix.wscspi.httpdelegate.client),
 * which is not served by any registry. Written from its callers in IXWebserviceJavaExternalService:
 * it makes the HTTP call over java.net.HttpURLConnection and hands back the status code and the
 * body as one part. Extraction of a signed (P7M) body is not done: the body comes back as sent.
 */
package com.telbetix.wscspi.httpdelegate.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpDelegateClient {

	public enum Method {
		GET, POST
	}

	private URL iUrl;

	/** False when the address is not a valid http(s) URL. */
	public boolean init(String aUrl, boolean aP7MExtraction) {
		try {
			iUrl = new URL(aUrl);
			return iUrl.getProtocol().startsWith("http");
		} catch (IOException vExc) {
			iUrl = null;
			return false;
		}
	}

	/**
	 * Calls aUrl (or the address given to init) with the method, the headers and, for POST, aData
	 * as the UTF-8 body. With authentication "basic", aUser and aPassword go in the Authorization
	 * header.
	 */
	public HTTPDelegateResponse call(Method aMethod, String aAuthType, String aUser, String aPassword, String aUrl,
			String aData, String aContentFile, Map<String, String> aHeaderMap, boolean aTextResponse) throws IOException {
		URL vUrl = aUrl != null && !aUrl.isEmpty() ? new URL(aUrl) : iUrl;
		HttpURLConnection vConn = (HttpURLConnection) vUrl.openConnection();
		vConn.setRequestMethod(aMethod.name());
		if ("basic".equalsIgnoreCase(aAuthType)) {
			String vCred = aUser + ":" + aPassword;
			vConn.setRequestProperty("Authorization",
					"Basic " + java.util.Base64.getEncoder().encodeToString(vCred.getBytes(StandardCharsets.UTF_8)));
		}
		if (aHeaderMap != null) {
			for (Map.Entry<String, String> vHeader : aHeaderMap.entrySet())
				vConn.setRequestProperty(vHeader.getKey(), vHeader.getValue());
		}
		if (aMethod == Method.POST && aData != null) {
			vConn.setDoOutput(true);
			OutputStream vOut = vConn.getOutputStream();
			vOut.write(aData.getBytes(StandardCharsets.UTF_8));
			vOut.close();
		}
		HTTPDelegateResponse vResponse = new HTTPDelegateResponse();
		vResponse.setStatusCode(vConn.getResponseCode());
		InputStream vIn = vConn.getResponseCode() >= 400 ? vConn.getErrorStream() : vConn.getInputStream();
		ByteArrayOutputStream vBody = new ByteArrayOutputStream();
		if (vIn != null) {
			byte[] vBuf = new byte[8192];
			int vRead;
			while ((vRead = vIn.read(vBuf)) > 0)
				vBody.write(vBuf, 0, vRead);
			vIn.close();
		}
		vResponse.setResponsePartArr(new String[] { new String(vBody.toByteArray(), StandardCharsets.UTF_8) });
		vConn.disconnect();
		return vResponse;
	}
}
