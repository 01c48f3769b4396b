package Telbetix.smec_s.net.asup;

import Telbetix.smec_s.net.AbstractConnectionObject;
import Telbetix.smec_s.net.AbstractNetServer;
import Telbetix.smec_s.net.ChangePasswordException;
import Telbetix.smec_s.net.CheckConnectionException;
import Telbetix.smec_s.net.NetBaseObject;
import Telbetix.smec_s.net.NetCommunicationException;
import Telbetix.smec_s.net.NetServerConnectionFailedException;
import Telbetix.smec_s.net.ValidateUserException;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;

import com.telbetix.asup.comobj.AbstractRequestBean;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Net server that reaches the host through an ASUP server: every operation is one JSON request
 * on the JsonSocketClient of the connection (port 8472 of the system named at login), answered by
 * one JSON reply with the same key.
 */
public class JsonAsupNetServer extends AbstractNetServer {

	/** Milliseconds to wait for the reply of a request that doesn't wait on a queue. */
	private static final long REQUEST_TIMEOUT = 60000;

	/** Text conversion used for sizes and bytes: one byte a character, as on the host. */
	private static final String ENCODING = "ISO-8859-15";

	private boolean iGuiEnvironment = false;

	public JsonAsupNetServer() {
	}

	private JsonSocketClient getSocketClient() throws NetCommunicationException {
		AbstractConnectionObject vConnObj = getConnectionObject();
		if (!(vConnObj instanceof AsupConnectionObject) || ((AsupConnectionObject) vConnObj).getSocketClient() == null) {
			throw new NetCommunicationException("ASUP: not connected");
		}
		return ((AsupConnectionObject) vConnObj).getSocketClient();
	}

	/**
	 * Sends aRequest and returns the reply; an IO failure, or no reply within aWait ms, is a
	 * NetCommunicationException. aWait -1 waits with no limit.
	 */
	private AbstractRequestBean send(JsonSocketClient aClient, AbstractRequestBean aRequest, long aWait) throws NetCommunicationException {
		AbstractRequestBean vReply;
		try {
			vReply = aClient.sendRequest(aRequest, aWait);
		} catch (IOException exc) {
			throw new NetCommunicationException(exc);
		} catch (ClassNotFoundException exc) {
			throw new NetCommunicationException(exc);
		}
		if (vReply == null) {
			throw new NetCommunicationException("ASUP: no reply to " + aRequest.getRequestType());
		}
		if (vReply == aRequest && !vReply.isReturnedReceipt()) {
			throw new NetCommunicationException("ASUP: " + vReply.getReturnedMessage());
		}
		return vReply;
	}

	private AbstractRequestBean send(AbstractRequestBean aRequest, long aWait) throws NetCommunicationException {
		return send(getSocketClient(), aRequest, aWait);
	}

	private static AbstractRequestBean queueRequest(String aType, String aLib, String aQueue) {
		AbstractRequestBean vRequest = new AbstractRequestBean(aType);
		vRequest.setParameter("LIB", aLib);
		vRequest.setParameter("QUEUE", aQueue);
		return vRequest;
	}

	/**
	 * A queue operation whose result is its receipt; any failure gives false.
	 */
	private boolean queueOperation(AbstractRequestBean aRequest) {
		try {
			registerQueue(aRequest.getParameter("QUEUE"));
			return send(aRequest, REQUEST_TIMEOUT).isReturnedReceipt();
		} catch (NetCommunicationException exc) {
			LogManager.error("ASUP " + aRequest.getRequestType() + " " + aRequest.getParameter("QUEUE") + ": " + exc.getMessage());
			return false;
		}
	}

	private void registerQueue(String aQueue) {
		if (getConnectionObject() != null && aQueue != null) getConnectionObject().registerQueue(aQueue);
	}

	/**
	 * Sends the header and D1 of the call to the server's program (the one named at login) and
	 * reads back the receipt and D2. A failure is thrown as a RuntimeException, which
	 * NetBaseObject.execute turns into the receipt "ERRORE".
	 */
	public void executeProgram(String aSessionID, NetBaseObject aBaseObject) {
		AbstractRequestBean vRequest = new AbstractRequestBean(AbstractRequestBean.PROGRAM_CALL);
		vRequest.setParameter("LIB", getConnectionObject().getLib());
		vRequest.setParameter("PROGRAM", getConnectionObject().getProgram());
		vRequest.setParameter("HEADER", aBaseObject.getHeader());
		vRequest.setParameter("D1", aBaseObject.getInputD1());
		vRequest.setParameter("D2LENGTH", "" + aBaseObject.getResponseD2Length());
		AbstractRequestBean vReply;
		try {
			vReply = send(vRequest, REQUEST_TIMEOUT);
		} catch (NetCommunicationException exc) {
			throw new RuntimeException(exc);
		}
		if (!vReply.isReturnedReceipt()) {
			throw new RuntimeException(new NetCommunicationException("ASUP program call: " + vReply.getReturnedMessage()));
		}
		aBaseObject.setRicevutaRitorno(vReply.getParameter("RECEIPT"));
		aBaseObject.setResponseD2(vReply.getParameter("D2"));
	}

	public boolean createQueue(String aSessionID, String aLib, String aQueue, String aDescription) {
		AbstractRequestBean vRequest = queueRequest(AbstractRequestBean.DQ_CREATE, aLib, aQueue);
		vRequest.setParameter("DESCRIPTION", aDescription);
		return queueOperation(vRequest);
	}

	public boolean existQueue(String aSessionID, String aLib, String aQueue) {
		return queueOperation(queueRequest(AbstractRequestBean.DQ_EXISTS, aLib, aQueue));
	}

	public boolean createKeyedQueue(String aSessionID, String aLib, String aQueue, int aKeyLength, String aDescription) {
		AbstractRequestBean vRequest = queueRequest(AbstractRequestBean.DQ_CREATE, aLib, aQueue);
		vRequest.setParameter("KEYLENGTH", "" + aKeyLength);
		vRequest.setParameter("DESCRIPTION", aDescription);
		return queueOperation(vRequest);
	}

	public boolean existKeyedQueue(String aSessionID, String aLib, String aQueue) {
		AbstractRequestBean vRequest = queueRequest(AbstractRequestBean.DQ_EXISTS, aLib, aQueue);
		vRequest.setParameter("KEYED", "1");
		return queueOperation(vRequest);
	}

	public void preloadQueue(String aSessionID, String aLib, String aQueue) {
	}

	public void unloadQueue(String aSessionID, String aLib, String aQueue) {
	}

	public boolean isKeyedQueue(String aSessionID, String aLib, String aQueue) {
		return existKeyedQueue(aSessionID, aLib, aQueue);
	}

	public boolean isGuiEnvironment(String aSessionID) {
		return iGuiEnvironment;
	}

	/**
	 * Opens the socket to aSystem and signs on. A refused sign-on is a security error, a socket
	 * that can't be opened an IO error. With a GUI a missing or refused sign-on is asked in the
	 * AsupPasswordDialog and what was typed is signed on once.
	 */
	public AbstractConnectionObject connectToServer(String aSessionID, String aSystem, String aUser, String aPassword,
			String aEnvironment, String aLib, String aPgm, boolean aIsGuiEnvironment, int aCcsid, String aAuthenticateMethod)
			throws NetServerConnectionFailedException {
		iGuiEnvironment = aIsGuiEnvironment;
		if (aIsGuiEnvironment && (StringUtility.isEmpty(aUser) || StringUtility.isEmpty(aPassword)))
			return signOnFromDialog(aSessionID, aSystem, aUser, aPassword, aEnvironment, aLib, aPgm, aCcsid, aAuthenticateMethod);
		try {
			return signOn(aSessionID, aSystem, aUser, aPassword, aEnvironment, aLib, aPgm, aCcsid, aAuthenticateMethod);
		} catch (NetServerConnectionFailedException exc) {
			if (!aIsGuiEnvironment || !exc.getSecurityError()) throw exc;
			return signOnFromDialog(aSessionID, aSystem, aUser, aPassword, aEnvironment, aLib, aPgm, aCcsid, aAuthenticateMethod);
		}
	}

	/** The dialog's Cancel ends the program; OK signs on with what was typed. */
	private AbstractConnectionObject signOnFromDialog(String aSessionID, String aSystem, String aUser, String aPassword,
			String aEnvironment, String aLib, String aPgm, int aCcsid, String aAuthenticateMethod) throws NetServerConnectionFailedException {
		AsupPasswordDialog vDialog = new AsupPasswordDialog(null, aSystem, aUser, aPassword, aEnvironment, Boolean.FALSE);
		vDialog.prompt();
		return signOn(aSessionID, vDialog.getSystemName(), vDialog.getUserId(), vDialog.getPassword(), vDialog.getEnvironment(), aLib, aPgm,
				aCcsid, aAuthenticateMethod);
	}

	private AbstractConnectionObject signOn(String aSessionID, String aSystem, String aUser, String aPassword, String aEnvironment,
			String aLib, String aPgm, int aCcsid, String aAuthenticateMethod) throws NetServerConnectionFailedException {
		JsonSocketClient vClient;
		try {
			vClient = new JsonSocketClient(aSystem);
		} catch (IOException exc) {
			NetServerConnectionFailedException vExc = new NetServerConnectionFailedException("ASUP: can't reach " + aSystem + ": " + exc.getMessage());
			vExc.setIOError(true);
			throw vExc;
		}
		AbstractRequestBean vRequest = new AbstractRequestBean(AbstractRequestBean.LOGIN);
		vRequest.setParameter("USER", aUser);
		vRequest.setParameter("PASSWORD", aPassword);
		vRequest.setParameter("ENVIRONMENT", aEnvironment);
		vRequest.setParameter("LIB", aLib);
		vRequest.setParameter("PROGRAM", aPgm);
		vRequest.setParameter("CCSID", "" + aCcsid);
		vRequest.setParameter("AUTH", aAuthenticateMethod);
		AbstractRequestBean vReply;
		try {
			vReply = send(vClient, vRequest, REQUEST_TIMEOUT);
		} catch (NetCommunicationException exc) {
			vClient.close();
			NetServerConnectionFailedException vExc = new NetServerConnectionFailedException("ASUP: " + exc.getMessage());
			vExc.setIOError(true);
			throw vExc;
		}
		if (!vReply.isReturnedReceipt()) {
			vClient.close();
			NetServerConnectionFailedException vExc = new NetServerConnectionFailedException("ASUP: " + vReply.getReturnedMessage());
			vExc.setSecurityError(true);
			throw vExc;
		}
		String vLinkUser = vReply.getParameter("USER");
		AsupConnectionObject vConnObj = new AsupConnectionObject(aSessionID);
		vConnObj.setConnectionData(aSystem, aUser, vLinkUser == null ? aUser : vLinkUser, aPassword, aEnvironment, aLib, aPgm,
				AUTH_WINSSO.equals(aAuthenticateMethod));
		vConnObj.setSocketClient(vClient);
		return vConnObj;
	}

	public boolean writeToKeyedQueue(String aSessionID, String aKey, String aLib, String aQueue, String aData) throws NetCommunicationException {
		AbstractRequestBean vRequest = queueRequest(AbstractRequestBean.DQ_WRITE, aLib, aQueue);
		vRequest.setParameter("KEY", aKey);
		vRequest.setParameter("DATA", aData);
		registerQueue(aQueue);
		return send(vRequest, REQUEST_TIMEOUT).isReturnedReceipt();
	}

	public boolean writeToQueue(String aSessionID, String aLib, String aQueue, String aData) throws NetCommunicationException {
		AbstractRequestBean vRequest = queueRequest(AbstractRequestBean.DQ_WRITE, aLib, aQueue);
		vRequest.setParameter("DATA", aData);
		registerQueue(aQueue);
		return send(vRequest, REQUEST_TIMEOUT).isReturnedReceipt();
	}

	/**
	 * aTimeout in seconds: -1 waits with no limit, 0 doesn't wait. Null when nothing arrived.
	 */
	public String readFromKeyedQueue(String aSessionID, String aKey, String aLib, String aQueue, int aTimeout) throws NetCommunicationException {
		AbstractRequestBean vRequest = queueRequest(AbstractRequestBean.DQ_READ, aLib, aQueue);
		vRequest.setParameter("KEY", aKey);
		return read(vRequest, aTimeout);
	}

	public String readFromQueue(String aSessionID, String aLib, String aQueue, int aTimeout) throws NetCommunicationException {
		return read(queueRequest(AbstractRequestBean.DQ_READ, aLib, aQueue), aTimeout);
	}

	private String read(AbstractRequestBean aRequest, int aTimeout) throws NetCommunicationException {
		aRequest.setParameter("WAIT", "" + aTimeout);
		registerQueue(aRequest.getParameter("QUEUE"));
		AbstractRequestBean vReply = send(aRequest, aTimeout < 0 ? -1 : aTimeout * 1000L + REQUEST_TIMEOUT);
		if (!vReply.isReturnedReceipt()) {
			throw new NetCommunicationException("ASUP " + aRequest.getRequestType() + " " + aRequest.getParameter("QUEUE") + ": " + vReply.getReturnedMessage());
		}
		return vReply.getReturnedData();
	}

	public String peekFromKeyedQueue(String aSessionID, String aLib, String aQueue, String aKey) throws NetCommunicationException {
		AbstractRequestBean vRequest = queueRequest(AbstractRequestBean.DQ_PEEK, aLib, aQueue);
		vRequest.setParameter("KEY", aKey);
		return read(vRequest, 0);
	}

	public String peekFromQueue(String aSessionID, String aLib, String aQueue) throws NetCommunicationException {
		return read(queueRequest(AbstractRequestBean.DQ_PEEK, aLib, aQueue), 0);
	}

	/**
	 * A null key clears the whole queue.
	 */
	public void clearQueue(String aSessionID, String aLib, String aQueue, String aKey) {
		AbstractRequestBean vRequest = queueRequest(AbstractRequestBean.DQ_CLEAR, aLib, aQueue);
		vRequest.setParameter("KEY", aKey);
		queueOperation(vRequest);
	}

	public boolean deleteQueue(String aSessionID, String aLib, String aQueue) {
		return queueOperation(queueRequest(AbstractRequestBean.DQ_DELETE, aLib, aQueue));
	}

	/**
	 * Signs off and closes the socket; the connection object is dropped.
	 */
	public void disconnect(String aSessionID) {
		AbstractConnectionObject vConnObj = getConnectionObject();
		if (vConnObj instanceof AsupConnectionObject && ((AsupConnectionObject) vConnObj).getSocketClient() != null) {
			JsonSocketClient vClient = ((AsupConnectionObject) vConnObj).getSocketClient();
			try {
				send(vClient, new AbstractRequestBean(AbstractRequestBean.LOGOUT), 5000);
			} catch (NetCommunicationException exc) {
				LogManager.error("ASUP logout: " + exc.getMessage());
			}
			vClient.close();
			((AsupConnectionObject) vConnObj).setSocketClient(null);
		}
		setConnectionObject(null);
	}

	public void close(String aSessionID) {
		disconnect(aSessionID);
	}

	public void releaseResources(String aSessionID) {
	}

	public boolean pingServer(String aSessionID, int aTimeout) {
		try {
			return send(new AbstractRequestBean(AbstractRequestBean.PING), aTimeout <= 0 ? REQUEST_TIMEOUT : aTimeout * 1000L).isReturnedReceipt();
		} catch (NetCommunicationException exc) {
			return false;
		}
	}

	public int getNetServerType() {
		return ASUP_SERVER;
	}

	public byte[] convertString(String aText) throws UnsupportedEncodingException {
		return aText.getBytes(ENCODING);
	}

	/**
	 * Checks the credentials on its own connection to aSystem, closed at the end.
	 */
	public boolean validateUser(String aSystem, String aUser, String aPassword) throws ValidateUserException {
		JsonSocketClient vClient = null;
		try {
			vClient = new JsonSocketClient(aSystem);
			AbstractRequestBean vRequest = new AbstractRequestBean(AbstractRequestBean.VALIDATE_USER);
			vRequest.setParameter("USER", aUser);
			vRequest.setParameter("PASSWORD", aPassword);
			AbstractRequestBean vReply = send(vClient, vRequest, REQUEST_TIMEOUT);
			if (!vReply.isReturnedReceipt()) {
				ValidateUserException vExc = new ValidateUserException(new Exception(vReply.getReturnedMessage()));
				vExc.setDetailMessage(vReply.getReturnedMessage(), true);
				vExc.setIsPasswordExpired("1".equals(vReply.getParameter("EXPIRED")));
				throw vExc;
			}
			return true;
		} catch (IOException exc) {
			throw new ValidateUserException(exc);
		} catch (NetCommunicationException exc) {
			throw new ValidateUserException(exc);
		} finally {
			if (vClient != null) vClient.close();
		}
	}

	public boolean checkConnection() throws CheckConnectionException {
		if (!isConnected()) throw new CheckConnectionException("ASUP: not connected");
		try {
			if (!send(new AbstractRequestBean(AbstractRequestBean.PING), REQUEST_TIMEOUT).isReturnedReceipt()) {
				throw new CheckConnectionException("ASUP: ping refused");
			}
		} catch (NetCommunicationException exc) {
			throw new CheckConnectionException(exc);
		}
		return true;
	}

	/**
	 * Changes the password on its own connection to aSystem, closed at the end.
	 */
	public boolean changeUserPassword(String aSystem, String aUser, String aOldPassword, String aNewPassword) throws ChangePasswordException {
		JsonSocketClient vClient = null;
		try {
			vClient = new JsonSocketClient(aSystem);
			AbstractRequestBean vRequest = new AbstractRequestBean(AbstractRequestBean.CHANGE_PASSWORD);
			vRequest.setParameter("USER", aUser);
			vRequest.setParameter("PASSWORD", aOldPassword);
			vRequest.setParameter("NEWPASSWORD", aNewPassword);
			AbstractRequestBean vReply = send(vClient, vRequest, REQUEST_TIMEOUT);
			if (!vReply.isReturnedReceipt()) throw new ChangePasswordException(vReply.getReturnedMessage());
			return true;
		} catch (IOException exc) {
			throw new ChangePasswordException(exc);
		} catch (NetCommunicationException exc) {
			throw new ChangePasswordException(exc);
		} finally {
			if (vClient != null) vClient.close();
		}
	}
}
