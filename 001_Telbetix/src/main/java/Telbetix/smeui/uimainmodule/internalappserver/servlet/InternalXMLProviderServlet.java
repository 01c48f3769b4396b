/*
 * Answers HTTP requests with an XML document, either read from an authorized file named by
 * TEST_PATH or produced by a UIWebXmlService built from the WTX_* request parameters. service
 * counts the request under a lock, logs it and picks the source. It then buffers the whole XML as
 * bytes so the exact content length can be set before writing. getInnerOAVTable describes the
 * servlet as a two-row grid of name and URL, built from the server's protocol, the *IP variable
 * and the HTTP port.
 */
package Telbetix.smeui.uimainmodule.internalappserver.servlet;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommon.uixmlservice.UIWebXmlService;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.internalappserver.InternalAppServerManager;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiresource.utility.UIResourceUtility;
import Telbetix.smeui.uiutilities.UICacheEngine;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;

/**
 * Servlet che implementa un web service per restituire un flusso XML.
 */
public class InternalXMLProviderServlet extends UIAbstractServlet {

	private static final long	serialVersionUID	= 1L;

	Document					iDataDoc			= null;
	String						iCodiceCollegamento	= null;
	String						iCodiceWeb			= null;
	String						iTipoServizio		= "";
	String						iServizio			= "";
	String						iProgramma			= "";
	String						iFunzione			= "";
	String						iMetodo				= "";
	String						iTipo1				= "";
	String						iParametro1			= "";
	String						iCodice1			= "";
	String						iTipo2				= "";
	String						iParametro2			= "";
	String						iCodice2			= "";
	String						iTipo3				= "";
	String						iParametro3			= "";
	String						iCodice3			= "";
	String						iTipo4				= "";
	String						iParametro4			= "";
	String						iCodice4			= "";
	String						iTipo5				= "";
	String						iParametro5			= "";
	String						iCodice5			= "";
	String						iTipo6				= "";
	String						iParametro6			= "";
	String						iCodice6			= "";
	String						iParametro			= "";
	String						iInput				= "";

	/**
	 * Lock object for numrequest, so concurrent service calls do not lose increments of the shared
	 * request counter.
	 */
	private Object				synchro				= new Object();

	// Metodi Override //
	@Override
	public void init() {
		// The request counter is reset before the superclass init runs; a ServletException from
		// super.init is only logged, so init itself never throws it.
		numrequest = 0;
		try {
			super.init();
		}
		catch (ServletException e) {
			LogManager.error(e);
		}
	}

	@Override
	public void service(HttpServletRequest aRequest, HttpServletResponse aResponse) throws ServletException, IOException {

		synchronized (synchro) {
			numrequest++;
		}
		// Logs attributes, remote info, headers and parameters of every request before any branch,
		// so a rejected TEST_PATH call is logged too.
		logRequest(aRequest, getLogParam(UIAbstractServlet.LOG_PARAM.attributes, UIAbstractServlet.LOG_PARAM.remote, UIAbstractServlet.LOG_PARAM.headers, UIAbstractServlet.LOG_PARAM.parameters));

		String vResponse = "";

		// -- Utilizzato per test da file system, dai soli percorsi autorizzati del provider -- //
		String iTestXML = aRequest.getParameter("TEST_PATH");

		// A blank or whitespace-only TEST_PATH counts as absent and falls through to the service
		// request.
		if (iTestXML != null && (!"".equalsIgnoreCase(iTestXML.trim()))) {
			// A path outside the authorized set gets a 403 and returns before any file is read or
			// any body is written.
			if (!UIResourceUtility.isPathAuthorized(iTestXML)) {
				logWarn("TEST_PATH non autorizzato: " + iTestXML);
				aResponse.sendError(HttpServletResponse.SC_FORBIDDEN, "TEST_PATH non autorizzato");
				return;
			}
			LogManager.logSYSOUT("XML di test da " + iTestXML);
			// The file is parsed into a document and serialized again by asXML, so the reply is
			// the re-serialized XML rather than the raw file bytes.
			vResponse = UIXmlUtilities.buildDocumentFromXmlFile(iTestXML).asXML();
		}
		else {
			// These locals shadow the fields of the same names, so the values read here stay per
			// request even when requests run concurrently.
			String iCodiceCollegamento, iCodiceWeb, iTipoServizio, iServizio, iProgramma, iFunzione, iMetodo, iTipo1, iParametro1, iCodice1, iTipo2, iParametro2, iCodice2, iTipo3, iParametro3, iCodice3, iTipo4, iParametro4, iCodice4, iTipo5, iParametro5, iCodice5, iTipo6, iParametro6, iCodice6, iParametro, iInput;
			iCodiceCollegamento = aRequest.getSession().getId();
			String vTempCodWeb = aRequest.getParameter("WTX_CODWEB");
			// equalsIgnoreCase with a null argument returns false, so a missing WTX_CODWEB still
			// reaches the null check; both a missing and an empty value fall back to WEBUP.
			if ((!"".equalsIgnoreCase(vTempCodWeb)) && vTempCodWeb != null) {
				iCodiceWeb = vTempCodWeb;
			}
			else {
				iCodiceWeb = "WEBUP";
			}
			iTipoServizio = aRequest.getParameter("WTX_TIPOSERVIZIO");
			iServizio = aRequest.getParameter("WTX_SERVIZIO");
			iProgramma = aRequest.getParameter("WTX_PROGRAMMA");
			iFunzione = aRequest.getParameter("WTX_FUNZIONE");
			iMetodo = aRequest.getParameter("WTX_METODO");
			iTipo1 = aRequest.getParameter("WTX_TIPO1");
			iParametro1 = aRequest.getParameter("WTX_PARAMETRO1");
			iCodice1 = aRequest.getParameter("WTX_CODICE1");
			iTipo2 = aRequest.getParameter("WTX_TIPO2");
			iParametro2 = aRequest.getParameter("WTX_PARAMETRO2");
			iCodice2 = aRequest.getParameter("WTX_CODICE2");
			iTipo3 = aRequest.getParameter("WTX_TIPO3");
			iParametro3 = aRequest.getParameter("WTX_PARAMETRO3");
			iCodice3 = aRequest.getParameter("WTX_CODICE3");
			iTipo4 = aRequest.getParameter("WTX_TIPO4");
			iParametro4 = aRequest.getParameter("WTX_PARAMETRO4");
			iCodice4 = aRequest.getParameter("WTX_CODICE4");
			iTipo5 = aRequest.getParameter("WTX_TIPO5");
			iParametro5 = aRequest.getParameter("WTX_PARAMETRO5");
			iCodice5 = aRequest.getParameter("WTX_CODICE5");
			iTipo6 = aRequest.getParameter("WTX_TIPO6");
			iParametro6 = aRequest.getParameter("WTX_PARAMETRO6");
			iCodice6 = aRequest.getParameter("WTX_CODICE6");
			iParametro = aRequest.getParameter("WTX_PARAMETRO");
			iInput = aRequest.getParameter("WTX_INPUT");

			UIWebXmlService vService = new UIWebXmlService();
			// The cache engine is switched off on each service request, before the XML request is
			// built.
			UICacheEngine.setEnabled(false);
			// I parametri non nulli sono aggiunti al richiedi xml.
			if (iTipoServizio != null) {
				// Only parameters present in the request are set, so an absent one leaves whatever
				// the service holds, while an empty string is still passed on.
				vService.setTipoMessaggio(iTipoServizio);
			}
			if (iServizio != null) {
				vService.setMessaggio(iServizio);
			}
			if (iProgramma != null) {
				vService.setProgramma(iProgramma);
			}
			if (iFunzione != null) {
				vService.setFunzione(iFunzione);
			}
			if (iMetodo != null) {
				vService.setMetodo(iMetodo);
			}
			if (iTipo1 != null) {
				vService.setTipo1(iTipo1);
			}
			if (iParametro1 != null) {
				vService.setParametro1(iParametro1);
			}
			if (iCodice1 != null) {
				vService.setCodice1(iCodice1);
			}
			if (iTipo2 != null) {
				vService.setTipo2(iTipo2);
			}
			if (iParametro2 != null) {
				vService.setParametro2(iParametro2);
			}
			if (iCodice2 != null) {
				vService.setCodice2(iCodice2);
			}
			if (iTipo3 != null) {
				vService.setTipo3(iTipo3);
			}
			if (iParametro3 != null) {
				vService.setParametro3(iParametro3);
			}
			if (iCodice3 != null) {
				vService.setCodice3(iCodice3);
			}
			if (iTipo4 != null) {
				vService.setTipo4(iTipo4);
			}
			if (iParametro4 != null) {
				vService.setParametro4(iParametro4);
			}
			if (iCodice4 != null) {
				vService.setCodice4(iCodice4);
			}
			if (iTipo5 != null) {
				vService.setTipo5(iTipo5);
			}
			if (iParametro5 != null) {
				vService.setParametro5(iParametro5);
			}
			if (iCodice5 != null) {
				vService.setCodice5(iCodice5);
			}
			if (iTipo6 != null) {
				vService.setTipo6(iTipo6);
			}
			if (iParametro6 != null) {
				vService.setParametro6(iParametro6);
			}
			if (iCodice6 != null) {
				vService.setCodice6(iCodice6);
			}
			if (iParametro != null) {
				vService.setParametro(iParametro);
			}
			if (iInput != null) {
				vService.setInput(iInput);
			}

			// Sends the request with the HTTP session plus the client and server session IDs held
			// by MainGuiFrame; the returned string becomes the response body.
			vResponse = vService.requestXML(aRequest.getSession(), MainGuiFrame.getClientSessionID(), MainGuiFrame.getServerSessionID());
		}
			// Buffering first lets the content length be the byte count, not the character count:
			// with a UTF-8 default charset, "<a>è</a>" is 8 characters but 9 bytes.
			ByteArrayOutputStream vXMLStream = new ByteArrayOutputStream();
			// getBytes uses the platform default charset, the same one named in the content type
			// below, so the declared and actual encodings match.
			vXMLStream.write(vResponse.getBytes());

			// Set il content type e la lunghezza //
			aResponse.setContentType("application/xml;charset=" + Charset.defaultCharset().name());
			// The length is set before getOutputStream is written to, because headers go out once
			// the response is committed.
			aResponse.setContentLength(vXMLStream.size());

			// Ottiene l'outputstream //
			ServletOutputStream out = aResponse.getOutputStream();

			// Scrive il contenuto corrente nell'outputstream //
			vXMLStream.writeTo(out);

			// Chiude lo stream dei dati //
			vXMLStream.close();

			// Svuota il buffer di output //
			out.flush();
	}

	@Override
	protected UIGridXmlObject getInnerOAVTable() {
		// The name row shows getName as its value and getServicePath as its code; the URL row
		// appends getServicePath to the host part.
		String vServletCode = getServletDefinition().getName();
		String vServletName = getServletDefinition().getServicePath();
		String vIp = UIVariableManager.getVarValue("*IP");
		// String.valueOf never yields an empty string, so the isNotEmptyString check below always
		// passes and the URL always carries the port: with port 8080 and path /xml it ends in
		// ":8080/xml" after the protocol and IP.
		String vPort = String.valueOf(InternalAppServerManager.getInstance().getHttpPort());

		UIGridXmlObject vRetGrid = UIXmlUtilities.createOAVTable();
		vRetGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("LAB.0046", "Nome"), "", vServletCode, vServletName, "", "J/01", "", ""));
		vRetGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("MSG.1027", "URL"), "J1URL", InternalAppServerManager.getInstance().getProtocol() + vIp + (StringUtility.isNotEmptyString(vPort) ? ":" + vPort : "") + vServletName, vServletCode, "", "J/02", "", ""));
		return vRetGrid;
	}

	public String getFunctionCode() {
		return "";
	}

	@Override
	String getParametersValue(HttpServletRequest aRequest)
	{
		// Returns null; no parameter value string is built from the request.
		return null;
	}

	@Override
	String[] getParametersList()
	{
		// Returns null; this servlet declares no parameter list of its own.
		return null;
	}

}
