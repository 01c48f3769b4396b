/*
 * Periodic task that passes the same period to cleanOldRecord, first on the remote provider log
 * database and then on the local session database, each only when that database is in use.
 */
package Telbetix.smeui.uiutilities.database.export;

import Telbetix.smec_s.utility.LogManager;

import java.util.TimerTask;

public class CleanOldLogTask extends TimerTask  {
	
	long periodInMillis;

	public CleanOldLogTask(long periodInSeconds) {
		// Seconds become milliseconds in long arithmetic, so 3600 gives 3600000.
		this.periodInMillis = periodInSeconds * 1000L;
	}

	@Override
	public void run() {
		try {
			// Ripulisco il db centrale
			if (ProviderLogDatabaseManager.getInstance().isLogRemoteRequired()) {
				ProviderLogDatabaseManager.getInstance().cleanOldRecord(periodInMillis);
			}
		} catch (Exception e) {
			LogManager.error("Errore nella pulitura dei log su DB Remoto", e);
		}
		// Separate try blocks let the local cleanup still run when the remote one throws.
		try {
			// Ripulisco il db locale
			if (SessionFileDatabaseManager.getInstance().isDBServerStarted()) {
				SessionFileDatabaseManager.getInstance().cleanOldRecord(periodInMillis);
			}
		} catch (Exception e) {
			LogManager.error("Errore nella pulitura dei log su DB locale", e);
		}
	}

}
