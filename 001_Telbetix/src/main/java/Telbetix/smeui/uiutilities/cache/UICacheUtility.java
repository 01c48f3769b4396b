package Telbetix.smeui.uiutilities.cache;

import Telbetix.smeui.uiutilities.UICacheEngine;

import java.io.File;

/**
 * Gestione della cache delle risposte del client: alla chiusura la disattiva e ne cancella i file
 */
public class UICacheUtility {

	private static UICacheUtility iInstance;

	public static synchronized UICacheUtility getInstance() {
		if (iInstance == null) {
			iInstance = new UICacheUtility();
		}
		return iInstance;
	}

	private UICacheUtility() {
	}

	public void destroy() {
		UICacheEngine.setEnabled(false);
		if (UICacheEngine.CACHE_WORK_PATH != null) {
			File[] vFiles = new File(UICacheEngine.CACHE_WORK_PATH).listFiles();
			if (vFiles != null) {
				for (File vFile : vFiles) {
					if (vFile.isFile()) {
						vFile.delete();
					}
				}
			}
		}
	}
}
