/*
 * Runs one function for a caller without keeping a session open: it checks the request parameters,
 * then calls the same server three times over HTTP by rewriting its own URL. The first call
 * authenticates with usr, pwd, env and an optional server. The second runs fun, and the third
 * disconnects. The authentication reply is parsed as XML, and its /Base/Oggetto node supplies the
 * session code and hash key that sign the two later calls. The function's XML is copied into the
 * response, missing parameters are answered with 400, and failed remote calls are answered with
 * 403.
 */
package Telbetix.smeui.uimainmodule.internalappserver.servlet;

import Telbetix.smec_s.utility.HTTPRequester;
import Telbetix.smec_s.utility.HTTPRequesterException;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uiresource.utility.UIResourceUtility;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.IOException;
import java.nio.charset.Charset;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.dom4j.Node;

/**
 * Servlet che permette l'esecuzione di una funzione in modo stateless:
 * autentica l'utente, esegue la funzione e chiude la sessione.
 */

public class XMLStatelessServlet extends UIAbstractServlet implements Servlet {

	private static final long serialVersionUID = 1L;
	private static final String MANDATORY_PARM_MSG = " is a mandatory parameter.";
	private static final String NODE_BASE_OGGETTO = "/Base/Oggetto";
	private static final String CODICE = "@Codice";
	private static final String J8_HASH_KEY = "@J8_HASH_KEY";
	/**
	 * Holds the text of the last failed parameter check. Being static, it is shared by every
	 * request thread, so it is written and read only inside the lock on the class taken in doGet.
	 */
	private static String message = "";

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	@Override
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// POST is handled exactly like GET, so both methods give the same result.
		doGet(request, response);
	}

	/**
	 * These overrides return null because doGet reads its own parameters and builds no grid.
	 */
	@Override
	protected UIGridXmlObject getInnerOAVTable() {
		return null;
	}

	@Override
	String getParametersValue(HttpServletRequest aRequest) {
		return null;
	}

	@Override
	String[] getParametersList() {
		return null;
	}

	/**
	 * Esecuzione di una funzione in una connessione viene effettuata
	 * autenticando l'utente tramite la servlet AuthenticateService ed
	 * eseguendo la funzione con la servlet XMLService. Al termine la
	 * sessione viene chiusa con la servlet DisconnectService.
	 * 
	 * doGet fa da raccordo tra le servlet.
	 * 
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	@Override
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		// Controllo correttezza parametri della request
		boolean checkPassed;
		String checkMessage;
		// The check and the read of message share one lock, so another request cannot overwrite
		// message between them.
		synchronized (XMLStatelessServlet.class) {
			checkPassed = requestParmsCheckPassed(request);
			checkMessage = message;
		}
		if (!checkPassed) {

			// Missing parameters end the request with 400 before any remote call is made.
			responseMessage(response, checkMessage);

		} else {

			Document document = null;

			// Preparo chiamata alla servlet AuthenticateService

			// Recupero indirizzo chiamata servlet
			String originalURL = request.getRequestURL().toString();

			// String.replace swaps every occurrence, so a URL ending in /XMLStatelessService now
			// ends in /AuthenticateService on the same host and path.
			String authenticateServiceURL = originalURL.replace(
					"XMLStatelessService", "AuthenticateService");

			// Inizializziamo parametri per la chiamata
			String additionalRequestParams = "usr="
					+ encodeParm(request.getParameter("usr")) + "&" + "pwd="
					+ encodeParm(request.getParameter("pwd")) + "&" + "env="
					+ encodeParm(request.getParameter("env"))
					+ (request.getParameter("server") == null ? "" : "&" + "server="
					+ encodeParm(request.getParameter("server")));

			String authenticateResult = "";

			// Call the servlet
			try {
				// On authentication failure the servlet answers 403 and returns before the try
				// whose finally disconnects, so no disconnect is attempted when no session was
				// opened.
				authenticateResult = HTTPRequester.get(authenticateServiceURL,
						additionalRequestParams);
				document = UIXmlUtilities.buildDocumentFromXmlString(authenticateResult);
			} catch (HTTPRequesterException e) {
				response.setContentType("text/html;charset="
						+ Charset.defaultCharset().name());
				response.sendError(HttpServletResponse.SC_FORBIDDEN, LangManager.getMsgDef("MSG.1058", "Errore autenticazione", e.getMessage()));
				return;
			}

			// Preparo chiamata alla servlet XMLService

			String timestamp = "" + System.currentTimeMillis();

			// The session code (@Codice) and hash key (@J8_HASH_KEY) read from this node are
			// reused by both later calls.
			Node node = document.selectSingleNode(NODE_BASE_OGGETTO);

			// The same timestamp string is hashed and also sent as a parameter, so the two must
			// match; fun is hashed before it is URL-encoded.
			String fun = request.getParameter("fun");

			// Recupero Hash
			String hashedParms = UIResourceUtility.getHashXmlServlet(node
					.valueOf(J8_HASH_KEY), node.valueOf(CODICE), fun,
					timestamp);
			// Recupero indirizzo servlet
			String XMLServiceURL = originalURL.replace("XMLStatelessService",
					"XMLService");

			// Encode della funzione
			fun = UIResourceUtility.encodeURL(fun);

			// Inizializzazione parametri chiamata
			additionalRequestParams = "codcon=" + node.valueOf(CODICE) + "&"
					+ "timestamp" + "=" + timestamp + "&" + "hash" + "="
					+ hashedParms + "&" + "fun" + "=" + fun;

			String XMLResult = "";

			// vOut stays null if the call fails, so the finally block closes only a stream that
			// was actually opened.
			ServletOutputStream vOut = null;
			// Call the servlet XMLService
			try {
				// The response is written only after the whole XML has arrived, so a failed call
				// leaves the response uncommitted and sendError can still be used.
				XMLResult = HTTPRequester.get(XMLServiceURL,
						additionalRequestParams);

				response.setContentType("application/xml;charset="
						+ Charset.defaultCharset().name());
				vOut = response.getOutputStream();
				vOut.println(XMLResult);

				log(LogManager.LEVEL.INFO, "Esito OK. Xml: " + XMLResult);
				vOut.flush();

			} catch (HTTPRequesterException e) {
				response.setContentType("text/html;charset="
						+ Charset.defaultCharset().name());				
				response.sendError(HttpServletResponse.SC_FORBIDDEN, LangManager.getMsgDef("MSG.1059", "Errore esecuzione funzione in sessione %0", fun));
			
				return;
			} finally {
				// This block runs after success and after the 403 return alike, so the session
				// opened above is asked to close whichever way the function call ends.
				if (vOut != null) {
					vOut.close();
				}

				// Preparo chiamata alla servlet DisconnectService

				timestamp = "" + System.currentTimeMillis();

				// A fresh timestamp is taken here, and this hash covers only the key, code and
				// timestamp, with no function.
				hashedParms = UIResourceUtility.getHashServlet(node
						.valueOf(J8_HASH_KEY), node.valueOf(CODICE), timestamp);

				additionalRequestParams = "codcon=" + node.valueOf(CODICE) + "&"
						+ "timestamp" + "=" + timestamp + "&" + "hash" + "="
						+ hashedParms;

				String disconnectServiceURL = originalURL.replace(
						"XMLStatelessService", "DisconnectService");

				String disconnectResult = "";

				// Call the servlet
				try {
					disconnectResult = HTTPRequester.get(disconnectServiceURL,
							additionalRequestParams);
				} catch (HTTPRequesterException e) {
					// After a successful reply, or after the earlier sendError, the response is
					// already committed and sendError would throw IllegalStateException, so the
					// failure is only logged.
					if (!response.isCommitted()) {
						response.setContentType("text/html;charset="
								+ Charset.defaultCharset().name());
						response.sendError(HttpServletResponse.SC_FORBIDDEN, LangManager.getMsgDef("MSG.0910", "Non e' possibile chiudere la sessione %0", node.valueOf(CODICE)));
					} else {
						logWarn(LangManager.getMsgDef("MSG.0910", "Non e' possibile chiudere la sessione %0", node.valueOf(CODICE)));
					}
				}
			}
			
		}
	}

	private static String encodeParm(String aValue) {
		// A null value stays null instead of being passed to encodeURL.
		return aValue == null ? null : UIResourceUtility.encodeURL(aValue);
	}

	/**
	 * Logs the message and answers 400, using the message as the error text.
	 */
	private void responseMessage(HttpServletResponse response, String msg)
			throws IOException {
		logWarn(msg);
		response.setContentType("text/html;charset="
				+ Charset.defaultCharset().name());
		response.sendError(HttpServletResponse.SC_BAD_REQUEST, msg);
	}

	/**
	 * Controllo sulla presenza dei parametri mandatori della richiesta
	 * (usr, pwd, env, fun): devono essere presenti e valorizzati.
	 */
	private boolean requestParmsCheckPassed(HttpServletRequest request) {

		boolean checkPassed = true;

		// Reset first, because the static field still holds the text from the previous request.
		message = "";

		String usr = request.getParameter("usr");

		String pwd = request.getParameter("pwd");

		String env = request.getParameter("env");

		String fun = request.getParameter("fun");

		// Every parameter is checked even after a failure, so when several are missing the message
		// names only the last in the order usr, pwd, env, fun. For example, missing usr and fun
		// gives "fun  is a mandatory parameter." with a double space.
		if (null == usr || "".equals(usr)) {
			message = "usr " + MANDATORY_PARM_MSG;
			checkPassed = false;
		}

		if (null == pwd || "".equals(pwd)) {
			message = "pwd " + MANDATORY_PARM_MSG;
			checkPassed = false;
		}

		if (null == env || "".equals(env)) {
			message = "env " + MANDATORY_PARM_MSG;
			checkPassed = false;
		}

		if (null == fun || "".equals(fun)) {
			message = "fun " + MANDATORY_PARM_MSG;
			checkPassed = false;
		}

		return checkPassed;

	}

}
