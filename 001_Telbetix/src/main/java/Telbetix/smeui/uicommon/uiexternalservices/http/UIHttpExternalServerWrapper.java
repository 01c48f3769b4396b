/*
 * Turns a UIFunInputStructure into a form-encoded WTX_ query string and sends it over HTTP or
 * HTTPS to the configured external server, returning the response body as the service XML.
 * readExtServiceXml picks one of three paths: a ping when the method is "PNG", the inherited test
 * reader when TEST_XML is "1", or a live request whose address, path and GET/POST choice come from
 * the server's parameters. A failed request is logged and becomes an empty string, so callers get
 * no exception from this path.
 */
package Telbetix.smeui.uicommon.uiexternalservices.http;

import Telbetix.smec_s.utility.HTTPRequester;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommon.uiexternalservices.UIAbstractExternalServer;
import Telbetix.smeui.uicommon.uiexternalservices.UIAbstractExternalServerWrapper;
import Telbetix.smeui.uicommon.uiexternalservices.UIServerParameter;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UIHttpExternalServerWrapper extends UIAbstractExternalServerWrapper {

	/**
	 * Charset name passed to every URLEncoder.encode call below; UTF-8 is a charset every Java
	 * platform must support, so the UnsupportedEncodingException catches are not expected to fire.
	 */
	public static String UTF8_ENCODING = "UTF-8";
	
	public UIHttpExternalServerWrapper(UIHttpExternalServer aServer) {
		super(aServer);
	}
	
	/**
	 * No state is held between requests here, so setup always reports success.
	 */
	public boolean initialize() {
		return true;
	}
	
	/**
	 * Builds name=value pairs in a fixed order: message type, message, then program, function and
	 * method, then the six object groups (type, parameter, code), and last parameter, server and
	 * input. Every value is URL-encoded and every pair ends with '&', so the result has a trailing
	 * ampersand. Example: message "A B" with only method "X" set gives
	 * WTX_TIPOMESSAGGIO=JS&WTX_MESSAGGIO=A+B&WTX_METODO=X&.
	 */
	private String buildHTMLQuery(UIFunInputStructure aFunInput) {
		String vQuery = "";

		vQuery += "WTX_TIPOMESSAGGIO=";
		try {
			vQuery += URLEncoder.encode("JS", UTF8_ENCODING) + "&";
		} catch (UnsupportedEncodingException uee) {}

		// Unlike the fields below, the message is sent even when empty, so the input and its
		// message must not be null.
		vQuery += "WTX_MESSAGGIO=";
		try {
			vQuery +=  URLEncoder.encode(aFunInput.getMessaggio(), UTF8_ENCODING) + "&";
		} catch (UnsupportedEncodingException uee) {}

		// Optional fields are skipped when isNotEmptyString rejects them, so absent values never
		// show up as empty pairs.
		if (StringUtility.isNotEmptyString(aFunInput.getProgramma())) {
			vQuery += "WTX_PROGRAMMA=";
			try {
				vQuery +=  URLEncoder.encode(aFunInput.getProgramma(), UTF8_ENCODING) + "&";
			} catch (UnsupportedEncodingException uee) {}
		}

		if (StringUtility.isNotEmptyString(aFunInput.getFunzione())) {
			vQuery += "WTX_FUNZIONE=";
			try {
				vQuery +=  URLEncoder.encode(aFunInput.getFunzione(), UTF8_ENCODING) + "&";
			} catch (UnsupportedEncodingException uee) {}
		}

		if (StringUtility.isNotEmptyString(aFunInput.getMetodo())) {
			vQuery += "WTX_METODO=";
			try {
				vQuery +=  URLEncoder.encode(aFunInput.getMetodo(), UTF8_ENCODING) + "&";
			} catch (UnsupportedEncodingException uee) {}
		}

		// Six numbered groups follow, one for each object slot from 1 to 6, and each adds its
		// type, parameter and code pairs independently.
		if (StringUtility.isNotEmptyString(aFunInput.getTipoOggetto1())) {
			vQuery += "WTX_TIPO1=";
			try {
				vQuery +=  URLEncoder.encode(aFunInput.getTipoOggetto1(), UTF8_ENCODING) + "&";
			} catch (UnsupportedEncodingException uee) {}
		}

		if (StringUtility.isNotEmptyString(aFunInput.getParametroOggetto1())) {
			vQuery += "WTX_PARAMETRO1=";
			try {
				vQuery +=  URLEncoder.encode(aFunInput.getParametroOggetto1(), UTF8_ENCODING) + "&";
			} catch (UnsupportedEncodingException uee) {}
		}

		if (StringUtility.isNotEmptyString(aFunInput.getCodiceOggetto1())) {
			vQuery += "WTX_CODICE1=";
			try {
				vQuery +=  URLEncoder.encode(aFunInput.getCodiceOggetto1(), UTF8_ENCODING) + "&";
			} catch (UnsupportedEncodingException uee) {}
		}

		if (StringUtility.isNotEmptyString(aFunInput.getTipoOggetto2())) {
			vQuery += "WTX_TIPO2=";
			try {
				vQuery +=  URLEncoder.encode(aFunInput.getTipoOggetto2(), UTF8_ENCODING) + "&";
			} catch (UnsupportedEncodingException uee) {}
		}

		if (StringUtility.isNotEmptyString(aFunInput.getParametroOggetto2())) {
				vQuery += "WTX_PARAMETRO2=";
				try {
					vQuery +=  URLEncoder.encode(aFunInput.getParametroOggetto2(), UTF8_ENCODING) + "&";
				} catch (UnsupportedEncodingException uee) {}
		}

		if (StringUtility.isNotEmptyString(aFunInput.getCodiceOggetto2())) {
			vQuery += "WTX_CODICE2=";
			try {
				vQuery +=  URLEncoder.encode(aFunInput.getCodiceOggetto2(), UTF8_ENCODING) + "&";
			} catch (UnsupportedEncodingException uee) {}
		}

		if (StringUtility.isNotEmptyString(aFunInput.getTipoOggetto3())) {
			vQuery += "WTX_TIPO3=";
			try {
				vQuery +=  URLEncoder.encode(aFunInput.getTipoOggetto3(), UTF8_ENCODING) + "&";
			} catch (UnsupportedEncodingException uee) {}
		}

		if (StringUtility.isNotEmptyString(aFunInput.getParametroOggetto3())) {
				vQuery += "WTX_PARAMETRO3=";
				try {
					vQuery +=  URLEncoder.encode(aFunInput.getParametroOggetto3(), UTF8_ENCODING) + "&";
				} catch (UnsupportedEncodingException uee) {}
		}

		if (StringUtility.isNotEmptyString(aFunInput.getCodiceOggetto3())) {
			vQuery += "WTX_CODICE3=";
			try {
				vQuery +=  URLEncoder.encode(aFunInput.getCodiceOggetto3(), UTF8_ENCODING) + "&";
			} catch (UnsupportedEncodingException uee) {}
		}

		if (StringUtility.isNotEmptyString(aFunInput.getTipoOggetto4())) {
			vQuery += "WTX_TIPO4=";
			try {
				vQuery +=  URLEncoder.encode(aFunInput.getTipoOggetto4(), UTF8_ENCODING) + "&";
			} catch (UnsupportedEncodingException uee) {}
		}

		if (StringUtility.isNotEmptyString(aFunInput.getParametroOggetto4())) {
				vQuery += "WTX_PARAMETRO4=";
				try {
					vQuery +=  URLEncoder.encode(aFunInput.getParametroOggetto4(), UTF8_ENCODING) + "&";
				} catch (UnsupportedEncodingException uee) {}
		}

		if (StringUtility.isNotEmptyString(aFunInput.getCodiceOggetto4())) {
			vQuery += "WTX_CODICE4=";
			try {
				vQuery +=  URLEncoder.encode(aFunInput.getCodiceOggetto4(), UTF8_ENCODING) + "&";
			} catch (UnsupportedEncodingException uee) {}
		}

		if (StringUtility.isNotEmptyString(aFunInput.getTipoOggetto5())) {
			vQuery += "WTX_TIPO5=";
			try {
				vQuery +=  URLEncoder.encode(aFunInput.getTipoOggetto5(), UTF8_ENCODING) + "&";
			} catch (UnsupportedEncodingException uee) {}
		}

		if (StringUtility.isNotEmptyString(aFunInput.getParametroOggetto5())) {
				vQuery += "WTX_PARAMETRO5=";
				try {
					vQuery +=  URLEncoder.encode(aFunInput.getParametroOggetto5(), UTF8_ENCODING) + "&";
				} catch (UnsupportedEncodingException uee) {}
		}

		if (StringUtility.isNotEmptyString(aFunInput.getCodiceOggetto5())) {
			vQuery += "WTX_CODICE5=";
			try {
				vQuery +=  URLEncoder.encode(aFunInput.getCodiceOggetto5(), UTF8_ENCODING) + "&";
			} catch (UnsupportedEncodingException uee) {}
		}

		if (StringUtility.isNotEmptyString(aFunInput.getTipoOggetto6())) {
			vQuery += "WTX_TIPO6=";
			try {
				vQuery +=  URLEncoder.encode(aFunInput.getTipoOggetto6(), UTF8_ENCODING) + "&";
			} catch (UnsupportedEncodingException uee) {}
		}

		if (StringUtility.isNotEmptyString(aFunInput.getParametroOggetto6())) {
			vQuery += "WTX_PARAMETRO6=";
			try {
				vQuery +=  URLEncoder.encode(aFunInput.getParametroOggetto6(), UTF8_ENCODING) + "&";
			} catch (UnsupportedEncodingException uee) {}
		}

		if (StringUtility.isNotEmptyString(aFunInput.getCodiceOggetto6())) {
			vQuery += "WTX_CODICE6=";
			try {
				vQuery +=  URLEncoder.encode(aFunInput.getCodiceOggetto6(), UTF8_ENCODING) + "&";
			} catch (UnsupportedEncodingException uee) {}
		}

		if (StringUtility.isNotEmptyString(aFunInput.getParametro())) {
			vQuery += "WTX_PARAMETRO=";
			try {
				vQuery +=  URLEncoder.encode(aFunInput.getParametro(), UTF8_ENCODING) + "&";
			} catch (UnsupportedEncodingException uee) {}
		}

		if (StringUtility.isNotEmptyString(aFunInput.getServer())) {
			vQuery += "WTX_SERVER=";
			try {
				vQuery +=  URLEncoder.encode(aFunInput.getServer(), UTF8_ENCODING) + "&";
			} catch (UnsupportedEncodingException uee) {}
		}

		if (StringUtility.isNotEmptyString(aFunInput.getInput())) {
			vQuery += "WTX_INPUT=";
				try {
					vQuery +=  URLEncoder.encode(aFunInput.getInput(), UTF8_ENCODING) + "&";
				} catch (UnsupportedEncodingException uee) {}
		}

		return vQuery;
	}

	/**
	 * A "PNG" method takes priority over everything else, and test mode defers to the inherited
	 * readExtServiceXmlTest; otherwise a live request is made. A null input skips the ping check
	 * and, in live mode, fails inside buildHTMLQuery, so the catch below turns it into an empty
	 * string.
	 */
	public String readExtServiceXml(UIFunInputStructure aFunInput) {
		String vResult = "";
		if ((aFunInput != null) && "PNG".equals(aFunInput.getMetodo())) {
				vResult = ping();
		} else {
			if ("1".equals(getServer().getParameterValue(UIServerParameter.TEST_XML))) {
				vResult = readExtServiceXmlTest(aFunInput);
			} else {
				//determina l'indirizzo del server
				String vServerAddress = null;
				if (getServer().getProtocol() == UIAbstractExternalServer.HTTP_PROTOCOL) {
					vServerAddress = "http://";
				} else {
					vServerAddress = "https://";
				}
				vServerAddress += getServer().getAddress();
				vServerAddress += getServer().getParameterValue("path");


				//effettua la richiesta HTTP
				try {
					String vHtmlCallType = getServer().getParameterValue("type");
					// POST is the default: an empty type or "POST" in any letter case sends a
					// POST, and any other non-empty value, such as "GET", sends a GET.
					if (!StringUtility.isEmptyString(vHtmlCallType) && !vHtmlCallType.equalsIgnoreCase("POST")) {
						vResult = HTTPRequester.get(vServerAddress, buildHTMLQuery(aFunInput));
					} else {
						vResult = HTTPRequester.post(vServerAddress, buildHTMLQuery(aFunInput));
					}
			
				} catch (Exception exc) {
					// Every exception ends up here, including one raised while building the query,
					// and the result is reset to empty instead of being left partial.
					LogManager.logSYSOUT("ERRORE: HTML request on external server " + getServer().getCodice() + " failed");
					vResult = "";
				}
			}
		}
		return vResult;
	}
	
	/**
	 * Answers a ping with the literal "PING" unless the PINGTEST parameter is "1", in which case
	 * the inherited pingTest supplies the answer.
	 */
	public String ping() {
		String vResult = null;
		if ("1".equals(getServer().getParameterValue("PINGTEST"))) {
			vResult = pingTest();
		} else {
			vResult = "PING";
		}
		return vResult;
	}

	/**
	 * No per-server resources are kept, so shutdown has nothing to release.
	 */
	public void destroy() {
	}

}
