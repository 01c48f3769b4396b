/*
 * Runs a client request against the 5250 emulator layer and writes back the resulting XML as plain
 * text. GET and POST both go to exec, which checks the timestamp, checksum and session unless the
 * request is a debug call, then opens a transaction for the connection code. A request with an
 * action is passed to the socket server. The thread waits on a lock keyed by that action and the
 * connection code until onFinischedActionRequest or onFinishedGuiEvent clears it. A request with
 * only a function is decoded into a program call and run on a web 5250 session, whose buffer
 * becomes the reply.
 */
package Telbetix.smeui.uimainmodule.internalappserver.servlet;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.LogManager.LEVEL;
import Telbetix.smec_s.utility.LogManager.LOGGER;
import Telbetix.smec_s.utility.MutexProvider;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uidisplay.UI5250Session;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UISocketResponseListener;
import Telbetix.smeui.uimainmodule.UISocketServer;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.events.GuiEventFinishedListener;
import Telbetix.smeui.uimainmodule.events.ProgramCallEvent;
import Telbetix.smeui.uimainmodule.internalappserver.InternalAppServerManager;
import Telbetix.smeui.uimainmodule.internalappserver.ServletLockController;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiprogramcall.UIProgramCall;
import Telbetix.smeui.uiprogramcall.UIProgramCallListener;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.IOException;
import java.nio.charset.Charset;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/******************************************************************************
 * CLASS : EmulatorServlet
 * Servlet that executes socket actions or functions through 5250 emulator sessions
 * and returns the resulting XML.
 * 
 ******************************************************************************
 */
public class EmulatorServlet extends UIAbstractServlet implements GuiEventFinishedListener,UISocketResponseListener,UIProgramCallListener
{

	private static MutexProvider lockObjProvider = new MutexProvider();
	/**
	 * Guards the numrequest increment so concurrent requests each count once.
	 */
	private Object synchro = new Object();
	
	@Override
	public void init()
	{
		// Any ServletException from the parent init is only logged, so init returns normally
		// either way.
		this.numrequest = 0;
		 try
		{
			super.init();
		}
		catch (ServletException e)
		{
			LogManager.error(e);
		}
	}

	/**
	 * Override of request managment as post.
	 * 
	 * @param aRequest
	 * @param aResponse
	 * @throws ServletException
	 * @throws IOException
	 */
	@Override
	protected void doPost(HttpServletRequest aRequest, HttpServletResponse aResponse) throws ServletException, IOException
	{
		 // POST and GET share the same handling in exec.
		 exec(aRequest, aResponse);
	}

	/**
	 * Execute the request. The response is written with the platform default charset.
	 * 
	 * @param aRequest
	 * @param aResponse
	 * @throws ServletException
	 * @throws IOException
	 */
	protected void exec(HttpServletRequest aRequest, HttpServletResponse aResponse) throws ServletException, IOException
	{
		synchronized (synchro)
		{
			numrequest++;
		}
	
		 // Request attributes, remote data, headers and parameters are all logged before any check
		 // is made.
		 logRequest(aRequest, getLogParam(UIAbstractServlet.LOG_PARAM.attributes, UIAbstractServlet.LOG_PARAM.remote, UIAbstractServlet.LOG_PARAM.headers, UIAbstractServlet.LOG_PARAM.parameters));
		
		String vFun = getFun(aRequest);
		String vAction = getParameterValue(aRequest, "action");

		// A debug call is a test function sent with no action; it skips the timestamp, checksum
		// and session checks below.
		boolean vIsDebugFun = isTest(vFun) && !StringUtility.isNotEmptyString(vAction);
		if (!vIsDebugFun)
		{
			// Short-circuit order: the checksum is checked only when the timestamp passes. Each
			// check gets the response, and a false result ends the request here.
			if (!verifyTimeStamp(getTimestamp(aRequest), aResponse) || !verifyChecksum(getHash(aRequest), getParametersValue(aRequest), aResponse)) return;
		}

		String codConn = getCodCon(aRequest);
		if (!vIsDebugFun)
		{
			// The session is checked with the connection code and the same hash used for the
			// checksum.
			if (!isValidSession(aResponse, codConn, getHash(aRequest))) return;
		}
	
		if(StringUtility.isNotEmpty(vFun))
		{
			// Remote variables are resolved only after the checksum check, so the hash covers the
			// function as the client sent it.
			vFun = UIVariableManager.resolveRemoteVariables(vFun);
		}
		// The finally block below closes this transaction on every path out of the try.
		SessionManager.getInstance().openTransaction(codConn);
		ServletOutputStream vOut = null;
		try
		{
			String vXml="";
			// When both action and fun are present, the action wins and fun is ignored.
			if(StringUtility.isNotEmptyString(vAction))
			{	
				// Registers this servlet as response listener on the transaction so the socket
				// server's completion reaches onFinischedActionRequest.
				SessionManager.getInstance().getTransaction().setEvt(null);
				SessionManager.getInstance().getTransaction().setRequest(vAction);
				SessionManager.getInstance().getTransaction().addResponseListener(EmulatorServlet.this);
				// The lock is set before the request is issued, so a completion that arrives
				// before the wait below still finds the flag set, clears it, and lets the loop
				// exit at once.
				ServletLockController.setLocked(vAction,codConn, true);
				//--Effettuo la richiesta di eseguire l'azione
				UISocketServer.getInstance().manageRequest(vAction);
				
				//--lock sull'oggetto  che viene notificato al termine dell'azione
				try
				{	
					synchronized (ServletLockController.getLockObj(vAction,codConn))
					{ 	
						// The flag is rechecked after each wakeup, so the thread leaves only once
						// the listener has cleared it, and never waits if that has already
						// happened.
						while(ServletLockController.isLocked(vAction,codConn))
						{
							log(LEVEL.INFO,"********* Locked in EmulatorServlet  ******** ");
							ServletLockController.getLockObj(vAction,codConn).wait();
						}	
					}
				}
				catch (InterruptedException vExc)
				{
					
				}
				log(LEVEL.INFO,"EmulatorServlet - SUPERATO LOCK");
				//--Prendo il buffer
				vXml = SessionManager.getInstance().getTransaction().getResponse( "a");
				
			}
			else if (StringUtility.isNotEmptyString(vFun)&&UIFunctionDecoder.isValidSyntaxFormat(vFun)) //--Controllo sintassi funzione
			{	
				// The decoded event is cast to ProgramCallEvent below, so the function must decode
				// to a program call.
				FunctionToGuiEventDecoder vDecoder = new FunctionToGuiEventDecoder(MainGuiFrame.getFramePrincipale());
				UIFunctionDecoder vFunDec = new UIFunctionDecoder(vFun);
				String vWaitResponse = null;
				GenericGuiEvent vEvt = vDecoder.getGuiEvent( vFun);
				 log(LEVEL.INFO,"request num.: "+this.numrequest + " Fun executed: "+vFun);
				UIProgramCall vProgramCall = new UIProgramCall(MainGuiFrame.getFramePrincipale(), this, (ProgramCallEvent) vEvt);
				boolean vNotifyUndo = false;
				// Session reuse is switched off before the web session is requested.
				MainGuiFrame.get5250SessionManager().setReuseSess(false);
				// A null session means no new 5250 session could be made; that case is answered
				// with the error XML below.
				UI5250Session v5250Session = MainGuiFrame.get5250SessionManager().requestActionForWeb(MainGuiFrame.getFramePrincipale(), vFunDec.getFunInput(), vProgramCall, vEvt, vNotifyUndo);
				if (v5250Session != null) 
				{	
					// The text buffer returned by the session for the function input is sent back
					// unchanged as the XML.
					String buffer = v5250Session.requestActionFromWeb(vFunDec.getFunInput(),true);
					vXml =buffer;
				}
				else
				{
					// The error reply repeats the requested function in the Service element, so
					// the client can match it.
					vXml = "<UITelbeTix><Service Fun=\"" + vFun + "\"/><Err>" + LangManager.getMsgDef("MSG.0002", "Errore") + ": impossibile creare nuove sessioni 5250</Err></UITelbeTix>";
				}
			}
			else
			{
				// Reached when there is no action and the function is empty or fails the syntax
				// check. The reply is a single empty element named by the localized MSG.0002 text.
				vXml = "<" + LangManager.getMsgDef("MSG.0002", "Errore") + "/>";	
			}
			// The content type names the JVM default charset, as the method comment states.
			aResponse.setContentType("text/plain;charset=" + Charset.defaultCharset().name());
			vOut = aResponse.getOutputStream();
			// A null result, for example from the transaction's response buffer, is sent as <OK/>.
			vOut.println(vXml != null ? vXml : "<OK/>");
			log(LEVEL.INFO,"EmulatorServlet - XML restituito: " + vXml);
			vOut.flush();
		}
		finally
		{
			// The stream is closed and the transaction released even when writing fails.
			if (vOut != null)
			{
				vOut.close();
			}
			SessionManager.getInstance().closeTransaction();
		}
	}

	/**
	 * Override of request managment as get.
	 * 
	 * @param aRequest
	 * @param aResponse
	 * @throws ServletException
	 * @throws IOException
	 */
	@Override
	protected void doGet(HttpServletRequest aRequest, HttpServletResponse aResponse) throws ServletException, IOException
	{
		exec(aRequest, aResponse);
	}
	
	
	@Override
	public void onFinishedGuiEvent(GenericGuiEvent finishedEvent, String aResponse)
	{
		  // Releases a waiter keyed by the event's function input and the connection code of the
		  // current transaction. That code must match the codConn the waiting thread locked with.
		  LogManager.log(LOGGER.SERVICEPROVIDER, LogManager.T_INFO, "EmulatorServlet - onFinishedGuiEvent. finischedEvent:" + finishedEvent.getFunInputStructure().toString());
		  LogManager.log(LOGGER.SERVICEPROVIDER, LogManager.T_INFO, "EmulatorServlet - onFinishedGuiEvent. restituito:" + aResponse);

		  String codConn = SessionManager.getInstance().getTransaction().getClientSessionID();
		  
		  // The flag is cleared before notifyAll, so the woken thread's while loop sees it
		  // unlocked and exits.
		  if (ServletLockController.isLocked(finishedEvent.getFunInputStructure(), codConn))
		  {
			  ServletLockController.setLocked(finishedEvent.getFunInputStructure(), codConn, false);
			  synchronized (ServletLockController.getLockObj(finishedEvent.getFunInputStructure(), codConn))
			  {
				  ServletLockController.getLockObj(finishedEvent.getFunInputStructure(), codConn).notifyAll();
				  LogManager.log(LOGGER.SERVICEPROVIDER, LogManager.T_INFO, "---------- UNLOCKED  EmulatorServlet ---------");
			  }
		  }
	}

	@Override
	public void onFinischedActionRequest(String aAction, String aResponse)
	{
		  // Same release as onFinishedGuiEvent, but keyed by the action string, which matches the
		  // key exec locked with.
		  LogManager.log(LOGGER.SERVICEPROVIDER, LogManager.T_INFO, "EmulatorServlet - notifyResponse. buffer: " + aAction);
		  LogManager.log(LOGGER.SERVICEPROVIDER, LogManager.T_INFO, "EmulatorServlet - notifyResponse. restituito: " + aResponse);

		  String codConn = SessionManager.getInstance().getTransaction().getClientSessionID();
		  
		  if (ServletLockController.isLocked(aAction, codConn))
		  {
			  ServletLockController.setLocked(aAction, codConn, false);
			  synchronized (ServletLockController.getLockObj(aAction, codConn))
			  {
				  ServletLockController.getLockObj(aAction, codConn).notifyAll();
				  LogManager.log(LOGGER.SERVICEPROVIDER, LogManager.T_INFO, "---------- UNLOCKED  EmulatorServlet ---------");
			  }
		  }
		  
	}

	@Override
	protected boolean isTest(String aFun)
	{
		return super.isTest(aFun);
	}

	@Override
	protected UIGridXmlObject getInnerOAVTable()
	{
		String vServletCode = getServletDefinition().getName();
		String vServletName = getServletDefinition().getServicePath();
		String vIp = UIVariableManager.getVarValue("*IP");
		String vPort = String.valueOf(InternalAppServerManager.getInstance().getHttpPort());

		UIGridXmlObject vRetGrid = UIXmlUtilities.createOAVTable();
		vRetGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("LAB.0046","Nome"), "", vServletCode, vServletName, "", "J/01", "", ""));
		vRetGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("MSG.1027","URL") , "J1URL", InternalAppServerManager.getInstance()
				.getProtocol() + vIp + (StringUtility.isNotEmptyString(vPort) ? ":" + vPort : "") + vServletName, vServletCode, "", "J/02", "", ""));

		return vRetGrid;
	}
	
	@Override
	String getParametersValue(HttpServletRequest aRequest)
	{
		// This is the string the request checksum is checked against. The order is codcon, fun,
		// timestamp, then action if present. For example C1, F, 123 and no action give C1F123. A
		// null value from the first three getters is appended as the text null.
		StringBuilder b = new StringBuilder();
		b.append(getCodCon(aRequest)).append(getFun(aRequest)).append(getTimestamp(aRequest));
		String vAction = getParameterValue(aRequest, "action");
		if (vAction != null) b.append(vAction);
		return b.toString();
	}
	
	@Override
	String[] getParametersList()
	{
		// Lists the same four parameters, in the order getParametersValue joins them.
		return new String[] { "codcon", "fun", "timestamp", "action" };
	}

	@Override
	public void returnedAnswerFromProgramCall(String aAnswer)
	{
		// Only logs the answer; the XML sent to the client comes from the 5250 session buffer
		// instead.
		LogManager.info(LOGGER.SERVICEPROVIDER, "returnedAnswerFromProgramCall(" + (aAnswer == null ? "NULL" : aAnswer + " )"));
	}	
}
