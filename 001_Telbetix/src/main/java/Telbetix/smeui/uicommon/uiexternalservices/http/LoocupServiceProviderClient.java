package Telbetix.smeui.uicommon.uiexternalservices.http;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiresource.utility.UIResourceUtility;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Client HTTP dei servizi di un provider remoto: funzioni (XMLService), autenticazione
 * (AuthenticateService), chiusura della sessione (DisconnectService), lettura (ResourceService) e
 * scrittura (UploadService) di file. Le richieste sono firmate con codice connessione, timestamp e
 * hash SHA-1 della chiave privata del provider.
 */
public class LoocupServiceProviderClient {

	private static final String FILE_SERVICE = "JA_00_05";

	private static String query(Map<String, String> aParams) {
		StringBuilder vRet = new StringBuilder();
		for (Map.Entry<String, String> vEntry : aParams.entrySet()) {
			if (vEntry.getValue() != null) {
				vRet.append(vRet.length() == 0 ? "" : "&").append(UIResourceUtility.encodeURL(vEntry.getKey())).append('=')
						.append(UIResourceUtility.encodeURL(vEntry.getValue()));
			}
		}
		return vRet.toString();
	}

	private static byte[] read(HttpURLConnection aConn) throws IOException {
		int vStatus = aConn.getResponseCode();
		if (vStatus != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + vStatus + " da " + aConn.getURL());
		}
		try (InputStream vIn = aConn.getInputStream()) {
			ByteArrayOutputStream vOut = new ByteArrayOutputStream();
			byte[] vBuffer = new byte[8192];
			for (int n; (n = vIn.read(vBuffer)) > 0;) {
				vOut.write(vBuffer, 0, n);
			}
			return vOut.toByteArray();
		}
	}

	private static String post(String aUrl, Map<String, String> aParams) throws IOException {
		HttpURLConnection vConn = (HttpURLConnection) new URL(aUrl).openConnection();
		vConn.setRequestMethod("POST");
		vConn.setDoOutput(true);
		vConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream vOut = vConn.getOutputStream()) {
			vOut.write(query(aParams).getBytes(StandardCharsets.UTF_8));
		}
		return new String(read(vConn), StandardCharsets.UTF_8);
	}

	/** codice connessione, timestamp e hash di una richiesta (hash di codcon + aSigned + timestamp) */
	private static void sign(Map<String, String> aParams, String aCodConn, String aSigned, String aHashKey) {
		String vTimestamp = UIResourceUtility.getTimestampClient(null);
		aParams.put("codcon", aCodConn);
		aParams.put("timestamp", vTimestamp);
		if (aHashKey != null) {
			aParams.put("hash", UIResourceUtility.getHash(aCodConn + aSigned + vTimestamp, aHashKey));
		}
	}

	/**
	 * XML della funzione eseguita dal provider (XMLService); aParams sono parametri in più della
	 * richiesta
	 */
	public String readXml(String aUrl, UIFunInputStructure aFun, Properties aParams, String aCodConn, String aHashKey) {
		Map<String, String> vParams = new LinkedHashMap<String, String>();
		String vFun = aFun.toString();
		vParams.put("fun", vFun);
		sign(vParams, aCodConn, vFun, aHashKey);
		if (aParams != null) {
			for (String vKey : aParams.stringPropertyNames()) {
				vParams.put(vKey, aParams.getProperty(vKey));
			}
		}
		try {
			return post(aUrl + "XMLService", vParams);
		} catch (IOException e) {
			return Telbetix.smeui.uiutilities.UIXmlUtilities.buildErrorXml(aFun, e.getMessage(), e);
		}
	}

	/**
	 * Copia locale (nella cartella temporanea) del file aPath del provider (ResourceService); null
	 * se il provider non lo fornisce
	 */
	public File getResource(String aUrl, String aPath, Properties aParams, String aCodConn, String aHashKey) {
		Map<String, String> vParams = new LinkedHashMap<String, String>();
		vParams.put("p", aPath);
		sign(vParams, aCodConn, aPath, aHashKey);
		if (aParams != null) {
			for (String vKey : aParams.stringPropertyNames()) {
				vParams.put(vKey, aParams.getProperty(vKey));
			}
		}
		try {
			HttpURLConnection vConn = (HttpURLConnection) new URL(aUrl + "ResourceService?" + query(vParams)).openConnection();
			byte[] vData = read(vConn);
			File vFile = new File(FileUtility.getLoocupTempFolder(), new File(aPath.replace('\\', '/')).getName());
			try (FileOutputStream vOut = new FileOutputStream(vFile)) {
				vOut.write(vData);
			}
			return vFile;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Invia il file aData al provider perché lo scriva in aPath (UploadService, multipart)
	 */
	public String putResource(String aUrl, File aData, String aPath, Properties aParams, Boolean aOverwrite, String aDestType,
			String aCodConn, String aHashKey) {
		Map<String, String> vParams = new LinkedHashMap<String, String>();
		vParams.put("WTX_FSDEST", aPath);
		vParams.put("WTX_OVERWRITE", Boolean.TRUE.equals(aOverwrite) ? "1" : "0");
		vParams.put("WTX_DESTYPE", aDestType);
		sign(vParams, aCodConn, aPath, aHashKey);
		if (aParams != null) {
			for (String vKey : aParams.stringPropertyNames()) {
				vParams.put(vKey, aParams.getProperty(vKey));
			}
		}
		String vBoundary = "----LoocupBoundary" + System.currentTimeMillis();
		try {
			HttpURLConnection vConn = (HttpURLConnection) new URL(aUrl + "UploadService").openConnection();
			vConn.setRequestMethod("POST");
			vConn.setDoOutput(true);
			vConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + vBoundary);
			try (DataOutputStream vOut = new DataOutputStream(vConn.getOutputStream())) {
				for (Map.Entry<String, String> vEntry : vParams.entrySet()) {
					if (vEntry.getValue() != null) {
						vOut.write(("--" + vBoundary + "\r\nContent-Disposition: form-data; name=\"" + vEntry.getKey() + "\"\r\n\r\n"
								+ vEntry.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
					}
				}
				vOut.write(("--" + vBoundary + "\r\nContent-Disposition: form-data; name=\"WTX_FILE\"; filename=\"" + aData.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				vOut.write(Files.readAllBytes(aData.toPath()));
				vOut.write(("\r\n--" + vBoundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			}
			return new String(read(vConn), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return Telbetix.smeui.uiutilities.UIXmlUtilities.buildErrorXml(null, e.getMessage(), e);
		}
	}

	private String fileFun(String aUrl, String aMethod, String aParameter, String aPath, Properties aParams, String aCodConn, String aHashKey) {
		UIFunInputStructure vFun = new UIFunInputStructure();
		vFun.setCompServFunMetodo("INT", FILE_SERVICE, aMethod);
		vFun.setOggetto(1, "J1", aParameter, aPath);
		vFun.setParamValue("SECCHK", "YES");
		if (aParams != null) {
			for (String vKey : aParams.stringPropertyNames()) {
				vFun.setParamValue(vKey, aParams.getProperty(vKey));
			}
		}
		return readXml(aUrl, vFun, null, aCodConn, aHashKey);
	}

	/** Elenco dei file della cartella aPath del provider */
	public String getResourceList(String aUrl, String aPath, String aCodConn, String aHashKey, Properties aParams) {
		return fileFun(aUrl, "LIS.ALL", "PATHDIR", aPath, aParams, aCodConn, aHashKey);
	}

	/** Cancella il file aPath del provider */
	public String deleteResource(String aUrl, String aPath, String aCodConn, String aHashKey) {
		return fileFun(aUrl, "DEL.ALL", "PATHFILE", aPath, null, aCodConn, aHashKey);
	}

	/** Verifica l'esistenza del file aPath del provider */
	public String checkResource(String aUrl, String aPath, String aCodConn, String aHashKey) {
		return fileFun(aUrl, "CHK", "PATHFILE", aPath, null, aCodConn, aHashKey);
	}

	/**
	 * Autenticazione presso il provider (AuthenticateService): XML con codice di connessione e
	 * chiave privata
	 */
	public String authenticateUser(String aUrl, String aSystem, String aUser, String aPassword, String aEnvironment, String aInitEnv,
			String aClientHashKey, String aTimestamp, String aAuthMode) {
		Map<String, String> vParams = new LinkedHashMap<String, String>();
		vParams.put("server", aSystem);
		vParams.put("usr", aUser);
		vParams.put("pwd", aPassword);
		vParams.put("env", aEnvironment);
		vParams.put("initenv", aInitEnv);
		vParams.put("HKAESYH", aClientHashKey);
		vParams.put("timestamp", aTimestamp);
		vParams.put("authmode", aAuthMode);
		try {
			return post(aUrl + "AuthenticateService", vParams);
		} catch (IOException e) {
			return Telbetix.smeui.uiutilities.UIXmlUtilities.buildErrorXml(null, e.getMessage(), e);
		}
	}

	/** Chiude la sessione remota (DisconnectService) */
	public String closeRemoteSession(String aUrl, String aCodConnRemote, String aHashKey) {
		Map<String, String> vParams = new LinkedHashMap<String, String>();
		sign(vParams, aCodConnRemote, "", aHashKey);
		try {
			return post(aUrl + "DisconnectService", vParams);
		} catch (IOException e) {
			return Telbetix.smeui.uiutilities.UIXmlUtilities.buildErrorXml(null, e.getMessage(), e);
		}
	}

	/** "OK" se la sessione remota è ancora valida (la risposta al ping ha esito OK) */
	public String checkRemoteSession(String aUrl, String aCodConnRemote) {
		Map<String, String> vParams = new LinkedHashMap<String, String>();
		vParams.put("fun", "F(INT;JA_00_46;PING.SES)");
		vParams.put("codcon", aCodConnRemote);
		try {
			String vXml = post(aUrl + "XMLService", vParams);
			return vXml.indexOf("Stato=\"OK\"") >= 0 ? "OK" : "ERROR";
		} catch (IOException e) {
			return "ERROR";
		}
	}
}
