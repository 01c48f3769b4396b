package Telbetix.smeui.uiserverside.businesscontinuity;

/**
 * Controllore del server di backup
 */
public class BCBackupController {

	/** porta del NodeServer del controllore di backup */
	public static int BC_BACKUP_CONTROLLER_PORT = 9998;
}
