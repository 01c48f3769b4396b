package Telbetix.smeui.uimainmodule.internalappserver.servlet;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.internalappserver.InternalAppServerVarName;
import Telbetix.smeui.uimainmodule.session.LoocupConnectionException;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.IOException;
import java.nio.charset.Charset;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Apre una connessione (server, usr, pwd, env, enc) con il sistema centrale per i client del
 * provider (connettori WS, XMLStatelessService) e risponde
 * &lt;Base&gt;&lt;Oggetto Codice="codice connessione" J8_HASH_KEY="chiave" ProviderTime="ms"/&gt;&lt;/Base&gt;:
 * le funzioni vanno poi a XMLService con quel codcon, la connessione si chiude con DisconnectService.
 */
public class AuthenticateServlet extends UIAbstractServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doPost(HttpServletRequest aRequest, HttpServletResponse aResponse) throws ServletException, IOException {
		synchronized (synchro) {
			numrequest++;
		}
		logRequest(aRequest, getLogParam(LOG_PARAM.remote, LOG_PARAM.headers));
		String vServer = StringUtility.isNotEmptyString(aRequest.getParameter("server")) ? aRequest.getParameter("server") : aRequest.getParameter("system");
		LoocupSession vSession = SessionManager.getInstance().createSession(vServer, aRequest.getParameter("usr"), aRequest.getParameter("pwd"),
				aRequest.getParameter("env"), false, null);
		vSession.setLoocupRemoteResourceSession(false);
		if (StringUtility.isNotEmptyString(aRequest.getParameter("enc"))) {
			vSession.setLoocupEncodingCode(aRequest.getParameter("enc"));
		}
		SessionManager.getInstance().openTransaction(vSession.getClientSessionID());
		try {
			vSession.connect(false);
			vSession.initEnvironment(true);
		} catch (LoocupConnectionException exc) {
			log(LogManager.LEVEL.WARN, "Connessione non riuscita per " + aRequest.getParameter("usr"), exc);
			SessionManager.getInstance().closeSession(vSession.getClientSessionID());
			aResponse.setContentType("text/html;charset=" + Charset.defaultCharset().name());
			aResponse.sendError(HttpServletResponse.SC_FORBIDDEN, "Connessione non riuscita: " + exc.getMessage());
			return;
		} finally {
			SessionManager.getInstance().closeTransaction();
		}
		String vKey = UIVariableManager.getVarValue(InternalAppServerVarName.PROVIDER_HASH_KEY);
		String vXml = "<Base><Oggetto Codice=\"" + vSession.getClientSessionID() + "\" J8_HASH_KEY=\"" + (vKey == null ? "" : vKey)
				+ "\" ProviderTime=\"" + System.currentTimeMillis() + "\"/></Base>";
		log(LogManager.LEVEL.INFO, "Aperta la connessione " + vSession.getClientSessionID() + " per " + aRequest.getParameter("usr"));
		aResponse.setContentType("application/xml;charset=" + Charset.defaultCharset().name());
		ServletOutputStream vOut = aResponse.getOutputStream();
		try {
			vOut.println(vXml);
			vOut.flush();
		} finally {
			vOut.close();
		}
	}

	@Override
	protected UIGridXmlObject getInnerOAVTable() {
		return UIXmlUtilities.createOAVTable();
	}

	@Override
	String getParametersValue(HttpServletRequest aRequest) {
		return null;
	}

	@Override
	String[] getParametersList() {
		return new String[] { "server", "usr", "pwd", "env" };
	}
}
