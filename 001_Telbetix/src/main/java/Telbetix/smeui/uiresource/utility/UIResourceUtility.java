package Telbetix.smeui.uiresource.utility;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uiresource.connector.Resource;
import Telbetix.smeui.uiresource.connector.ResourceURI;
import Telbetix.smeui.uiutilities.UIXmlUtilities;
import Telbetix.smeui.wscspi.utility.WSConnection;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;

/**
 * Utilità delle risorse remote: indirizzi del provider, codifica degli URL, hash delle richieste
 * firmate e indirizzi "provider;server;percorso" delle risorse.
 */
public class UIResourceUtility {

	/**
	 * Protocollo delle chiamate al provider (https con la proprietà
	 * Telbetix.smeui.uiresource.https=true)
	 */
	public static String getProtocol() {
		return "true".equalsIgnoreCase(System.getProperty("Telbetix.smeui.uiresource.https")) ? "https" : "http";
	}

	/**
	 * Indirizzo base del provider della risorsa, es. http://server:porta/
	 */
	public static String getHttpUrl(String aProtocol, ResourceURI aUri) {
		String vServer = aUri == null || aUri.getServerUrl() == null ? "" : aUri.getServerUrl();
		if (vServer.indexOf("://") < 0) {
			vServer = aProtocol + "://" + vServer;
		}
		return vServer.endsWith("/") ? vServer : vServer + "/";
	}

	public static String encodeURL(String aValue) {
		try {
			return aValue == null ? "" : URLEncoder.encode(aValue, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return aValue;
		}
	}

	public static String decodeURLUTF8(String aValue) {
		try {
			return aValue == null ? null : URLDecoder.decode(aValue, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return aValue;
		}
	}

	/**
	 * Hash SHA-1 di una stringa con la chiave privata del provider (lo stesso dei servizi web)
	 */
	public static String getHash(String aString, String aPrivateHashKey) {
		return WSConnection.getSha1(aString, aPrivateHashKey);
	}

	/**
	 * Hash di una richiesta XMLService: codice connessione + funzione + timestamp
	 */
	public static String getHashXmlServlet(String aPrivateHashKey, String aCodConn, String aFun, String aTimestamp) {
		return getHash(aCodConn + aFun + aTimestamp, aPrivateHashKey);
	}

	/**
	 * Hash di una richiesta senza funzione: codice connessione + timestamp
	 */
	public static String getHashServlet(String aPrivateHashKey, String aCodConn, String aTimestamp) {
		return getHash(aCodConn + aTimestamp, aPrivateHashKey);
	}

	/**
	 * Timestamp del client da firmare, quello indicato o l'istante attuale in millisecondi
	 */
	public static String getTimestampClient(String aTimestamp) {
		return aTimestamp != null ? aTimestamp : Long.toString(System.currentTimeMillis());
	}

	/**
	 * Vero se l'indirizzo ha la forma provider;server;percorso
	 */
	public static boolean isValidTelbetixUrl(String aUrl) {
		return aUrl != null && aUrl.split(ResourceURI.SEPARATOR, -1).length >= 3;
	}

	/**
	 * Indirizzo "provider;server;percorso[?parametri]" come ResourceURI (null se non valido)
	 */
	public static ResourceURI decodeFileUri(String aUrl) {
		if (!isValidTelbetixUrl(aUrl)) {
			return null;
		}
		String[] vParts = aUrl.split(ResourceURI.SEPARATOR, 3);
		ResourceURI vUri = new ResourceURI();
		vUri.setProviderType(vParts[0]);
		vUri.setServerUrl(vParts[1]);
		String vPath = vParts[2];
		int vQuery = vPath.indexOf('?');
		if (vQuery >= 0) {
			vUri.setParams(vPath.substring(vQuery + 1));
			vPath = vPath.substring(0, vQuery);
		}
		vUri.setPath(vPath);
		return vUri;
	}

	/**
	 * Risorse elencate da una griglia di file: il percorso di ogni risorsa è nella colonna
	 * aPathCol (o, se vuota, in aNameCol), sullo stesso provider e server di aUri.
	 */
	public static List<Resource> gridXmlToResourceList(String aXml, String aPathCol, String aNameCol, ResourceURI aUri) {
		List<Resource> vRet = new ArrayList<Resource>();
		Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(aXml);
		if (vDoc == null) {
			return vRet;
		}
		UIGridXmlObject vGrid = new UIGridXmlObject(vDoc);
		for (int i = 0; i < vGrid.getRowsCount(); i++) {
			String vPath = vGrid.getValueForCell(i, aPathCol);
			if (vPath == null || vPath.isEmpty()) {
				vPath = vGrid.getValueForCell(i, aNameCol);
			}
			ResourceURI vUri = new ResourceURI();
			vUri.setProviderType(aUri == null ? null : aUri.getProviderType());
			vUri.setServerUrl(aUri == null ? null : aUri.getServerUrl());
			vUri.setPath(vPath);
			vRet.add(new Resource(vUri));
		}
		return vRet;
	}

	/**
	 * Percorsi autorizzati dal mapping del provider (null se non ve ne sono)
	 */
	public static String[] buildAutorizedPaths() {
		return SessionManager.getInstance().getAuthorizedPaths();
	}

	/**
	 * Vero se il percorso sta in uno dei percorsi autorizzati dal mapping del provider
	 */
	public static boolean isPathAuthorized(String aPath) {
		List<MappingPath> vMappings = SessionManager.getInstance().getAutorizedPathsMapping();
		if (aPath == null || vMappings == null) {
			return false;
		}
		for (MappingPath vMapping : vMappings) {
			if (vMapping.isValidInOs() && vMapping.isPathAuthorized(aPath)) {
				return true;
			}
		}
		return false;
	}
}
