package Telbetix.smeui.uireportmodule;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;

/**
 * Shared state of a report generation: the temporary folder of the generated files (REP in the
 * session's temporary folder), the key that names the files of one generation, and the log.
 */
public class UIReportGenerator {

	/**
	 * Folder of the designs, prints and data files of the reports.
	 */
	public static String REP_TMP_FOLDER = FileUtility.getLoocupTempFolder(MainGuiFrame.getServerSessionID(), "REP").getAbsolutePath();

	private static String iGenerationKey = String.valueOf(System.currentTimeMillis());

	/**
	 * Starts a new generation: the files written from now on carry a new key.
	 */
	public static synchronized String newGenerationKey() {
		iGenerationKey = String.valueOf(System.currentTimeMillis());
		return iGenerationKey;
	}

	public static synchronized String getGenerationKey() {
		return iGenerationKey;
	}

	/**
	 * aIsError: an error is always logged; other messages only in debug mode.
	 */
	public static void log(String aMessage, boolean aIsError) {
		if (aIsError || MainApplication.DEBUG)
			LogManager.logSYSOUT("REP: " + aMessage);
	}

	/**
	 * aIsError: an error is always logged; other messages only in debug mode.
	 */
	public static void log(boolean aIsError, String aMessage) {
		log(aMessage, aIsError);
	}
}
