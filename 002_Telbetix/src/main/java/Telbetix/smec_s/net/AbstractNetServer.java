/*
 * Base class for the network server backends. It holds one connection object, and the session
 * getters and session-management methods all read it. A subclass's connectToServer builds that
 * object when connect or connectWinSSO is called, or it can be set directly. The master and
 * secondary sessions made through GestoreDatSes have their IDs written back onto that connection
 * object. Call a connect method before the getters, because they all read the connection without
 * checking for null.
 */
package Telbetix.smec_s.net;

import Telbetix.smec_s.businnesObj.datses.GestoreDatSes;
import Telbetix.smec_s.businnesObj.datses.Sessione;
import Telbetix.smec_s.net.as400.AS400NetServer;
import Telbetix.smec_s.utility.LogLoocup;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public abstract class AbstractNetServer {
	
	/**
	 * Integer codes 0 to 5, one per server kind. This class never reads them itself;
	 * getNetServerType returns an int on the same scale.
	 */
	public static final int PROXY_SERVER = 0;
	public static final int AS400_SERVER = 1;
	public static final int ASUP_SERVER = 2;
	public static final int MOCK_SERVER = 3;
	public static final int STANDALONE_SERVER = 4;
	public static final int NOSMEUP_AS400_SERVER = 5;
	
	/**
	 * connectWinSSO passes this value to connectToServer as the authentication method, while
	 * connect passes null.
	 */
	public static final String AUTH_WINSSO = "WINSSO";
	
	/**
	 * Package-private, so classes in this package can read it. Each successful connect call
	 * replaces it.
	 */
	AbstractConnectionObject iConnectionObject = null;
	private String iAuthenticateMethod;

	public AbstractNetServer() {
	}
	
	/**
	 * Returns the server of the transaction that SessionManager currently holds, or null when
	 * there is none. It does not return this object, and each call builds nothing new.
	 */
	public static AbstractNetServer getInstance() {
		LoocupSession ls = SessionManager.getInstance().getTransaction();
		if(ls != null) return ls.getNetServer();
		else return null;
	}
	
	/**
	 * This getter and the others down to getServerSessionID ignore aSessionID. Each reads the one
	 * connection object, so before any connection they throw NullPointerException.
	 */
	public String getSystem(String aSessionID) {
		return getConnectionObject().getSystemName();
	}
	
	public String getUser() {
		return getConnectionObject().getUser();
	}
	
	public boolean isSSOConnectionType(String aSessionID) {
		return getConnectionObject().isConnectionTypeSSO();
	}
	
	public String getLinkUser(String aSessionID) {
		return getConnectionObject().getLinkUser();
	}
	
	public String getPassword(String aSessionID) {
		return getConnectionObject().getPassword();
	}
	
	public String getEnvironmentCode(String aSessionID) {
		return getConnectionObject().getEnvironmentCode();
	}
	
	public String getLib(String aSessionID) {
		return getConnectionObject().getLib();
	}
	
	public String getProgram(String aSessionID) {
		return getConnectionObject().getProgram();
	}
	
	public String getServerSessionID(String aSessionID) {
		return getConnectionObject().getMasterSessionID();
	}
	
	/**
	 * Returns null when there is no connection. Otherwise it creates a master session for the
	 * connection's user and stores its ID on the connection, so getServerSessionID returns that ID
	 * afterwards.
	 */
	public Sessione creaAmbienteBase(String aSessionID) {
		Sessione vSession = null;
		if(getConnectionObject() != null) {
			GestoreDatSes vGesSess = new GestoreDatSes(aSessionID);
			vSession = vGesSess.creaSessioneMaster(getConnectionObject().getUser());
			String vSessionID = vSession.getSessionID();
			getConnectionObject().setMasterSessionID(vSessionID);
			LogManager.logSYSOUT("Master session created for connection " + aSessionID + " Assigned code: " + vSessionID);
		}
		return vSession;
	}
	
	/**
	 * Returns null when there is no connection or when GestoreDatSes gives back no ID. The ID is
	 * added to the connection's list only when it is non-empty, and that list is what
	 * chiudiSessioneSecondaria checks later.
	 */
	public String creaSessioneSecondaria(String aSessionID, String aMasterKey, String aEnvironment) {
		String vSessionID = null;
		if(getConnectionObject() != null) {
			GestoreDatSes vGesSess = new GestoreDatSes(aSessionID);
			// An empty or null key is never passed on, so GestoreDatSes keeps its own default for
			// it.
			if(StringUtility.isNotEmptyString(aMasterKey)) vGesSess.setMasterKey(aMasterKey);
			vSessionID = vGesSess.creaSessioneSecondaria(getConnectionObject().getUser(), aEnvironment);
			if(StringUtility.isNotEmpty(vSessionID)) {
				getConnectionObject().addSessioneSecondaria(vSessionID);
				LogManager.logSYSOUT("Secondary session created for connection " + aSessionID + " Assigned code: " + vSessionID);
			}
			else LogManager.error("ERROR: Can't create secondary session for connection " + aSessionID);
		}
		return vSessionID;
	}
	
	/**
	 * Expects a connection to exist, because the list is read without a null check. An empty ID,
	 * or one that is not in the list, does nothing.
	 */
	public void chiudiSessioneSecondaria(String aSessionID, String aMasterKey, String aSecSessionID) {
		GestoreDatSes vGesSess = new GestoreDatSes(aSessionID);
		if(StringUtility.isNotEmptyString(aMasterKey)) vGesSess.setMasterKey(aMasterKey);
		Vector vSecSessionsIDList = getConnectionObject().getSecSessionsIDList();
		if(!StringUtility.isEmptyString(aSecSessionID) && vSecSessionsIDList.contains(aSecSessionID)) {
			// The remote stop comes before the local removal. If stopSessioneSecondaria throws,
			// the ID stays in the list and the session can be closed again later.
			vGesSess.stopSessioneSecondaria(aSecSessionID, getConnectionObject().getUser());
			// Once this removal takes effect on the connection's list, a second call with the same
			// ID finds nothing and returns without stopping anything.
			vSecSessionsIDList.remove(aSecSessionID);
			if(LogManager.isLogComEnabled()) LogLoocup.log(LogManager.LOGGER.INFO, "1.1", this.getClass().getName(), "Exit         ", "CHIUSURA LOOCUP               ", "Secondary session " + aSecSessionID + " closed");
		}
	}
	
	/**
	 * Reports only that a connection object is present. It does not check whether the remote
	 * server still answers.
	 */
	public boolean isConnected() {
		if(getConnectionObject() != null) return true;
		else return false;
	}
	
	public void setConnectionObject(AbstractConnectionObject aConnectionObject) {
		iConnectionObject = aConnectionObject;
	}
	
	public AbstractConnectionObject getConnectionObject() {
		return iConnectionObject;
	}
	
	/**
	 * Checks the server of the current transaction through getInstance, not this object. The
	 * answer can therefore differ from this instance's own type, and it is false when there is no
	 * transaction.
	 */
	public boolean isAS400Connected() {
		if(getInstance() instanceof AS400NetServer) return true;
		else return false;
	}
	
	/**
	 * If connectToServer throws, the field keeps its old value and SessionManager is not updated.
	 * On success the new connection is stored first and then handed to SessionManager.
	 */
	public void connect(String aSessionID, String aSystem, String aUser,
			String aPassword, String aEnvironment, String aLib, String aPgm, boolean aIsGuiEnvironment, int aCcsid) throws
	NetServerConnectionFailedException {
		iConnectionObject = connectToServer(aSessionID, aSystem, aUser, aPassword, aEnvironment, aLib, aPgm, aIsGuiEnvironment, aCcsid, null);
		SessionManager.getInstance().updateSessionInfo(getConnectionObject());
	}
	
	/**
	 * Works like connect, except that the Windows credentials take the user and password positions
	 * and AUTH_WINSSO selects the authentication method.
	 */
	public void connectWinSSO(String aSessionID, String aSystem, String aWindowsUser, String aWindowsPassword,
			String aEnvironment, String aLib, String aPgm, boolean aIsGuiEnvironment, int aCcsid) throws
			NetServerConnectionFailedException {
		iConnectionObject = connectToServer(aSessionID, aSystem, aWindowsUser, aWindowsPassword, aEnvironment, aLib, aPgm, aIsGuiEnvironment, aCcsid, AUTH_WINSSO);
		SessionManager.getInstance().updateSessionInfo(getConnectionObject());
	}
	
	/**
	 * Backend-specific operations. Each subclass implements program calls, queue handling,
	 * lifecycle and user checks for its own server kind.
	 */
	public abstract void executeProgram(String aSessionID, NetBaseObject aBaseObject);
	public abstract boolean createQueue( String aSessionID, String aSystem, String aLib, String aQueue);
	public abstract boolean existQueue(String aSessionID, String aLib, String aQueue);
	public abstract boolean createKeyedQueue( String aSessionID, String aLib, String aQueue, int aKeyLength, String aKeyType);
	public abstract boolean existKeyedQueue(String aSessionID, String aLib, String aQueue);
	public abstract void preloadQueue(String aSessionID, String aLib, String aQueue);
	public abstract void unloadQueue(String aSessionID, String aLib, String aQueue);
	public abstract boolean isKeyedQueue(String aSessionID, String aLib, String aQueue);
	public abstract boolean isGuiEnvironment(String aSessionID);
	/**
	 * Must return the connection object that connect and connectWinSSO store. It reports failure
	 * by throwing rather than by returning a value.
	 */
	public abstract AbstractConnectionObject connectToServer(String aSessionID, String aSystem, String aUser, String aPassword, String aEnvironment, String aLib, String aPgm, boolean aIsGuiEnvironment, int aCcsid, String aAuthenticateMethod) throws
	NetServerConnectionFailedException;
	public abstract boolean writeToKeyedQueue(String aSessionID, String aLib, String aQueue, String aKey, String aData ) throws NetCommunicationException;
	public abstract boolean writeToQueue(String aSessionID, String aLib, String aQueue, String aData ) throws NetCommunicationException;
	public abstract String readFromKeyedQueue(String aSessionID, String aLib, String aQueue, String aKey, int aTimeout ) throws NetCommunicationException;
	public abstract String readFromQueue(String aSessionID, String aLib, String aQueue, int aTimeout ) throws NetCommunicationException;
	public abstract String peekFromKeyedQueue(String aSessionID, String aLib, String aQueue, String aKey) throws NetCommunicationException;
	public abstract String peekFromQueue(String aSessionID, String aLib, String aQueue) throws NetCommunicationException;
	public abstract void clearQueue(String aSessionID, String aLib, String aQueue, String aKey );
	public abstract boolean deleteQueue(String aSessionID, String aLib, String aQueue);
	public abstract void disconnect(String aSessionID);
	public abstract void close(String aSessionID);
	public abstract void releaseResources(String aSessionID);
	public abstract boolean pingServer(String aSessionID, int aTimeout);
	public abstract int getNetServerType();
	/**
	 * Turns text into the byte form the backend sends. It throws when the required encoding is not
	 * available.
	 */
	public abstract byte[] convertString(String aText) throws UnsupportedEncodingException;
	public abstract boolean validateUser(String aSessionID, String aUser, String aPassword) throws ValidateUserException;
	public abstract boolean checkConnection() throws CheckConnectionException;
	public abstract boolean changeUserPassword(String aSessionID, String aUser, String aOldPassword, String aNewPassword) throws ChangePasswordException;
}
