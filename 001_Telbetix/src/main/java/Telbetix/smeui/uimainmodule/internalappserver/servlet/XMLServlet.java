/*
 * Answers HTTP GET and POST requests that carry a function string ("fun") by running it through
 * one of several back ends and writing the resulting XML, or JSON on request, to the response.
 * exec checks the session and, for non-local requests, opens a SessionManager transaction. Unless
 * the fun is one of the fixed funs accepted by isTest, it then verifies the timestamp and
 * checksum. Next it dispatches on the fun's form and program, masks PROVIDER_HASH_KEY values and
 * writes the output; the return and output paths close the transaction again. getParametersValue
 * and getParametersList define the checksum input as codcon, fun and timestamp, in that order.
 */
package Telbetix.smeui.uimainmodule.internalappserver.servlet;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.loa39.interaction.transformer.TransformerGridToJSON;
import Telbetix.smeui.uicommand.uimessage.UIMessageObject;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uidisplay.UI5250Session;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.events.ProgramCallEvent;
import Telbetix.smeui.uimainmodule.internalappserver.InternalAppServerManager;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiprogramcall.UIProgramCall;
import Telbetix.smeui.uiprogramcall.UIProgramCallListener;
import Telbetix.smeui.uiresource.utility.UIResourceUtility;
import Telbetix.smeui.uiutilities.TelbetixImageUtility;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.HeadlessException;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Also registered as the program-call listener for "A(" funs, whose answers it only logs.
 */
public class XMLServlet extends UIAbstractServlet implements UIProgramCallListener {

	private static final long serialVersionUID = 1L;

	public XMLServlet() {
		super();
	}
	
	@Override
	public void init() {
		// The counter is used only to number requests in log messages, so it starts again from
		// zero on each init.
		numrequest = 0;
		try {
			super.init();
		} catch (ServletException e) {
			LogManager.error(e);
		}
	}

	@Override
	protected void doPost(HttpServletRequest aRequest, HttpServletResponse aResponse) throws ServletException, IOException {
		exec(aRequest, aResponse);				
	}
	
	protected void exec(HttpServletRequest aRequest, HttpServletResponse aResponse) throws ServletException, IOException {
		// Increments are serialized on the servlet instance so that concurrent requests do not
		// lose counts.
		synchronized (this) {
			numrequest++;
		}
		logRequest(aRequest, getLogParam(LOG_PARAM.attributes, LOG_PARAM.remote, LOG_PARAM.headers, LOG_PARAM.parameters));
		String codConn = getCodCon(aRequest);
		// An invalid session ends the request here, before any transaction is opened.
		if (!isValidSession(aResponse, codConn, getHash(aRequest))) {
			return;
		}
		
		// valuta l'hash se non è una request locale
		boolean isLocalRequest = (SessionManager.getInstance().getDefaultSessionID().equalsIgnoreCase(codConn) 
				|| SessionManager.getInstance().isRemoteSessionID(codConn))
				&& (aRequest.getLocalAddr().equals(aRequest.getRemoteAddr()));
		
		// A request is local only when codcon is the default or a remote session ID and the local
		// and remote addresses match; for example, the default session called from the same
		// address skips the transaction and all later verification. Sessions flagged as
		// remote-resource sessions run inside the default session's transaction.
		if (codConn != null && !isLocalRequest) {
			LoocupSession ls = SessionManager.getInstance().getSession(codConn);
			if (ls.isLoocupRemoteResourceSession())
				codConn = SessionManager.getInstance().getDefaultSessionID();
			SessionManager.getInstance().openTransaction(codConn);
		}
		
		String fun = getFun(aRequest);
		boolean vIsDebugFun = isTest(fun);
		// Because of the &&, the checksum is checked only after the timestamp has passed; local
		// requests and test funs skip both checks.
		if (!isLocalRequest && !vIsDebugFun && !(verifyTimeStamp(getTimestamp(aRequest), aResponse) && verifyChecksum(getHash(aRequest), getParametersValue(aRequest), aResponse)) ) {
			if (codConn != null && !isLocalRequest)
				SessionManager.getInstance().closeTransaction();
			return;
		}
		if (!isLocalRequest && !vIsDebugFun && !isValidSession(aResponse, codConn, getHash(aRequest)) ) {
			if (codConn != null && !isLocalRequest)
				SessionManager.getInstance().closeTransaction();
			return;
		}
				
		// PING is rewritten into a complete fun that carries codConn, so it goes through the
		// normal dispatch below.
		if ("PING".equalsIgnoreCase(fun)) {
			fun = "F(INT;JA_00_46;PING.SES) P(CodCon("+codConn+"))";
		}
		// A missing fun is answered with 403 and a localized message.
		if (fun == null) {
			logWarn("Manca la fun da eseguire");
			if (codConn != null && !isLocalRequest)
				SessionManager.getInstance().closeTransaction();
			aResponse.setContentType("text/html;charset=" + Charset.defaultCharset().name());
			aResponse.sendError(HttpServletResponse.SC_FORBIDDEN, LangManager.getMsgDef("MSG.0909", "Manca la fun da eseguire!"));
			return;
		}
		// A fun with invalid syntax gets an empty line as its body and no error status.
		if (UIFunctionDecoder.isValidSyntaxFormat(fun)) {						
			logInfo("fun :"+fun);
			UIFunInputStructure funinput = null;
			if (StringUtility.isNotEmptyString(fun)) {
				log(LogManager.LEVEL.DEBUG, "request num.:"+numrequest+" Fun: "+fun);				
				
				ServletOutputStream vOut = null;
				try {
					funinput = UIFunInputStructure.getFunInputStructure(fun, false);
					// A LOA32_SE fun on object type J5 whose parameter starts with "Q-" is
					// redirected to INT/JA_00_53/STR.CFG before dispatch.
					if ( "LOA32_SE".equalsIgnoreCase(funinput.getFunzione()) && 
							"J5".equalsIgnoreCase(funinput.getTipoOggetto1()) &&
							StringUtility.startsWith(funinput.getParametroOggetto1(), "Q-")) {
						funinput.setCompServFunMetodo("INT", "JA_00_53", "STR.CFG");
					}
					String vXml = null;
					// An "A(" fun is decoded into a GUI event that must be a ProgramCallEvent,
					// because the cast failing is a RuntimeException handled below as 400. The
					// decoder is owned by the main frame when not on Linux and a frame exists,
					// otherwise by this servlet.
					if (fun.startsWith("A(")) {
						FunctionToGuiEventDecoder vDecoder;
						if (!MainApplication.IS_OS_LINUX && MainGuiFrame.getFramePrincipale()!=null)
							vDecoder  = new FunctionToGuiEventDecoder(MainGuiFrame.getFramePrincipale());
						else
							vDecoder  = new FunctionToGuiEventDecoder(this);
						final GenericGuiEvent vEvt = vDecoder.getGuiEvent(funinput);
						log(LogManager.LEVEL.INFO, "request num.: "+numrequest+" Fun executed: "+fun);	
						UIProgramCall vProgramCall = new UIProgramCall(MainGuiFrame.getFramePrincipale(), this, ((ProgramCallEvent)vEvt));
						UI5250Session v5250Session = SessionManager.getInstance().getTransaction().getUi5250SessionManager()
													.requestActionForWeb(MainGuiFrame.getFramePrincipale(), funinput, vProgramCall, vEvt, true);
						vXml = v5250Session.requestActionFromWeb(funinput, true);
					} else if (isGuiEventFun(funinput)) {
						vXml = execGuiEvent(funinput, codConn);
					} else if ("IMD".equals(funinput.getProgramma())) {
						vXml = UIXmlProvider.readXml(funinput);
						boolean error = false;
						try {							
							Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(vXml);
							Element vPath = vDoc.getRootElement().element("Oggetto");
							File file = FileUtility.getFile(vPath.attributeValue("Codice"));
							Element vLinks = vDoc.getRootElement().addElement("Links");
							vLinks.addElement("Link").addAttribute("URL", file.getAbsolutePath());
							vPath.detach();
							vXml = UIXmlUtilities.writeToStringFromDocument(vDoc);
						} catch (Exception e) {
							error = true;
						}
						if (error) {							
							Document vDoc = UIXmlUtilities.buildLoocupDocument(funinput);
							Element vLinks = vDoc.getRootElement().addElement("Links");
							String vUrl = TelbetixImageUtility.getImageUrl("VO", "COD_VER", "000004", "");
							vLinks.addElement("Link").addAttribute("URL", vUrl);
							vXml = UIXmlUtilities.writeToStringFromDocument(vDoc);
						}
					}
					else {
						vXml = UIXmlProvider.readXml(funinput);
					}
					// A null result becomes an empty response for GUI event funs; for any other
					// fun the exception produces a 400 below.
					if (vXml==null) {
						if (isGuiEventFun(funinput)) {
							vXml = UIXmlUtilities.buildNullResponse("", "", funinput);
						}
						else
							throw new RuntimeException("ERROR null response from: "+ fun);
					}
					
					int vPos = vXml.indexOf("PROVIDER_HASH_KEY");
					// Masking runs only when the marker text appears after position 0, which
					// avoids parsing most responses.
					if (vPos > 0) {
						vXml = hideHashKey(vXml);
					}
					
					aResponse.setContentType("application/xml;charset=" + Charset.defaultCharset().name());
					// The XML content type is set first, and the response is also handed to the
					// JSON transformer.
					if ("json".equalsIgnoreCase(getOutputFormat(aRequest))) {
						log(LogManager.LEVEL.INFO, "Richiesta conversione JSON. request num.:"+numrequest);
						vXml = new TransformerGridToJSON().post(vXml, aResponse, null);
					}
					vOut = aResponse.getOutputStream();
					vOut.println(vXml);
					log(LogManager.LEVEL.INFO, "Esito OK. request num.:"+numrequest+" Xml: "+vXml);
					vOut.flush();
				} catch (RuntimeException e) {
					log(LogManager.LEVEL.ERR, e.getMessage(), e);
					aResponse.setContentType("text/html;charset=" + Charset.defaultCharset().name());
					e.printStackTrace(aResponse.getWriter());
					aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
				} finally {
					if (vOut!=null)
						vOut.close();
					if (codConn != null && !isLocalRequest)
						SessionManager.getInstance().closeTransaction();
				}
			} else {
				if (codConn != null && !isLocalRequest)
					SessionManager.getInstance().closeTransaction();
				logWarn("Manca la fun da eseguire");
				aResponse.setContentType("text/html;charset=" + Charset.defaultCharset().name());
				aResponse.sendError(HttpServletResponse.SC_FORBIDDEN, LangManager.getMsgDef("MSG.0909", "Manca la fun da eseguire!"));
			}
		} else {
			logWarn("Fun non valida: "+ fun);
			if (codConn != null && !isLocalRequest)
				SessionManager.getInstance().closeTransaction();
			ServletOutputStream vOut = aResponse.getOutputStream();		
			vOut.println("");
			vOut.flush();
		}
	}
	
	/**
	 * Returns the input unchanged, after logging it, when it cannot be parsed. Otherwise it masks
	 * only the first matching node: an Oggetto whose Codice is the marker has its Testo
	 * overwritten with x's. Failing that, a Riga whose Fld contains the marker has every '|' token
	 * except the marker replaced by x's sized to that token's length, so "A|PROVIDER_HASH_KEY|abc"
	 * becomes "x|PROVIDER_HASH_KEY|xxx".
	 */
	private String hideHashKey(String vXml) throws IOException {
		Document vDoc = null;
		try {
			vDoc = UIXmlUtilities.buildDocumentFromXmlString(vXml);
		} 
		catch (Exception e) {
			log("XML non convertibile in documento", e);
		}
		if (vDoc!=null) {
			
			Element vElem = (Element)vDoc.selectSingleNode("//Oggetto[@Codice=\"PROVIDER_HASH_KEY\"]");
			boolean docModified = false;
			if (vElem != null){
				vElem.addAttribute("Testo", "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");	
				docModified = true;
			}
			else {
				vElem = (Element)vDoc.selectSingleNode("//Riga[contains(@Fld, \"PROVIDER_HASH_KEY\")]");
				if (vElem != null) {
					String[] vTok = vElem.attributeValue("Fld").split("[|]");
					StringBuilder b = new StringBuilder();
					for (int i = 0; i < vTok.length; i++) {
						if ("PROVIDER_HASH_KEY".equalsIgnoreCase(vTok[i])) {
							b.append(vTok[i]);
						} else {
							b.append(StringUtility.toSizedString("x", vTok[i].length(), true, 'x'));
						}
						if (i + 1 < vTok.length) {
							b.append('|');
						}
					}
					vElem.addAttribute("Fld", b.toString());
					docModified = true;
				}					
			}
			// The document is serialized again only when a node was masked, so unmasked XML keeps
			// its original text.
			if (docModified)
				vXml = UIXmlUtilities.writeToStringFromDocument(vDoc);
		}
		else {
			logInfo(vXml);
		}
		return vXml;
	}
	
	/**
	 * Adds the session's device to the setup as DV(...) when the setup has none and the connection
	 * is not the default one with a device. For example, setup "X(1)" with device D1 becomes "X(1)
	 * DV(D1)". It then delegates to ExecGuiEvent.
	 */
	private String execGuiEvent(UIFunInputStructure funinput, String codConn) throws IOException {
		// DV variabile: imposta il device di connessione
		LoocupSession ls = SessionManager.getInstance().getTransaction();
		if((!ls.isDefaultConnection() &&	StringUtility.isEmpty(funinput.getSetupSetup())) || funinput.getSetupSetup().indexOf("DV(") < 0) {
			if (ls!=null && !ls.isDefaultConnection() && StringUtility.isNotEmpty(ls.getDevice())) {
				if (StringUtility.isEmpty(funinput.getSetupSetup()))  
					funinput.setSetupSetup("DV("+ls.getDevice()+")");
				else
					funinput.setSetupSetup(funinput.getSetupSetup()+" DV("+ls.getDevice()+")");			
			}
		}

		ExecGuiEvent event = new ExecGuiEvent("XMLServlet");
		String vXml = null;
		try {
			vXml = event.execGuiEvent(funinput, codConn);
		} catch (RuntimeException e) {
			// A HeadlessException, thrown directly or as the cause, becomes an empty response
			// carrying an information message at level 90; other runtime exceptions propagate to
			// exec.
			if ( (e instanceof HeadlessException || (e.getCause()!=null && e.getCause() instanceof HeadlessException) ) &&
					funinput != null) {
				Document xmlDoc = UIXmlUtilities.buildDocumentFromXmlString(UIXmlUtilities.buildNullResponse("", "", funinput));
				UIXmlUtilities.addMessage(xmlDoc, "HEADLESS EXCEPTION:"+e.getMessage(), UIXmlUtilities.exceptionToString(e), 90, UIMessageObject.TYPE.INFORMATION);
				vXml = UIXmlUtilities.writeToStringFromDocument(xmlDoc);
			}
			else
				throw e;
		}
		return vXml;
	}

	/**
	 * Program codes that exec routes to execGuiEvent.
	 */
	enum GUI_COMP { G53, EXC, REP, FLU };

	/**
	 * valueOf throws for null or unknown names, including names that differ only in case, and
	 * either exception yields false.
	 */
	private boolean isGuiEventFun(UIFunInputStructure funinput) {
		String componente = funinput.getProgramma();
		try {
			if (GUI_COMP.valueOf(componente) == null)
				return false;
		} catch (Exception exc) {
			return false;
		}
		return true;
	}
	
	@Override
	protected boolean isTest(String aFun) {
		try {
			if (UIResourceUtility.decodeURLUTF8("F(EXB;B%C2%A3SER_01;CON.PRO) 1(TA;B%C2%A3AMO;B%C2%A3WSME)").equalsIgnoreCase(aFun)) {
				return true;
			}
			if (UIResourceUtility.decodeURLUTF8("F(EXB;JA_00_20;LIS.VAR) 1(TA;B%C2%A3AMO;B%C2%A3WSME)").equalsIgnoreCase(aFun)) {
				return true;
			}
			if (UIResourceUtility.decodeURLUTF8("F(EXB;LOSER_05;LIS.MVA) 1(;;${*ENV}$) 2(;;)").equalsIgnoreCase(aFun)) {
				return true;
			}
			if (UIResourceUtility.decodeURLUTF8("F(EXB;JA_00_05;LIS.ALL) 1(J1;PATHDIR;${*APPDATA}$"+File.separator+"Loocup"+File.separator+"LOG)").equalsIgnoreCase(aFun)) {
				return true;
			}
			if (UIResourceUtility.decodeURLUTF8("F(EXB;JA_00_05;LIS.ALL) 1(J1;PATHDIR;${*TMP}$"+File.separator+"Loocup)").equalsIgnoreCase(aFun)) {
				return true;
			}
			if (UIResourceUtility.decodeURLUTF8("F(EXB;JA_00_05;LIS.ALL) 1(J1;PATHDIR;${USER.DIR}$)").equalsIgnoreCase(aFun)) {
				return true;
			}
			if (UIResourceUtility.decodeURLUTF8("F%28FRM%3BB%C2%A3SER_22%3BDOC.CON%29+1%28MB%3BDOC%3BLOCREP_INT%29+P%28Lin%28IT%29%29+SP%28Mod%28F%29+Fun%28A%28EMU%3BB%C2%A3DOCU_SP%3BPDF%29+P%28Lin%28IT%29+%29%29%29").equalsIgnoreCase(aFun)) {
				return true;
			}
			if (UIResourceUtility.decodeURLUTF8("F%28G53%3BB%C2%A3SER_43%3BSTR.SIM%29+1%28MB%3BSCP_G53%3BESE_B01%29+P%28Opn%28Yes%29%29").equalsIgnoreCase(aFun)) {
				return true;
			}
			if (UIResourceUtility.decodeURLUTF8("A(B%C2%A3GES0%3BGES.STD%3B02)%201(Q3%3BE5%3BE%2F*JOB)").equalsIgnoreCase(aFun)) {
				return true;
			}
			if (UIResourceUtility.decodeURLUTF8("A(BRFUENTX%3BGES.STD%3B02)%201(CN%3BCLI%3B100001)").equalsIgnoreCase(aFun)) {
				return true;
			}
			if (UIResourceUtility.decodeURLUTF8("A(B%C2%A3FUN4%3B%3B)%20P(CALL%20UPCL%20SQL)").equalsIgnoreCase(aFun)) {
				return true;
			}
			
		} catch (Exception e) {
			logWarn("isDebugFun("+aFun+")", e);
		}
		return false;
	}
	
	@Override
	protected void doGet(HttpServletRequest aRequest, HttpServletResponse aResponse) throws ServletException, IOException {
		exec(aRequest, aResponse);
	}	
	
	@Override
	protected UIGridXmlObject getInnerOAVTable() {
		String vServletCode = getServletDefinition().getName();
		String vServletName = getServletDefinition().getServicePath();
		String vIp = UIVariableManager.getVarValue("*IP");
		String vPort = String.valueOf(InternalAppServerManager.getInstance().getHttpPort());
		
		UIGridXmlObject vRetGrid = UIXmlUtilities.createOAVTable();
		vRetGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("LAB.0046", "Nome"), "", vServletCode, vServletName, "", "J/01", "", ""));
		vRetGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("MSG.1027", "URL"), "J1URL", InternalAppServerManager.getInstance().getProtocol() + vIp + (StringUtility.isNotEmptyString(vPort) ? (":"+vPort) : "") + vServletName, vServletCode, "", "J/02", "", ""));
		
		return vRetGrid;
	}

	@Override
	String getParametersValue(HttpServletRequest aRequest) {
		StringBuilder b = new StringBuilder();
		b.append(getCodCon(aRequest)).append(getFun(aRequest)).append(getTimestamp(aRequest));
		return b.toString();
	}

	@Override
	String[] getParametersList() {
		return new String[]{"codcon", "fun", "timestamp"};
	}
	
	@Override
	public void returnedAnswerFromProgramCall(String aAnswer) {
		LogManager.info(LogManager.LOGGER.SERVICEPROVIDER, "returnedAnswerFromProgramCall("+ (aAnswer==null ? "NULL" : aAnswer)+" )");
	}

}
