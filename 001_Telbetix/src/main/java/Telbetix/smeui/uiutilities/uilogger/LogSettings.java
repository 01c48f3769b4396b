package Telbetix.smeui.uiutilities.uilogger;

/**
 * Impostazioni di log degli ascoltatori esterni: dove registrare gli eventi trattati
 */
public class LogSettings {

	public static final int LOG_NONE = 0;
	public static final int LOG_LOCAL = 1;
	public static final int LOG_SERVER = 2;
	public static final int LOG_ALL = 3;

	private static final String[] CODES = { "None", "Loc", "Srv", "All" };
	private static final String[] DECODES = { "Nessun log", "Log locale", "Log sul server", "Log locale e sul server" };

	/**
	 * Tipo di log dal suo codice (senza distinzione di maiuscole); LOG_NONE se sconosciuto
	 */
	public static int getLogType(String aCode) {
		for (int i = 0; i < CODES.length; i++) {
			if (CODES[i].equalsIgnoreCase(aCode == null ? "" : aCode.trim())) {
				return i;
			}
		}
		return LOG_NONE;
	}

	public static String getLogTypeString(int aLogType) {
		return aLogType >= 0 && aLogType < CODES.length ? CODES[aLogType] : null;
	}

	public static String getLogTypeDecode(int aLogType) {
		return aLogType >= 0 && aLogType < DECODES.length ? DECODES[aLogType] : null;
	}
}
