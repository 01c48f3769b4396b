package Telbetix.smeui.uiserverside.businesscontinuity;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.LogManager.LOGGER;
import Telbetix.smeui.uiserverside.nodes.NodeServer;

import java.io.IOException;

/**
 * Controllore del server di backup: il NodeServer a cui i client in business continuity si
 * registrano con il proprio utente
 */
public class BCBackupController extends NodeServer {

	/** porta del NodeServer del controllore di backup */
	public static int BC_BACKUP_CONTROLLER_PORT = 9998;

	private static BCBackupController instance;

	private BCBackupController() throws IOException {
		super(null, BC_BACKUP_CONTROLLER_PORT);
	}

	/**
	 * Avvia il controllore alla prima chiamata; null se la porta non si apre
	 */
	public static synchronized BCBackupController getInstance() {
		if (instance == null) {
			try {
				instance = new BCBackupController();
				instance.start();
			} catch (IOException exc) {
				LogManager.error(LOGGER.SERVER, "BCBackupController - port " + BC_BACKUP_CONTROLLER_PORT + " not opened", exc);
			}
		}
		return instance;
	}
}
