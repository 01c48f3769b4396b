/*
 * Runs a function on a remote system through a stateless HTTP service. init builds a URL ending in
 * "/XMLStatelessService" from the section's HTTPS, SERVICE and PORT values. Each invoke posts the
 * system, user, password, environment, optional encoding and function taken from its own input,
 * and returns the response body or an error XML. Credentials come from each call's input rather
 * than from the configuration, and no connection is kept between calls.
 */
package Telbetix.smeui.wscspi.smeupprovider;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;
import Telbetix.smeui.wscspi.datastructure.interfaces.SezConfInterface;
import Telbetix.smeui.wscspi.datastructure.interfaces.SezInterface;
import Telbetix.smeui.wscspi.datastructure.wscconnector.SPIWsCConnectorConf;
import Telbetix.smeui.wscspi.datastructure.wscconnector.SPIWsCConnectorInput;
import Telbetix.smeui.wscspi.datastructure.wscconnector.SPIWsCConnectorResponse;
import Telbetix.smeui.wscspi.interaction.SPIWsCConnectorAdapter;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 *  Web service connector con chiamata stateless al servizio
 *  generale di invocazione di web service su a38.
 */
public class SLWSSPIWsCConnector extends SPIWsCConnectorAdapter {

	private final static String XML_STATELESS_SERVICE = "XMLStatelessService";
	
	private SezInterface            iSez;
	private SPIWsCConnectorConf     iConf;
	private String				    iBaseUrl;
	
	public boolean init(SezInterface aSez, SPIWsCConnectorConf aConfiguration) {
		this.iSez = aSez; 
		this.iConf = aConfiguration;
		SezConfInterface vSezConf = aSez.getConf();
		
		String vHttps = UIVariableManager.resolveVariables(vSezConf.getValue("HTTPS"),true);
		String vService = UIVariableManager.resolveVariables(vSezConf.getValue("SERVICE"),true);
		String vPort    = UIVariableManager.resolveVariables(vSezConf.getValue("PORT"),true);
		
		String vProtocol = "";
		if ("1".equals(vHttps)) {
			vProtocol = "https://"; 
		} else {
			vProtocol = "http://";
		}
		
		iBaseUrl = vProtocol + vService +  ":" + vPort + "/" + SLWSSPIWsCConnector.XML_STATELESS_SERVICE;
		
		return true;
	}

	public SPIWsCConnectorResponse invoke(String aMetodo, SPIWsCConnectorInput aDataTable) {
		// Input values are read with getData and posted as they are; no variable resolution
		// happens in this connector.
		String vServer = aDataTable.getData("SYSTEM");
		String vUsr    = aDataTable.getData("USR");
		String vPwd    = aDataTable.getData("PWD");
		String vEnv    = aDataTable.getData("ENV");
		String vEnc    = aDataTable.getData("ENC");
		String vFun    = aDataTable.getData("FUN");
		
		HttpClient httpClient = new HttpClient();
		httpClient.getParams().setParameter("http.protocol.content-charset", MainApplication.ENCODING);
		
		PostMethod postMethod = new PostMethod(iBaseUrl);
		postMethod.getParams().setContentCharset("UTF-8");
		
		postMethod.addParameter("server", vServer);
		postMethod.addParameter("usr",  vUsr);
		postMethod.addParameter("pwd",  vPwd);
		postMethod.addParameter("env",  vEnv);
		// enc is added only when it is non-empty; the other five parameters are always added.
		if (StringUtility.isNotEmptyString(vEnc)) {
			postMethod.addParameter("enc", vEnc);
		}
		postMethod.addParameter("fun",  vFun);
		
		String vXml = null;
		try {
			int statusCode = httpClient.executeMethod(postMethod);
			
			// For a 501 or any other non-200 status, FUN is decoded so that the error XML carries
			// the requested function's input; a 501 is reported as an invalid remote URI.
			if (statusCode == HttpStatus.SC_NOT_IMPLEMENTED) {
				String vResponse = postMethod.getResponseBodyAsString();
				UIFunctionDecoder vFunDec = new UIFunctionDecoder(vFun);
				vXml = UIXmlUtilities.buildErrorXml(vFunDec.getFunInput(), "LOA38 WS connector error: invalid remote WS URI", null);
			} else if (statusCode != HttpStatus.SC_OK) { // HTTP 200
				UIFunctionDecoder vFunDec = new UIFunctionDecoder(vFun);
				// The status text is appended to the message, so for example a 500 response
				// reports the server's reason phrase.
				vXml = UIXmlUtilities.buildErrorXml(vFunDec.getFunInput(), "LOA38 WS connector error: remote WS invocation error: " + postMethod.getStatusText(), null);
			} else {
				// The body is decoded with the charset declared by the response.
				vXml = new String(postMethod.getResponseBody(), postMethod.getResponseCharSet());
			}
		} catch (IOException e) {
			// Transport failures produce error XML that carries the exception but no function
			// input.
			vXml = UIXmlUtilities.buildErrorXml(null, "LOA38 WS connector error", e);
		} finally {
			// Releases the connection after a response, a non-200 status or an IOException alike.
			postMethod.releaseConnection();
		}
		
		SPIWsCConnectorResponse vResponse = new SPIWsCConnectorResponse();
		vResponse.setFreeResponse(vXml);
		return vResponse;
	}

	public SezInterface getSez() {
		return this.iSez;
	}

	public boolean unplug() {
		return true;
	}

	public boolean ping() {
		return true;
	} 
}
