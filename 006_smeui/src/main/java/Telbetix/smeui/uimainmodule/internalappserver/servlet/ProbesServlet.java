/*
 * Answers HTTP probes about the provider's health and holds the handlers and form builders of an
 * HTML debug console. doGet, and doPost through it, routes by servlet path or URI suffix to three
 * JSON probes: connectivity to the internet and to the AS400 host services, reachability of the
 * authorized provider folders, and a request to the server queue. Any other path, or a request
 * without path or URI, gets an ERROR object. The HTML handlers run funs through UIXmlProvider,
 * mostly between SessionManager.openTransaction and closeTransaction, and the forms they print
 * post back to a "debug" action. The inherited request counter numrequest is shared by concurrent
 * requests and is incremented only under the synchro lock.
 */
package Telbetix.smeui.uimainmodule.internalappserver.servlet;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixFormatUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smedg.utility.FileUtility;
import Telbetix.smeui.loa39.interaction.transformer.TransformerGridToJSON;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainApplicationInfo;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.internalappserver.InternalAppServerManager;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uimainmodule.variables.UIVariable;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiresource.utility.UIResourceUtility;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JPing;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.dom4j.Element;

public class ProbesServlet extends UIAbstractServlet {

	private static final long serialVersionUID = 1L;
	/**
	 * Lock held only around the increment of the inherited numrequest counter, so concurrent
	 * requests on this one servlet instance don't lose counts; the log line in execFunOnProvider
	 * reads the counter without it.
	 */
	private Object synchro = new Object();
	/**
	 * Loaded once, when the class is initialized, for the JVM's default locale. The port test
	 * takes its failure texts from keys of this bundle, so a missing key throws
	 * MissingResourceException at the point of use.
	 */
	public static ResourceBundle LABELS = ResourceBundle.getBundle("Telbetix.smeui.uimainmodule.internalappserver.servlet.Labels", Locale.getDefault());
	String RESPONSE_TEMPLATE = "{Stato=\"%s\" Testo=\"%s\"}";
	/**
	 * The two values the probes write into the Status property of their JSON answers.
	 */
	public static final String STATUS_OK = "OK";
	public static final String STATUS_ERROR = "ERROR";
	/**
	 * Banner text shown on the debug page when the server manager reports the AS400 connection as
	 * lost; readXml returns the same sentence as a literal rather than through this constant.
	 */
	final static String perditaConnessioneMsg = "Il provider sta gestendo la perdita di connessione con il server. Riprovare piu'tardi";
	
	/**
	 * Builds the body {"Status": ..., "Text": ...} with Gson, which escapes quotes and control
	 * characters, so paths or messages containing quotes still give valid JSON. The object is also
	 * echoed to standard output for every answer built here.
	 */
	private String responseComposer(String aResponseStatus, String aResponseText){
		JsonObject responseBodyObject = new JsonObject();
		responseBodyObject.addProperty("Status", aResponseStatus);
		responseBodyObject.addProperty("Text", aResponseText);
		System.out.println(responseBodyObject);
		
		return responseBodyObject.toString();
	}

	/**
	 * Resets the inherited request counter before the parent initialization. A ServletException
	 * from super.init is only logged and not rethrown, so the servlet's startup does not fail on
	 * it.
	 */
	@Override
	public void init(){
		numrequest = 0;
		try {
			super.init();
		} catch (ServletException aEx) {
			LogManager.error(aEx);
		}
	}

	/**
	 * Counts the request and logs it with its attributes, remote address, headers and parameters
	 * before choosing a probe. A probe is chosen when the servlet path equals its name ignoring
	 * case, or when the full URI ends with it exactly; the URI "/ctx/ProbesServlet/folders"
	 * selects the folder check even when the servlet path is "/ProbesServlet".
	 */
	@Override
	protected void doGet(HttpServletRequest aRequest, HttpServletResponse aResponse) throws ServletException, IOException {
		
		synchronized (synchro) {
			numrequest++;
		}
		String vRequestURI = aRequest.getRequestURI();
		String vRequestPath = aRequest.getServletPath();

		log("Richiesta: " + vRequestPath);
		logRequest(aRequest, this.getLogParam(LOG_PARAM.attributes, LOG_PARAM.remote, LOG_PARAM.headers, LOG_PARAM.parameters));
		// A request without servlet path or URI can't be matched, so it gets the same ERROR answer
		// as an unknown probe; testing null first also keeps the endsWith calls below from running
		// on a null URI.
		if(vRequestPath == null || vRequestURI == null){
			unsupportedRequest(aResponse, vRequestPath);

		}
		//Test connettività complessiva -> ProbesServlet/connectivity
		else if("/connectivity".equalsIgnoreCase(vRequestPath) || vRequestURI.endsWith("/connectivity")){
			checkConnectivity(aRequest, aResponse);
		}
		//Test cartelle(PROVIDER_PATHS) -> ProbesServlet/folders
		else if("/folders".equalsIgnoreCase(vRequestPath) || vRequestURI.endsWith("/folders")){
			checkProviderPaths(aResponse);
		}
		//Lettura informazioni applicazione server(AS400) -> ProbesServlet/appserver
		else if("/appserver".equalsIgnoreCase(vRequestPath) || vRequestURI.endsWith("/appserver")){
			readAppServerInfo(aResponse);
		}
		else {
			// Any other name, e.g. "/status", ends here with Status ERROR and the path in the
			// text.
			unsupportedRequest(aResponse, vRequestPath);
		}

	}

	/**
	 * Writes {"Status":"ERROR","Text":"UnsupporteRequest: <path>"} as UTF-8 JSON; with a null path
	 * the text ends in "null".
	 */
	public void unsupportedRequest(HttpServletResponse aResponse, String aRequestPath) throws IOException {
		aResponse.setContentType("application/json;charset=utf-8");		

		String vResponseString = responseComposer(STATUS_ERROR, "UnsupporteRequest: " + aRequestPath);
		
		aResponse.getOutputStream().println(vResponseString);
	}
	
	// Lettura informazioni applicazione server
		private void readAppServerInfo(HttpServletResponse aResponse) throws IOException {
			// Asks the server queue for its info, in the TelbeTix environment only. The status is OK
			// only when the answer parses as an XML document; its content is not inspected. When
			// there is no server or no server name, the body is the plain text "Nome coda nullo"
			// instead of a Status/Text object.
			aResponse.setContentType("application/json;charset=utf-8");		

			String vNomeCoda = MainApplication.getLoocupServer() != null ? MainApplication.getLoocupServer().getServerName() : null;
			String vResp = "Nome coda nullo";
			if(vNomeCoda != null) {
				if(MainApplication.IS_TELBETIX_ENV) {
					String vFun = "F(EXB;LOSER_51;INF.SPR) 1(V3;LSE;" + vNomeCoda + ")";
					Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(readXml(vFun, null), "UTF-8");
					if(vDoc != null) {
						vResp = responseComposer(STATUS_OK, vFun + " ha ottenuto risposta");
					}
					else{
						vResp = responseComposer(STATUS_ERROR, vFun + " non ha ottenuto risposta");
					}
				}
				else {
					String vText = "Lettura valida solo in ambiente TelbeTix";
					vResp = responseComposer(STATUS_ERROR, "UnsupporteRequest: " + vText);
				}
			}

			aResponse.getOutputStream().println(vResp.toString());
		}
		
	private String removeProtocol(String url){
		if(url == null)
			return null;
		
		String vUrl = new String(url);
		if(vUrl.toLowerCase().startsWith("http://"))
			vUrl = vUrl.substring("http:".length());
		else
			vUrl = vUrl.substring("https:".length());
		return vUrl;
	}
	
	/**
	 * Answers JSON whose Status says whether UIResourceUtility accepts the "filepath" parameter as
	 * an authorized path, and whose Text echoes that parameter unchanged.
	 */
	private void checkFile(HttpServletRequest aRequest, HttpServletResponse aResponse) throws IOException {
		aResponse.setContentType("application/json;charset=utf-8");		
		String filePath = aRequest.getParameter("filepath");
		
		String vResponse = UIResourceUtility.isPathAuthorized(filePath) ? STATUS_OK : STATUS_ERROR;
		
		String vResp = responseComposer(vResponse, filePath);
		
		aResponse.getOutputStream().println(vResp);
	}

	
	/**
	 * Connectivity probe for the server of the default session. The transaction on the default
	 * session ID is opened first because the host name is read from it, and it is closed again
	 * before the answer is written.
	 */
	private void checkConnectivity(HttpServletRequest aRequest, HttpServletResponse aResponse) throws IOException {
		SessionManager.getInstance().openTransaction(SessionManager.getInstance().getDefaultSessionID());
		String as400Name = SessionManager.getInstance().getTransaction().getServer();

		aResponse.setContentType("application/json;charset=utf-8");
		
		String vResp = null;
		
		try {
			// Resolving the name first means an unknown host jumps to the catch and is reported as
			// unreachable before any ping is tried.
			InetAddress vAs400Address = InetAddress.getByName(as400Name);
			boolean vPingInternet = false;
			AS400JPing vAs400Ping = new AS400JPing(as400Name);
			boolean vPing = false;
			boolean vPingCentral = false; 
			boolean vPingDatabase = false;
			boolean vPingDataque = false;
			boolean vPingFile = false;
			boolean vPingCommand = false;
			boolean vPingSignon = false;
			String vStatus = null;
			String vText = null;
			// The && chain stops at the first failed check, so every flag after it keeps its
			// initial false although it was never tried. With the internet reachable and the plain
			// ping failing, the text reads "Internet= true, Ping= false, Central= false, ..." and
			// the six service pings never run. Only when all eight checks pass is the status OK.
			if((vPingInternet = isNetAvailable()) &&
				(vPing = vAs400Ping.ping()) &&
				(vPingCentral = vAs400Ping.ping(AS400.CENTRAL)) &&
				(vPingDatabase = vAs400Ping.ping(AS400.DATABASE)) &&
				(vPingDataque = vAs400Ping.ping(AS400.DATAQUEUE)) && 
				(vPingFile = vAs400Ping.ping(AS400.FILE)) &&
				(vPingCommand = vAs400Ping.ping(AS400.COMMAND)) && 
				(vPingSignon = vAs400Ping.ping(AS400.SIGNON))) {
				
				vStatus = STATUS_OK;
				vText = "Internet= "+ vPingInternet + ", Ping= "+ vPing + ", Central= " + vPingCentral + ", Database= " + vPingDatabase + ", Dataqueue= " + vPingDataque + ", File= " + vPingFile + ", Command= " + vPingCommand + ", Signon= " + vPingSignon;
			}else{
				vStatus = STATUS_ERROR;
				vText = "Internet= "+ vPingInternet + ", Ping= "+ vPing + ", Central= " + vPingCentral + ", Database= " + vPingDatabase + ", Dataqueue= " + vPingDataque + ", File= " + vPingFile + ", Command= " + vPingCommand + ", Signon= " + vPingSignon;
			}
			
			vResp = responseComposer(vStatus, vText);
		} catch (UnknownHostException vExc) {
			// Only UnknownHostException is caught here; the text names the host as read from the
			// session.
			vResp = responseComposer(STATUS_ERROR, "Sistema " +as400Name + " non raggiungibile");
		}
		SessionManager.getInstance().closeTransaction();

		aResponse.getOutputStream().println(vResp);
	}
	/**
	 * Variant of the connectivity probe on the same session host: it pings the host and then each
	 * of the six host services separately, without stopping at a failure, and answers a JSON array
	 * of Name/Value/Color rows. A passing check gives the value "OK", a failing one the localized
	 * LABELS message for that service. The port numbers appear only in the row names and are not
	 * passed to the pings. An unknown host yields a single row.
	 */
	private void checkAS400PortsExtended(HttpServletRequest aRequest, HttpServletResponse aResponse) throws IOException {
		SessionManager.getInstance().openTransaction(SessionManager.getInstance().getDefaultSessionID());
		String as400Name = SessionManager.getInstance().getTransaction().getServer();

		aResponse.setContentType("application/json;charset=utf-8");
		JsonArray array = new JsonArray();
		try {
			InetAddress vAs400Address = InetAddress.getByName(as400Name);
			AS400JPing vAs400Ping = new AS400JPing(as400Name);
			if (vAs400Ping.ping()){
				array.add(getInfoAsTableRow("PING","OK"));
			}
			else {
				array.add(getInfoAsTableRow("PING",LABELS.getString("AS4_AS4_MSG")));
			}
			if (vAs400Ping.ping(AS400.CENTRAL)){
				array.add(getInfoAsTableRow("CENTRAL porta: 8470","OK"));
			}
			else {
				array.add(getInfoAsTableRow("CENTRAL porta: 8470",LABELS.getString("AS4_CEN_MSG")));
			}
			if (vAs400Ping.ping(AS400.DATABASE)){
				array.add(getInfoAsTableRow("DATABASE porta: 8471","OK"));
			}
			else {
				array.add(getInfoAsTableRow("DATABASE porta: 8471",LABELS.getString("AS4_DB2_MSG")));
			}
			if (vAs400Ping.ping(AS400.DATAQUEUE)){
				array.add(getInfoAsTableRow("DATAQUEUE porta: 8472","OK"));
			}
			else {
				array.add(getInfoAsTableRow("DATAQUEUE porta: 8472",LABELS.getString("AS4_DTQ_MSG")));				
			}
			if (vAs400Ping.ping(AS400.FILE)){
				array.add(getInfoAsTableRow("FILE porta: 8473","OK"));

			}
			else {
				array.add(getInfoAsTableRow("FILE porta: 8473",LABELS.getString("AS4_IFS_MSG")));
			}
			if (vAs400Ping.ping(AS400.COMMAND)){
				array.add(getInfoAsTableRow("COMMAND porta: 8475","OK"));

			}
			else {
				array.add(getInfoAsTableRow("COMMAND porta: 8475",LABELS.getString("AS4_CMD_MSG")));
			}
			if (vAs400Ping.ping(AS400.SIGNON)){
				array.add(getInfoAsTableRow("SIGNON porta: 8476","OK"));
			}
			else {
				array.add(getInfoAsTableRow("SIGNON porta: 8476",LABELS.getString("AS4_SGN_MSG")));
			}
		} catch (UnknownHostException vExc) {
			array.add(getInfoAsTableRow("Raggiungibilitá","ERRORE: Sistema " +as400Name + " non raggiungibile"));
		}
		SessionManager.getInstance().closeTransaction();

		aResponse.getOutputStream().println(array.toString());

	}

	
	/**
	 * Renders the log query page and, unless IS_PREDEFINED_QUERY is "1", runs the QUERY parameter
	 * through the REA.LDB fun. With IS_PREDEFINED_QUERY "1" nothing is executed: the page comes
	 * back with the first form prefilled with the chosen query and password. Otherwise the fun
	 * runs only when PWD_OPE matches the provider password, compared ignoring case.
	 */
	private void readLogDB(HttpServletRequest aRequest, HttpServletResponse aResponse) throws IOException{
		String pwdOpe = aRequest.getParameter("PWD_OPE");
		String vResponse = null;
		if(!"1".equals(aRequest.getParameter("IS_PREDEFINED_QUERY"))){
			String fun = "F(EXB;JA_00_44;REA.LDB) INPUT(QUERY("+ aRequest.getParameter("QUERY") + "))";
			SessionManager.getInstance().openTransaction(SessionManager.getInstance().getDefaultSessionID());
			if(MainGuiFrame.getPassword().equalsIgnoreCase(pwdOpe)){
				vResponse = UIXmlProvider.readXml(UIFunctionDecoder.getFunInputStructure(fun));
			}
			else{
				vResponse = "Errore password non valida!<br />";
			}
		}

		aResponse.setContentType("text/html;charset=utf-8");
		StringBuilder html = new StringBuilder("<html>");
		html.append("<head>");
		html.append("</head>");
		html.append("<body>");
		html.append(getHtmlFormReadLogDB(aRequest.getParameter("QUERY"), aRequest.getParameter("PWD_OPE")));
		if (vResponse != null) {
			// An answer containing "Exception" anywhere is shown as escaped text under "ERRORE:";
			// any other answer goes through formatXML, which renders a grid as an HTML table or
			// falls back to escaped text.
			if(vResponse.indexOf("Exception") >= 0){
				html.append("ERRORE:<br />");
				html.append(StringUtility.stringToHTMLString(vResponse,true,true,true));
			}
			else{
				html.append(formatXML(vResponse));
			}
		}
		html.append("</body>");
		html.append("</html>");
		SessionManager.getInstance().closeTransaction();
		aResponse.getOutputStream().println(html.toString());
	}
	/**
	 * Runs a log query limited to the connection ID in "codcon". Without QUERY the query selects
	 * that session's rows; a query with no "WHERE" gets the session filter appended, so "SELECT *
	 * FROM XLOGPRV" with codcon ABC becomes "SELECT * FROM XLOGPRV WHERE SESID='ABC'". A query
	 * that already has a WHERE runs as typed.
	 */
	private void readLogDBOnConnection(HttpServletRequest aRequest, HttpServletResponse aResponse) throws IOException{
		String vResponse = null;
		String codConn = aRequest.getParameter("codcon");

		String vQuery = aRequest.getParameter("QUERY");
		if(StringUtility.isEmpty(vQuery)){
			vQuery = "SELECT * FROM XLOGPRV WHERE SESID='"+codConn+"'";
		}
		int posWhere = StringUtility.indexOf(vQuery, "WHERE");
		if(posWhere < 0)
			vQuery += (" WHERE SESID='"+codConn+"'");
		String fun = "F(EXB;JA_00_44;REA.LDB) INPUT(QUERY("+ vQuery + "))";
		vResponse = UIXmlProvider.readXml(UIFunctionDecoder.getFunInputStructure(fun));
		// A null answer is replaced by an HTML error line, so from here on vResponse is never
		// null.
		if (vResponse == null) {
			vResponse = "Errore: letto XML nullo o non valido!<br />";
		}

		aResponse.setContentType("text/html;charset=utf-8");
		StringBuilder html = new StringBuilder("<html>");
		html.append("<head>");
		html.append("</head>");
		html.append("<body>");
		// The form is rebuilt with the query actually run, including any appended filter, so the
		// user sees and can edit it.
		html.append(getHtmlFormReadLogDBOnConnection(vQuery, codConn));
		if (vResponse != null) {
			if(vResponse.indexOf("Exception") >= 0){
				html.append("ERRORE:<br />");
				html.append(StringUtility.stringToHTMLString(vResponse,true,true,true));
			}
			else{
				html.append(formatXML(vResponse));
			}
		}
		html.append("</body>");
		html.append("</html>");
		aResponse.getOutputStream().println(html.toString());
	}
	/**
	 * Builds the full debug console page inside a transaction on the default session. A plain
	 * request shows session and environment data, startup arguments and the test forms; with
	 * info=detail it also asks the server for queue information, server and session details,
	 * variables and active services, and checks the server queue. A lost-connection notice from
	 * the server manager appears as a red banner near the top.
	 */
	private void readDebugInfo(HttpServletRequest aRequest, HttpServletResponse aResponse) throws IOException{

		String systemCharEncoding = System.getProperty("file.encoding");
		Charset defaultCharset = Charset.defaultCharset();
		String  defaultCharsetName = defaultCharset.displayName();

		aResponse.setContentType("text/html;charset=utf-8");

		LoocupSession ls = SessionManager.getInstance().getDefaultSession();
		// Opens the transaction with the client session ID of the default session; it stays open
		// while the whole page is built and is closed just before the page is written.
		SessionManager.getInstance().openTransaction(ls.getClientSessionID());
		StringBuilder html = new StringBuilder("<html>");			
		html.append("<head>");
		html.append("</head>");
		html.append("<body>");

		html.append("<h2>-- Smeu.UP Provider Debug --</h2>");
		html.append("--- server INFO --- <br />");

		//Notifica perdita connessione
		if(MainApplication.getBCServerManager() != null && MainApplication.getBCServerManager().getAs400LostNotified())
			html.append("<div style=\"background-color:red;font-size:24px;font-weight:bold;text-align:center;\">\""+perditaConnessioneMsg+"</div>");

		//Lettura da server
		html.append("<div style=\"\">");
		// The detail button posts back to this page with info=detail, which is what turns on the
		// server reads below.
		html.append("<form action=\"debug?info=detail\" target=\"_self\" method=\"post\">");
		html.append("<input type=\"submit\" value=\"Lettura info dettaglio (interroga server AS400)\"/></form></div>");

		String vInfoParam = aRequest.getParameter("info");
		if("detail".equalsIgnoreCase(vInfoParam)) {			
			String vNomeCoda = MainApplication.getLoocupServer() != null ? MainApplication.getLoocupServer().getServerName() : null;
			if (vNomeCoda != null) {
				String conPro = "";
				if(MainApplication.IS_TELBETIX_ENV) {
					// readXml returns either the queue answer or an error string; formatXML turns
					// a parsable grid into a table and escapes anything else.
					conPro = readXml("F(EXB;LOSER_51;INF.SPR) 1(V3;LSE;" + vNomeCoda +")", null);
					html.append("<h3>Informazioni del server ottenute tramite LETTURA CODA SERVER \"")
					.append(vNomeCoda).append("\"</h3><pre>").append(formatXML(conPro)).append("</pre>");			
				}
				else {
					conPro = "Lettura valida solo in ambiente TelbeTix";
					html.append("<h3>Informazioni del server ottenute tramite LETTURA CODA SERVER</h3><pre>")
					.append(conPro).append("</pre>");				
				}
			} 

			html.append("<br/><h3>LETTURE DA HTTP</h3>");
			/** Lettura dettagli */
			String lisMva = null;
			// lisMva is never assigned, so all four reads pass the same null prevRequest. Each
			// answer is shown twice below, once through formatXML and once as escaped raw XML.
			String var = readXml("F(EXB;JA_00_20;LIS.VAR) 1(TA;B£AMO;B£SME)", lisMva);
			String infSes = readXml("F(INT;JA_00_46;INF.SPR)", lisMva);
			String serviziAttivi = readXml("F(INT;JA_00_46;NAM.SVL)", lisMva);	
			String infDet = readXml("F(INT;JA_00_46;INF.DET) P(SESID("+SessionManager.getInstance().getDefaultSessionID()+"))", lisMva);				
			html.append("<h3>Informazioni del server</h3><pre>")
			.append(formatXML(infSes)).append("</pre>");			
			html.append("<h3>Tutte le variabili</h3><pre>")
			.append(formatXML(var)).append("</pre>");		
			html.append("<h3>SERVIZI ATTIVI</h3></pre>")
			.append(formatXML(serviziAttivi));
			html.append("<h3>Tutte le variabili XML</h3><pre>");
			// The variable list is shown raw with a line break after every ">", so each tag starts
			// on its own line before escaping; a null answer adds nothing.
			if(var != null){
				html.append(escapeHTML(StringUtility.replace(var, ">", ">\r\n")));
			}
			html.append("<h3>Informazioni del server - XML non elaborato </h3><pre>")
			.append(escapeHTML(infSes)).append("</pre><h3>Informazioni dettaglio sessione</h3><pre>")
			.append(escapeHTML(infDet))
			.append("</pre><h3>SERVIZI ATTIVI</h3><pre>")
			.append(escapeHTML(serviziAttivi)).append("</pre>");

			boolean vAddInputForm = false; //Disabilitato
			if(vAddInputForm){
				html.append("<div style=\"border: 2px solid black; padding: 5px\">");
				html.append("<form action=\"debug\" target=\"_blank\">");			
				html.append("<select name=\"type\">");
				html.append("<option value=\"XMLService\"><b>Streammare un xml (inserire la fun)</b></option>");
				html.append("<option value=\"CommandService\">Eseguire una azione (inserire la fun)</option>");
				html.append("</select>");
				html.append("&nbsp;&nbsp;&nbsp;<input type=\"text\" name=\"fun\" size=\"100\" maxlenght=\"1000\"/>");
				html.append("Codice Connessione&nbsp;&nbsp;&nbsp;<input type=\"text\" name=\"codcon\" size=\"20\" maxlenght=\"20\"/>");
				html.append("<br />&nbsp;&nbsp;&nbsp;<input type=\"submit\" value=\"esegui\"/>");
				html.append("</form></div>");
				html.append("<div style=\"border: 2px solid black; padding: 5px\">");
				html.append("<form action=\"debug\" target=\"_blank\">");			
				html.append("<b>Streammare un file (inserire il percorso)</b>");
				html.append("&nbsp;&nbsp;&nbsp;<input type=\"text\" name=\"p\" size=\"100\" maxlenght=\"1000\"/><br />");
				html.append("hash key&nbsp;&nbsp;&nbsp;<input type=\"text\" name=\"hashKey\" size=\"100\" maxlenght=\"100\"/><br />");
				html.append("codice connessione&nbsp;&nbsp;&nbsp;<input type=\"text\" name=\"codCon\" size=\"20\" maxlenght=\"20\"/>");
				html.append("<br />&nbsp;&nbsp;&nbsp;<input type=\"submit\" value=\"get file\"/>");
				html.append("</form></div>");			
			}
		}
		html.append("<div style=\"\">");
		html.append("<form method=\"post\" action=\"debug\">");
		html.append("<input type=\"hidden\" id=\"action\" name=\"action\" value=\"checkhash\" />");	
		html.append("<input type=\"hidden\" id=\"fun\" name=\"fun\" value=\"checkhash\" />");							
		html.append("<input type=\"submit\" value=\"Pagina verifica calcolo hash\" /> ");
		html.append("</form></div>");			

		html.append("<div style=\"\">");
		html.append("<form action=\"debug?fun=checkproviderpaths\" target=\"_self\" method=\"post\">");
		html.append("<input type=\"submit\" value=\"test PROVIDER_PATHS\"/></form>");	
		try{
			// The download button for the unauthorized-path list appears only when the
			// provider-path log file exists and is not empty. Any exception here, e.g. while
			// reading the log file path or the hash key, is printed to standard error and the page
			// goes on without the button.
			File f = new File(LogManager.getLogger(LogManager.LOGGER.PROVIDERPATH).getFilePath());
			if(f.exists() && f.length() > 0){
				String p = URLEncoder.encode(f.getCanonicalPath(), "UTF-8");
				String codcon = SessionManager.getInstance().getDefaultSessionID();
				String timestamp = UIResourceUtility.getTimestampClient(null);
				UIVariable vProviderHashKey = SessionManager.getInstance().getDefaultSession().getVariable("PROVIDER_HASH_KEY");
				String privateHashKey = vProviderHashKey.getValore();	
				String hash = UIResourceUtility.getHash(codcon + p + timestamp, privateHashKey);
				html.append("<form method=\"post\" action=\"debug\">");
				html.append("<input type=\"hidden\" id=\"action\" name=\"action\" value=\"downloadNoAuthPath\" />");	
				html.append("<input type=\"hidden\" id=\"fun\" name=\"fun\" value=\"downloadNoAuthPath\" />");	
				html.append("&nbsp;&nbsp;&nbsp;<input type=\"submit\" value=\"scarica elenco path non autorizzati\" /> ");
				html.append("</form>");			
			}		
		}
		catch(Exception e){
			e.printStackTrace();
		}
		html.append("</div>");

		html.append("<div style=\"\">");
		html.append("<form action=\"debug?fun=sendnotificationpage\" target=\"_self\" method=\"post\">");
		html.append("<input type=\"submit\" value=\"Invia segnalazione a TelbeTix\"/></form></div>");

		html.append(getHtmlFormExecFunaAsButton("F(INT;JA_00_24;CMD.RELOAD)", null, "RICOLLEGA PROVIDER"));

		html.append("<table>");
		// getInfoAsTableRow returns a JsonObject, so each row here is appended as its JSON text
		// inside the table.
		html.append(getInfoAsTableRow("SYSTEM",ls.getServer()));
		html.append(getInfoAsTableRow("USER",ls.getUser()));
		html.append(getInfoAsTableRow("ENV",ls.getEnvironmentCode()));
		html.append(getInfoAsTableRow("ENV_DESC",ls.getEnvironmentDesc()));
		html.append(getInfoAsTableRow("NOME_CODA",MainApplication.getLoocupServer() != null ? MainApplication.getLoocupServer().getServerName() : "informazione non disponibile!"));
		html.append(getInfoAsTableRow("ServerSessionID",ls.getServerSessionID()));
		html.append(getInfoAsTableRow("Version", MainApplicationInfo.getJavaModuleVersion()));
		html.append(getInfoAsTableRow("COMPUTERNAME", UIVariableManager.getVarValue("*COMPUTERNAME", "")));
		html.append(getInfoAsTableRow("file encoding", systemCharEncoding));
		html.append(getInfoAsTableRow("defaultCharsetName", defaultCharsetName));
		html.append(getInfoAsTableRow("avviato il",formatTime(ls.getCreationTime())));
		html.append(getInfoAsTableRow("sessione attiva da",formatTime(ls.getConnectionTime())));
		html.append(getInfoAsTableRow("sessione è",ls.isConnected() ? "connessa":"NON CONNESSA"));
		html.append(getInfoAsTableRow("sessione è",ls.isValidSession() ? "valida":"NON VALIDA"));
		html.append(getInfoAsTableRow("data risposta",formatTime(System.currentTimeMillis())));

		// When running as a service with recorded arguments, each argument gets a row. Arguments
		// starting with "--pwd:" are masked, and among the arguments not starting with "--" the
		// third is masked, with j counting only those. For ARGS = {"a", "--x", "b", "c",
		// "--pwd:p"} the rows for indexes 3 and 4 show asterisks.
		if(MainApplication.SERVICE && MainApplication.ARGS != null){
			html.append(getInfoAsTableRow("PARAMETRI AVVIO", "(LETTI DAL WRAPPER)"));
			html.append(getInfoAsTableRow("Numero argomenti: ",""+MainApplication.ARGS.length));
			int j=0;
			for(int i=0;i<MainApplication.ARGS.length;i++){
				String paramValue = MainApplication.ARGS[i];
				if(MainApplication.ARGS[i].startsWith("--")){
					if(StringUtility.startsWith(MainApplication.ARGS[i], "--pwd:"))
						paramValue = "**********";
				}
				else if(++j == 3)
					paramValue = "**********";
				html.append(getInfoAsTableRow("parametro["+i+"]=",paramValue));
			}
		}

		// The server-queue check contacts the server, so it runs only in detail mode; otherwise
		// two placeholder rows say the tests were not run.
		if("detail".equalsIgnoreCase(vInfoParam)) {
			html.append(getInfoAsTableRow("coda server è",checkServerQueue()));
		}
		else {
			html.append(getInfoAsTableRow("coda server: non eseguito test", ""));
			html.append(getInfoAsTableRow("test raggiungibilitè PROVIDER_PATHS NON ESEGUITO", ""));
		}
		html.append("</table>");
		html.append("<br /><b>VARIABILI SPECIFICHE</b><br />");

		// getInfo uppercases each name, so "*SFunction" is shown as "*SFUNCTION=" followed by its
		// value.
		String[] varList = new String[]{
				"*SFunction",
				"PROVIDER_PATHS",
				"PROVIDER_UPDATE_FOLDER",
				"PROVIDER_CHECKSUM_ENABLED",
				"PROVIDER_MAX_DELAY",
				"PROVIDER_AUTHORIZATION",
				"PROVIDER_DENIED_USER_LIST"
		};
		for(int i=0;i<varList.length;i++)
			html.append(getInfo(varList[i], UIVariableManager.getVarValue(varList[i], "")));
		html.append("<br />")
		.append(getInfo("J8_SERVER", UIVariableManager.getVarValue("J8_SERVER", "")))
		.append("<br />");
		html.append("--- session INFO --- <br />")
		.append(getRequestInfo(aRequest))
		.append("<br />");

		html.append("<div style=\"border: 2px solid black;title: Test connessione; padding: 5px\"><b>Test connessione AS400</b><br /> <form action=\"AuthenticateService\" target=\"_blank\" method=\"post\">");
		html.append("AS400&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<input type=\"text\" name=\"server\" size=\"20\" maxlenght=\"20\"/><br />");	
		html.append("Utente&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<input type=\"text\" name=\"usr\" size=\"20\" maxlenght=\"20\"/><br />");
		html.append("Password&nbsp;&nbsp;&nbsp;&nbsp;<input type=\"password\" name=\"pwd\" size=\"20\" maxlenght=\"20\"/><br />");
		html.append("Ambiente&nbsp;&nbsp;&nbsp;&nbsp;<input type=\"text\" name=\"env\" size=\"20\" maxlenght=\"20\"/><br />");
		html.append("Modalitá autenticazione(WINSSO)&nbsp;<input type=\"text\" name=\"authmode\" size=\"10\" maxlenght=\"10\"/><br />");
		html.append("<br />&nbsp;&nbsp;&nbsp;<input type=\"submit\" value=\"autenticati\"/></form></div>");

		html.append(getHtmlFormCloseConn());
		html.append(getHtmlFormTestPorteAS400());
		html.append(getHtmlFormTestDownloadUpgrade());

		String codcon = aRequest.getParameter("codcon");
		html.append(getHtmlFormTestDownloadFile(codcon));
		html.append(getHtmlFormTestCheckFile());

		html.append(getHtmlFormChangeLogLevel());
		html.append(getHtmlFormReadLogDB("SELECT * FROM XLOGPRV LIMIT 1000", null));
		html.append(getHtmlFormReadLogDBpredefQuery());
		html.append(getHtmlFormReadLogDBOnConnection("SELECT * FROM XLOGPRV LIMIT 1000", null));
		html.append(getHtmlFormExecFun("F(EXD;*SCO;) 1(AR;ART;A01)",null, "XML_HTML"));
		html.append(getHtmlFormExecFunCodConn("", "", ""));

		html.append("<div style=\"border: 2px solid black; padding: 5px\">");
		html.append("<b>Test Upload</b><br />");
		html.append("<form method=\"post\" action=\"UploadService\"");
		html.append(" enctype=\"multipart/form-data\">");
		html.append("Select file to upload: &nbsp;&nbsp;&nbsp;<input type=\"file\" name=\"WTX_FILE\" id=\"WTX_FILE\" size=\"60\" /><br />");
		html.append("Path Destinazione (blank = temp)&nbsp;&nbsp;&nbsp;<input type=\"text\" name=\"WTX_FSDEST\" id=\"WTX_FSDEST\" value=\"\" size=\"128\" /><br />");
		html.append("<input type=\"hidden\" name=\"codcon\" value=\"_DEFAULT\" id=\"codcon\" size=\"60\" />");
		html.append("Password utente AS400 provider &nbsp;&nbsp;&nbsp;<input type=\"password\" name=\"PWD_OPE\" id=\"PWD_OPE\" size=\"64\" value=\"\" /><br />");
		html.append("<br /> &nbsp;&nbsp;&nbsp;<input type=\"submit\" value=\"Upload\" />");
		html.append("</form></div>");


		// Each pair is a fun and its button label; the loop below turns each into its own form
		// that posts type=XMLService and the fun to the debug action, with a connection code typed
		// by the user.
		String[][] fun_desc = new String[][]{
				{"F(REP;LOSER_05;LIS.MVA) 1(;;${*ENV}$) 2(;;) INPUT()", "report"}, 
				{"F(FRM;B£SER_22;DOC.CON) 1(MB;DOC;LOCREP_INT) P(Mod(BAT) Lin(IT) Opn(No) Sav(Yes) Show(No))","stampa doc BAT"},
				{"F(FRM;B£SER_22;DOC.CON) 1(MB;DOC;LOCREP_INT) P(Mod() Lin(IT) Opn(No) Sav(Yes) Show(No))","stampa doc"},
				{"F(G53;B£SER_43;STR.SIM) 1(MB;SCP_G53;ESE_B01) P(Opn(Yes))","G53"},
				{"F(EXC;B£SER_01;CON.PRO) 1(TA;B£AMO;B£WSME) 2(;;) INPUT()","EXC"}
		};
		for(int i=0;i<fun_desc.length;i++){
			html.append("<div style=\"border: 2px solid black; padding: 5px\">");
			html.append("<form action=\"debug\" target=\"_blank\">");
			html.append("&nbsp;&nbsp;&nbsp;<input type=\"hidden\" name=\"type\" value=\"XMLService\"/>");
			// The fun goes into the hidden field URL-encoded with UTF-8, not HTML-escaped.
			html.append("&nbsp;&nbsp;&nbsp;<input type=\"hidden\" name=\"fun\" size=\"100\" maxlenght=\"1000\" value=\""+URLEncoder.encode(fun_desc[i][0],"UTF-8") +"\"/>");
			html.append("codice connessione&nbsp;&nbsp;&nbsp;<input type=\"text\" name=\"codcon\" size=\"20\" maxlenght=\"20\"/>");
			html.append("<br />&nbsp;&nbsp;&nbsp;<input type=\"submit\" value=\""+fun_desc[i][1]+"\"/></form></div>");	
		}
		html.append("</body>");
		html.append("</html>");

		SessionManager.getInstance().closeTransaction();
		aResponse.getOutputStream().println(html.toString());
	}

	/**
	 * Only the exact, case-sensitive prefix "ERRORE" takes the raw path, so texts starting
	 * "Errore" are still escaped; every other string is handed to StringUtility.escapeHTML.
	 */
	private String escapeHTML(String var){
		if(var != null && var.startsWith("ERRORE"))
			return var.substring("ERRORE".length());
		return StringUtility.escapeHTML(var);
	}
	
	/**
	 * Writes the page for sending a problem report: a form posting fun=sendnotification to the
	 * debug action, with title, company, manager and manager mail prefilled from MainApplication
	 * and a free-text note.
	 */
	private void getHtmlFormSendNotification(HttpServletRequest aRequest, HttpServletResponse aResponse) throws IOException{
		StringBuilder html = new StringBuilder("<html>");
		html.append("<head>");
		html.append("</head>");
		html.append("<body>");

		html.append("<div style=\"border: 2px solid red; padding: 5px\">");
		html.append("<form method=\"post\" action=\"debug\">");
		html.append("<input type=\"hidden\" name=\"fun\" value=\"sendnotification\" >");
		html.append("<b>Invia segnalazione a TelbeTix - necessario accesso a internet<b><br />");
		html.append("<table>");
		html.append("<tr>");
		html.append("<td>Titolo</td><td><input type=\"text\" name=\"sndtitle\" id=\"sndtitle\" size=\"50\" maxlenght=\"50\" value=\"\" /></td></tr>");
		// A null value from MainApplication appears as the text "null" in the field.
		html.append("<td>Azienda</td><td><input type=\"text\" name=\"sndcompany\" id=\"sndcompany\" size=\"50\" value=\""+MainApplication.getCompany()+"\" /></td></tr>");
		html.append("<td>Responsabile</td><td><input type=\"text\" name=\"sndusr\" id=\"sndusr\" size=\"50\" maxlenght=\"50\" value=\""+MainApplication.getResponsabile()+"\" /></td></tr>");
		html.append("<td>Mail responsabile</td><td><input type=\"text\" name=\"sndmail\" id=\"sndmail\" size=\"100\" value=\""+MainApplication.getMailResponsabile()+"\" /></td></tr>");
		html.append("<td>Note</td>").append("<td><textarea id=\"sndnote\" name=\"sndnote\" cols=\"20\" rows=\"3\" maxlength=\"2147483647\" ")
		.append("style=\"width:600px; height:200px;\" role=\"textbox\" aria-disabled=\"false\" aria-readonly=\"false\" ")
		.append("aria-multiline=\"true\" placeholder=\"*Descrizione del problema\"></textarea>");					
		html.append("</table>");
		html.append("&nbsp;&nbsp;&nbsp;<input type=\"submit\" value=\"invia segnalazione\" /> ");
		html.append("</form></div>");

		html.append("</body>");
		html.append("</html>");

		aResponse.getOutputStream().println(html.toString());
	}

	/**
	 * Sends a problem report by running the SND.REP fun on the default session with the form's
	 * title, company, manager, mail and note in the INPUT(...) parameters, then writes the fun's
	 * answer as HTML. The transaction is closed right after the fun returns, before any output is
	 * written.
	 */
	private void sendNotification(HttpServletRequest aRequest, HttpServletResponse aResponse) throws IOException{
		SessionManager.getInstance().openTransaction(SessionManager.getInstance().getDefaultSessionID());

		String sndtitle = aRequest.getParameter("sndtitle");
		String sndcompany = aRequest.getParameter("sndcompany");
		String sndusr = aRequest.getParameter("sndusr");
		String sndmail = aRequest.getParameter("sndmail");

		// Example: sndusr "usr1" and sndtitle "Crash" give "F(INT;JA_00_00;SND.REP)
		// INPUT(SNDUSR(usr1) COMPANY(...) TITLE(Crash) MAIL(...) MSGERR(...) )", with the values
		// inserted as typed.
		String fun = "F(INT;JA_00_00;SND.REP) INPUT(SNDUSR("+sndusr+") COMPANY("+sndcompany+") TITLE("+sndtitle+") MAIL("+sndmail+") MSGERR("+aRequest.getParameter("sndnote")+") )";
		aResponse.setContentType("text/html;charset=utf-8");
		String vResponse = UIXmlProvider.readXml(UIFunctionDecoder.getFunInputStructure(fun));
		SessionManager.getInstance().closeTransaction();


		StringBuilder html = new StringBuilder("<html>");
		html.append("<head>");
		html.append("</head>");
		html.append("<body>");

		aResponse.getOutputStream().print(html.toString());

		aResponse.getOutputStream().print(StringUtility.stringToHTMLString(vResponse.toString(), true));

		aResponse.getOutputStream().print("</body></html>");

	}


	/**
	 * Alias that answers the same JSON folder probe as "/folders".
	 */
	private void readDeta(HttpServletResponse aResponse) throws IOException{

		checkProviderPaths(aResponse);

	}

	/**
	 * Folder probe. With neither PROVIDER_PATHS nor PROVIDER_MAPPING defined on the default
	 * session the answer is OK with text "NON DEFINITO". Otherwise each authorized path from
	 * SessionManager is checked: a blank entry, or one that is not an existing directory, makes
	 * the status ERROR, and every entry adds an "OK PATH" or error fragment. For entries {"/data",
	 * ""} with /data present the text is "OK PATH: /data, ERRORE PATH NON DEFINITO" and the status
	 * ERROR.
	 */
	private void checkProviderPaths(HttpServletResponse aResponse) throws IOException
	{
		aResponse.setContentType("application/json;charset=utf-8");

		String vProviderPaths = null;
		String vStatus = null;
		String vText = "";
		String vResp = null;
		try{
			UIVariable v = SessionManager.getInstance().getDefaultSession().getVariable("PROVIDER_PATHS");
			UIVariable mapping = SessionManager.getInstance().getDefaultSession().getVariable("PROVIDER_MAPPING");
			if(v == null && mapping == null){
				vStatus = STATUS_OK;
				vText = "NON DEFINITO";
			}
			else{
				String vMappingPaths = (mapping != null ? mapping.getValore() : "");
				
				vProviderPaths = (v != null ? v.getValore() : "");
				if(vMappingPaths!= null && vMappingPaths.trim().length() > 0)
					vProviderPaths = "Sovrascritto da MAPPING_PATHS";
				// A null list means the paths could not be resolved from the variables and gives
				// ERROR; a zero-length array instead leaves the text empty and the status OK.
				String[] vAuthPath = SessionManager.getInstance().getAuthorizedPaths();
				if(vAuthPath == null){
					vStatus = STATUS_ERROR;
					vText = "Errore nella risoluzione delle variabili di PROVIDER_PATHS";
				}
				else{
					boolean vTotalCheck = true;
					for(int i=0;i<vAuthPath.length;i++){
						if(vAuthPath[i] != null && vAuthPath[i].trim().length() > 0){
							File f = FileUtility.getFile(vAuthPath[i]);
							if(f != null && f.exists() && f.isDirectory()){
								vText = vText.concat("OK PATH: "+ vAuthPath[i] + ", ");
							}
							else{
								vTotalCheck = false;
								vText = vText.concat("ERRORE PATH NON RAGGIUNGIBILE: "+ vAuthPath[i] + ", ");
							}
						}
						else 
						{
							vTotalCheck = false;
							vText = vText.concat("ERRORE PATH NON DEFINITO, ");
						}
					}
					vStatus = vTotalCheck ? STATUS_OK : STATUS_ERROR;
				}
			}
		}
		catch (Exception e) {
			// An exception keeps the fragments already gathered and adds a retrieval error, so the
			// answer still shows which paths passed before the failure.
			vStatus = STATUS_ERROR;
			vText = vText.concat("Errore nel recupero della variabile PROVIDER_PATHS, ");
			LogManager.error("Errore nel recupero della variabile PROVIDER_PATHS",e);
		}
		// Every fragment ends in ", "; the trailing comma is cut off, and an empty text is left as
		// it is.
		if(vText != null && vText.trim().endsWith(","))
		{
			vText = vText.trim();
			vText = vText.substring(0, vText.length()-1);
		}
		vResp = responseComposer(vStatus, vText);
				
		aResponse.getOutputStream().println(vResp);
	}

	
	/**
	 * Tabular variant of the folder probe, answering a JSON array of Name/Value/Color rows: the
	 * mapping value, the effective PROVIDER_PATHS text, the count of authorized paths, then at
	 * most one row per path. Beyond existence, a directory is tested for listing and for creating
	 * and deleting a file in it, with hard failures colored red. With neither variable defined
	 * nothing is added and the answer is "[]".
	 */
	private void checkProviderPathsExtended(HttpServletResponse aResponse) throws IOException{
		aResponse.setContentType("application/json;charset=utf-8");
		JsonArray array = new JsonArray();
		String vProviderPaths = null;

		try{

			UIVariable v = SessionManager.getInstance().getDefaultSession().getVariable("PROVIDER_PATHS");
			UIVariable mapping = SessionManager.getInstance().getDefaultSession().getVariable("PROVIDER_MAPPING");
			if(v == null && mapping == null)
				vProviderPaths = "NON DEFINITO";
			else{
				String vMappingPaths = (mapping != null ? mapping.getValore() : "");
				array.add(getInfoAsTableRow("MAPPING_PATHS", vMappingPaths));
				vProviderPaths = (v != null ? v.getValore() : "");
				if(vMappingPaths!= null && vMappingPaths.trim().length() > 0)
					vProviderPaths = "Sovrascritto da MAPPING_PATHS";
				array.add(getInfoAsTableRow("PROVIDER_PATHS", vProviderPaths));
				String[] vAuthPath = SessionManager.getInstance().getAuthorizedPaths();
				if(vAuthPath == null)
					array.add(getInfoAsTableRow("Errore nella risoluzione delle variabili di PROVIDER_PATHS","", Color.RED));
				else{
					array.add(getInfoAsTableRow("Numero percorsi autorizzati:",""+vAuthPath.length));
					for(int i=0;i<vAuthPath.length;i++){
						if(vAuthPath[i] != null && vAuthPath[i].trim().length() > 0){
							File f = FileUtility.getFile(vAuthPath[i]);
							if(f != null && f.exists() && f.isDirectory()){
								File[] lf = f.listFiles();
								// listFiles returns null when the directory can't be read, which
								// is reported apart from a missing path.
								if(lf == null){
									array.add(getInfoAsTableRow("ERRORE CARTELLA NON LISTABILE",vAuthPath[i], Color.RED));
								}
								else{
									// The probe file name is "a" plus 14 random characters so it
									// does not clash with real files; if such a file already
									// exists, nothing is written and no row is added for this
									// path. A created and deleted file gives "OK path WRITE", a
									// failed delete a WARN row, and a failed create a "can't
									// WRITE" warning.
									File testFile = new File(f, "a" + StringUtility.random(14, true, true));
									try {

										if(!testFile.exists()){
											if(testFile.createNewFile()){

												if(!testFile.delete()){
													array.add(getInfoAsTableRow("WARN path DELETE ",vAuthPath[i] ));
												}
												else{
													array.add(getInfoAsTableRow("OK path WRITE ", vAuthPath[i]));
												}
											}
											else{
												array.add(getInfoAsTableRow("WARN path can't WRITE",vAuthPath[i])); 
											}
										}		
									} catch (IOException e) {
										array.add(getInfoAsTableRow("ERROR " + e.getMessage(),vAuthPath[i], Color.RED));
									}
								}
							}
							else{
								array.add(getInfoAsTableRow("ERRORE PATH NON RAGGIUNGIBILE",vAuthPath[i], Color.RED));
							}
						}
						else 
							array.add(getInfoAsTableRow("ERRORE PATH NON DEFINITO","elemento numero "+i, Color.RED));
					}
				}
			}

		}
		catch (Exception e) {
			// An exception is only logged; the rows collected so far are still sent.
			LogManager.error("Errore nel recupero della variabile PROVIDER_PATHS",e);
		}		
		aResponse.getOutputStream().println(array.toString());

	}

	/**
	 * Returns "OK" or "NON OK" from the server's own queue check, and "Impossibile testare" for
	 * any exception, including the NullPointerException raised when there is no server object.
	 */
	private String checkServerQueue(){
		try{
			if(!MainApplication.getLoocupServer().checkServerQueue())
				return "NON OK";
			else
				return "OK";
		}
		catch (Exception e){
			return "Impossibile testare";
		}
	}

	/**
	 * Runs a fun on the provider and returns its XML with the provider hash key masked. A
	 * lost-connection notice, or a previous answer starting with "ERRORE", skips the call and
	 * returns the lost-connection sentence, so a page chaining reads stops calling the server once
	 * one failed or the connection is known to be lost.
	 */
	private String readXml(String fun, String prevRequest){
		String result = null;
		if((MainApplication.getBCServerManager() != null && MainApplication.getBCServerManager().getAs400LostNotified())
				|| StringUtility.startsWithExt(prevRequest, "ERRORE"))
		{
			result  ="Il provider sta gestendo la perdita di connessione con il server. Riprovare piu'tardi";			
		}
		else{
			result = UIXmlProvider.readXml(UIFunctionDecoder.getFunInputStructure(fun));
			// Masking is applied here, before callers format or print the answer.
			result = hideProviderHashKey(result);
			// In the TelbeTix environment a null answer becomes an "ERRORE"-prefixed HTML banner.
			// escapeHTML and formatXML strip that prefix and render the banner as markup. Outside
			// that environment it becomes plain text without the prefix.
			if(result == null){
				if(MainApplication.IS_TELBETIX_ENV)
					result = "ERRORE<div style=\"background-color:red;font-size:20px;font-weight:bold;text-align:center;\">ERRORE: nessuna risposta dalla fun: "+ fun + ". Il provider non riesce a comunicare con il server. Riprova più tardi</div>";
				else
					result = "FUN valida solo in ambiente TelbeTix. Fun="+ fun;
			}
		}
		return result;
	}
	
	/**
	 * Test page for XMLService hashes. With PWD_OPE matching the provider password, ignoring case,
	 * it computes the hash of the given key, connection code, fun and timestamp; otherwise the
	 * hash stays empty. All inputs, password included, are echoed into the form, with a "Read Xml"
	 * button that opens the XMLService URL built from them.
	 */
	private void computeHash(HttpServletRequest aRequest, HttpServletResponse aResponse) throws IOException{
		String pwdOpe = aRequest.getParameter("PWD_OPE");
		String fun = aRequest.getParameter("fun");
		String privateHashKey = aRequest.getParameter("privatehashkey");
		String codConn = aRequest.getParameter("codcon");
		String timestamp = aRequest.getParameter("timestamp");
		String hash = "";
		if(MainGuiFrame.getPassword().equalsIgnoreCase(pwdOpe)){
			hash = UIResourceUtility.getHashXmlServlet(privateHashKey, codConn, fun, timestamp);
		}
		String vUrl = aRequest.getRequestURL().toString();
		int posDebug = vUrl.indexOf("debug");
		vUrl = vUrl.substring(0, posDebug) + "XMLService?fun=" + UIResourceUtility.encodeURL(fun)+ "&codcon="+ codConn + "&timestamp="+ timestamp +"&hash="+ hash;
		aResponse.setContentType("text/html;charset=utf-8");
		StringBuilder html = new StringBuilder("<html>");
		html.append("<head>");
		html.append("</head>");
		html.append("<body>");
		html.append("<h2>-- Smeu.UP Provider Debug --</h2>");
		html.append("<div style=\"border: 2px solid black; padding: 5px\">");
		html.append("<form method=\"post\" action=\"debug\">");
		html.append("<b>Test hash</b><br />");
		html.append("codice connessione <input type=\"text\" name=\"codcon\" id=\"codcon\" size=\"30\" value=\"").append(codConn).append("\"/><br />");
		html.append("fun &nbsp;&nbsp;&nbsp;<input type=\"text\" name=\"fun\" id=\"fun\" value=\"").append(fun).append("\" size=\"128\" maxlength=\"512\"/><br />");
		html.append("timestamp&nbsp;&nbsp;&nbsp;<input type=\"text\" name=\"timestamp\" value=\"").append(timestamp).append("\" id=\"timestamp\" size=\"30\" /><br />");
		html.append("Password utente AS400 provider &nbsp;&nbsp;&nbsp;<input type=\"password\" name=\"PWD_OPE\" id=\"PWD_OPE\" size=\"64\" value=\"");
		html.append(pwdOpe == null ? "":pwdOpe);
		html.append("\" /><br />");
		html.append("private hash key&nbsp;&nbsp;&nbsp;<input type=\"text\" name=\"privatehashkey\" value=\"").append(privateHashKey).append("\" id=\"privatehashkey\" size=\"30\" />");
		html.append("<br /><br /> HASH=").append(hash);
		html.append("<br />");
		html.append("&nbsp;&nbsp;&nbsp;<input type=\"hidden\" id=\"action\" name=\"action\" value=\"computehash\" />");
		html.append("&nbsp;&nbsp;&nbsp;<input type=\"submit\" value=\"test hash\" /> ");
		html.append("&nbsp;&nbsp;&nbsp;<input type=\"button\" value=\"Read Xml\" onclick=\"location.href ='"+vUrl+"';\" /> ");
		html.append("</form></div>");

		html.append("</body>");
		html.append("</html>");

		aResponse.getOutputStream().println(html.toString());
	}
	/**
	 * Verification page: recomputes the XMLService hash from the submitted key, connection code,
	 * fun and timestamp, compares it with the submitted hash and prints "HASH IS OK" or "INVALID
	 * HASH!". Missing parameters become empty strings, so a first visit renders an empty form.
	 */
	private void checkHash(HttpServletRequest aRequest, HttpServletResponse aResponse) throws IOException{
		
		String fun = aRequest.getParameter("fun");
		// The console's hash button sends fun=checkhash along with action=checkhash; that value is
		// not a real fun, so it is cleared before hashing and echoing.
		if("checkhash".equalsIgnoreCase(fun))
			fun = "";
		String privateHashKey = aRequest.getParameter("privatehashkey");
		if(privateHashKey == null)
			privateHashKey = "";
		String codConn = aRequest.getParameter("codcon");
		if(codConn == null)
			codConn = "";
		String timestamp = aRequest.getParameter("timestamp");
		if(timestamp == null)
			timestamp = "";
		String hash = aRequest.getParameter("hash");
		if(hash == null)
			hash ="";
		String rightHash = privateHashKey != null ? UIResourceUtility.getHashXmlServlet(privateHashKey, codConn, fun, timestamp) : ""; 
		String vUrl = aRequest.getRequestURL().toString();
		int posDebug = vUrl.indexOf("debug");
		vUrl = vUrl.substring(0, posDebug) + "XMLService?fun=" + UIResourceUtility.encodeURL(fun)+ "&codcon="+ codConn + "&timestamp="+ timestamp +"&hash="+ hash;
		aResponse.setContentType("text/html;charset=utf-8");
		StringBuilder html = new StringBuilder("<html>");
		html.append("<head>");
		html.append("</head>");
		html.append("<body>");
		html.append("<h2>-- Smeu.UP Provider Debug --</h2>");
		html.append("<div style=\"border: 2px solid black; padding: 5px\">");
		html.append("<form method=\"post\" action=\"debug\">");
		html.append("<b>Test hash</b><br />");
		html.append("codice connessione <input type=\"text\" name=\"codcon\" id=\"codcon\" size=\"30\" value=\"").append(codConn).append("\"/><br />");
		html.append("fun &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<input type=\"text\" name=\"fun\" id=\"fun\" value=\"").append(fun).append("\" size=\"128\" maxlength=\"512\" /><br />");
		html.append("timestamp&nbsp;&nbsp;&nbsp;<input type=\"text\" name=\"timestamp\" value=\"").append(timestamp).append("\" id=\"timestamp\" size=\"30\" /><br />");
		html.append("private hash key&nbsp;<input type=\"text\" name=\"privatehashkey\" value=\"").append(privateHashKey).append("\" id=\"privatehashkey\" size=\"30\" /><br />");
		html.append("HASH &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<input type=\"text\" name=\"hash\" id=\"hash\" size=\"128\" maxlength=\"512\" value=\"").append(hash).append("\" /><br />");
		html.append("<input type=\"hidden\" id=\"action\" name=\"action\" value=\"checkhash\" />");
		html.append("<input type=\"submit\" value=\"check hash\" /> ");
		// The comparison is exact and case-sensitive, so a hash typed in another letter case is
		// reported invalid.
		html.append(rightHash != null && rightHash.equals(hash) ? "HASH IS OK" :  "INVALID HASH!<br/>");
		html.append("<input type=\"button\" value=\"Read Xml\" onclick=\"location.href ='"+vUrl+"';\" /> ");
		html.append("</form></div>");

		html.append("</body>");
		html.append("</html>");

		aResponse.getOutputStream().println(html.toString());
	}

	/**
	 * Form posting a version number to UpdaterService to test downloading an upgrade package.
	 */
	private String getHtmlFormTestDownloadUpgrade(){
		StringBuilder html = new StringBuilder();

		html.append("<div style=\"border: 2px solid black\">");
		html.append("<form method=\"post\" action=\"UpdaterService\">");
		html.append("<b>Test download upgrade loocup</b><br />");			
		html.append("Versione &nbsp;&nbsp;&nbsp;<input type=\"text\" name=\"version\" id=\"version\" size=\"20\" value=\"\" /><br />");
		html.append("&nbsp;&nbsp;&nbsp;<input type=\"submit\" value=\"scarica\" /> ");
		html.append("</form></div>");

		return html.toString();
	}

	/**
	 * Form posting fun=download.file with a path and a connection code to the debug action; the
	 * code is prefilled when the console was opened with codcon.
	 */
	private String getHtmlFormTestDownloadFile(String codConn){
		StringBuilder html = new StringBuilder();

		html.append("<div style=\"border: 2px solid black; padding: 5px\">");
		html.append("<form method=\"post\" action=\"debug\">");
		html.append("<input type=\"hidden\" name=\"fun\" value=\"download.file\" >");
		html.append("<b>test download file</b><br />");			
		html.append("File &nbsp;&nbsp;&nbsp;<input type=\"text\" name=\"filepath\" id=\"filepath\" size=\"200\" value=\"\" /><br />");
		html.append("codice connessione <input type=\"text\" name=\"codcon\" id=\"codcon\" size=\"30\" value=\"").append(codConn == null ? "" : codConn).append("\"/>");
		html.append("&nbsp;&nbsp;&nbsp;<input type=\"submit\" value=\"scarica\" /> ");		
		html.append("</form></div>");

		return html.toString();
	}

	/**
	 * For a valid connection code, redirects the browser to ResourceService with the requested
	 * path, the connection code, a fresh client timestamp and a hash keyed with the default
	 * session's PROVIDER_HASH_KEY; an invalid code gets an HTML error page instead.
	 */
	private void downloadFile(HttpServletRequest aRequest, HttpServletResponse aResponse) throws IOException{

		String codConn = aRequest.getParameter("codcon");
		if(SessionManager.getInstance().isValidSession(codConn)){
			String vUrl = aRequest.getRequestURL().toString();
			vUrl = vUrl.replaceAll("debug", "ResourceService");

			String vFilePath = aRequest.getParameter("filepath");

			String timestamp = UIResourceUtility.getTimestampClient(null);
			UIVariable vProviderHashKey = SessionManager.getInstance().getDefaultSession().getVariable("PROVIDER_HASH_KEY");
			String privateHashKey = vProviderHashKey.getValore();

			// The hash covers the connection code, the raw path and the timestamp concatenated in
			// that order, while the URL carries the path URL-encoded; codcon "S1", path "C:\a.txt"
			// and timestamp T hash the string "S1C:\a.txtT".
			vUrl = vUrl + "?p=" + URLEncoder.encode(vFilePath, "UTF-8") + "&codcon="+ codConn + "&timestamp="+ timestamp+"&" 
					+ "hash"+ "="+ UIResourceUtility.getHash(codConn + vFilePath + timestamp, privateHashKey);


			// The redirect target is scheme-relative, e.g. "//h:8080/ctx/ResourceService?p=...",
			// so the browser keeps its current scheme.
			aResponse.sendRedirect(removeProtocol(vUrl));


		}	
		else{
			aResponse.setContentType("text/html;charset=utf-8");
			StringBuilder html = new StringBuilder();
			html.append("<html>");
			html.append("<head>");
			html.append("</head>");
			html.append("<body>");
			html.append("Errore: la sessione ").append(codConn).append(" non é valida! <br />Potrebbe essere scaduta per inattività<br />Le sessioni create dalla pagina di debug sono prive del keep-alive<br />Eseguire una nuova autenticazione.");
			html.append("</body></html>");
			aResponse.getOutputStream().println(html.toString());
		}	
	}

	/**
	 * Same redirect as downloadFile, but for the provider-path log file and with the default
	 * session's ID in place of a user-supplied code, without a session validity check.
	 */
	private void downloadNoAuthPath(HttpServletRequest aRequest, HttpServletResponse aResponse) throws IOException{

		String codConn = SessionManager.getInstance().getDefaultSessionID();

		String vUrl = aRequest.getRequestURL().toString();
		vUrl = vUrl.replaceAll("debug", "ResourceService");

		// This is the same log file whose presence decides whether the console shows the download
		// button.
		String vFilePath = LogManager.getLogger(LogManager.LOGGER.PROVIDERPATH).getFilePath();

		String timestamp = UIResourceUtility.getTimestampClient(null);
		UIVariable vProviderHashKey = SessionManager.getInstance().getDefaultSession().getVariable("PROVIDER_HASH_KEY");
		String privateHashKey = vProviderHashKey.getValore();

		vUrl = vUrl + "?p=" + URLEncoder.encode(vFilePath, "UTF-8") + "&codcon="+ codConn + "&timestamp="+ timestamp +"&" 
				+ "hash"+ "="+ UIResourceUtility.getHash(codConn + vFilePath + timestamp, privateHashKey);


		aResponse.sendRedirect(removeProtocol(vUrl));

	}

	/**
	 * Form posting fun=checkfile and a filepath to the debug action for the path check.
	 */
	private String getHtmlFormTestCheckFile(){
		StringBuilder html = new StringBuilder();

		html.append("<div style=\"border: 2px solid black; padding: 5px\">");
		html.append("<form method=\"post\" action=\"debug\">");
		html.append("<input type=\"hidden\" name=\"fun\" value=\"checkfile\" >");
		html.append("<b>Verifica raggiungibilità file e cartelle</b><br />");			
		html.append("File / cartella&nbsp;&nbsp;&nbsp;<input type=\"text\" name=\"filepath\" id=\"filepath\" size=\"200\" value=\"\" /><br />");
		html.append("&nbsp;&nbsp;&nbsp;<input type=\"submit\" value=\"verifica\" /> ");		
		html.append("</form></div>");

		return html.toString();
	}

	/**
	 * Form posting fun=checkAS400Ports and a host name field "as400name" to the debug action.
	 */
	private String getHtmlFormTestPorteAS400(){
		StringBuilder html = new StringBuilder();

		html.append("<div style=\"border: 2px solid black; padding: 5px\">");
		html.append("<form method=\"post\" action=\"debug\">");
		html.append("<input type=\"hidden\" name=\"fun\" value=\"checkAS400Ports\" >");
		html.append("<b>Verifica porte e raggiungibilità AS400</b><br />");			
		html.append("Nome o IP server AS400 &nbsp;&nbsp;&nbsp;<input type=\"text\" name=\"as400name\" id=\"as400name\" size=\"64\" value=\"\" /><br />");
		html.append("&nbsp;&nbsp;&nbsp;<input type=\"submit\" value=\"verifica\" /> ");		
		html.append("</form></div>");

		return html.toString();
	}

	/**
	 * Shows the current global log level and a form posting fun=chg.log.level with one of DEBUG,
	 * INFO, WARN, ERR or OFF plus the provider password.
	 */
	private String getHtmlFormChangeLogLevel(){
		StringBuilder html = new StringBuilder();

		html.append("<div style=\"border: 2px solid black; padding: 5px\">");
		html.append("Livello log globale: ").append(LogManager.getLogLevel(LogManager.LOGGER.ALL).toString());
		html.append("<br/>");
		html.append("<form method=\"post\" action=\"debug\">");
		html.append("<input type=\"hidden\" name=\"fun\" value=\"chg.log.level\" />");
		html.append("<b>Modifica livello log</b><br />");
		html.append("Livello &nbsp;&nbsp;&nbsp;");
		html.append("<select id=\"loglevel\" name=\"loglevel\">");
		html.append("<option value=\"").append("DEBUG").append("\"><b>Debug - massimo dettaglio</b></option>");
		html.append("<option value=\"").append("INFO").append("\"><b>Info Warning ed errori</b></option>");
		html.append("<option value=\"").append("WARN").append("\"><b>Warning ed errori</b></option>");
		html.append("<option value=\"").append("ERR").append("\"><b>Solo errori</b></option>");
		html.append("<option value=\"").append("OFF").append("\"><b>Distattiva log</b></option>");
		html.append("</select><br />");
		html.append("Password utente AS400 provider &nbsp;&nbsp;&nbsp;<input type=\"password\" name=\"PWD_OPE\" id=\"PWD_OPE\" size=\"32\" value=\"\" /> <br />");
		html.append("&nbsp;&nbsp;&nbsp;<input type=\"submit\" value=\"modifica\" /> ");
		html.append("</form></div>");

		return html.toString();
	}

	/**
	 * Runs the CHG fun with target *ALL when PWD_OPE matches the provider password, ignoring case,
	 * then shows the Testo attribute of the first Messaggio under Messaggi of the answer. A null
	 * answer shows the fun that was sent.
	 */
	private void changeLogLevel(HttpServletRequest aRequest, HttpServletResponse aResponse) throws IOException{
		String vResponse = null;

		SessionManager.getInstance().openTransaction(SessionManager.getInstance().getDefaultSessionID());
		String pwdOpe = aRequest.getParameter("PWD_OPE");
		String loglevel = aRequest.getParameter("loglevel");

		// The level goes verbatim into LEVEL(...): loglevel WARN gives "F(INT;JA_00_44;CHG)
		// 1(;;*ALL) P(LEVEL(WARN))".
		String fun = "F(INT;JA_00_44;CHG) 1(;;*ALL) P(LEVEL("+loglevel+"))";
		if(MainGuiFrame.getPassword().equalsIgnoreCase(pwdOpe)){
			vResponse = UIXmlProvider.readXml(UIFunctionDecoder.getFunInputStructure(fun));
		}
		else{
			vResponse = "Errore password non valida!<br />";
		}			

		StringBuilder html = new StringBuilder();
		aResponse.setContentType("text/html;charset=utf-8");
		html.append("<html>");
		html.append("<head>");
		html.append("</head>");
		html.append("<body>");
		if (vResponse != null) {			
			if(vResponse.indexOf("Exception") >= 0){
				html.append("ERRORE:<br />");
				html.append(StringUtility.stringToHTMLString(vResponse,true, true, true));
			}
			else{					
				Document d = UIXmlUtilities.buildDocumentFromXmlString(vResponse);
				// Expects the root to hold a Messaggi element with a Messaggio child; without them
				// dom4j's element(...) returns null and the chained call throws.
				String vTesto =  d.getRootElement().element("Messaggi").element("Messaggio").attributeValue("Testo");
				html.append(vTesto);
			}				
		}
		else{
			html.append("ERRORE: funzione non riconosciuta. Fun: <br />");
			html.append(fun);
		}

		html.append("</body>");
		html.append("</html>");
		SessionManager.getInstance().closeTransaction();

		aResponse.getOutputStream().println(html.toString());
	}

	/**
	 * Builds the log query form with the given query, or "SELECT * FROM XLOGPRV LIMIT 1000" when
	 * it is empty, and echoes the password so a rerun need not retype it.
	 */
	private String getHtmlFormReadLogDB(String aQuery, String pwdOpe){
		StringBuilder html = new StringBuilder();
		html.append("<div style=\"border: 2px solid black; padding: 5px\">");
		html.append("<form method=\"post\" action=\"debug\">");
		html.append("<input type=\"hidden\" name=\"fun\" value=\"rea.ldb\" >");
		html.append("<b>Interroga log su database</b><br />");
		String query = aQuery;
		if(StringUtility.isEmpty(query))
			query = "SELECT * FROM XLOGPRV LIMIT 1000";
		html.append("Query &nbsp;&nbsp;&nbsp;<input type=\"text\" name=\"QUERY\" id=\"QUERY\" size=\"128\" maxlength=\"512\" value=\"").append(query).append("\" /><br />");
		html.append("Password utente AS400 provider &nbsp;&nbsp;&nbsp;<input type=\"password\" name=\"PWD_OPE\" id=\"PWD_OPE\" size=\"32\" value=\"").append(pwdOpe == null ? "":pwdOpe).append("\" /><br />");
		html.append("&nbsp;&nbsp;&nbsp;<input type=\"submit\" value=\"Esegui query\" /> ");
		html.append("</form></div>");
		return html.toString();
	}

	/**
	 * Each pair is the SQL sent as the option value and the label shown in the dropdown.
	 */
	private static final String[][] predefinedQuery = {
		{"select * from XLOGPRV LIMIT 100", "prime 100 righe "},	
		{"select * from XLOGPRV order by TIME DESC LIMIT 1000", "ultime 100 righe"},
		{"select * from XLOGPRV where SESID = 'sessione client'", "log per sessione client"},
		{"select * from XLOGPRV where KEY1 = 'UITimerTask'", "Ping (tutti)"},
		{"select * from XLOGPRV where KEY1 = 'UITimerTask' and LOGLEV='WARN' or LOGLEV='ERR'", "Ping falliti"},
		{"select * from XLOGPRV where SRVSESID = 'numero lavoro'", "Log per numero lavoro AS400"},
		{"select * from XLOGPRV where LOGLEV = 'ERR'", "Messaggi di errore"},
		{"select * from XLOGPRV where LOGLEV = 'WARN' and MSG not like 'MISSING MESSAGE%'", "Messaggi di avviso"},
		{"select * from XLOGPRV where LOGGER = 'SPR'", "Richieste http"},
		{"select distinct SESID from XLOGPRV", "ID sessioni"}, 
};

	/**
	 * Dropdown form of the predefined queries; it posts IS_PREDEFINED_QUERY=1, which readLogDB
	 * treats as "fill the form, don't execute". The password field is always empty here.
	 */
	private String getHtmlFormReadLogDBpredefQuery(){
		StringBuilder html = new StringBuilder();
		html.append("<div style=\"border: 2px solid black; padding: 5px\">");
		html.append("<form method=\"post\" action=\"debug\">");
		html.append("<input type=\"hidden\" name=\"fun\" value=\"rea.ldb\" >");	
		html.append("<input type=\"hidden\" name=\"IS_PREDEFINED_QUERY\" value=\"1\" >");
		html.append("<b>Interroga log su database usando query predefinite</b><br />");
		html.append("Query predefinte");		
		html.append("<select name=\"QUERY\" id=\"QUERY\" >");
		for(int i=0;i<predefinedQuery.length;i++)
			html.append("<option value=\"").append(predefinedQuery[i][0]).append("\">").append(predefinedQuery[i][1]).append("</option>");
		html.append("</select><br />");
		html.append("Password utente AS400 provider &nbsp;&nbsp;&nbsp;<input type=\"password\" name=\"PWD_OPE\" id=\"PWD_OPE\" size=\"32\" value=\"").append("").append("\" /><br />");
		html.append("&nbsp;&nbsp;&nbsp;<input type=\"submit\" value=\"Esegui query\" /> ");
		html.append("</form></div>");
		return html.toString();
	}
	/**
	 * Form for per-connection log queries posting fun=rea.ldb.con; with an empty query it proposes
	 * a filter on the given connection code, which reads SESID='null' when no code is given.
	 */
	private String getHtmlFormReadLogDBOnConnection(String aQuery, String codConn){
		StringBuilder html = new StringBuilder();
		html.append("<div style=\"border: 2px solid black; padding: 5px\">");
		html.append("<form method=\"post\" action=\"debug\">");
		html.append("<input type=\"hidden\" name=\"fun\" value=\"rea.ldb.con\" >");
		html.append("<b>Interroga log su database di una data sessione</b><br />");
		html.append("Se si desidera filtrare per tipo logger aggiungere alla Where il LOGGER, es. LOGGER='RXMLT' per le performance delle fun.  ");
		html.append("<br />");
		String query = aQuery;
		if(StringUtility.isEmpty(query))
			query = "SELECT * FROM XLOGPRV WHERE SESID='"+codConn+"'";
		html.append("Query &nbsp;&nbsp;&nbsp;<input type=\"text\" name=\"QUERY\" id=\"QUERY\" size=\"128\" maxlength=\"512\" value=\"").append(query).append("\" /><br />");
		html.append("Codice connessione &nbsp;&nbsp;&nbsp;<input type=\"text\" name=\"codcon\" id=\"codcon\" size=\"32\" value=\"").append(codConn == null ? "":codConn).append("\" /><br />");
		html.append("&nbsp;&nbsp;&nbsp;<input type=\"submit\" value=\"Esegui query\" /> ");
		html.append("</form></div>");
		return html.toString();
	}
	/**
	 * Runs a user fun on the provider's default session after checking PWD_OPE against the
	 * provider password, ignoring case. "json" sends only the grid as JSON; any other format sends
	 * the form again and then the answer, converted to grid JSON for "json_html", as escaped text
	 * with each tag on its own line. These pages put the JVM default charset, not UTF-8, in the
	 * content type.
	 */
	private void execFunOnProvider(HttpServletRequest aRequest, HttpServletResponse aResponse) throws IOException{
		String vResponse = null;
		String pwdOpe = aRequest.getParameter("PWD_OPE");
		String fun = aRequest.getParameter("PROVIDER_FUN");
		String outfor = aRequest.getParameter("outfor");

		// A wrong password returns the form with the typed values and an error, without opening a
		// transaction or running the fun.
		if(!MainGuiFrame.getPassword().equalsIgnoreCase(pwdOpe)){
			aResponse.setContentType("text/html;charset="+Charset.defaultCharset().name());
			StringBuilder html = new StringBuilder("<html>");
			html.append("<head>");
			html.append("</head>");
			html.append("<body>");

			html.append(getHtmlFormExecFun(fun, pwdOpe, outfor));
			html.append("<br /><b>Errore password non valida!</b><br />");

			aResponse.getOutputStream().println(html.toString());
			return;
		}		
		SessionManager.getInstance().openTransaction(SessionManager.getInstance().getDefaultSessionID());
		vResponse = UIXmlProvider.readXml(UIFunctionDecoder.getFunInputStructure(fun));
		SessionManager.getInstance().closeTransaction();
		if (vResponse == null) {
			aResponse.setContentType("text/html;charset="+Charset.defaultCharset().name());
			StringBuilder html = new StringBuilder("<html>");
			html.append("<head>");
			html.append("</head>");
			html.append("<body>");

			html.append(getHtmlFormExecFun(fun, pwdOpe, outfor));
			html.append("<br /><b>Errore: letto XML nullo o non valido!</b><br />");
			aResponse.getOutputStream().println(html.toString());
			return;
		}

		// The comparisons ignore case, so the dropdown's "JSON" and "JSON_HTML" values match here.
		if("json".equalsIgnoreCase(outfor)){
			aResponse.setContentType("application/json;charset="+Charset.defaultCharset().name());
			Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(vResponse);
			UIGridXmlObject vGrid = new UIGridXmlObject(vDoc);
			vResponse = vGrid.toJSON();
			aResponse.getOutputStream().println(vResponse);
		}
		else{
			aResponse.setContentType("text/html;charset="+Charset.defaultCharset().name());
			StringBuilder html = new StringBuilder("<html>");

			html.append("<head>");
			html.append("</head>");
			html.append("<body>");

			html.append(getHtmlFormExecFun(fun, pwdOpe, outfor));

			aResponse.getOutputStream().println(html.toString());

			//Conversione json
			if("json_html".equalsIgnoreCase(outfor)){
				log(LogManager.LEVEL.INFO, "Richiesta conversione JSON. request num.:"+numrequest);
				Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(vResponse);
				UIGridXmlObject vGrid = new UIGridXmlObject(vDoc);
				vResponse = vGrid.toJSON();
			}		
			// Inserting "\r\n" before every "<" puts each tag on its own line before the text is
			// escaped for HTML.
			vResponse = StringUtility.replace(vResponse, "<", "\r\n<");
			vResponse = StringUtility.stringToHTMLString(vResponse, true);
			aResponse.getOutputStream().println(vResponse);
		}
	}
	/**
	 * Runs a user fun on the session named by codcon and reports timings. For output formats other
	 * than "json" the form is written first, then the time to open the transaction (DT1, only
	 * above 50 ms), the XML read time (DT2), the response handling time (DT3, only above 50 ms),
	 * the total and the answer. For "json" on a valid session only the converted JSON is written
	 * and the method returns early.
	 */
	private void execFunOnConnection(HttpServletRequest aRequest, HttpServletResponse aResponse) throws IOException{
		long t0 = System.currentTimeMillis();
		long t2 = -1;

		String codConn = aRequest.getParameter("codcon");
		String outfor = aRequest.getParameter("outfor");				
		String fun = aRequest.getParameter("PROVIDER_FUN");
		String vResponse = null;

		String vOutputFormat = getOutputFormat(aRequest);

		StringBuilder html = new StringBuilder();
		// The form is written before the fun runs, so it precedes the timings and the answer in
		// the page.
		if(!"json".equalsIgnoreCase(vOutputFormat)){
			aResponse.setContentType("text/html;charset=utf-8");
			html.append("<html>");
			html.append("<head>");
			html.append("</head>");
			html.append("<body>");
			html.append(getHtmlFormExecFunCodConn(fun, codConn, outfor));
			aResponse.getOutputStream().println(html.toString());
		}

		if(SessionManager.getInstance().isValidSession(codConn)){
			SessionManager.getInstance().openTransaction(codConn);
			long t1 = System.currentTimeMillis();
			if(!"json".equalsIgnoreCase(vOutputFormat)){
				if((t1 - t0) > 50)
					aResponse.getOutputStream().println("<br />EXEFUNCON_DT1:"+(t1-t0)+"ms - Tempo costruzione html e apertura transazione ");	
			}

			vResponse = UIXmlProvider.readXml(UIFunctionDecoder.getFunInputStructure(fun));	
			t2 = System.currentTimeMillis();
			if(!"json".equalsIgnoreCase(vOutputFormat))
				aResponse.getOutputStream().println("<br />EXEFUNCON_DT2:"+(t2-t1)+"ms - Tempo lettura XML");
			SessionManager.getInstance().closeTransaction();

			if (vResponse == null) {
				vResponse = "Errore: letto XML nullo o non valido!<br />";
			}
			else{
				//Conversione json
				if("json".equalsIgnoreCase(vOutputFormat)){					
					log(LogManager.LEVEL.INFO, "Richiesta conversione JSON. request num.:"+numrequest);
					// TransformerGridToJSON.post also receives the response object; its result is
					// printed and the method returns before any timing line or closing tag.
					vResponse= new TransformerGridToJSON().post(vResponse, aResponse, null);
					aResponse.getOutputStream().println(vResponse);
					return;
				}
				//Conversione griglia json
				else if("json_html".equalsIgnoreCase(vOutputFormat)){
					Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(vResponse);
					UIGridXmlObject vGrid = new UIGridXmlObject(vDoc);
					vResponse = vGrid.toJSON();
				}

				vResponse = StringUtility.replace(vResponse, "<", "\r\n<");
				vResponse = StringUtility.stringToHTMLString(vResponse, false,  false, false);				
			}
		}	
		else{
			vResponse = "Errore: la sessione "+ codConn +" non é valida! <br />Potrebbe essere scaduta per inattività<br />Le sessioni create dalla pagina di debug sono prive del keep-alive<br />Eseguire una nuova autenticazione.";
			// For an invalid session t2 is taken here, so DT3 covers only the time from this point
			// to writing.
			t2 = System.currentTimeMillis();
		}

		long t3 = System.currentTimeMillis();
		if((t3 - t2) > 50)
			aResponse.getOutputStream().println("<br />EXEFUNCON_DT3:"+(t3-t2)+"ms - Gestione risposta");
		aResponse.getOutputStream().println("<br />EXEFUNCON_TTO:"+(t3-t0)+"ms - TEMPO TOTALE");
		aResponse.getOutputStream().println("<br />----------------------- XML ----------------------<br />");
		aResponse.getOutputStream().println(vResponse);
		html = new StringBuilder("</body>");
		html.append("</html>");

		aResponse.getOutputStream().println(html.toString());
	}		

	/**
	 * Closes the session named by codcon when SessionManager considers it valid; the fun form is
	 * shown again above the result either way.
	 */
	private void closeConnection(HttpServletRequest aRequest, HttpServletResponse aResponse) throws IOException{
		String codConn = aRequest.getParameter("codcon");


		String vResponse = null;
		aResponse.setContentType("text/html;charset=utf-8");

		StringBuilder html = new StringBuilder("<html>");
		html.append("<head>");
		html.append("</head>");
		html.append("<body>");
		html.append(getHtmlFormExecFunCodConn(aRequest.getParameter("PROVIDER_FUN"), aRequest.getParameter("codcon"), ""));
		aResponse.getOutputStream().println(html.toString());

		if(SessionManager.getInstance().isValidSession(codConn)){
			SessionManager.getInstance().closeSession(codConn);
			vResponse = "Sessione  "+ codConn +" chiusa<br />";
		}
		else{
			vResponse = "Errore: la sessione "+ codConn +" non è valida! <br />Potrebbe essere scaduta per inattività<br />Le sessioni create dalla pagina di debug sono prive del keep-alive<br />Eseguire una nuova autenticazione.";
		}
		aResponse.getOutputStream().println(vResponse);
		html = new StringBuilder("</body>");
		html.append("</html>");
		aResponse.getOutputStream().println(html.toString());
	}
	/**
	 * Reconnects the provider's master session: after the password check it runs CMD.LOGOUT and
	 * then CMD.LOGIN through UIXmlProvider, inside a transaction on the default session that is
	 * closed only after the page is written. Only the login answer reaches the page, since the
	 * logout answer is overwritten before printing.
	 */
	private void reloadMasterSession(HttpServletRequest aRequest, HttpServletResponse aResponse) throws IOException{
		String pwdOpe = aRequest.getParameter("PWD_OPE");
		SessionManager.getInstance().openTransaction(SessionManager.getInstance().getDefaultSessionID());
		String vResponse = null;
		aResponse.setContentType("text/html;charset=utf-8");

		StringBuilder html = new StringBuilder("<html>");
		html.append("<head>");
		html.append("</head>");
		html.append("<body>");
		html.append(getHtmlFormExecFun(aRequest.getParameter("PROVIDER_FUN"), pwdOpe, null));
		aResponse.getOutputStream().println(html.toString());

		if(MainGuiFrame.getPassword().equalsIgnoreCase(pwdOpe)){		
			UIFunInputStructure fun;
			//Logout
			fun = new UIFunctionDecoder("F(INT;JA_00_24:CMD.LOGOUT)").getFunInput(); 
			vResponse = UIXmlProvider.readXml(fun);
			if (vResponse == null) {
				vResponse = "Errore: letto XML nullo o non valido!<br />";
			}
			else{
				vResponse = StringUtility.replace(vResponse, "<", "\r\n<");
				vResponse = StringUtility.stringToHTMLString(vResponse, true);
			}
			fun = new UIFunctionDecoder("F(INT;JA_00_24;CMD.LOGIN)").getFunInput();
			vResponse = UIXmlProvider.readXml(fun);
			if (vResponse == null) {
				vResponse = "Errore: letto XML nullo o non valido!<br />";
			}
			else{
				vResponse = StringUtility.replace(vResponse, "<", "\r\n<");
				vResponse = StringUtility.stringToHTMLString(vResponse, true);
			}
		}
		else{
			vResponse = "Errore password non valida!<br />";
		}
		aResponse.getOutputStream().println(vResponse);
		html = new StringBuilder("</body>");
		html.append("</html>");
		aResponse.getOutputStream().println(html.toString());
		SessionManager.getInstance().closeTransaction();

	}


	/**
	 * Form posting fun=exe.fun with a fun, the password and an output format. XML_HTML is marked
	 * selected when outfor is "XML_HTML" or "", JSON_HTML or JSON when it equals them exactly;
	 * with outfor null or any other value no option is marked and the browser shows the first.
	 */
	private String getHtmlFormExecFun(String aFun, String pwdOpe, String outfor){
		StringBuilder html = new StringBuilder();

		html.append("<div style=\"border: 2px solid black; padding: 5px\">");
		html.append("<form method=\"post\" action=\"debug\">");
		html.append("<input type=\"hidden\" name=\"fun\" value=\"exe.fun\" >");			
		html.append("<b>Esegui fun su provider (usa la connessione del provider)</b><br />");
		String query = aFun;
		html.append("Fun &nbsp;&nbsp;&nbsp;<input type=\"text\" name=\"PROVIDER_FUN\" id=\"PROVIDER_FUN\" size=\"128\" maxlength=\"512\" value=\"").append(query).append("\" /><br />");
		html.append("Password utente AS400 provider &nbsp;&nbsp;&nbsp;<input type=\"password\" name=\"PWD_OPE\" id=\"PWD_OPE\" size=\"32\" value=\"").append(pwdOpe == null ? "":pwdOpe).append("\" /><br />");
		html.append("Formato risposta&nbsp;<select name=\"outfor\">");
		html.append("<option value=\"XML_HTML\" ").append(!"XML_HTML".equals(outfor) && !"".equals(outfor) ? "" : "selected=\"selected\"").append(">XML con output HTML</option>");
		html.append("<option value=\"JSON_HTML\" ").append("JSON_HTML".equals(outfor) ? "selected=\"selected\"" : "").append(">JSON con output HTML</option>");
		html.append("<option value=\"JSON\" ").append("JSON".equals(outfor) ? "selected=\"selected\"" : "").append(">JSON con output JSON</option>");
		html.append("</select><br />");
		html.append("&nbsp;&nbsp;&nbsp;<input type=\"submit\" value=\"Esegui fun\" /> ");
		html.append("</form></div>");
		return html.toString();
	}

	/**
	 * One-button variant: the fun travels in a hidden field and the button reads "Esegui fun "
	 * plus the given text; the user still enters the password.
	 */
	private String getHtmlFormExecFunaAsButton(String aFun, String pwdOpe,String btnText){
		StringBuilder html = new StringBuilder();

		html.append("<div style=\"border: 2px solid black; padding: 5px\">");
		html.append("<form method=\"post\" action=\"debug\">");
		html.append("<input type=\"hidden\" name=\"fun\" value=\"exe.fun\" >");
		String query = aFun;
		html.append("<input type=\"hidden\" name=\"PROVIDER_FUN\" id=\"PROVIDER_FUN\" size=\"256\" value=\"").append(query).append("\" /><br />");
		html.append("Password utente AS400 provider &nbsp;&nbsp;&nbsp;<input type=\"password\" name=\"PWD_OPE\" id=\"PWD_OPE\" size=\"32\" value=\"").append(pwdOpe == null ? "":pwdOpe).append("\" /><br />");
		html.append("<input type=\"submit\" value=\"Esegui fun ").append(btnText).append("\" /> ");
		html.append("</form></div>");
		return html.toString();
	}


	/**
	 * Same format choice as getHtmlFormExecFun, but posting fun=exe.fun.con with a connection code
	 * instead of a password.
	 */
	private String getHtmlFormExecFunCodConn(String aFun, String codConn, String outfor){
		StringBuilder html = new StringBuilder();

		html.append("<div style=\"border: 2px solid black; padding: 5px\">");
		html.append("<form method=\"post\" action=\"debug\">");
		html.append("<input type=\"hidden\" name=\"fun\" value=\"exe.fun.con\" >");			
		html.append("<b>Esegui fun usando una connessione apposita </b><br />");
		String query = aFun;
		html.append("Fun &nbsp;&nbsp;&nbsp;<input type=\"text\" name=\"PROVIDER_FUN\" id=\"PROVIDER_FUN\" size=\"128\" maxlength=\"512\" value=\"").append(query).append("\" /><br />");
		html.append("Codice connessione <input type=\"text\" name=\"codcon\" id=\"codcon\" size=\"40\" value=\"").append(codConn == null ? "" : codConn).append("\" />");
		html.append("(esegui autenticazione o usa una connessione di WebUp) <br />");
		html.append("Formato risposta&nbsp;<select name=\"outfor\">");
		html.append("<option value=\"XML_HTML\" ").append(!"XML_HTML".equals(outfor) && !"".equals(outfor) ? "" : "selected=\"selected\"").append(">XML con output HTML</option>");
		html.append("<option value=\"JSON_HTML\" ").append("JSON_HTML".equals(outfor) ? "selected=\"selected\"" : "").append(">JSON con output HTML</option>");
		html.append("<option value=\"JSON\" ").append("JSON".equals(outfor) ? "selected=\"selected\"" : "").append(">JSON con output JSON</option>");
		html.append("</select><br />");
		html.append("&nbsp;&nbsp;&nbsp;<input type=\"submit\" value=\"Esegui fun\" /> ");
		html.append("</form></div>");


		return html.toString();
	}
	/**
	 * Form posting fun=close.con with an empty connection code field.
	 */
	private String getHtmlFormCloseConn(){
		StringBuilder html = new StringBuilder();

		html.append("<div style=\"border: 2px solid black; padding: 5px\">");
		html.append("<form method=\"post\" action=\"debug\">");
		html.append("<input type=\"hidden\" name=\"fun\" id=\"fun\" value=\"close.con\" >");			
		html.append("<b>Chiudi connessione</b><br />");
		html.append("Codice connessione <input type=\"text\" name=\"codcon\" id=\"codcon\" size=\"40\" value=\"").append("").append("\" />");
		html.append("(esegui autenticazione o usa una connessione di WebUp) <br />");
		html.append("&nbsp;&nbsp;&nbsp;<input type=\"submit\" value=\"Chiudi connessione\" /> ");
		html.append("</form></div>");


		return html.toString();
	}

	/**
	 * Renders "PROP= value<br />" with the name uppercased and the value unescaped; a null value
	 * prints "null".
	 */
	private String getInfo(String prop, String value){
		StringBuilder b = new StringBuilder();
		b.append(prop.toUpperCase()).append("= ").append(value).append("<br />");

		return b.toString();
	}
	
	private JsonObject getInfoAsTableRow(String prop,String value) {
		return getInfoAsTableRow(prop, value, null);
	}

	/**
	 * Builds one row object for the tabular probes; Color is the HTML encoding of bgColor, or an
	 * empty string when none is given.
	 */
	private JsonObject getInfoAsTableRow(String prop,String value, Color bgColor){
		JsonObject object = new JsonObject();
		
		object.addProperty("Name", prop);
		object.addProperty("Value", value);
		object.addProperty("Color", bgColor != null ? TelbetixFormatUtility.colorToHTMLEncoding(bgColor) : "");
		
		return object;
	}

	/**
	 * Renders a fun answer as an HTML table. The text is parsed, retried as ISO-8859-1 when the
	 * default parse gives null, and a grid is built with a header row of column texts and one row
	 * per grid row. Unparsable text, or any exception while building, falls back to escaped text.
	 * A null input throws at the length log, lands in the catch and yields "".
	 */
	private String formatXML(String var){
		try{
			if(var != null && var.startsWith("ERRORE"))
				return var.substring("ERRORE".length());
			LogManager.log(LogManager.LOGGER.SERVICEPROVIDER, "dim. xml da parserizzare: "+var.length());
			long t0 = System.currentTimeMillis();
			Document d =  UIXmlUtilities.buildDocumentFromXmlString(var);
			LogManager.log(LogManager.LOGGER.SERVICEPROVIDER, "parserizzato in:" + (System.currentTimeMillis() - t0) +" ms");
			if(d == null)
				d =  UIXmlUtilities.buildDocumentFromXmlString(var, "ISO-8859-1");
			if(d == null && var != null)
				return StringUtility.stringToHTMLString(var, true);
			t0 = System.currentTimeMillis();
			UIGridXmlObject g = new UIGridXmlObject(d);
			LogManager.log(LogManager.LOGGER.SERVICEPROVIDER, "Costruita griglia in: " + (System.currentTimeMillis() - t0) +" ms");
			StringBuilder b = new StringBuilder();
			b.append("<table width=\"100%\"><tr>");
			for(int i=0;i<g.getColumns().length;i++){
				b.append("<td><b>").append(g.getColumns()[i].getTxt()).append("</b></td>");
			}
			b.append("</tr>");
			for(int i=0;i<g.getRowsCount();i++){
				b.append("<tr>");
				for(int j=0;j<g.getColumns().length;j++)
					b.append("<td>").append(g.getValueForCell(i, j)).append("</td>");
				b.append("</tr>");
			}
			b.append("</table>");

			return b.toString();

		}
		catch(Exception e){
		}
		if(var != null)
			return StringUtility.stringToHTMLString(var, true);
		return "";

	}

	/**
	 * Formats in the default time zone as zone name, date and time down to milliseconds; a new
	 * SimpleDateFormat per call keeps that non-thread-safe class from being shared across
	 * requests.
	 */
	private String formatTime(long creationTime){
		Date d = new Date(creationTime);
		return new SimpleDateFormat("z - yyyy/MM/dd - HH:mm:ss:SSS").format(d);
	}

	/**
	 * Masks the provider hash key in a fun answer. Nothing changes unless the text contains
	 * "PROVIDER_HASH_KEY" past position 0 and parses as XML. The first Oggetto whose Codice is
	 * that name gets its Testo replaced; failing that, the first Riga whose Fld mentions it has
	 * every other field passed through toSizedString with its length and 'x' as filler, and a
	 * non-empty Codice masked. On a serialization error the original text is returned.
	 */
	private String hideProviderHashKey(String aXmlString){
		String vResult = aXmlString;
		int vPos = aXmlString != null ? aXmlString.indexOf("PROVIDER_HASH_KEY") : -1;
		if(vPos > 0){
			Document vDoc = null;
			try {
				vDoc = UIXmlUtilities.buildDocumentFromXmlString(aXmlString);
			} catch (Exception e) {
				log("XML non convertibile in documento",e);
			}
			if(vDoc != null){
				Element vElem = (Element) vDoc.selectSingleNode("//Oggetto[@Codice=\"PROVIDER_HASH_KEY\"]");
				boolean docModified = false;
				if(vElem != null){
					vElem.addAttribute("Testo", "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");						
					docModified = true;
				}
				else{
					vElem = (Element) vDoc.selectSingleNode("//Riga[contains(@Fld, \"PROVIDER_HASH_KEY\")]");
					if(vElem != null){
						String vFld = vElem.attributeValue("Fld");
						// split("[|]") treats the pipe literally; "PROVIDER_HASH_KEY|v1|v2" gives
						// three tokens, the first kept by name (case ignored) and the other two
						// masked, then rejoined with '|'. Trailing empty fields are dropped by
						// split.
						String[] vTok = vFld.split("[|]");
						StringBuilder b = new StringBuilder();
						for(int i=0;i<vTok.length;i++){
							if("PROVIDER_HASH_KEY".equalsIgnoreCase(vTok[i]))
								b.append(vTok[i]);
							else
								b.append(StringUtility.toSizedString("x", vTok[i].length(), true, 'x'));
							if(i+1 < vTok.length)
								b.append('|');
						}
						vElem.addAttribute("Fld", b.toString());
						if(StringUtility.isNotEmpty(vElem.attributeValue("Codice")))
							vElem.addAttribute("Codice", "xxxxxxxxxxxxxxxxxxxxxxxxxx");
						docModified = true;
					}
				}
				if(docModified){
					try {
						vResult = UIXmlUtilities.writeToStringFromDocument(vDoc);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return vResult;
	}
	/**
	 * Lists every request attribute and then every header as "name=value<br />", ending with the
	 * request's toString; values are not escaped.
	 */
	private String getRequestInfo(HttpServletRequest aRequest){
		String attrCode;
		StringBuilder b = new StringBuilder();
		Enumeration e = aRequest.getAttributeNames();
		Object value;
		while(e.hasMoreElements()){
			attrCode = (String) e.nextElement();
			value = aRequest.getAttribute(attrCode);
			b.append(attrCode).append("=").append(value).append("<br />");
		}
		e = aRequest.getHeaderNames();
		while(e.hasMoreElements()){
			attrCode = (String) e.nextElement();
			value = aRequest.getHeader(attrCode);
			b.append(attrCode).append("=").append(value).append("<br />");
		}
		b.append("request.toString()=").append(aRequest.toString()).append("<br />");
		return b.toString();
	}

	/**
	 * A 3000 ms connect timeout to the host of the setting Telbetix.smeui.probes.neturl (default a
	 * public host). No read timeout is set. A malformed URL is rethrown as unchecked; any
	 * IOException means no internet.
	 */
	private static boolean isNetAvailable() { 
		try { 
		  final URL url = new URL(System.getProperty("Telbetix.smeui.probes.neturl", "http://www.google.com")); 
		  final URLConnection conn = url.openConnection(); 
		  conn.setConnectTimeout(3000); 
		  conn.connect();
		  // Reading the input stream sends the request and waits for the reply; for HTTP an error
		  // status makes getInputStream throw IOException, so a reachable host answering 4xx or
		  // 5xx also counts as no internet.
		  conn.getInputStream().close();
		  return true; 
		} catch (MalformedURLException e) { 
		  throw new RuntimeException(e);
		} catch (IOException e) {
		  return false; 
		}
	   }


	/**
	 * POST requests follow the same routing as GET.
	 */
	protected void doPost(HttpServletRequest aRequest, HttpServletResponse aResponse) throws ServletException, IOException {
		this.doGet(aRequest, aResponse);
	}

	/**
	 * Describes this servlet for the app server's object table: a name row with the definition's
	 * name and service path, and a URL row built from the protocol, the *IP variable, the HTTP
	 * port and the service path.
	 */
	@Override
	protected UIGridXmlObject getInnerOAVTable() {
		String vServletCode = this.getServletDefinition().getName();
		String vServletName = this.getServletDefinition().getServicePath();
		String vIp = UIVariableManager.getVarValue("*IP");
		String vPort = String.valueOf(InternalAppServerManager.getInstance().getHttpPort());
		UIGridXmlObject vRetGrid = UIXmlUtilities.createOAVTable();
		vRetGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("LAB.0046", "Nome"), "", vServletCode, vServletName, "", "J/01", "", ""));
		vRetGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("MSG.1027", "URL"), "J1URL", InternalAppServerManager.getInstance().getProtocol() + vIp+ (StringUtility.isNotEmptyString(vPort) ? ":" + vPort : "") + vServletName, vServletCode, "", "J/02", "", ""));
		return vRetGrid;
	}

	/**
	 * This servlet declares no parameters, so both overrides return null.
	 */
	@Override
	String getParametersValue(HttpServletRequest aRequest) {
		return null;
	}

	@Override
	String[] getParametersList() {
		return null;
	}



}
