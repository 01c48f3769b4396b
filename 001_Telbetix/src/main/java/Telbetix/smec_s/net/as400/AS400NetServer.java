package Telbetix.smec_s.net.as400;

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

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JPing;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.CharConverter;
import com.ibm.as400.access.DataQueue;
import com.ibm.as400.access.DataQueueEntry;
import com.ibm.as400.access.IllegalObjectTypeException;
import com.ibm.as400.access.KeyedDataQueue;
import com.ibm.as400.access.KeyedDataQueueEntry;
import com.ibm.as400.access.ObjectAlreadyExistsException;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QSYSObjectPathName;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;

/**
 * Net server on an IBM i host through jt400: the program calls run the server program named at
 * login (JAJAC0 in the library list), queues are the host's data queues.
 * JAJAC0 takes four parameters: the header (in/out), the return receipt (out), D1 (in) and D2
 * (out), as NetBaseObject lays them out.
 */
public class AS400NetServer extends AbstractNetServer {

	/** Longest data queue entry the host allows. */
	private static final int MAX_ENTRY_LENGTH = 64512;
	private static final int DEFAULT_D2_LENGTH = 30000;

	protected AS400 iAS400 = null;
	private boolean iGuiEnvironment = false;

	/**
	 * Connection object of a host connection.
	 */
	public static class AS400ConnectionObject extends AbstractConnectionObject {
		public AS400ConnectionObject(String aConnectionCode) {
			super(aConnectionCode);
		}
	}

	public AS400NetServer() {
	}

	/**
	 * The host connection of this server (one a server, whatever the session).
	 */
	public AS400 getAS400(String aSessionID) {
		return iAS400;
	}

	private static String path(String aLib, String aName, String aType) {
		if (aLib == null || aLib.trim().length() == 0 || "*LIBL".equalsIgnoreCase(aLib.trim())) {
			return "/QSYS.LIB/%LIBL%.LIB/" + aName.trim().toUpperCase() + "." + aType;
		}
		return new QSYSObjectPathName(aLib.trim().toUpperCase(), aName.trim().toUpperCase(), aType).getPath();
	}

	private DataQueue dataQueue(String aLib, String aQueue) {
		registerQueue(aQueue);
		return new DataQueue(iAS400, path(aLib, aQueue, "DTAQ"));
	}

	private KeyedDataQueue keyedDataQueue(String aLib, String aQueue) {
		registerQueue(aQueue);
		return new KeyedDataQueue(iAS400, path(aLib, aQueue, "DTAQ"));
	}

	private void registerQueue(String aQueue) {
		if (getConnectionObject() != null && aQueue != null) getConnectionObject().registerQueue(aQueue);
	}

	/**
	 * Runs the server program with the call's header and D1, and reads back receipt and D2. A
	 * failed call is thrown as a RuntimeException carrying the host messages.
	 */
	public void executeProgram(String aSessionID, NetBaseObject aBaseObject) {
		try {
			int vCcsid = iAS400.getCcsid();
			String vHeader = aBaseObject.getHeader();
			String vD1 = aBaseObject.getInputD1();
			int vD2Length = aBaseObject.getResponseD2Length() > 0 ? aBaseObject.getResponseD2Length() : DEFAULT_D2_LENGTH;
			AS400Text vHeaderText = new AS400Text(vHeader.length(), vCcsid, iAS400);
			AS400Text vReceiptText = new AS400Text(NetBaseObject.RECEIPT_LENGTH, vCcsid, iAS400);
			AS400Text vD1Text = new AS400Text(Math.max(1, vD1.length()), vCcsid, iAS400);
			AS400Text vD2Text = new AS400Text(vD2Length, vCcsid, iAS400);
			ProgramParameter[] vParams = {
				new ProgramParameter(vHeaderText.toBytes(vHeader), vHeader.length()),
				new ProgramParameter(NetBaseObject.RECEIPT_LENGTH),
				new ProgramParameter(vD1Text.toBytes(vD1)),
				new ProgramParameter(vD2Length)
			};
			ProgramCall vCall = new ProgramCall(iAS400, path(getConnectionObject().getLib(), getConnectionObject().getProgram(), "PGM"), vParams);
			if (!vCall.run()) {
				StringBuilder vMsg = new StringBuilder("Program call " + getConnectionObject().getProgram() + " failed:");
				AS400Message[] vMessages = vCall.getMessageList();
				for (int i = 0; vMessages != null && i < vMessages.length; i++) vMsg.append(' ').append(vMessages[i].getID()).append(' ').append(vMessages[i].getText());
				throw new RuntimeException(new NetCommunicationException(vMsg.toString()));
			}
			aBaseObject.setRicevutaRitorno((String) vReceiptText.toObject(vParams[1].getOutputData()));
			aBaseObject.setResponseD2((String) vD2Text.toObject(vParams[3].getOutputData()));
		} catch (RuntimeException exc) {
			throw exc;
		} catch (Exception exc) {
			throw new RuntimeException(new NetCommunicationException(exc));
		}
	}

	public boolean createQueue(String aSessionID, String aLib, String aQueue, String aDescription) {
		try {
			dataQueue(aLib, aQueue).create(MAX_ENTRY_LENGTH, "*LIBCRTAUT", false, true, false, aDescription == null ? "" : aDescription);
			return true;
		} catch (ObjectAlreadyExistsException exc) {
			return false;
		} catch (Exception exc) {
			LogManager.error("createQueue " + aLib + "/" + aQueue, exc);
			return false;
		}
	}

	public boolean existQueue(String aSessionID, String aLib, String aQueue) {
		try {
			return dataQueue(aLib, aQueue).exists();
		} catch (Exception exc) {
			return false;
		}
	}

	public boolean createKeyedQueue(String aSessionID, String aLib, String aQueue, int aKeyLength, String aDescription) {
		try {
			keyedDataQueue(aLib, aQueue).create(aKeyLength, MAX_ENTRY_LENGTH, "*LIBCRTAUT", false, false, aDescription == null ? "" : aDescription);
			return true;
		} catch (ObjectAlreadyExistsException exc) {
			return false;
		} catch (Exception exc) {
			LogManager.error("createKeyedQueue " + aLib + "/" + aQueue, exc);
			return false;
		}
	}

	public boolean existKeyedQueue(String aSessionID, String aLib, String aQueue) {
		return isKeyedQueue(aSessionID, aLib, aQueue);
	}

	public void preloadQueue(String aSessionID, String aLib, String aQueue) {
	}

	public void unloadQueue(String aSessionID, String aLib, String aQueue) {
	}

	/**
	 * True when the queue exists and has keys.
	 */
	public boolean isKeyedQueue(String aSessionID, String aLib, String aQueue) {
		try {
			return keyedDataQueue(aLib, aQueue).getKeyLength() > 0;
		} catch (IllegalObjectTypeException exc) {
			return false;
		} catch (Exception exc) {
			return false;
		}
	}

	public boolean isGuiEnvironment(String aSessionID) {
		return iGuiEnvironment;
	}

	/**
	 * Signs on to aSystem: with Kerberos when SSO is on for the system, else with user and password.
	 * With a GUI a missing or refused sign-on is asked in the AS400PasswordDialog and what was typed
	 * is signed on once.
	 */
	public AbstractConnectionObject connectToServer(String aSessionID, String aSystem, String aUser, String aPassword,
			String aEnvironment, String aLib, String aPgm, boolean aIsGuiEnvironment, int aCcsid, String aAuthenticateMethod)
			throws NetServerConnectionFailedException {
		iGuiEnvironment = aIsGuiEnvironment;
		if (aIsGuiEnvironment && !KerberosConnManager.isSSOEnabled(aSystem) && (StringUtility.isEmpty(aUser) || StringUtility.isEmpty(aPassword)))
			return signOnFromDialog(aSessionID, aSystem, aUser, aPassword, aEnvironment, aLib, aPgm, aCcsid, aAuthenticateMethod);
		try {
			return signOn(aSessionID, aSystem, aUser, aPassword, aEnvironment, aLib, aPgm, aIsGuiEnvironment, aCcsid, aAuthenticateMethod);
		} catch (NetServerConnectionFailedException exc) {
			if (!aIsGuiEnvironment || !exc.getSecurityError() || exc.getConnctionRefusedByUser()) throw exc;
			return signOnFromDialog(aSessionID, aSystem, aUser, aPassword, aEnvironment, aLib, aPgm, aCcsid, aAuthenticateMethod);
		}
	}

	/** Cancel in the dialog refuses the sign-on as the user's choice; OK signs on with what was typed. */
	private AbstractConnectionObject signOnFromDialog(String aSessionID, String aSystem, String aUser, String aPassword,
			String aEnvironment, String aLib, String aPgm, int aCcsid, String aAuthenticateMethod) throws NetServerConnectionFailedException {
		AS400PasswordDialog vDialog = new AS400PasswordDialog(null, aSystem, aUser, aPassword, aEnvironment,
				Boolean.valueOf(KerberosConnManager.isSSOEnabled(aSystem)));
		if (!vDialog.prompt()) {
			NetServerConnectionFailedException vExc = new NetServerConnectionFailedException("Sign-on to " + aSystem + " cancelled");
			vExc.setSecurityError(true);
			vExc.setConnctionRefusedByUser(true);
			throw vExc;
		}
		return signOn(aSessionID, vDialog.getSystemName(), vDialog.getUserId(), vDialog.getPassword(), vDialog.getEnvironment(), aLib, aPgm,
				true, aCcsid, aAuthenticateMethod);
	}

	private AbstractConnectionObject signOn(String aSessionID, String aSystem, String aUser, String aPassword, String aEnvironment,
			String aLib, String aPgm, boolean aIsGuiEnvironment, int aCcsid, String aAuthenticateMethod)
			throws NetServerConnectionFailedException {
		boolean vSSO = KerberosConnManager.isSSOEnabled(aSystem);
		AS400 vAS400;
		try {
			if (vSSO) {
				KerberosConnManager.prepareSSOEnvironment();
				LoginContext vLc = new LoginContext(KerberosConnManager.LOGIN_CONTEXT_NAME);
				vLc.login();
				KerberosConnManager vKrb = new KerberosConnManager(vLc, aSystem, aEnvironment, aIsGuiEnvironment);
				Subject.doAs(vLc.getSubject(), vKrb);
				if (!vKrb.isKerbAutOK()) {
					NetServerConnectionFailedException vExc = new NetServerConnectionFailedException("Kerberos sign-on to " + aSystem + " failed");
					vExc.setSecurityError(true);
					throw vExc;
				}
				vAS400 = vKrb.getAS400();
			} else {
				AS400.setPasswordExpirationWarningDays(-1);
				vAS400 = new AS400(aSystem, aUser, aPassword);
				vAS400.setGuiAvailable(aIsGuiEnvironment);
				if (aCcsid != -1) vAS400.setCcsid(aCcsid);
				try {
					vAS400.connectService(AS400.COMMAND);
					vAS400.connectService(AS400.DATAQUEUE);
				} catch (Exception exc) {
					vAS400.disconnectAllServices();
					throw exc;
				}
			}
		} catch (NetServerConnectionFailedException exc) {
			throw exc;
		} catch (AS400SecurityException exc) {
			NetServerConnectionFailedException vExc = new NetServerConnectionFailedException(exc.getMessage());
			vExc.setSecurityError(true);
			vExc.setConnctionRefusedByUser(exc.getReturnCode() == AS400SecurityException.SIGNON_CANCELED);
			throw vExc;
		} catch (IOException exc) {
			NetServerConnectionFailedException vExc = new NetServerConnectionFailedException(exc.getMessage());
			vExc.setIOError(true);
			throw vExc;
		} catch (Exception exc) {
			throw new NetServerConnectionFailedException(exc.getMessage());
		}
		iAS400 = vAS400;
		AS400ConnectionObject vConnObj = new AS400ConnectionObject(aSessionID);
		vConnObj.setConnectionData(aSystem, aUser, vAS400.getUserId(), aPassword, aEnvironment, aLib, aPgm,
				vSSO || AUTH_WINSSO.equals(aAuthenticateMethod));
		return vConnObj;
	}

	public boolean writeToKeyedQueue(String aSessionID, String aKey, String aLib, String aQueue, String aData) throws NetCommunicationException {
		try {
			keyedDataQueue(aLib, aQueue).write(aKey, aData);
			return true;
		} catch (Exception exc) {
			throw new NetCommunicationException(exc);
		}
	}

	public boolean writeToQueue(String aSessionID, String aLib, String aQueue, String aData) throws NetCommunicationException {
		try {
			dataQueue(aLib, aQueue).write(aData);
			return true;
		} catch (Exception exc) {
			throw new NetCommunicationException(exc);
		}
	}

	/**
	 * aTimeout in seconds: -1 waits with no limit, 0 doesn't wait. Null when nothing arrived.
	 */
	public String readFromKeyedQueue(String aSessionID, String aKey, String aLib, String aQueue, int aTimeout) throws NetCommunicationException {
		try {
			KeyedDataQueueEntry vEntry = keyedDataQueue(aLib, aQueue).read(aKey, aTimeout, "EQ");
			return vEntry == null ? null : vEntry.getString();
		} catch (Exception exc) {
			throw new NetCommunicationException(exc);
		}
	}

	public String readFromQueue(String aSessionID, String aLib, String aQueue, int aTimeout) throws NetCommunicationException {
		try {
			DataQueueEntry vEntry = dataQueue(aLib, aQueue).read(aTimeout);
			return vEntry == null ? null : vEntry.getString();
		} catch (Exception exc) {
			throw new NetCommunicationException(exc);
		}
	}

	public String peekFromKeyedQueue(String aSessionID, String aLib, String aQueue, String aKey) throws NetCommunicationException {
		try {
			KeyedDataQueueEntry vEntry = keyedDataQueue(aLib, aQueue).peek(aKey, 0, "EQ");
			return vEntry == null ? null : vEntry.getString();
		} catch (Exception exc) {
			throw new NetCommunicationException(exc);
		}
	}

	public String peekFromQueue(String aSessionID, String aLib, String aQueue) throws NetCommunicationException {
		try {
			DataQueueEntry vEntry = dataQueue(aLib, aQueue).peek();
			return vEntry == null ? null : vEntry.getString();
		} catch (Exception exc) {
			throw new NetCommunicationException(exc);
		}
	}

	/**
	 * A null key clears the whole queue.
	 */
	public void clearQueue(String aSessionID, String aLib, String aQueue, String aKey) {
		try {
			if (aKey == null) dataQueue(aLib, aQueue).clear();
			else keyedDataQueue(aLib, aQueue).clear(aKey);
		} catch (Exception exc) {
			LogManager.error("clearQueue " + aLib + "/" + aQueue, exc);
		}
	}

	public boolean deleteQueue(String aSessionID, String aLib, String aQueue) {
		try {
			dataQueue(aLib, aQueue).delete();
			return true;
		} catch (Exception exc) {
			LogManager.error("deleteQueue " + aLib + "/" + aQueue, exc);
			return false;
		}
	}

	public void disconnect(String aSessionID) {
		if (iAS400 != null) iAS400.disconnectAllServices();
		setConnectionObject(null);
	}

	public void close(String aSessionID) {
		disconnect(aSessionID);
	}

	/**
	 * Ends the job that runs the program calls, so the next call starts in a new one.
	 */
	public void releaseResources(String aSessionID) {
		if (iAS400 != null) iAS400.disconnectService(AS400.COMMAND);
	}

	public boolean pingServer(String aSessionID, int aTimeout) {
		String vSystem = iAS400 != null ? iAS400.getSystemName() : (getConnectionObject() != null ? getConnectionObject().getSystemName() : null);
		if (vSystem == null) return false;
		AS400JPing vPing = new AS400JPing(vSystem);
		if (aTimeout > 0) vPing.setTimeout(aTimeout * 1000L);
		return vPing.ping(AS400.DATAQUEUE);
	}

	public int getNetServerType() {
		return AS400_SERVER;
	}

	public byte[] convertString(String aText) throws UnsupportedEncodingException {
		if (iAS400 == null) return aText.getBytes();
		return new CharConverter(iAS400.getCcsid(), iAS400).stringToByteArray(aText);
	}

	/**
	 * Checks the credentials with a sign-on of its own to aSystem.
	 */
	public boolean validateUser(String aSystem, String aUser, String aPassword) throws ValidateUserException {
		AS400 vAS400 = new AS400(aSystem);
		try {
			vAS400.setGuiAvailable(false);
			return vAS400.validateSignon(aUser, aPassword);
		} catch (AS400SecurityException exc) {
			ValidateUserException vExc = new ValidateUserException(exc);
			vExc.setDetailMessage(exc.getMessage(), true);
			vExc.setIsPasswordExpired(exc.getReturnCode() == AS400SecurityException.PASSWORD_EXPIRED);
			throw vExc;
		} catch (Exception exc) {
			throw new ValidateUserException(exc);
		} finally {
			vAS400.disconnectAllServices();
		}
	}

	public boolean checkConnection() throws CheckConnectionException {
		if (iAS400 == null || !isConnected()) throw new CheckConnectionException("Not connected");
		if (!iAS400.isConnectionAlive()) throw new CheckConnectionException("Connection to " + iAS400.getSystemName() + " lost");
		return true;
	}

	public boolean changeUserPassword(String aSystem, String aUser, String aOldPassword, String aNewPassword) throws ChangePasswordException {
		AS400 vAS400 = new AS400(aSystem, aUser);
		try {
			vAS400.setGuiAvailable(false);
			vAS400.changePassword(aOldPassword, aNewPassword);
			return true;
		} catch (Exception exc) {
			throw new ChangePasswordException(exc);
		} finally {
			vAS400.disconnectAllServices();
		}
	}
}
