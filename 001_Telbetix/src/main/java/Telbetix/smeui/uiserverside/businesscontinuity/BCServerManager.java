/*
 * Handles the business-continuity functions that reach this server. Requests are routed by method
 * prefix: EVT to event handling, CMD to commands, XML to services. The XML services list connected
 * client nodes and build command menus. Commands act on this server (restart, exit, logout, login,
 * reload) or are forwarded to a named node. Events track loss and recovery of the AS400 link for a
 * client node or for the server itself. The single shared instance holds a "lost already notified"
 * flag and a retry counter, so a burst of lost events is handled once, until a successful login or
 * queue check clears the flag.
 */
package Telbetix.smeui.uiserverside.businesscontinuity;

import Telbetix.smec_s.net.AbstractNetServer;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.LogManager.LEVEL;
import Telbetix.smec_s.utility.LogManager.LOGGER;
import Telbetix.smec_s.utility.RunProgram;
import Telbetix.smec_s.utility.TelbetixFormatUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.SystemUtils;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommand.uimessage.UIMessageObject.TYPE;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlService;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uiflow.UIFlowService;
import Telbetix.smeui.uimainmodule.EncodingManager;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uiserverside.nodes.NodeHandler;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.dom4j.Document;

/**
 * Callers reach it only through getInstance; the constructor is private. The instance's state
 * lives across requests, so the outcome of one event or command changes how later ones are
 * handled.
 */
public class BCServerManager {

	/*****************************************************************************
	 * SINGLETON
	 ****************************************************************************/
	private boolean iAS400LostNotified = false;
	/**
	 * Counts consecutive failed LOGIN or RELOAD reconnections; LoocupSession.getDelay turns it
	 * into the wait before the next automatic retry, and a successful reconnection resets it to
	 * zero.
	 */
	private int iRetryCount = 0;
	/**
	 * Created lazily by the first getInstance call and kept for the life of the process.
	 */
	private static BCServerManager instance;
	// dati dell'ultima perdita di connessione
	private String iLostClientSessionID;
	private String iLostQueueName;
	private String iLostCause;
	private String iLostTimestamp;

	/**
	 * Every caller shares the same instance, so iAS400LostNotified and iRetryCount are common to
	 * all requests.
	 */
	public static BCServerManager getInstance() {
		if (instance==null) {
			instance=new BCServerManager();
		}
		return instance;
	}

	private BCServerManager() {
		LogManager.info(LOGGER.SERVER, "BCServerManager - Initialize BCServerManager");
	}

	/*****************************************************************************
	 * MANAGE REQUEST
	 ****************************************************************************/
	public String manageRequest(MainGuiFrame aMainFrame, UIFunInputStructure aFunInpStr) {
		// Stays null when the method is missing or has no known prefix, so callers must accept a
		// null result.
		String vResult = null;
		if (aFunInpStr != null && StringUtility.isNotEmptyString(aFunInpStr.getMetodo())) {
			// Only the prefix is tested, without regard to case: "evt.asok" and "EVT.ASOK" both go
			// to manageEvents, and the handler then picks the exact method.
			if (aFunInpStr.getMetodo().toUpperCase().startsWith("EVT")) {
				vResult = this.manageEvents(aMainFrame, aFunInpStr);
			} else if (aFunInpStr.getMetodo().toUpperCase().startsWith("CMD")) {
				vResult = this.manageCommands(aMainFrame, aFunInpStr);
			} else if (aFunInpStr.getMetodo().toUpperCase().startsWith("XML")) {
				vResult = this.manageServices(aMainFrame, aFunInpStr);
			} else {
				LogManager.warn(LOGGER.SERVER, "BCServerManager - Attenzione! metodo non gestito " + aFunInpStr);
			}
		} else {
			if (aFunInpStr != null) {
				LogManager.warn(LOGGER.SERVER, "BCServerManager - Attenzione! metodo non gestito " + aFunInpStr);
			} else {
				LogManager.warn(LOGGER.SERVER, "BCServerManager - Attenzione! funzione non definita");
			}
		}
		return vResult;
	}

	/*****************************************************************************
	 * MANAGE SERVICES
	 ****************************************************************************/
	private String manageServices(MainGuiFrame aMainFrame, UIFunInputStructure aFunInpStr) {
		// Default answer: an empty response document, returned as-is when the method matches none
		// of the XML services below, for example "XML.FOO".
		String vResult = UIXmlUtilities.buildNullResponseAsDocument("Server BC Manager response", "", aFunInpStr)
				.asXML();
		String vMetodo = aFunInpStr.getMetodo().toUpperCase();

		// Builds a 12-column grid with one row per connected node handler. Each column's
		// fifth-to-last argument looks like a display or format code that the client side reads.
		if ("XML.CLI".equalsIgnoreCase(vMetodo)) {
			UIGridColumn[] vColumns = new UIGridColumn[12];
			vColumns[0] = new UIGridColumn("$$COD", LangManager.getMessage("LAB.0046"), "", "15", "O", "", "", "");
			vColumns[1] = new UIGridColumn("$$IP", LangManager.getMessage("LAB.0397"), "", "15", "O", "INIP", "", "");
			vColumns[2] = new UIGridColumn("$$ACTIVE", LangManager.getMessage("LAB.0376"), "", "10", "O", "V2SI/NO", "",
					"");
			vColumns[3] = new UIGridColumn("$$CONN", LangManager.getMessage("LAB.0398"), "", "10", "O", "V2SI/NO", "",
					"");
			vColumns[4] = new UIGridColumn("$$AS400", "iSeries", "", "25", "O", "", "", "");
			vColumns[5] = new UIGridColumn("$$DATE", LangManager.getMessage("LAB.0399"), "", "15", "O", "D8*YYMD", "", "");
			vColumns[6] = new UIGridColumn("$$HOUR", LangManager.getMessage("LAB.0400"), "", "15", "O", "I12", "", "");
			vColumns[7] = new UIGridColumn("$$ENVCODE", LangManager.getMessage("LAB.0401"), "", "15", "O", "IU[$$USR]", "", "");
			vColumns[8] = new UIGridColumn("$$ENV", LangManager.getMessage("VAL.0065"), "", "15", "O", "TAB£B", "", "");
			vColumns[9] = new UIGridColumn("$$LOCMOD", LangManager.getMessage("LAB.0402"), "", "15", "O", "V2LOOMD", "", "");
			vColumns[10] = new UIGridColumn("$$ALI", LangManager.getMessage("TIT.0014"), "", "15", "O", "", "", "");
			vColumns[11] = new UIGridColumn("$$USR", LangManager.getMessage("LAB.0048"), "", "15", "O", "OJ*USRPRF", "", "");

			// The node server's handler table is read live; rows follow the Hashtable's key
			// enumeration order, which is not sorted.
			Hashtable vNodeHandlersList = MainApplication.getLoocupServer().getNodeServer().getINodeHandlersList();
			// The array is sized from the table before iterating, so each handler fills exactly
			// one slot, indexed by i.
			UIGridRow[] vRows = new UIGridRow[vNodeHandlersList.size()];
			NodeHandler vTmpNodeHandler = null;
			String[] vTmpRowValues = null;
			Date vConnDate = null;

			int i = 0;
			for (Enumeration vIterator = vNodeHandlersList.keys(); vIterator.hasMoreElements();) {
				vTmpNodeHandler = (NodeHandler) vNodeHandlersList.get(vIterator.nextElement());
				vConnDate = vTmpNodeHandler.getRemoteNode_ConnectedAt();

				vTmpRowValues = new String[vColumns.length];
				vTmpRowValues[0] = vTmpNodeHandler.getNodeIdentifier().getNodeName();
				vTmpRowValues[1] = vTmpNodeHandler.getNodeIdentifier().getNodeIP();
				// Active and connected are fixed at "1", because only handlers present in the
				// table are listed.
				vTmpRowValues[2] = "1";
				vTmpRowValues[3] = "1";
				vTmpRowValues[4] = vTmpNodeHandler.getNodeIdentifier().getAS400Name();
				// Date and hour both come from the moment the remote node connected, encoded in
				// the formats declared for columns 5 and 6.
				vTmpRowValues[5] = TelbetixFormatUtility.dateToCode(vConnDate, "D8", "*YYMD");
				vTmpRowValues[6] = TelbetixFormatUtility.dateToHourCode(vConnDate, "I1", "2");
				vTmpRowValues[7] = vTmpNodeHandler.getNodeIdentifier().getEnvironmentCode();
				vTmpRowValues[8] = vTmpNodeHandler.getNodeIdentifier().getEnvironment();
				vTmpRowValues[9] = vTmpNodeHandler.getNodeIdentifier().getLoocupMode();
				vTmpRowValues[10] = vTmpNodeHandler.getNodeIdentifier().getAliasName();
				vTmpRowValues[11] = vTmpNodeHandler.getNodeIdentifier().getUser();

				vRows[i] = new UIGridRow("", "", "", vTmpRowValues);
				i++;
			}
			UIGridXmlObject vXmlTable = new UIGridXmlObject(vColumns, vRows);
			// Wraps columns and rows into grid XML, with the request echoed as the function text.
			vResult = vXmlTable.getXml("Server BC Manager response", aFunInpStr.toString(), "Clients list", "",
					"JA_00_24");
		} else if ("XML.EXS".equalsIgnoreCase(vMetodo)) {
			// Tells whether the client named in object code 1 is present. The lookup upper-cases
			// the code, so "node1" matches only a handler stored under "NODE1".
			Hashtable vNodeHandlersList = MainApplication.getLoocupServer().getNodeServer().getINodeHandlersList();
			// NOXML: risposta solo 1/0
			if ("NOXML".equalsIgnoreCase(aFunInpStr.getParametro())) {
				// With the NOXML parameter the reply is the bare string "1" or "0", not XML; an
				// empty code always yields "0".
				if (StringUtility.isNotEmptyString(aFunInpStr.getCodiceOggetto1()) && vNodeHandlersList.containsKey(aFunInpStr.getCodiceOggetto1().toUpperCase())) {
					vResult = "1";
				} else {
					vResult = "0";
				}
			} else {
				// Without NOXML, the same answer becomes a one-row, four-column grid with Si/Si or
				// No/No.
				UIGridColumn[] vColumns = new UIGridColumn[4];
				vColumns[0] = new UIGridColumn("$$COD", LangManager.getMessage("LAB.0046"), "", "15", "O", "", "", "");
				vColumns[1] = new UIGridColumn("$$IP", LangManager.getMessage("LAB.0397"), "", "15", "O", "", "", "");
				vColumns[2] = new UIGridColumn("$$ACTIVE", LangManager.getMessage("LAB.0376"), "", "10", "O", "", "", "");
				vColumns[3] = new UIGridColumn("$$CONN", LangManager.getMessage("LAB.0398"), "", "10", "O", "", "", "");

				UIGridRow[] vRows = new UIGridRow[1];
				if (StringUtility.isNotEmptyString(aFunInpStr.getCodiceOggetto1())
						&& vNodeHandlersList.containsKey(aFunInpStr.getCodiceOggetto1().toUpperCase())) {
					String[] vTmpRowValues = new String[vColumns.length];
					vTmpRowValues = new String[vColumns.length];
					// The upper-cased code is shown even when the node is absent, so the caller
					// sees which name was checked.
					vTmpRowValues[0] = StringUtility.isNotEmptyString(aFunInpStr.getCodiceOggetto1())
							? aFunInpStr.getCodiceOggetto1().toUpperCase()
							: "";
					vTmpRowValues[1] = "";
					vTmpRowValues[2] = "Si";
					vTmpRowValues[3] = "Si";
					vRows[0] = new UIGridRow("", "", "", vTmpRowValues);
				} else {
					String[] vTmpRowValues = new String[vColumns.length];
					vTmpRowValues = new String[vColumns.length];
					vTmpRowValues[0] = StringUtility.isNotEmptyString(aFunInpStr.getCodiceOggetto1())
							? aFunInpStr.getCodiceOggetto1().toUpperCase()
							: "";
					vTmpRowValues[1] = "";
					vTmpRowValues[2] = "No";
					vTmpRowValues[3] = "No";
					vRows[0] = new UIGridRow("", "", "", vTmpRowValues);

				}
				UIGridXmlObject vXmlTable = new UIGridXmlObject(vColumns, vRows);
				vResult = vXmlTable.getXml("Server BC Manager response", aFunInpStr.toString(), "Client status", "",
						"JA_00_24");
			}
		} else if ("XML.LISCMD".equalsIgnoreCase(vMetodo)) {
			// Builds a menu document: one entry per node, each carrying an Exec function that
			// sends the chosen command to that node.
			Hashtable vNodeHandlersList = MainApplication.getLoocupServer().getNodeServer().getINodeHandlersList();
			org.dom4j.Document vTree = UIXmlUtilities.buildLoocupDocument("Base", aFunInpStr);
			String vCmdType=aFunInpStr.getParamValue("CmdType");
			String vMode=aFunInpStr.getParamValue("MODE");
			// A missing CmdType defaults to MSG. An unknown value such as "FOO" keeps the message
			// label and adds no P(#) parameter, yet still goes into the Exec as CMD.FOO.
			if (vCmdType==null) {
				vCmdType="MSG";
			}
			String vNodeCMD="Manda messaggio a ";
			String vParam="";
			if ("MSG".equals(vCmdType)) {
				vParam="P(#)";				
			} else if ("EXIT".equals(vCmdType)) {
				vNodeCMD="Chiudi ";				
			} else if ("RSTART".equals(vCmdType)) {
				vNodeCMD="Riavvia ";				
			}
			// A missing MODE adds " CLIENT(SERVER) " to the parameters. Example: CmdType absent,
			// MODE absent, node N1 gives Exec "F(INT;JA_00_24;CMD.MSG) 1(;;N1) P(#) CLIENT(SERVER)
			// TO(*REQ)" and text "Manda messaggio a N1".
			if (vMode==null) {
				vParam+=" CLIENT(SERVER) ";
			}
			
			// Object code 1 names a node to leave out of the menu, compared ignoring case.
			String vClientCode=aFunInpStr.getCodiceOggetto1();			
			
			for (Enumeration vIterator = vNodeHandlersList.keys(); vIterator.hasMoreElements();) {
				NodeHandler vTmpNodeHandler = (NodeHandler) vNodeHandlersList.get(vIterator.nextElement());
				// calcolo attributi
				String vNodeName=vTmpNodeHandler.getNodeIdentifier().getNodeName();
				String vNodeDesc=vNodeCMD+vNodeName;
				if (vClientCode!=null && vClientCode.equalsIgnoreCase(vNodeName)) {
					continue; // escludi il nodo indicato
				}
				// The Exec string has the same F(...) 1(...) shape that manageCommands reads: the
				// node name lands in object code 1, so manageCommands forwards the command to that
				// node.
				String vExec="F(INT;JA_00_24;CMD."+vCmdType+") 1(;;"+vNodeName+") "+vParam+" TO(*REQ)";
				// aggiungi elemento
				vTree.getRootElement().addElement("Oggetto").addAttribute("Nome", "").addAttribute("Tipo", "").addAttribute("Parametro", "")
				.addAttribute("Codice", "").addAttribute("Testo", vNodeDesc).addAttribute("Exec", vExec).addAttribute("Fld", "").addAttribute("Leaf", "1");
			}
			// senza nodo indicato o in modo SER: riga vuota e comando per tutti i nodi
			if (vClientCode==null || StringUtility.isEmpty(vClientCode) || "SER".equals(vMode)) {
				// The blank entry separates the per-node list from the "all nodes" entry that
				// follows, whose Exec targets *ALL.
				vTree.getRootElement().addElement("Oggetto").addAttribute("Nome", "").addAttribute("Tipo", "").addAttribute("Parametro", "")
				.addAttribute("Codice", "").addAttribute("Testo", "").addAttribute("Exec", "").addAttribute("Fld", "").addAttribute("Leaf", "1");
				String vExec="F(INT;JA_00_24;CMD."+vCmdType+") 1(;;*ALL) "+vParam+" TO(*REQ)";
				vTree.getRootElement().addElement("Oggetto").addAttribute("Nome", "").addAttribute("Tipo", "").addAttribute("Parametro", "")
				.addAttribute("Codice", "").addAttribute("Testo", vNodeCMD+"tutti").addAttribute("Exec", vExec).addAttribute("Fld", "").addAttribute("Leaf", "1");
			}
			try {
				// If serialisation fails the service returns null, not the default empty response.
				vResult = UIXmlUtilities.writeToStringFromDocument(vTree);
			} catch (IOException e) {
				LogManager.error(LogManager.LOGGER.SERVER, "BCServerManager - manageServices error managing fun: "+(aFunInpStr!=null?aFunInpStr.toString():"NULL"), e);
				vResult = null;
			}
		} else if ("XML.PING".equalsIgnoreCase(vMetodo)) {
			// Answers a ping with an empty response document so the caller can see the server is
			// alive.
			vResult = UIXmlUtilities.buildNullResponseAsDocument("Server BC PING response", "", aFunInpStr).asXML();
		}
		return vResult;
	}

	/*****************************************************************************
	 * MANAGE COMMANDS -> CMD
	 ****************************************************************************/
	private String manageCommands(MainGuiFrame aMainFrame, UIFunInputStructure aFunInpStr) {
		LogManager.info(LogManager.LOGGER.SERVER, "BCserverManager.manageCommands P1." + aFunInpStr.toString());
		// Every path returns this document's XML, apart from a failed LOGIN that needs a restart.
		// Only a rejected RSTART adds a message to it.
		Document vResultXmlAsDoc = UIXmlUtilities.buildNullResponseAsDocument("Client BC Manager", "CMD request result", aFunInpStr);
		String vMetodo = aFunInpStr.getMetodo().toUpperCase();
		// An empty object code 1 or "SERVER" means the command targets this server; any other code
		// is a node name, and the command is forwarded in the else branch.
		if (StringUtility.isEmptyString(aFunInpStr.getCodiceOggetto1()) || "SERVER".equalsIgnoreCase(aFunInpStr.getCodiceOggetto1())) {
			if ("CMD.BACKUP".equalsIgnoreCase(vMetodo)) {
				UIFunInputStructure vFunInputStr = new UIFunInputStructure();
				vFunInputStr.setMessaggio("FUN");
				vFunInputStr.setProgramma("INT");
				vFunInputStr.setFunzione("BC_CLIENT");
				vFunInputStr.setMetodo("CMD.BACKUP");
				LogManager.info(LogManager.LOGGER.SERVER, "requested switch to backup node");
				// The server does not switch itself. It sends CMD.BACKUP as a BC_CLIENT function
				// to the node registered as BACKUP_NODE.
				MainApplication.getLoocupServer().getNodeServer().requestCommandToNode("BACKUP_NODE", vFunInputStr);
			} else if ("CMD.RSTART".equalsIgnoreCase(vMetodo)) {
				String vControlPassword = aFunInpStr.getCodiceOggetto2();
				// Restart runs only when object code 2 matches the frame password, compared
				// ignoring case.
				if (MainGuiFrame.getPassword().equalsIgnoreCase(vControlPassword)) {
					restartProvider();
				} else {
					LogManager.warn(LOGGER.SERVER, "RESTART SERVER - Riavvio non effettuato, password di controllo non valida");
					// The message level is 90 in interactive mode and 20 otherwise, so the
					// rejection is shown more prominently when a user is at the screen.
					int level = MainApplication.isInteractiverMode() ? 90 : 20;
					UIXmlUtilities.addMessage(vResultXmlAsDoc, "Riavvio non effettuato", "Riavvio non effettuato, password di controllo non valida", level, TYPE.INFORMATION);
				}
			} else if ("CMD.MSG".equalsIgnoreCase(vMetodo)) {
			} else if ("CMD.EXIT".equalsIgnoreCase(vMetodo)) {
				LogManager.info(LogManager.LOGGER.SERVER, "SERVER EXIT REQUESTED");
				if (MainApplication.getLoocupServer() != null && MainApplication.getLoocupServer().getNodeServer() != null) {
					MainApplication.getLoocupServer().getNodeServer().disconnectAllNodes();
				}
				if (MainGuiFrame.getFramePrincipale() != null) {
					MainGuiFrame.getFramePrincipale().exit(false);
				} else {
					SessionManager.getInstance().closeApplication(MainApplication.isWEBAPP());
				}
			} else if ("CMD.KILL".equalsIgnoreCase(vMetodo)) {
				LogManager.info(LogManager.LOGGER.SERVER, "SERVER KILL REQUESTED");
				SessionManager.getInstance().manageSystemExit(0);
			} else if ("CMD.LOGOUT".equalsIgnoreCase(vMetodo) || "CMD.LOGIN".equalsIgnoreCase(vMetodo) || "CMD.RELOAD".equalsIgnoreCase(vMetodo)) {
				LogManager.info(LogManager.LOGGER.SERVER, "SERVER " + vMetodo + " REQUESTED");
				LoocupSession vSess = SessionManager.getInstance().getDefaultSession();
				LogManager.info(LogManager.LOGGER.SERVER, "SERVER " + vMetodo + " REQUESTED - default session is: " + (vSess == null ? "NULL" : vSess.toString()));
				// All three commands first disconnect every client node, because the default
				// session they depend on is about to be closed or replaced.
				if (MainApplication.getLoocupServer() != null && MainApplication.getLoocupServer().getNodeServer() != null) {
					MainApplication.getLoocupServer().getNodeServer().disconnectAllNodes();
				}
				// RELOAD runs the LOGOUT part and then the LOGIN part below, in that order.
				if ("CMD.LOGOUT".equalsIgnoreCase(vMetodo) || "CMD.RELOAD".equalsIgnoreCase(vMetodo)) {
					LogManager.info(LOGGER.SERVER, "SERVER " + vMetodo + " REQUESTED");
					// Listener shutdown and session invalidation run in two separate transactions
					// on the default session's id. Failures are logged at debug level and
					// swallowed, so RELOAD still reaches the login step, and the finally blocks
					// always close the transaction.
					try {
						// parte prima: chiudi tutto
						SessionManager.getInstance().openTransaction(vSess.getClientSessionID());
						SessionManager.getInstance().closeListener_Server_A37_A38_A39();
					} catch (Exception e) {
						LogManager.log(LOGGER.ALL, LEVEL.DEBUG, "IGNORED EXCEPTION", e, 100);
					} finally {
						SessionManager.getInstance().closeTransaction();
					}
					try {
						SessionManager.getInstance().openTransaction(vSess.getClientSessionID());
						// parte seconda: invalida la sessione di default
						vSess.setIsValidSession(false);
						vSess.clearConnection();
					} catch (Exception e) {
						LogManager.log(LOGGER.ALL, LEVEL.DEBUG, "IGNORED EXCEPTION", e, 100);
					} finally {
						SessionManager.getInstance().closeTransaction();
					}
				}
				// LOGIN and RELOAD rebuild the default session, reinitialise the queue and mark
				// the AS400 connected; success clears the lost flag and the retry counter.
				if ("CMD.LOGIN".equalsIgnoreCase(vMetodo) || "CMD.RELOAD".equalsIgnoreCase(vMetodo)) {
					LoocupSession defaultSession = null;
					try {
						LogManager.info(LOGGER.SERVER, "SERVER " + vMetodo + " REQUESTED");
						defaultSession = SessionManager.getInstance().reconnectDefaultSession();
						MainApplication.getLoocupServer().initQueue();
						MainApplication.getLoocupServer().setAS400Connected(true);
						iAS400LostNotified = false;
						iRetryCount = 0;
						defaultSession.setIsValidSession(true);
					} catch (Exception e) {
						// A failed reconnection only raises the retry counter and leaves
						// iAS400LostNotified as it was, which drives the retry below.
						iRetryCount++;
						LogManager.error(LOGGER.SERVER, "SERVER " + vMetodo + " FAILED", e);
					}
					// Without any default session no retry is possible, so the whole provider is
					// restarted and its result is returned in place of the response document.
					if (SessionManager.getInstance().getDefaultSession() == null) {
						LogManager.error(LOGGER.SERVER, "SERVER " + vMetodo + " FAILED: DEFAULT SESSION IS NULL! - RESTART SERVER.");
						return this.restartProvider();
					}
					// se vado in errore aspetto un po' prima di riprovare il LOGIN
					if (iAS400LostNotified) {
						// Reached only when the lost flag is still set, meaning the reconnection
						// did not succeed. The wait grows with iRetryCount, then CMD.LOGIN is
						// submitted again through execFun, so retries continue until one succeeds.
						try {
							Thread.currentThread().sleep(LoocupSession.getDelay(iRetryCount));
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						this.execFun("INT", "BC_SERVER", "CMD.LOGIN");
					}
				}
			}
		} else {
			// Commands for a named node need the node server; without it they are only logged.
			if (MainApplication.getLoocupServer().getNodeServer()!=null) {
				if ("CMD.BACKUP".equalsIgnoreCase(vMetodo)) {
				} else if ("CMD.RSTART".equalsIgnoreCase(vMetodo)) {
					// RSTART, EXIT and KILL each go to the node as the same command under the
					// BC_CLIENT function, sent to the node named in object code 1.
					UIFunInputStructure vFunInputStr = new UIFunInputStructure();
					vFunInputStr.setMessaggio("FUN");
					vFunInputStr.setProgramma("INT");
					vFunInputStr.setFunzione("BC_CLIENT");
					vFunInputStr.setMetodo("CMD.RSTART");
					LogManager.info(LogManager.LOGGER.SERVER, "requested restart to node : " + aFunInpStr.getCodiceOggetto1());
					MainApplication.getLoocupServer().getNodeServer().requestCommandToNode(aFunInpStr.getCodiceOggetto1(), vFunInputStr);
				} else if ("CMD.MSG".equalsIgnoreCase(vMetodo)) {
					LogManager.info(LogManager.LOGGER.SERVER, "send message: " + aFunInpStr.getParametro() + " to node:" + aFunInpStr.getCodiceOggetto1());
					// MSG sends the text in the parameter field straight to the node, not as a
					// function.
					MainApplication.getLoocupServer().sendMessageToNode(aFunInpStr.getCodiceOggetto1(), aFunInpStr.getParametro());
				} else if ("CMD.EXIT".equalsIgnoreCase(vMetodo)) {
					UIFunInputStructure vFunInputStr = new UIFunInputStructure();
					vFunInputStr.setMessaggio("FUN");
					vFunInputStr.setProgramma("INT");
					vFunInputStr.setFunzione("BC_CLIENT");
					vFunInputStr.setMetodo("CMD.EXIT");
					LogManager.info(LogManager.LOGGER.SERVER, "request EXIT to node:" + aFunInpStr.getCodiceOggetto1());
					MainApplication.getLoocupServer().getNodeServer().requestCommandToNode(aFunInpStr.getCodiceOggetto1(), vFunInputStr);
				} else if ("CMD.KILL".equalsIgnoreCase(vMetodo)) {
					UIFunInputStructure vFunInputStr = new UIFunInputStructure();
					vFunInputStr.setMessaggio("FUN");
					vFunInputStr.setProgramma("INT");
					vFunInputStr.setFunzione("BC_CLIENT");
					vFunInputStr.setMetodo("CMD.KILL");
					LogManager.info(LogManager.LOGGER.SERVER, "request KILL to node:" + aFunInpStr.getCodiceOggetto1());
					MainApplication.getLoocupServer().getNodeServer().requestCommandToNode(aFunInpStr.getCodiceOggetto1(), vFunInputStr);
				}							
			} else {
				LogManager.warn(LOGGER.SERVER, "BCServerManager.manageCommands NodeServer NULLO impossibile far eseguire comandi a un client esterno. Fun="+aFunInpStr);
			}
		}
		// Forwarded node commands return at once; the response does not wait for or report the
		// node's outcome.
		return vResultXmlAsDoc.asXML();
	}

	/*****************************************************************************
	 * RESTART PROVIDER
	 ****************************************************************************/
	private String restartProvider() {
		// Listeners are always closed first, whichever of the three restart modes follows.
		SessionManager.getInstance().closeListener_Server_A37_A38_A39();
		String vPath = null;
		String[] vArgs = null;
		int vResult = -1;
		// Interactive mode relaunches TelbetixGo.exe from USER_DIR. It passes server, user, password
		// and environment code from the default session, plus every startup argument that starts
		// with "--".
		if (!MainApplication.SERVICE && !MainApplication.isWEBAPP()) {
			Vector<String> vArgsVector = new Vector<String>();
			LoocupSession defaultSession = SessionManager.getInstance().getDefaultSession();
			// Interactive mode relaunches with the default session's credentials; without a
			// session there is nothing to relaunch with, so the process exits with -1.
			if (defaultSession == null) {
				LogManager.error("PROBLEM RESTARTING SERVER: DEFAULT SESSION IS NULL. APPLICATION CLOSED FORCIBLY.");
				SessionManager.getInstance().manageSystemExit(-1);
				return "";
			}
			vArgsVector.addElement(defaultSession.getServer());
			vArgsVector.addElement(defaultSession.getUser());
			vArgsVector.addElement(defaultSession.getPassword());
			vArgsVector.addElement(defaultSession.getEnvironmentCode());
			for (int i = 0; i < MainApplication.ARGS.length; i++) {
				if (MainApplication.ARGS[i].startsWith("--")) {
					vArgsVector.addElement(MainApplication.ARGS[i]);
				}
			}
			vArgs = new String[vArgsVector.size()];
			for (int i = 0; i < vArgs.length; i++) {
				vArgs[i] = vArgsVector.elementAt(i);
			}
			// The path is built with a backslash separator, matching the Windows executable it
			// launches.
			vPath = SystemUtils.USER_DIR + "\\TelbetixGo.exe";
			try {
				LogManager.warn(LogManager.LOGGER.SERVER, "RESTART SERVER (INTERACTIVE): " + vPath + " " + vArgs);
				vResult = RunProgram.run(vPath, vArgs, false);
			} catch (Exception vExc) {
				LogManager.error(LOGGER.SERVER, "PROBLEM RESTARTING SERVER: ", vExc);
			}
			// The running instance disconnects nodes and exits only when the launcher returned 0;
			// on any other result or an exception it keeps running.
			if (vResult == 0) {
				if (MainApplication.getLoocupServer() != null && MainApplication.getLoocupServer().getNodeServer() != null) {
					MainApplication.getLoocupServer().getNodeServer().disconnectAllNodes();
				}
				if (MainGuiFrame.getFramePrincipale() != null) {
					MainGuiFrame.getFramePrincipale().exit(false);
				} else {
					SessionManager.getInstance().closeApplication(true);
				}
			}
		} else {
			// Service mode runs a batch named after the service: SERVICE_NAME "X" gives
			// USER_DIR\ServiceRestart_X.bat, and an empty name gives ServiceRestart.bat. Nodes are
			// disconnected before the batch runs, and the result is not checked afterwards.
			if (MainApplication.SERVICE) {
				// utilizza il comando "ServiceRestart" presente, con il nome del servizio
				vPath = SystemUtils.USER_DIR + "\\ServiceRestart";
				if (MainApplication.SERVICE_NAME.length() > 0) {
					vPath += "_" + MainApplication.SERVICE_NAME;
				}
				vPath += ".bat";
				vArgs = new String[0];
				if (MainApplication.getLoocupServer() != null && MainApplication.getLoocupServer().getNodeServer() != null) {
					MainApplication.getLoocupServer().getNodeServer().disconnectAllNodes();
				}
				try {
					LogManager.warn(LogManager.LOGGER.SERVER, "RESTART SERVER (SERVICE): " + vPath);
					vResult = RunProgram.run(vPath, vArgs, false);
				} catch (Exception vExc) {
					LogManager.error(LOGGER.SERVER, "PROBLEM RESTARTING SERVER: ", vExc);
				}
			} else {
				// In web application mode nothing is relaunched; a CMD.RELOAD submitted on the
				// default session rebuilds the AS400 connection in place.
				LogManager.warn(LogManager.LOGGER.SERVER, "RESTART SERVER WEABPP MODE: RELOAD ");
				this.execFun("INT", "BC_SERVER", "CMD.RELOAD");
			}
		}
		return null;
	}

	/*****************************************************************************
	 * MANAGE EVENT -> EVT
	 ****************************************************************************/
	private String manageEvents(MainGuiFrame aMainFrame, UIFunInputStructure aFunInpStr) {
		LogManager.info(LOGGER.SERVER, "BCserverManager.manageEvents - SERVER RECEIVE A BC EVENT: " + aFunInpStr.toString());
		Document vResultXmlAsDoc = UIXmlUtilities.buildNullResponseAsDocument("Server BC Manager response", "",	aFunInpStr);
		String vMetodo = aFunInpStr.getMetodo().toUpperCase();
		// ASLOST (link lost) and ERRQUE (queue error) share one path. Object code 1 says who
		// noticed it, "SERVER" or a client node name, and must be present, because
		// equalsIgnoreCase is called on it directly.
		if (vMetodo.equalsIgnoreCase("EVT.ASLOST") || vMetodo.equalsIgnoreCase("EVT.ERRQUE")) {
			if (!aFunInpStr.getCodiceOggetto1().equalsIgnoreCase("SERVER")) {
				LogManager.info(LOGGER.SERVER, "BCServerManager.manageEvents: client has detected an AS400 lost. Registered connection lost.");
				// For a client, only its handler's view of the AS400 is reset: connected false and
				// system and user cleared. The server's own state is untouched.
				NodeHandler vTmpNodeHandler = MainApplication.getLoocupServer().getNodeServer().getNodeHandler(aFunInpStr.getCodiceOggetto1());
				if (vTmpNodeHandler != null) {
					vTmpNodeHandler.setRemoteNode_AS400Connected(false);
					vTmpNodeHandler.setRemoteNode_AS400System(null);
					vTmpNodeHandler.setRemoteNode_AS400User(null);
				}
			} else {
				if (vMetodo.equalsIgnoreCase("EVT.ASLOST")) {
					LogManager.info(LOGGER.SERVER, "BCServerManager.manageEvents: server has detected an AS400 lost");
					this.manageAS400LostEvent(aFunInpStr);
				} else {
					LogManager.info(LOGGER.SERVER, "BCServerManager.manageEvents: server has detected an error on communication queue");
					this.manageAS400ErrorOnQueueEvent(aFunInpStr);
				}
			}
			// The same informational message is added for client and server reports, for both
			// ASLOST and ERRQUE.
			UIXmlUtilities.addMessage(vResultXmlAsDoc, "BCServer ASLOST event", "Result: ASLOST event receided and managed", 20, TYPE.INFORMATION);
		} else if (vMetodo.equalsIgnoreCase("EVT.ASOK")) {
			if (!aFunInpStr.getCodiceOggetto1().equalsIgnoreCase("SERVER")) {
				LogManager.info(LogManager.LOGGER.SERVER, "BCServerManager.manageEvents: client is connected");
				NodeHandler vTmpNodeHandler = MainApplication.getLoocupServer().getNodeServer().getNodeHandler(aFunInpStr.getCodiceOggetto1());
				// A client's AS400 system (object code 2) and user (object code 3) are recorded
				// only when the handler was marked disconnected, so a repeated ASOK does not
				// overwrite them.
				if (vTmpNodeHandler != null && !vTmpNodeHandler.isRemoteNode_AS400Connected()) {
					vTmpNodeHandler.setRemoteNode_AS400Connected(true);
					vTmpNodeHandler.setRemoteNode_AS400System(aFunInpStr.getCodiceOggetto2());
					vTmpNodeHandler.setRemoteNode_AS400User(aFunInpStr.getCodiceOggetto3());
				}
			} else {
				LogManager.info(LOGGER.SERVER, "BCServerManager.manageEvents: server is connected");
				// A server ASOK only marks the connection up; it does not clear
				// iAS400LostNotified.
				MainApplication.getLoocupServer().setAS400Connected(true);
			}
		}
		return vResultXmlAsDoc.asXML();
	}

	/**
	 * Handles a loss the server detected itself. It first checks the physical link, then the
	 * communication queues, and picks among carrying on, handing over to the backup node, or
	 * reloading or restarting.
	 */
	private void manageAS400LostEvent(UIFunInputStructure aFunInput) {
		// evento già notificato: non fare niente
		if (iAS400LostNotified) {
			// While the flag is set, further lost or queue-error events are ignored. Only a
			// successful login or a successful queue check below clears it.
			LogManager.info(LOGGER.SERVER, "BCServerManage.manageAS400LostEvent_EXIT02 - No action taken: event already notified.");
		} else {
			LogManager.info(LOGGER.SERVER, "BCServerManage.manageAS400LostEvent_MNG");
			// The flag is set before any test runs, so events arriving during the slow ping loop
			// are ignored.
			iAS400LostNotified = true;
			MainApplication.getLoocupServer().setAS400Connected(false);
			SessionManager.getInstance().getDefaultSession().setIsValidSession(false);
			boolean hasBackupNode = false;
			// Backup handling is possible only when a node server exists and a handler named
			// BACKUP_NODE is connected.
			if (MainApplication.getLoocupServer().getNodeServer() != null) {
				hasBackupNode = MainApplication.getLoocupServer().getNodeServer().getNodeHandler(
						"BACKUP_NODE") != null;
			}
			// prima test fisico
			int vMaxLostPing = -1;
			int vMinSuccessPing = 3;
			// Three consecutive successful pings or three consecutive failed pings end the test;
			// see executePingTest.
			vMaxLostPing = 3;
			/************************************************************************
			 * PING TEST
			 ***********************************************************************/
			boolean vPingTestResult = false;
			// Without a backup node the ping test is skipped and treated as passed, so the queue
			// tests below decide the recovery.
			if (!hasBackupNode) {
				vPingTestResult = true; // senza nodo di backup salta il ping test
			} else {
				vPingTestResult = this.executePingTest(vMinSuccessPing, vMaxLostPing);
			}
			// se ancora fallimento
			if (!vPingTestResult) {
				// Ping failed with a backup node available: the ASLOST event is forwarded to that
				// node as a BC_CLIENT function.
				if (hasBackupNode) {
					LogManager.info(LOGGER.SERVER, "BCServerManager.manageAS400LostEvent ck1: AS400 lost! Switch to backup line");
					UIFunInputStructure vFunInputStr = new UIFunInputStructure();
					vFunInputStr.setMessaggio("FUN");
					vFunInputStr.setProgramma("INT");
					vFunInputStr.setFunzione("BC_CLIENT");
					vFunInputStr.setMetodo("EVT.ASLOST");
					MainApplication.getLoocupServer().getNodeServer().requestCommandToNode("BACKUP_NODE", vFunInputStr);
				} else {
					if ((SessionManager.getInstance().getActiveSessionCount(false) > 0) &&	(MainApplication.SERVICE||MainApplication.isWEBAPP())&&!UIFlowService.hasActiveFlows()) {
						LogManager.info(LOGGER.SERVER, "BCServerManager.manageAS400LostEvent ck2: AS400 lost! RELOAD DEFAULT SESSION!");
						SessionManager.getInstance().getDefaultSession().guiActionRequested("F(INT;BC_SERVER;CMD.RELOAD)");
					} else {
						LogManager.info(LOGGER.SERVER, "BCServerManager.manageAS400LostEvent ck3: AS400 lost! RESTART SERVER!");
						SessionManager.getInstance().restartProvider();
					}
				}
			}
			// se ping OK fai ancora test sulle code
			else {
				// Each step below throws on failure, so the first failing check jumps to the
				// catch. Checks run in this order: link check, both session queues exist, write
				// PING, read back, then server queues.
				boolean vExistMasterQueue = false;
				boolean vPingMasterQueue = false;
				boolean vReadMasterQueue = false;
				boolean vExistServerQueue = false;
				try {
					LoocupSession defaultSession = SessionManager.getInstance().getDefaultSession();
					String vServerSessID = defaultSession.getServerSessionID();
					SessionManager.getInstance().openTransaction(defaultSession.getClientSessionID());
					// All queue checks run inside a transaction on the default session's client
					// id, closed in the finally block.
					AbstractNetServer.getInstance().checkConnection(); // test connessione
					boolean abilita = true;
					if (StringUtility.isNotEmpty(vServerSessID)) {
						// Queue names are built from the server session id: id "123" gives ECTS123
						// and ESTC123 under SMEUPUIDQ. PING is then written to the ECTS queue.
						if (abilita && !AbstractNetServer.getInstance().existQueue(null, "SMEUPUIDQ", "ECTS"+vServerSessID)) {
							throw new RuntimeException("Queue ECTS"+vServerSessID+" doesn't exist!");
						}
						if (abilita && !AbstractNetServer.getInstance().existQueue(null, "SMEUPUIDQ", "ESTC"+vServerSessID)) {
							throw new RuntimeException("Queue ESTC"+vServerSessID+" doesn't exist!");
						}
						if (abilita && !AbstractNetServer.getInstance().writeToQueue(null, "SMEUPUIDQ", "ECTS"+vServerSessID, "PING")) {
							throw new RuntimeException("Write PING on queue ECTS"+vServerSessID+" failed!");
						}
					} else {
						// nessuna sessione server: i test sulle code non vengono eseguiti
						abilita=false;
					}
					// test della read sulla coda
					if (abilita) {
						// Read test: a fixed function goes through the default session with a 60
						// as the last requestXML argument. The reply counts as good only if it
						// contains that same function text, showing that queue traffic flows both
						// ways.
						UIFunInputStructure vFun=new UIFunctionDecoder(EncodingManager.filterForbiddenChars("F(EXB;B£SER_01;XXX.YYY.BC) 1(XX;KPTNCZARLG;OSWNFCVJHSKLQWE)")).getFunInput();
						UIXmlService vXmlService = new UIXmlService(null, vFun);
						String vXml= vXmlService.requestXML(defaultSession.getClientSessionID(), defaultSession.getServerSessionID(), false, -1L, -1, false, 60);
						if (StringUtility.isEmpty(vXml) || vXml.indexOf(";XXX.YYY.BC) 1(XX;KPTNCZARLG;OSWNFCVJHSKLQWE)")<0) {
							throw new RuntimeException("Error reading from queue ECTS"+vServerSessID);
						}
					}
					// Runs even when there is no server session id, so the server's own queues are
					// always checked.
					if (!MainApplication.getLoocupServer().checkServerQueue()) {
						throw new RuntimeException("Error checking server queues!");
					}
					// le code funzionano: risettare lo stato iniziale
					iAS400LostNotified=false;
					// All checks passed: the loss is treated as transient, the connection is
					// marked up again, and the lost flag is cleared so a later event is handled in
					// full.
					MainApplication.getLoocupServer().setAS400Connected(true);
					iLostClientSessionID=null;
					iLostCause=null;
					iLostQueueName=null;
					iLostTimestamp=null;
				} catch (Exception e) {
					// Any failed check hands over to the backup node when there is one, and
					// otherwise reloads the default session. Either way the lost flag stays set.
					if (hasBackupNode) {
						LogManager.error(LOGGER.SERVER, "BCServerManager.manageAS400LostEvent ck4 - AS400 lost! Switch to backup line", e);
						UIFunInputStructure vFunInputStr = new UIFunInputStructure();
						vFunInputStr.setMessaggio("FUN");
						vFunInputStr.setProgramma("INT");
						vFunInputStr.setFunzione("BC_CLIENT");
						vFunInputStr.setMetodo("EVT.ASLOST");
						MainApplication.getLoocupServer().getNodeServer().requestCommandToNode("BACKUP_NODE", vFunInputStr);
					} else {
						LogManager.error(LOGGER.SERVER, "BCServerManager.manageAS400LostEvent ck5 - Error testing default connection: RELOAD REQUESTED", e);
						this.execFun("INT", "BC_SERVER", "CMD.RELOAD");
					}
				} finally {
					SessionManager.getInstance().closeTransaction();
				}
			}//fine else 
		}//fine if iAS400LostNotified
	}

	/**
	 * Queue errors reported by the server go through exactly the same handling as a lost
	 * connection, so they share its flag and debouncing.
	 */
	private void manageAS400ErrorOnQueueEvent(UIFunInputStructure aFunInput) {
		//anche questo caso lo tratto alla stessa maniera del lost
		this.manageAS400LostEvent(aFunInput);
	}

	/**
	 * Esegue la funzione F(componente;servizio;metodo) sulla sessione di default.
	 */
	void execFun(String aComponente, String aServizio, String aFunMetodo) {
		// Null parts become empty strings: ("INT","BC_SERVER","CMD.RELOAD") gives
		// "F(INT;BC_SERVER;CMD.RELOAD)".
		StringBuilder vFunString = new StringBuilder("F(").append(aComponente == null ? "" : aComponente).append(";")
				.append(aServizio == null ? "" : aServizio).append(";").append(aFunMetodo == null ? "" : aFunMetodo).append(")");
		// With a main frame, the function is handed to that frame inside a transaction on the
		// default session id, just as a user action would be.
		if (MainGuiFrame.getFramePrincipale() != null) {
			// submit a frm principale, ovvero a "session default"
			String vDefaultSessID = SessionManager.getInstance().getDefaultSessionID();
			LogManager.info(LogManager.LOGGER.SERVER, "BCServerManage.execFun P1 - Fun=" + vFunString.toString() + " DefaultSessionID= " + vDefaultSessID);
			SessionManager.getInstance().openTransaction(vDefaultSessID);
			try {
				MainGuiFrame.getFramePrincipale().guiActionRequested(vFunString.toString());
			} finally {
				SessionManager.getInstance().closeTransaction();
			}
		}
		else {
			// The function is decoded once, before the Thread object is created, so the inner code
			// uses that decoded structure.
			UIFunInputStructure vFinFun=UIFunctionDecoder.getFunInputStructure(vFunString.toString());
			Thread t=new Thread(){
				
				public void run(){
					LoocupSession vDefaultSession=SessionManager.getInstance().getDefaultSession();
					if (vDefaultSession!=null){
						SessionManager.getInstance().openTransaction(vDefaultSession.getClientSessionID());
						try {
							LogManager.info(LOGGER.SERVER, "BCServerManage.execFun P2 - Fun="+vFinFun + " DefaultSessionID= " + vDefaultSession.getClientSessionID());
							UIXmlService vService=new UIXmlService(vFinFun);
							vService.requestXML(vDefaultSession.getClientSessionID(), vDefaultSession.getServerSessionID());
						} finally {
							SessionManager.getInstance().closeTransaction();
						}
					} else {
						LogManager.warn(LOGGER.SERVER, "BCServerManage.execFun P3 - Fun="+vFinFun + " DefaultSessionID= is NULL");
						BCServerManager.this.manageRequest(null, vFinFun);
					}
				}
			
			};
			// run() is invoked directly rather than start(), so this code runs on the calling
			// thread and finishes before execFun returns.
			t.run();
		}
	}
	/**
	 * Pings the primary AS400 until aMinSuccessPing consecutive successes (true) or aMaxLostPing
	 * consecutive failures (false). An aMaxLostPing of -1 never gives up on failures. Each ping
	 * passes 3000 as its second argument, and every attempt that does not end the loop is followed
	 * by a 10 s sleep. Example with 3/3: ok, fail, ok, ok, ok returns true after five pings and
	 * four sleeps.
	 */
	public boolean executePingTest(int aMinSuccessPing, int aMaxLostPing) {
		long vSleepTime = 10000;
		int vPingCounter = 0;
		int vFailedPing = 0;
		int vSuccessPing = 0;
		boolean vResult;
		boolean vPingTestResult = false;
		while (true) {
			vPingCounter += 1;
			// test: fai ping al server fisico
			LogManager.info(LOGGER.SERVER, "BCServerManager: ping primary AS400. Test number: " + vPingCounter);
			vResult = AbstractNetServer.getInstance().pingServer(SessionManager.getInstance().getDefaultSessionID(), 3000);
			// A success resets the failure run, and a failure resets the success run, so only
			// unbroken runs count.
			if (vResult) {
				vFailedPing = 0;
				vSuccessPing += 1;
				LogManager.info(LOGGER.SERVER, "BCServerManager: AS400 pinged.");
				if (vSuccessPing >= aMinSuccessPing) {
					LogManager.info(LOGGER.SERVER, "AS400 pinged for " + aMinSuccessPing + " times. Ignore BC event.");
					vPingTestResult = true;
					break;
				}
			} else {
				vFailedPing += 1;
				vSuccessPing = 0;
				LogManager.info(LOGGER.SERVER, "BCServerManager: ping to AS400 failed!");
				// Before the limit the loop just falls through to the sleep; on the
				// aMaxLostPing-th consecutive failure it breaks without sleeping.
				if ((aMaxLostPing == -1) || (vFailedPing < aMaxLostPing)) {
					// sleep sempre eccetto che all'ultimo giro
				} else {
					LogManager.info(LOGGER.SERVER, "BCServerManager: AS400 not pinged. Notify ASLOST event to server.");
					vPingTestResult = false;
					break;
				}
			}
			// An interrupted sleep is ignored and the loop carries on.
			try {
				Thread.currentThread().sleep(vSleepTime);
			} catch (InterruptedException vExc) {}
		}
		return vPingTestResult;
	}

	/**
	 * Lets other code see whether an AS400 loss is currently being handled or awaiting
	 * reconnection.
	 */
	public boolean getAs400LostNotified() {
		return iAS400LostNotified;
	}
}
