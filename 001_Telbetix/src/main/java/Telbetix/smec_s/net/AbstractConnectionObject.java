package Telbetix.smec_s.net;

import java.util.Vector;

/**
 * What a net server keeps of one connection: the login data, the master session and the
 * secondary sessions created on the server, and the queues registered for it.
 */
public abstract class AbstractConnectionObject {

	private String iConnectionCode;
	private String iSystemName;
	private String iUser;
	private String iLinkUser;
	private String iPassword;
	private String iEnvironmentCode;
	private String iLib;
	private String iProgram;
	private boolean iConnectionTypeSSO = false;
	private String iMasterSessionID;
	private Vector<String> iSecSessionsIDList = new Vector<String>();
	private Vector<String> iRegisteredQueues = new Vector<String>();

	public AbstractConnectionObject(String aConnectionCode) {
		iConnectionCode = aConnectionCode;
	}

	/**
	 * Stores the login data; the link user is the user the server reports for the login (the same
	 * as aUser unless the server maps it).
	 */
	public void setConnectionData(String aSystemName, String aUser, String aLinkUser, String aPassword,
			String aEnvironmentCode, String aLib, String aProgram, boolean aConnectionTypeSSO) {
		iSystemName = aSystemName;
		iUser = aUser;
		iLinkUser = aLinkUser;
		iPassword = aPassword;
		iEnvironmentCode = aEnvironmentCode;
		iLib = aLib;
		iProgram = aProgram;
		iConnectionTypeSSO = aConnectionTypeSSO;
	}

	public String getConnectionCode() {
		return iConnectionCode;
	}

	public String getSystemName() {
		return iSystemName;
	}

	public String getUser() {
		return iUser;
	}

	public String getLinkUser() {
		return iLinkUser;
	}

	public String getPassword() {
		return iPassword;
	}

	public String getEnvironmentCode() {
		return iEnvironmentCode;
	}

	public void setEnvironmentCode(String aEnvironmentCode) {
		iEnvironmentCode = aEnvironmentCode;
	}

	public String getLib() {
		return iLib;
	}

	public String getProgram() {
		return iProgram;
	}

	public boolean isConnectionTypeSSO() {
		return iConnectionTypeSSO;
	}

	public String getMasterSessionID() {
		return iMasterSessionID;
	}

	public void setMasterSessionID(String aMasterSessionID) {
		iMasterSessionID = aMasterSessionID;
	}

	public void addSessioneSecondaria(String aSessionID) {
		iSecSessionsIDList.addElement(aSessionID);
	}

	public Vector getSecSessionsIDList() {
		return iSecSessionsIDList;
	}

	/**
	 * Code of the master session on the server (the session's AS400 view).
	 */
	public String getCodConnAS400Master() {
		return iMasterSessionID;
	}

	public String[] getCodConnAS400Secondarie() {
		return iSecSessionsIDList.toArray(new String[0]);
	}

	/**
	 * Queues created for this connection, by name.
	 */
	public Vector<String> getRegisteredQueues() {
		return iRegisteredQueues;
	}

	public void registerQueue(String aQueueName) {
		if (!iRegisteredQueues.contains(aQueueName)) iRegisteredQueues.addElement(aQueueName);
	}
}
