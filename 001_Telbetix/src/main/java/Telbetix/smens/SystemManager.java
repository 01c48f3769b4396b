package Telbetix.smens;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Stato e messaggi comuni dello SmeNS: codice di uscita dell'ultima operazione (testi in ExitCode),
 * stampa dei messaggi, traccia, chiusura dei socket del demone e uscita dalla JVM.
 */
public class SystemManager {

	/** Codice di uscita dell'ultima operazione eseguita (vedi ExitCode) */
	public static int EXIT_CODE = ExitCode.OK;

	/** Il demone resta in ascolto finche' e' true; CommandServer lo porta a false su STOP */
	public static boolean STAY_ALIVE = true;

	/** Identificativo di sessione ricevuto con --sid (NOSID se assente) */
	public static String SESSION_ID = "NOSID";

	/** Stampa dei messaggi di debug (argomento DEBUG del demone) */
	public static boolean DEBUG = false;

	public static final String TRACE_STATUS_PROCESS = "PROCESS";
	public static final String TRACE_STATUS_START   = "START";
	public static final String TRACE_STATUS_END     = "END";

	public static final String TRACE_LEVEL_INFO  = "INFO";
	public static final String TRACE_LEVEL_ERROR = "ERROR";

	private static boolean iSystemExitEnabled = true;

	/** Oggetti da chiudere all'uscita (socket del demone) */
	private static Vector iClosables = new Vector(0, 1);

	public static void println(String aText) {
		System.out.println(aText);
	}

	public static void debugln(String aText) {
		if (DEBUG) System.out.println("DEBUG: " + aText);
	}

	public static void traceln(String aComponent, String aStatus, String aLevel, String aText) {
		String vTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		String vRow = vTime + " " + aComponent + " " + aStatus + " " + aLevel + " " + SESSION_ID + " " + aText;
		if (TRACE_LEVEL_ERROR.equals(aLevel)) System.err.println(vRow);
		else debugln(vRow);
	}

	/** Registra un oggetto (socket) che closeAll deve chiudere */
	public static void addToClose(java.io.Closeable aCloseable) {
		iClosables.addElement(aCloseable);
	}

	public static void closeAll() {
		for (int i = 0; i < iClosables.size(); i++) {
			try {
				((java.io.Closeable) iClosables.elementAt(i)).close();
			} catch (java.io.IOException e) {
				debugln(e.toString());
			}
		}
		iClosables.removeAllElements();
	}

	public static void disableSystemExit() {
		iSystemExitEnabled = false;
	}

	public static void enableSystemExit() {
		iSystemExitEnabled = true;
	}

	/** Esce dalla JVM con aCode, se l'uscita non e' stata disabilitata (liste di comandi) */
	public static void exit(int aCode) {
		if (iSystemExitEnabled) System.exit(aCode);
	}
}
