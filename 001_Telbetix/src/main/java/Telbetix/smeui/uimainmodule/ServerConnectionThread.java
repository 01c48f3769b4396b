package Telbetix.smeui.uimainmodule;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uiserverside.businesscontinuity.BCBackupController;
import Telbetix.smeui.uiserverside.businesscontinuity.BCSingletonManager;
import Telbetix.smeui.uiserverside.nodes.UILoocupClient;

import java.io.IOException;

/**
 * Background thread that keeps the client connected to the main or backup server and, in mode 1,
 * to the backup controller, retrying after each delay.
 */
public class ServerConnectionThread extends Thread {

	private String iMainServerIP;

	private int iMainServerPort;
	
	private String iBackupServerIP;

	private int iBackupServerPort;

	private long iDelayTime;
	
	private int iClientMode;
	
	private volatile boolean iAlive = true;
	
	/**
	 * Shared by all instances. setDelay affects only threads built afterwards, since each one
	 * copies the value in its constructor.
	 */
	private static long DELAY = 10000;

	public ServerConnectionThread(int aClientMode, String aMainServerIP, int aMainServerPort, String aBackupServerIP, int aBackupServerPort) {
		iClientMode  = aClientMode;
		iMainServerIP = aMainServerIP;
		iMainServerPort = aMainServerPort;
	
		iBackupServerIP = aBackupServerIP;
		iBackupServerPort = aBackupServerPort;
		iDelayTime = getDelay();
	}

	// Constructor to be used when there is no backup server.
	public ServerConnectionThread(int aClientMode, String aMainServerIP, int aMainServerPort) {
		iClientMode  = aClientMode;
		iMainServerIP = aMainServerIP;
		iMainServerPort = aMainServerPort;
		
		iBackupServerIP = "";
		// With no backup server, the empty IP makes the backup branches return or skip.
		iBackupServerPort = -1;
		iDelayTime = getDelay();
	}

	@Override
	public void run() {
		// Failures from both connections add to one counter, and it is never reset. The loop keeps
		// waiting while vCount <= 20, so it ends at the 21st failure, about 21 × 10 s with the
		// default delay.
		int vMaxRetryConnection = 20;
		int vCount = 0;
		while (iAlive) {
			// If the client is not active we try to activate it.
			if(MainApplication.getLoocupClient() == null || !MainApplication.getLoocupClient().isConnected()) {
				try {
					String vClientCode = null;
					// Reuses the access code from business continuity if set, so the server sees
					// the same client again.
					if (!StringUtility.isEmptyString(BCSingletonManager.BC_CLIENT_CODE)) {
						// Se questa varibile è valorizzata utilizzo lo stesso codice di accesso usato precedentemente.
						vClientCode = BCSingletonManager.BC_CLIENT_CODE;
					} else {
						vClientCode = MainGuiFrame.getServerSessionID();
					}
				
					// CLIENT mode: connect to Main server 
					if (iClientMode == 1 || iClientMode == 0) {
						// An empty main IP ends the thread for good, with no retries.
						if(StringUtility.isEmptyString(iMainServerIP)){
							return;
						}
						MainApplication.setLoocupClient(new UILoocupClient(vClientCode, MainGuiFrame.getFramePrincipale(), iMainServerIP, iMainServerPort));
					} else {
						// Other modes go to the backup server; a null backup IP creates no client.
						if(iBackupServerIP != null){
							if(StringUtility.isEmptyString(iBackupServerIP)){
								return;
							}
							// CLIENT mode: connect to Backup server
							MainApplication.setLoocupClient(new UILoocupClient(vClientCode, MainGuiFrame.getFramePrincipale(), iBackupServerIP, iBackupServerPort));
						}
					}

					// Start only a client thread that is not already running.
					if(MainApplication.getLoocupClient() != null && !MainApplication.getLoocupClient().isAlive()) {
						MainApplication.getLoocupClient().start();
					}
					
					// Once connected in mode 0, switch the thread and the application to mode 1 as client.
					if(iClientMode == 0) {
						iClientMode = 1;
						MainApplication.MODE = 1;
						MainApplication.CLIENT = true;
					}
				} catch (IOException exc) {
					// In mode 0 the thread stops at the first failed connection.
					if(iClientMode == 0) {
						// In mode 0 the thread stops at the first failure, without counting it.
						return;
					}
					vCount++;
				}
			}
			// Connect to Backup Controller.
			if(StringUtility.isNotEmptyString(iBackupServerIP) && iClientMode == 1 
					&& (MainApplication.getLoocupBackupClient() == null || !MainApplication.getLoocupBackupClient().isConnected())) {
				// Connect to use user code to account to backup node
				try{
					// The backup controller connection uses the user as its code, not the session
					// code.
					MainApplication.setLoocupBackupClient(new UILoocupClient(MainGuiFrame.getUser(), MainGuiFrame.getFramePrincipale(), iBackupServerIP, BCBackupController.BC_BACKUP_CONTROLLER_PORT));
					MainApplication.getLoocupBackupClient().start();
				} catch (IOException exc) {
					vCount++;
				}
			}

			if(vCount <= vMaxRetryConnection) {
				try {
				    // Interruption only cuts the wait short; the loop goes on.
				    sleep(iDelayTime);
				} catch (InterruptedException vExc) { }
				continue;
			}
			
			// In mode 5 or in batch mode the application is closed.
			if(MainApplication.MODE == 5 || MainApplication.BATCH) {
				LogManager.warn(LogManager.LOGGER.ALL, "Tried to connect to server " + vMaxRetryConnection + " times. Connection closed.");
				SessionManager.getInstance().closeApplication(true);
				break;
			}
			// Otherwise the application keeps running
			// but it will be in a Not connected state.
			LogManager.warn(LogManager.LOGGER.ALL, "Tried to connect to server " + vMaxRetryConnection + " times. Application remain active but is not connected to server.");
			break;
		}
	}
	
	public void stopThread() {
		// Checked only at the top of the loop, so the thread stops after its current attempt and
		// sleep.
		iAlive = false;
	}

	public void setDelay(long aDelay) {
		DELAY = aDelay;
	}
	
	public static long getDelay() {
		return DELAY;
	}
}
