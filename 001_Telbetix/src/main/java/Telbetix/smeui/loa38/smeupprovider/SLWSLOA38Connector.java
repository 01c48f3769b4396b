/*
 * Sends one HTTP POST per call to a remote stateless XML service and returns the reply as the free
 * response. init builds the base URL once from the session's HTTPS, SERVICE and PORT settings.
 * Each invoke reads server, credentials, environment, encoding and function from its own input
 * table, not from the session, and posts them as form parameters with a new commons-httpclient
 * HttpClient. The HTTP status decides whether the body is returned or an error XML is built.
 */
package Telbetix.smeui.loa38.smeupprovider;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.loa38.datastructure.Sez;
import Telbetix.smeui.loa38.datastructure.SezConf;
import Telbetix.smeui.loa38.interaction.UILOA38ConnectorAdapter;
import Telbetix.smeui.loa38.interaction.datastructure.LOA38ConnectorConf;
import Telbetix.smeui.loa38.interaction.datastructure.LOA38ConnectorInput;
import Telbetix.smeui.loa38.interaction.datastructure.LOA38ConnectorResponse;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * handles an stateless remote WS function
 */
public class SLWSLOA38Connector extends UILOA38ConnectorAdapter {

	/**
	 * Path segment that init appends after host and port.
	 */
	private static final String XML_STATELESS_SERVICE = "XMLStatelessService";

	private Sez iSez;
	private LOA38ConnectorConf iConf;
	private String iBaseUrl;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean init(Sez aSez, LOA38ConnectorConf aConfiguration) {
		iSez = aSez;
		iConf = aConfiguration;
		SezConf vSezConf = aSez.getConf();
		String vHttps = UIVariableManager.resolveVariables(vSezConf.getValue("HTTPS"), true);
		String vService = UIVariableManager.resolveVariables(vSezConf.getValue("SERVICE"), true);
		String vPort = UIVariableManager.resolveVariables(vSezConf.getValue("PORT"), true);

		String vProtocol = "";
		// Any value other than the exact string "1" falls back to plain http.
		if ("1".equals(vHttps)) {
			vProtocol = "https://";
		} else {
			vProtocol = "http://";
		}
		this.iBaseUrl = new StringBuilder().append(vProtocol).append(vService).append(":").append(vPort).append("/")
				.append(XML_STATELESS_SERVICE).toString();
		return true;
	}

	@Override
	public LOA38ConnectorResponse invoke(String aMetodo, LOA38ConnectorInput aDataTable) {
		// Every value is taken from the call's input and passed through variable resolution; the
		// second argument "" is used where an entry is absent.
		String vServer = UIVariableManager.resolveVariables(aDataTable.getData("SYSTEM", ""), true);
		String vUsr = UIVariableManager.resolveVariables(aDataTable.getData("USR", ""), true);
		String vPwd = UIVariableManager.resolveVariables(aDataTable.getData("PWD", ""), true);
		String vEnv = UIVariableManager.resolveVariables(aDataTable.getData("ENV", ""), true);
		String vEnc = UIVariableManager.resolveVariables(aDataTable.getData("ENC", ""), true);
		String vFun = UIVariableManager.resolveVariables(aDataTable.getData("FUN", ""), true);

		HttpClient client = new HttpClient();

		// The content charset is set on the client from MainApplication.ENCODING and also set to
		// UTF-8 on the post method below.
		client.getParams().setParameter("http.protocol.content-charset", MainApplication.ENCODING);

		PostMethod postMethod = new PostMethod(this.iBaseUrl);
		postMethod.getParams().setContentCharset("UTF-8");
		postMethod.addParameter("server", vServer);
		postMethod.addParameter("usr", vUsr);
		postMethod.addParameter("pwd", vPwd);
		postMethod.addParameter("env", vEnv);
		// Only enc is left out when empty; the other parameters are sent even if empty.
		if (StringUtility.isNotEmptyString(vEnc))
			postMethod.addParameter("enc", vEnc);
		postMethod.addParameter("fun", vFun);

		String vXml = null;
		try {
			// Blocks until the server answers, and network failures surface as IOException in the
			// catch below.
			int statusCode = client.executeMethod(postMethod);
			if (statusCode == HttpStatus.SC_NOT_IMPLEMENTED) {
				// For a 501 status the body is read but not used.
				postMethod.getResponseBodyAsString();
				// Decoding the requested function lets the error XML carry that function's input.
				UIFunctionDecoder vFunDec = new UIFunctionDecoder(vFun);
				vXml = UIXmlUtilities.buildErrorXml(vFunDec.getFunInput(),
						"LOA38 WS connector error: invalid remote WS URI", null);
			} else if (statusCode == HttpStatus.SC_OK) {
				// The body is decoded with the charset declared by the response.
				vXml = new String(postMethod.getResponseBody(), postMethod.getResponseCharSet());
			} else {
				// Any status other than 200 or 501, for example 500, gets the server's status text
				// appended to the message.
				UIFunctionDecoder vFunDec = new UIFunctionDecoder(vFun);
				vXml = UIXmlUtilities.buildErrorXml(vFunDec.getFunInput(),
						"LOA38 WS connector error: remote WS invocation error: " + postMethod.getStatusText(), null);
			}
		} catch (IOException e) {
			// No function input is passed here, and the exception itself goes to the error XML.
			vXml = UIXmlUtilities.buildErrorXml(null, "LOA38 WS connector error", e);
		} finally {
			// not really usefull because pool is not used
			postMethod.releaseConnection();
		}
		// The response is built after the finally block, so the connection is released before
		// returning.
		LOA38ConnectorResponse vResponse = new LOA38ConnectorResponse();
		vResponse.setFreeResponse(vXml);
		return vResponse;
	}

	@Override
	public Sez getSez() {
		// Returns the session given to init, or null if init has not run.
		return iSez;
	}

	@Override
	public boolean unplug() {
		// Returns true with nothing to release, because each invoke creates and releases its own
		// connection.
		return true;
	}

	@Override
	public boolean ping() {
		// Reports success without sending a request to the remote service.
		return true;
	}

}
