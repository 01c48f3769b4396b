package Telbetix.smeui.uimailer;

import Telbetix.smec_s.utility.LogManager;

/**
 * Parametri della connessione alla casella di posta (server, porta, account, password e
 * protocollo) usati dalle connessioni IMAP.
 */
public class UIMailEngine {

	private String iServer;
	private int iPort = -1;
	private String iAccount;
	private String iPassword;
	private String iProtocol = "imap";

	/**
	 * Messaggio di traccia della posta
	 */
	public static void printOut(String aMessage) {
		LogManager.debug(LogManager.LOGGER.ALL, "UIMailEngine: " + aMessage);
	}

	public String getServer() {
		return iServer;
	}

	public void setServer(String aServer) {
		iServer = aServer;
	}

	public int getPort() {
		return iPort;
	}

	public void setPort(int aPort) {
		iPort = aPort;
	}

	public String getAccount() {
		return iAccount;
	}

	public void setAccount(String aAccount) {
		iAccount = aAccount;
	}

	public String getPassword() {
		return iPassword;
	}

	public void setPassword(String aPassword) {
		iPassword = aPassword;
	}

	public String getProtocol() {
		return iProtocol;
	}

	public void setProtocol(String aProtocol) {
		iProtocol = aProtocol;
	}
}
