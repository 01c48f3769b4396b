package Telbetix.smeui.uimainmodule.session;

import Telbetix.smec_s.businnesObj.datses.GestoreDatSes;
import Telbetix.smec_s.businnesObj.datogg.GestoreDatiOggetto;
import Telbetix.smec_s.businnesObj.inzjac.InzjacManager;
import Telbetix.smec_s.net.AbstractConnectionObject;
import Telbetix.smec_s.net.AbstractNetServer;
import Telbetix.smec_s.net.NetServerConnectionFailedException;
import Telbetix.smec_s.net.as400.AS400NetServer;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uidisplay.UI5250SessionManager;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.UISocketResponseListener;
import Telbetix.smeui.uimainmodule.env.IngressoUtente;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.events.GuiEventListener;
import Telbetix.smeui.uimainmodule.variables.UIVariable;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiresource.utility.MappingPath;
import Telbetix.smeui.uiutilities.cache.UICacheUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * One Loocup session: who is logged in where (server, user, password, environment), the net server
 * it talks through, the master session opened on the server, its timing, ping and startup
 * statistics, and the state the client keeps for it (variables, 5250 sessions, pending emulator
 * request/response). Sessions are made and kept by SessionManager.
 */
public class LoocupSession {

	/** Library and program of the server's program calls. */
	public static final String SERVER_LIB = "*LIBL";
	public static final String SERVER_PROGRAM = "JAJAC0";

	private static final int MAX_FUN_EXEC = 50;
	private static final int MAX_STARTUP_INFO = 500;
	private static final int DEFAULT_MAX_UNREAD_PING = 3;
	private static final int CONNECT_RETRIES = 3;

	private String iServer;
	private String iUser;
	private String iPassword;
	private String iIngressoUtente;
	private String iEnvironmentCode;
	private String iEnvironmentDesc;
	private String iAuthMode;
	private String iClientSessionID;
	private long iNumProgSession;

	private AbstractNetServer iNetServer = null;
	private AbstractConnectionObject iConnectionObject = null;
	private EnvironmentManager iEnvironmentManager = null;
	private UI5250SessionManager iUi5250SessionManager = new UI5250SessionManager();

	private final long iCreationTime = System.currentTimeMillis();
	private long iLastActivityTime = iCreationTime;
	private long iConnectionTime = 0;
	private long iStartTime = iCreationTime;
	private long iLastTime = iCreationTime;
	private int iTimeout = -1;
	private int iCCSID = -1;

	private boolean iValidSession = false;
	private boolean iInitialized = false;
	private boolean iLoocupRemoteResourceSession = false;
	private boolean iRetryConnectOnError = false;
	private boolean iEncCodePassed = false;
	private String iLoocupEncodingCode = null;
	private boolean iPingFunTestEnabled = true;
	private boolean iDeviceCheckEnabled = false;
	private int iMaxUnreadPing = DEFAULT_MAX_UNREAD_PING;
	private String iDevice = "";

	private String iXmlEnvironment = null;
	private String iDefaultImagePath = "";
	private String iDefaultIconPath = "";
	private String iEnvironmentIconPath = "";
	private UIFunInputStructure iFunInputFirstMenu = null;

	private static final UIGridColumn[] STARTUP_COLUMNS = {
		new UIGridColumn("LSST01", "Ora", "", "21", "", "", "", ""),
		new UIGridColumn("LSST02", "T.exec(ms)", "", "10", "", "NR", "", ""),
		new UIGridColumn("LSST03", "Tipo", "", "10", "", "", "", ""),
		new UIGridColumn("LSST04", "Codice", "", "15", "", "", "", ""),
		new UIGridColumn("LSST05", "Descrizione", "", "50", "", "", "", ""),
		new UIGridColumn("LSST06", "Valore", "", "50", "", "", "", ""),
		new UIGridColumn("LSST07", "Fun", "", "999", "", "J1FUN", "", "")
	};

	private final Hashtable<String, Integer> iPingErr = new Hashtable<String, Integer>();
	private final Hashtable<String, Integer> iPingOk = new Hashtable<String, Integer>();
	private final Hashtable<String, Integer> iPingUnread = new Hashtable<String, Integer>();

	private final Stack<FunExecInfo> iLastFunExec = new Stack<FunExecInfo>();
	private final List<LoocupSessionStartupTime> iStartupInfo = new ArrayList<LoocupSessionStartupTime>();

	private GenericGuiEvent iEvt = null;
	private String iRequest = null;
	private final Hashtable<String, String> iResponses = new Hashtable<String, String>();
	private final Vector<UISocketResponseListener> iResponseListeners = new Vector<UISocketResponseListener>();

	public LoocupSession(String aServer, String aUser, String aPassword, String aEnvironment, String aAuthMode) {
		iServer = aServer;
		iUser = aUser;
		iPassword = aPassword;
		iIngressoUtente = aEnvironment;
		iEnvironmentCode = aEnvironment;
		iEnvironmentDesc = "";
		iAuthMode = aAuthMode;
	}

	// ---- connection ----------------------------------------------------------------------------

	/**
	 * Connects to the session's server through the net server SessionManager picks for it, then
	 * opens the master session on the server and, when a CCSID is set, initialises the server job
	 * with it. With setRetryConnectOnError(true) a failed connect is tried again, waiting
	 * getDelay between tries.
	 */
	public void connect(boolean aIsGuiEnvironment) throws LoocupConnectionException {
		NetServerConnectionFailedException vFailure = null;
		int vTries = iRetryConnectOnError ? CONNECT_RETRIES : 1;
		for (int i = 0; i < vTries; i++) {
			if (i > 0) {
				try {
					Thread.sleep(getDelay(i));
				} catch (InterruptedException exc) {
					break;
				}
			}
			AbstractNetServer vServer = SessionManager.getInstance().createNetServer(iServer);
			iNetServer = vServer;
			try {
				if (AbstractNetServer.AUTH_WINSSO.equals(iAuthMode))
					vServer.connectWinSSO(iClientSessionID, iServer, iUser, iPassword, iIngressoUtente, SERVER_LIB, SERVER_PROGRAM, aIsGuiEnvironment, iCCSID);
				else
					vServer.connect(iClientSessionID, iServer, iUser, iPassword, iIngressoUtente, SERVER_LIB, SERVER_PROGRAM, aIsGuiEnvironment, iCCSID);
				vFailure = null;
				break;
			} catch (NetServerConnectionFailedException exc) {
				vFailure = exc;
				LogManager.error("LoocupSession.connect " + iServer + " (" + (i + 1) + "/" + vTries + "): " + exc.getMessage());
				if (exc.getSecurityError() || exc.getConnctionRefusedByUser()) break;
			}
		}
		if (vFailure != null) {
			iNetServer = null;
			iValidSession = false;
			throw new LoocupConnectionException("Connessione a " + iServer + " non riuscita: " + vFailure.getMessage(), vFailure);
		}
		iConnectionObject = iNetServer.getConnectionObject();
		iConnectionTime = System.currentTimeMillis();
		iNetServer.creaAmbienteBase(iClientSessionID);
		if (iCCSID != -1) new InzjacManager(iClientSessionID).initCCSID(iCCSID, false);
		iValidSession = true;
	}

	/**
	 * Closes the server sessions and the connection; the session's variables go with it.
	 */
	public void disconnect() {
		if (iNetServer != null) {
			try {
				if (iNetServer.isConnected()) {
					closeAllRemoteSession();
					String vMaster = getServerSessionID();
					if (StringUtility.isNotEmpty(vMaster)) new GestoreDatSes(iClientSessionID).stopSessioneMaster(vMaster, iUser);
				}
			} catch (Exception exc) {
				LogManager.error("LoocupSession.disconnect " + iClientSessionID, exc);
			}
			iNetServer.disconnect(iClientSessionID);
		}
		iNetServer = null;
		iConnectionObject = null;
		iValidSession = false;
		iInitialized = false;
		UIVariableManager.removeSession(iClientSessionID);
	}

	/**
	 * Drops the connection without talking to the server (it is lost already).
	 */
	public void clearConnection() {
		if (iNetServer != null) {
			try {
				iNetServer.close(iClientSessionID);
			} catch (Exception exc) {
				LogManager.error("LoocupSession.clearConnection " + iClientSessionID, exc);
			}
			iNetServer.setConnectionObject(null);
		}
		iNetServer = null;
		iConnectionObject = null;
	}

	/**
	 * Closes the secondary sessions opened on the server for this connection.
	 */
	public void closeAllRemoteSession() {
		if (iNetServer == null || iNetServer.getConnectionObject() == null) return;
		Vector vSecSessions = new Vector(iNetServer.getConnectionObject().getSecSessionsIDList());
		for (int i = 0; i < vSecSessions.size(); i++) {
			iNetServer.chiudiSessioneSecondaria(iClientSessionID, getServerSessionID(), (String) vSecSessions.elementAt(i));
		}
	}

	/**
	 * True when the server answers a ping.
	 */
	public boolean checkSession() {
		return isConnected() && iNetServer.pingServer(iClientSessionID, 5);
	}

	/**
	 * Milliseconds to wait before reconnection try aRetryCount: 5 s more for each try, at most
	 * one minute.
	 */
	public static long getDelay(int aRetryCount) {
		return Math.min(60000L, 5000L * Math.max(1, aRetryCount));
	}

	/**
	 * Reads the environment: the server version, and the variables of the environment XML (the
	 * one given with setXmlEnvironment, standalone) for this session.
	 */
	public void initEnvironment(boolean aFirstTime) {
		iEnvironmentManager = new EnvironmentManager();
		if (isConnected()) iEnvironmentManager.readServerVersion(iClientSessionID);
		Element vVariables = null;
		if (StringUtility.isNotEmpty(iXmlEnvironment)) {
			try {
				vVariables = (Element) DocumentHelper.parseText(iXmlEnvironment).getRootElement().selectSingleNode("//Variables");
			} catch (DocumentException exc) {
				LogManager.error("LoocupSession.initEnvironment: XML iniziale non valido", exc);
			}
		}
		LoocupSession vPrev = enterTransaction();
		try {
			UIVariableManager.setVariableList(vVariables);
		} finally {
			leaveTransaction(vPrev);
		}
		iInitialized = true;
		iValidSession = true;
	}

	/**
	 * Makes this session the current transaction of the thread; returns the one it replaces.
	 */
	private LoocupSession enterTransaction() {
		LoocupSession vPrev = SessionManager.getInstance().getTransaction(false);
		if (vPrev != this && iClientSessionID != null) SessionManager.getInstance().openTransaction(iClientSessionID);
		return vPrev;
	}

	private void leaveTransaction(LoocupSession aPrev) {
		if (aPrev == this || iClientSessionID == null) return;
		if (aPrev != null && aPrev.getClientSessionID() != null) SessionManager.getInstance().openTransaction(aPrev.getClientSessionID());
		else SessionManager.getInstance().closeTransaction();
	}

	public boolean isConnected() {
		return iNetServer != null && iNetServer.isConnected();
	}

	public boolean isAS400Connection() {
		return iNetServer instanceof AS400NetServer;
	}

	/**
	 * The keep-alive runs a program call only where a program-call job lives on the host.
	 */
	public boolean keepAliveProgramCallJob() {
		return isAS400Connection();
	}

	public boolean isDefaultConnection() {
		return SessionManager.getInstance().isDefaultSession(iClientSessionID);
	}

	public AbstractNetServer getNetServer() {
		return iNetServer;
	}

	public AbstractConnectionObject getConnectionObject() {
		return iConnectionObject;
	}

	public void setConnectionObject(AbstractConnectionObject aConnectionObject) {
		iConnectionObject = aConnectionObject;
	}

	/**
	 * The session's view of the host connection (master and secondary sessions).
	 */
	public AbstractConnectionObject getAs400Session() {
		return iConnectionObject;
	}

	/**
	 * Code of the master session opened on the server; "" before it is opened.
	 */
	public String getServerSessionID() {
		String vID = iConnectionObject == null ? null : iConnectionObject.getMasterSessionID();
		return vID == null ? "" : vID;
	}

	public String getServerSessionID(int aLength) {
		return StringUtility.toSizedString(getServerSessionID(), aLength, true);
	}

	// ---- who and where -------------------------------------------------------------------------

	public String getClientSessionID() {
		return iClientSessionID;
	}

	public void setClientSessionID(String aClientSessionID) {
		iClientSessionID = aClientSessionID;
	}

	public long getNumProgSession() {
		return iNumProgSession;
	}

	public void setNumProgSession(long aNumProgSession) {
		iNumProgSession = aNumProgSession;
	}

	public String getServer() {
		return iServer;
	}

	public void setServer(String aServer) {
		iServer = aServer;
	}

	public String getUser() {
		return iUser;
	}

	public void setUser(String aUser) {
		iUser = aUser;
	}

	public String getPassword() {
		return iPassword;
	}

	public void setPassword(String aPassword) {
		iPassword = aPassword;
	}

	public String getIngressoUtente() {
		return iIngressoUtente;
	}

	public String getEnvironmentCode() {
		return iEnvironmentCode;
	}

	public String getEnvironmentDesc() {
		return iEnvironmentDesc;
	}

	/**
	 * Sets the user entry code (object IU<user>) and the environment it decodes to on the server
	 * ("environment code (10) + description"); when it doesn't decode, the code itself is the
	 * environment.
	 */
	public void setIU_EnvCode_DecodeEnv(String aIngressoUtente) {
		iIngressoUtente = aIngressoUtente;
		iEnvironmentCode = aIngressoUtente;
		if (StringUtility.isEmpty(aIngressoUtente) || !isConnected() || iNetServer.getNetServerType() == AbstractNetServer.STANDALONE_SERVER) return;
		IngressoUtente vIU = new IngressoUtente(aIngressoUtente);
		String vDecode = new GestoreDatiOggetto(iClientSessionID).decodificaOggetto("IU" + iUser, "", aIngressoUtente);
		if (StringUtility.isNotEmpty(vDecode)) {
			vIU.setDecodificaIngressoUtente(vDecode);
			if (vIU.isValidIngressoUtente()) {
				iEnvironmentCode = StringUtility.isNotEmpty(vIU.getCodiceAmbiente()) ? vIU.getCodiceAmbiente() : aIngressoUtente;
				iEnvironmentDesc = vIU.getDecodificaAmbiente();
			}
		}
	}

	public EnvironmentManager getEnvironmentManager() {
		return iEnvironmentManager;
	}

	public UI5250SessionManager getUi5250SessionManager() {
		return iUi5250SessionManager;
	}

	public int getCCSID() {
		return iCCSID;
	}

	public void setCCSID(int aCCSID) {
		iCCSID = aCCSID;
	}

	public void setEncCodePassed(boolean aEncCodePassed) {
		iEncCodePassed = aEncCodePassed;
	}

	public boolean isEncCodePassed() {
		return iEncCodePassed;
	}

	public void setLoocupEncodingCode(String aLoocupEncodingCode) {
		iLoocupEncodingCode = aLoocupEncodingCode;
	}

	public String getLoocupEncodingCode() {
		return iLoocupEncodingCode;
	}

	public void setRetryConnectOnError(boolean aRetry) {
		iRetryConnectOnError = aRetry;
	}

	public String getXmlEnvironment() {
		return iXmlEnvironment;
	}

	public void setXmlEnvironment(String aXmlEnvironment) {
		iXmlEnvironment = aXmlEnvironment;
	}

	public String getDefaultImagePath() {
		return iDefaultImagePath;
	}

	public void setDefaultImagePath(String aPath) {
		iDefaultImagePath = aPath;
	}

	public String getDefaultIconPath() {
		return iDefaultIconPath;
	}

	public String getEnvironmentIconPath() {
		return iEnvironmentIconPath;
	}

	public UIFunInputStructure getFunInputFirstMenu() {
		return iFunInputFirstMenu;
	}

	public String getDevice() {
		return iDevice;
	}

	public void setDevice(String aDevice) {
		iDevice = aDevice;
	}

	public boolean isDeviceCheckEnbled() {
		return iDeviceCheckEnabled;
	}

	// ---- state ---------------------------------------------------------------------------------

	public boolean isValidSession() {
		return iValidSession;
	}

	public void setIsValidSession(boolean aValid) {
		iValidSession = aValid;
	}

	public boolean isInitialized() {
		return iInitialized;
	}

	public boolean isLoocupRemoteResourceSession() {
		return iLoocupRemoteResourceSession;
	}

	public void setLoocupRemoteResourceSession(boolean aRemote) {
		iLoocupRemoteResourceSession = aRemote;
	}

	/**
	 * Seconds a server function may take (-1: no limit).
	 */
	public int getTimeout() {
		return iTimeout;
	}

	public void setTimeout(int aTimeout) {
		iTimeout = aTimeout;
	}

	public long getCreationTime() {
		return iCreationTime;
	}

	public long getConnectionTime() {
		return iConnectionTime;
	}

	public long getLastActivityTime() {
		return iLastActivityTime;
	}

	public void setLastActivityTime(long aTime) {
		iLastActivityTime = aTime;
	}

	public long getStartTime() {
		return iStartTime;
	}

	public long getLastTime() {
		return iLastTime;
	}

	public void setLastTime(long aTime) {
		iLastTime = aTime;
	}

	// ---- variables -----------------------------------------------------------------------------

	public UIVariable getVariable(String aCode) {
		LoocupSession vPrev = enterTransaction();
		try {
			return UIVariableManager.getVariable(aCode);
		} finally {
			leaveTransaction(vPrev);
		}
	}

	public Map<String, UIVariable> getVarList() {
		LoocupSession vPrev = enterTransaction();
		try {
			return UIVariableManager.getVariableList();
		} finally {
			leaveTransaction(vPrev);
		}
	}

	/**
	 * Paths the provider may serve: the mapping given at start ("MAP(WIN(..) LIN(..)|...)"), or
	 * the PROVIDER_MAPPING variable of the environment.
	 */
	public List<MappingPath> getAutorizedPathsMapping() {
		String vValue = SessionManager.getInstance().getConfigValue("MappingPath");
		if (StringUtility.isEmpty(vValue)) {
			UIVariable vVar = getVariable("PROVIDER_MAPPING");
			vValue = vVar == null ? null : vVar.getValore();
		}
		List<MappingPath> vList = new ArrayList<MappingPath>();
		if (StringUtility.isEmpty(vValue)) return vList;
		String vText = vValue.trim();
		if (vText.toUpperCase().startsWith("MAP(") && vText.endsWith(")")) vText = vText.substring(4, vText.length() - 1);
		for (String vPart : vText.split("\\|")) {
			MappingPath vPath = new MappingPath(vPart);
			if (vPath.isValid()) vList.add(vPath);
		}
		return vList;
	}

	public void destroySessionCache() {
		UICacheUtility.getInstance().destroy();
	}

	// ---- ping statistics -------------------------------------------------------------------------

	private static int get(Hashtable<String, Integer> aTable, String aQueue) {
		Integer vCount = aTable.get(aQueue);
		return vCount == null ? 0 : vCount.intValue();
	}

	private static int increment(Hashtable<String, Integer> aTable, String aQueue) {
		synchronized (aTable) {
			int vCount = get(aTable, aQueue) + 1;
			aTable.put(aQueue, new Integer(vCount));
			return vCount;
		}
	}

	public int getMaxUnreadPing() {
		return iMaxUnreadPing;
	}

	public int getPingExceptionCount(String aQueue) {
		return get(iPingErr, aQueue);
	}

	public int getPingOkCount(String aQueue) {
		return get(iPingOk, aQueue);
	}

	/**
	 * A failed ping: the run of good ones on the queue starts again.
	 */
	public int incrementPingErr(String aQueue) {
		iPingOk.remove(aQueue);
		return increment(iPingErr, aQueue);
	}

	/**
	 * A ping found still unread on the queue.
	 */
	public int incrementPingUnread(String aQueue) {
		iPingOk.remove(aQueue);
		return increment(iPingUnread, aQueue);
	}

	/**
	 * A good ping: errors and unread pings of the queue are forgotten. Returns the good ones in a
	 * row.
	 */
	public int incrementPingOK(String aQueue) {
		iPingErr.remove(aQueue);
		iPingUnread.remove(aQueue);
		return increment(iPingOk, aQueue);
	}

	public boolean isPingFunTestEnabled() {
		return iPingFunTestEnabled;
	}

	// ---- statistics ----------------------------------------------------------------------------

	/**
	 * Records a function run (the last MAX_FUN_EXEC are kept).
	 */
	public void addFunExecTime(UIFunInputStructure aFun, long aExecTime, int aXmlLength) {
		synchronized (iLastFunExec) {
			iLastFunExec.push(new FunExecInfo(aFun == null ? "" : aFun.toString(), aExecTime, aXmlLength));
			while (iLastFunExec.size() > MAX_FUN_EXEC) iLastFunExec.remove(0);
		}
	}

	public Stack<FunExecInfo> getLastFunExecStack() {
		return iLastFunExec;
	}

	public void addStartupInfo(long aNow, String aTipo, String aCodice, String aDescrizione, String aValore, String aFunzione, long aTimeElapsed) {
		synchronized (iStartupInfo) {
			if (iStartupInfo.size() < MAX_STARTUP_INFO) iStartupInfo.add(new LoocupSessionStartupTime(aNow, aTipo, aCodice, aDescrizione, aValore, aFunzione, aTimeElapsed));
		}
	}

	/**
	 * The aNumber slowest startup steps, slowest first, as a grid.
	 */
	public UIGridXmlObject getStartupInfo(int aNumber) {
		List<LoocupSessionStartupTime> vList;
		synchronized (iStartupInfo) {
			vList = new ArrayList<LoocupSessionStartupTime>(iStartupInfo);
		}
		Collections.sort(vList);
		UIGridXmlObject vGrid = new UIGridXmlObject(STARTUP_COLUMNS);
		for (int i = 0; i < vList.size() && i < aNumber; i++) {
			LoocupSessionStartupTime vTime = vList.get(i);
			vGrid.addRow(new UIGridRow("", "", "", new String[] { vTime.getFormattedNow(), "" + vTime.getTimeElapsed(), vTime.getTipo(),
					vTime.getCodice(), vTime.getDescrizione(), vTime.getValore(), vTime.getFunzione() }));
		}
		return vGrid;
	}

	// ---- GUI events and emulator requests --------------------------------------------------------

	/**
	 * Runs the event in the principal window (nothing happens without one).
	 */
	public void guiActionRequested(GenericGuiEvent aEvent) {
		GuiEventListener vFrame = MainGuiFrame.getFramePrincipale();
		if (vFrame != null) vFrame.guiActionRequested(aEvent);
		else LogManager.error("LoocupSession.guiActionRequested: no window for " + aEvent);
	}

	public void guiActionRequested(GenericGuiEvent aEvent, boolean aNotify) {
		guiActionRequested(aEvent);
	}

	/**
	 * Runs a function given as text, e.g. "F(INT;BC_SERVER;CMD.RELOAD)"; without a window (server
	 * mode) the session is the event's source.
	 */
	public void guiActionRequested(String aFunction) {
		Object vSource = MainGuiFrame.getFramePrincipale() != null ? MainGuiFrame.getFramePrincipale() : this;
		GenericGuiEvent vEvt = new FunctionToGuiEventDecoder(vSource).getGuiEvent(aFunction);
		if (vEvt != null) guiActionRequested(vEvt);
	}

	public GenericGuiEvent getEvt() {
		return iEvt;
	}

	public void setEvt(GenericGuiEvent aEvt) {
		iEvt = aEvt;
	}

	public void setRequest(String aRequest) {
		iRequest = aRequest;
	}

	public void setResponse(String aKey, String aResponse) {
		if (aResponse == null) iResponses.remove(aKey);
		else iResponses.put(aKey, aResponse);
	}

	public String getResponse(String aKey) {
		return iResponses.get(aKey);
	}

	public void addResponseListener(UISocketResponseListener aListener) {
		if (!iResponseListeners.contains(aListener)) iResponseListeners.addElement(aListener);
	}

	public boolean hasResponseListener() {
		return !iResponseListeners.isEmpty();
	}

	/**
	 * Hands the response to the listeners waiting for the pending request, once.
	 */
	public void notifyResponse(String aResponse) {
		Vector<UISocketResponseListener> vListeners = new Vector<UISocketResponseListener>(iResponseListeners);
		iResponseListeners.removeAllElements();
		for (UISocketResponseListener vListener : vListeners) vListener.onFinischedActionRequest(iRequest, aResponse);
	}

	public String toString() {
		return iClientSessionID + " " + iUser + "@" + iServer + " " + (iEnvironmentCode == null ? "" : iEnvironmentCode) + (isConnected() ? " [" + getServerSessionID() + "]" : "");
	}
}
