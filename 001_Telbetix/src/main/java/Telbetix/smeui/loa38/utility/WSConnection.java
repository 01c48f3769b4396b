/*
 * Talks to a remote HTTP service through one Commons HttpClient. connect posts credentials to the
 * authentication endpoint and keeps the returned connection code, hash key and provider time,
 * which executeFun, ping and disconnect then use to sign their requests through getSha1. connect
 * must run first because it creates the client and the base URL; until then the other calls return
 * an error string or false. Each call builds a fresh PostMethod in the shared field and releases
 * its connection in a finally block, so calls on one instance must not overlap. connect,
 * executeFun and disconnect report failures as strings that start with ERROR.
 */
package Telbetix.smeui.loa38.utility;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.dom4j.Document;
import org.dom4j.Element;

public class WSConnection {
	
	private static final String PING = "PING";
	/**
	 * Prefix of every error result. Callers such as the pool factory test for it with startsWith
	 * and strip its five characters.
	 */
	public static final String ERROR = "ERROR";
	private static final String AUTH_SERVICE = "AuthenticateService";
	private static final String FUN_SERVICE = "XMLService";
	private static final String DIS_SERVICE = "DisconnectService";
	/**
	 * Ping goes to the same endpoint as executeFun and passes FUN=PING as its function.
	 */
	private static final String PING_SERVICE = "XMLService";
	private HttpClient iHttpClient;
	private String iBaseUrl;
	private PostMethod iPostMethod;
	/**
	 * Connection code, hash key and provider time from the last authentication reply. All three
	 * stay null if the reply has no Oggetto element, and later calls then send *AUTH=null instead
	 * of a signature.
	 */
	private String iCodiceConnessione = null;
	private String iHashKey = null;
	private String iProviderTime = null;

	public String connect(String aAddress, int aPort, String aSystem, String aUser, String aPwd, String aEnv, String aEnc, boolean aIsHttps) {
		// return code:
		// "ERROR<error_message>" - general error
		// "<codice_connessione>" - ok
		String vResult = "";
		String vSecure = aIsHttps?"s":"";
		String vProtocol = "http"+vSecure;
		iBaseUrl = vProtocol + "://" + aAddress + ":" + aPort + "/";
		String vAuthenticationUrl = iBaseUrl + AUTH_SERVICE;
		// The client is created once and then reused by later connect calls and by every other
		// request on this instance.
		if (iHttpClient == null) {
			iHttpClient = new HttpClient();
			iHttpClient.getParams().setParameter("http.protocol.content-charset", MainApplication.ENCODING);
		}
		iPostMethod = new PostMethod(vAuthenticationUrl);
		iPostMethod.getParams().setContentCharset("UTF-8");
		iPostMethod.addParameter("server", aSystem);
		iPostMethod.addParameter("usr", aUser);
		iPostMethod.addParameter("pwd", aPwd);
		iPostMethod.addParameter("env", aEnv);
		if (StringUtility.isNotEmpty(aEnc)) {
			iPostMethod.addParameter("enc", aEnc);			
		}
		
		int statusCode = HttpStatus.SC_OK;

		try {
			statusCode = iHttpClient.executeMethod(iPostMethod);
			if (statusCode == HttpStatus.SC_OK) {
				BufferedReader br = new BufferedReader(new InputStreamReader(iPostMethod.getResponseBodyAsStream(), iPostMethod.getResponseCharSet()));
				String readLine;
				String vRequestResult = "";
				while (((readLine = br.readLine()) != null)) {
					vRequestResult = vRequestResult + readLine + "\r\n";
				}

				// These are cleared before parsing so that a reply without credentials never
				// leaves values from an earlier connect in place.
				iCodiceConnessione = null;
				iHashKey = null;
				iProviderTime = null;
				Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(vRequestResult);
				if (vDoc != null && vDoc.getRootElement().element("Oggetto") != null) {
					Element vOggetto = vDoc.getRootElement().element("Oggetto");
					iCodiceConnessione = vOggetto.attributeValue("Codice");
					iHashKey = vOggetto.attributeValue("J8_HASH_KEY");
					iProviderTime = vOggetto.attributeValue("ProviderTime");
				}
				if (iCodiceConnessione != null) {
					vResult = iCodiceConnessione;
				}else{
					// With no Codice attribute the call still succeeds and returns a value from
					// StringUtility.random(6), but the hash key stays null, so later requests go
					// unsigned.
					vResult = StringUtility.random(6); //codice connessione casuale
				}
			} else {
				vResult = ERROR + "HTTP error invoking remote auth service. Status code: " + statusCode;
			}
		} catch (IOException e) {
			vResult = ERROR + "I/O error invoking remote authentication service. Message: " + e.getMessage();
		} finally {
			iPostMethod.releaseConnection();
		}
		return vResult;
	}
	
	public String executeFun(String aFunInputStructure, Map<String,String> aParameters){
		String vResult = "";
		if (iHttpClient != null){
			String vWSRequestUrl = iBaseUrl + FUN_SERVICE;
			iPostMethod = new PostMethod(vWSRequestUrl);
			iPostMethod.getParams().setContentCharset("UTF-8");
			iPostMethod.addParameter("fun", aFunInputStructure);
			if (iHashKey!=null) {
				// The signature covers the connection code, the fun text and the provider time, in
				// that order, and getSha1 then appends the key.
				String vHashForFunRequest = getSha1(iCodiceConnessione + aFunInputStructure + iProviderTime, iHashKey);
				iPostMethod.addParameter("codcon", iCodiceConnessione);
				iPostMethod.addParameter("timestamp", iProviderTime);
				iPostMethod.addParameter("hash", vHashForFunRequest);				
			}else{
				iPostMethod.addParameter("*AUTH", "null");
			}
			// Extra parameters are added after the auth fields, and aParameters must not be null
			// because keySet is called on it.
			Iterator<String> vParmIterator = aParameters.keySet().iterator();
			String vParmName = null;
			String vParmValue = null;
			while (vParmIterator.hasNext()) {
				vParmName = vParmIterator.next();
				vParmValue = aParameters.get(vParmName);
				iPostMethod.addParameter(vParmName, vParmValue);				
			}
			//TODO: vedere se limitare la dimensione della risposta
			try {
				int statusCode = iHttpClient.executeMethod(iPostMethod);
				if (statusCode != HttpStatus.SC_OK) {
					vResult = ERROR + "HTTP error invoking remote WS service. Code: " + statusCode;
				} else {
					// Each line gets \r\n appended, so a non-empty body always comes back ending
					// in a line break.
					BufferedReader br = new BufferedReader(new InputStreamReader(iPostMethod.getResponseBodyAsStream(), iPostMethod.getResponseCharSet()));
					String readLine;
					while (((readLine = br.readLine()) != null)) {
						vResult = vResult +readLine+ "\r\n";
					}
				}
			} catch (IOException e) {
				vResult = ERROR + "I/O error invoking WS remote service. Message: "+e.getMessage();
			}finally{
				iPostMethod.releaseConnection();
			}
		}else{
			vResult = ERROR + "WebService invocation error. WS service not connected.";
		}
		return vResult;
	}		

	public String disconnect(){
		String vResult = "";
		if (iHttpClient != null){
			// Without a hash key nothing is sent and the empty string is returned, which does not
			// start with ERROR.
			if (iHashKey!=null) {
				String vDisconnectRequestUrl = iBaseUrl + DIS_SERVICE;
				iPostMethod = new PostMethod(vDisconnectRequestUrl);
				iPostMethod.getParams().setContentCharset("UTF-8");
				
				// Disconnect signs only the connection code and the provider time.
				String vHashForDisconnectRequest = getSha1(iCodiceConnessione + iProviderTime, iHashKey);
				iPostMethod.addParameter("codcon", iCodiceConnessione);
				iPostMethod.addParameter("timestamp", iProviderTime);
				iPostMethod.addParameter("hash", vHashForDisconnectRequest);
				try {
					int statusCode = iHttpClient.executeMethod(iPostMethod);
					if (statusCode == HttpStatus.SC_OK) {
						BufferedReader br = new BufferedReader(new InputStreamReader(iPostMethod.getResponseBodyAsStream(), iPostMethod.getResponseCharSet()));
						String readLine;
						while (((readLine = br.readLine()) != null)) {
							vResult = vResult +readLine+ "\r\n";
						}
					} else {
						vResult = ERROR + "HTTP error invoking remote disconnect service. Code: " + statusCode;
					}
				} catch (IOException e) {
					vResult = ERROR + "I/O error invoking remote disconnect service. Message: "+e.getMessage();
				} finally{
					iPostMethod.releaseConnection();
				}
			}
		}else{
			vResult = ERROR + "Disconnect invocation error. WS service not connected.";
		}
		return vResult;
	}		
	
	public boolean ping() {
		boolean vResult = false;
		String vResponse = null;
		if (iHttpClient != null) {
			String vWSRequestUrl = iBaseUrl + PING_SERVICE;
			iPostMethod = new PostMethod(vWSRequestUrl);
			iPostMethod.getParams().setContentCharset("UTF-8");
			iPostMethod.addParameter("FUN", PING);
			if (iHashKey != null) {
				String vHashForFunRequest = getSha1(iCodiceConnessione + PING + iProviderTime, iHashKey);
				iPostMethod.addParameter("codcon", iCodiceConnessione);
				iPostMethod.addParameter("timestamp", iProviderTime);
				iPostMethod.addParameter("hash", vHashForFunRequest);
			} else {
				iPostMethod.addParameter("*AUTH", "null");
			}

			try {
				int statusCode = iHttpClient.executeMethod(iPostMethod);
				if (statusCode == HttpStatus.SC_OK) {
					// Only the status code decides the result; the body is read to the end but
					// never examined.
					BufferedReader br = new BufferedReader(new InputStreamReader(iPostMethod.getResponseBodyAsStream()));
					String readLine;
					while (((readLine = br.readLine()) != null)) {
						vResponse = vResponse + readLine + "\r\n";
					}
					vResult = true;
				} else {
					vResult = false;
				}
			} catch (IOException e) {
				vResult = false;
			} finally {
				iPostMethod.releaseConnection();
			}
		}
		return vResult;
	}
	
    
    /**
     * Returns the lowercase hex SHA-1 of string + "SME" + key + "UP", encoded as UTF-8, or null if
     * the digest or the encoding is unavailable.
     */
    public static String getSha1(String string, String privateHashKey){
    	
    	try {
			MessageDigest md;
			md = MessageDigest.getInstance("SHA1");
			// A null key throws a RuntimeException with the localized MSG.1214 text. It is not
			// caught below, so callers check iHashKey first.
			if(privateHashKey==null) throw new RuntimeException(LangManager.getMsgDef("MSG.1214","HASH KEY non definita!"));
			string = string+"SME"+privateHashKey+"UP";
			byte[] thedigest = md.digest(string.getBytes("UTF-8"));
			StringBuilder hexString = new StringBuilder();
		    for (int i=0; i<thedigest.length; i++) {
		        // Masking with 0xff turns a signed byte into 0..255, so byte -1 gives "ff".
		        // One-digit values are padded, so 10 gives "0a", and the 20-byte digest yields 40
		        // characters.
		        String hex=Integer.toHexString(0xff & thedigest[i]);
		        if(hex.length()==1) hexString.append('0');
		        hexString.append(hex);
		    }
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			LogManager.error(e);
		} catch (UnsupportedEncodingException e) {
			LogManager.error(e);
		}
    	
        return null;
    }
    
}
