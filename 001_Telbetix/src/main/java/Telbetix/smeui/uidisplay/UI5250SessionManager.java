package Telbetix.smeui.uidisplay;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uiprogramcall.UIProgramCall;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.tn5250j.Session5250;
import org.tn5250j.SessionConfig;
import org.tn5250j.TN5250jConstants;

/**
 * The 5250 sessions (tn5250j, telnet port 23 of the session's server) opened by one Loocup
 * session, in opening order. A program call runs in a free session (a new one when none is free
 * or reuse is off); the screen it leaves is the program's answer.
 */
public class UI5250SessionManager {

	public static final int TELNET_PORT = 23;

	private Vector<UI5250Session> iSessions = new Vector<UI5250Session>();
	private Hashtable<String, UI5250Session> iSessionsByStack = new Hashtable<String, UI5250Session>();
	private boolean iReuseSess = true;
	private int iCounter = 0;

	public void add5250Session(UI5250Session a5250Session) {
		iSessions.addElement(a5250Session);
	}

	public void remove5250Session(UI5250Session a5250Session) {
		iSessions.removeElement(a5250Session);
	}

	public int countActiveSessions() {
		return iSessions.size();
	}

	/**
	 * Null when aIndex is out of range (a session closed meanwhile).
	 */
	public UI5250Session get5250Session(int aIndex) {
		try {
			return iSessions.elementAt(aIndex);
		} catch (ArrayIndexOutOfBoundsException exc) {
			return null;
		}
	}

	/**
	 * True while a session with that ID is open and busy (not free).
	 */
	public boolean isActiveSession(String a5250SessionID) {
		synchronized (iSessions) {
			for (UI5250Session vSession : iSessions) {
				if (vSession.get5250SessionID() != null && vSession.get5250SessionID().equals(a5250SessionID)) return !vSession.isFree();
			}
		}
		return false;
	}

	/**
	 * With false every request opens a new session.
	 */
	public void setReuseSess(boolean aReuse) {
		iReuseSess = aReuse;
	}

	/**
	 * A free connected session when reuse is on, else a new one connected to the server of the
	 * current session; null when there is no server.
	 */
	private synchronized UI5250Session getSession(UIFunInputStructure aFun) {
		if (iReuseSess) {
			for (UI5250Session vSession : iSessions) {
				if (vSession.isFree() && vSession.getSession() != null && vSession.getSession().isConnected()) return vSession;
			}
		}
		LoocupSession vLs = SessionManager.getInstance().getTransaction();
		String vHost = vLs == null ? null : vLs.getServer();
		if (vHost == null) return null;
		String vID = "S" + (++iCounter);
		Properties vProps = new Properties();
		vProps.put(TN5250jConstants.SESSION_HOST, vHost);
		vProps.put(TN5250jConstants.SESSION_HOST_PORT, String.valueOf(TELNET_PORT));
		Session5250 vSession5250 = new Session5250(vProps, vID, vID, new SessionConfig(vID, vID));
		vSession5250.connect();
		UI5250Session vSession = new UI5250Session(vID, aFun == null ? "" : aFun.getProgramma(), vSession5250);
		add5250Session(vSession);
		return vSession;
	}

	/**
	 * Runs the program call in a 5250 session and hands the screen it leaves (as XML) to the
	 * program call; null when no session could be had.
	 */
	public UI5250Session requestAction(MainGuiFrame aFrame, UIFunInputStructure aFun, UIProgramCall aProgramCall, GenericGuiEvent aEvt,
			boolean aShowFatherOnUndo) {
		UI5250Session vSession = requestActionForWeb(aFrame, aFun, aProgramCall, aEvt, aShowFatherOnUndo);
		if (vSession != null && aProgramCall != null) {
			aProgramCall.process5250Response("XMLFINE" + vSession.requestActionFromWeb(aFun, true));
		}
		return vSession;
	}

	/**
	 * The session that will run the call (the caller asks it for the screen); it is also known by
	 * the stack code of the calling window, for later buffers and displays.
	 */
	public UI5250Session requestActionForWeb(MainGuiFrame aFrame, UIFunInputStructure aFun, UIProgramCall aProgramCall, GenericGuiEvent aEvt,
			boolean aShowFatherOnUndo) {
		UI5250Session vSession = null;
		try {
			vSession = getSession(aFun);
		} catch (RuntimeException exc) {
			LogManager.error("UI5250SessionManager: 5250 session not opened", exc);
		}
		if (vSession != null && aFrame != null && aFrame.getLastModuleInStack() != null) {
			iSessionsByStack.put(aFrame.getLastModuleInStack().getStackCode(), vSession);
		}
		return vSession;
	}

	/**
	 * Sends the keys of aBuffer to the session of the window aStackCode.
	 */
	public void writeBufferAndRead(String aStackCode, String aBuffer) {
		UI5250Session vSession = iSessionsByStack.get(aStackCode);
		if (vSession == null || vSession.getSession() == null || !vSession.getSession().isConnected()) {
			LogManager.error("UI5250SessionManager: no 5250 session for " + aStackCode);
			return;
		}
		vSession.getSession().getScreen().sendKeys(aBuffer);
	}

	/**
	 * Brings the display aDisplayCode of the session of window aStackCode up: it's sent as the
	 * display's keys.
	 */
	public void requestDisplay(String aStackCode, String aDisplayCode) {
		writeBufferAndRead(aStackCode, aDisplayCode);
	}
}
