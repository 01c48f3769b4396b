package Telbetix.smens;

import com.ibm.ini.IniFile;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Hashtable;
import java.util.Vector;

import teacrypt.TEAV;

/**
<P>
Classe di gestione del file di configurazione dello SmeNS "Configurazione.cfg"
(nella cartella di lavoro, o nel percorso della proprieta' di sistema smens.conf).
Sezioni: GLOBALSETTING (sistema remoto, posta, log, porte del demone), WRAPPER (comando
che avvolge le esecuzioni per sistema operativo), SCRIPTS (L_/W_ + operazione) e
CONVERSION (tabella dei caratteri speciali di SmeNSUtility.replaceSpecials).
</P>
 */
public class ConfigurationManager {

	static IniFile iConfigFile = null;
	// chiave (esadecimale) usata per cifrare/decifrare le password salvate nel file di configurazione
	private static String iSeed = "REPLACE_WITH_HEX_SEED";

	static final String CONFIGURATION_PATH_DEFAULT = "." + File.separator + "Configurazione.cfg";
	static final String GLOBAL = "GLOBALSETTING";

	/** Porta su cui il demone riceve le operazioni */
	public static final int SERVER_PORT_DEFAULT = 19000;
	/** Porta su cui il demone riceve i comandi di controllo (STOP) */
	public static final int COMMAND_PORT_DEFAULT = 19001;

	private static boolean loadFile() {
		if (iConfigFile == null) {
			iConfigFile = new IniFile();
			iConfigFile.setSectionized(true);
			try {
				iConfigFile.setConfigurationFilePath(System.getProperty("smens.conf", CONFIGURATION_PATH_DEFAULT));
			} catch (IOException exc) {
				SystemManager.debugln("Non trovato il file di configurazione " + iConfigFile.getConfigurationFile());
			}
		}
		return iConfigFile.getConfigurationFile().exists();
	}

	private static String getProperty(String aKey, String aSection) {
		if (!loadFile()) return null;
		String vRet = iConfigFile.getProperty(aKey, aSection);
		if ("null".equalsIgnoreCase(vRet)) vRet = null;
		return vRet;
	}

	private static void setProperty(String aKey, String aValue, String aSection) {
		loadFile();
		try {
			iConfigFile.modifyProperty(aKey, aValue, aSection);
		} catch (IOException e) {
			SystemManager.println(e.toString() + ": " + aKey);
		}
	}

	private static TEAV getEncodingMachine() {
		BigInteger bigint = new BigInteger(iSeed, 16);
		byte[] key = bigint.toByteArray();
		return new TEAV(key);
	}

	private static String encode(String aToEncode) {
		try {
			byte[] vSrc = aToEncode.getBytes();
			TEAV vMachine = getEncodingMachine();
			int[] vEncoded = vMachine.encode(vSrc, vSrc.length);
			return vMachine.binToHex(vEncoded);
		} catch (Exception exc) {
			return aToEncode;
		}
	}

	private static String decode(String aToDecode) {
		String vDecodedRet = "";
		try {
			TEAV vMachine = getEncodingMachine();
			int[] vEncoded = vMachine.hexToBin(aToDecode);
			byte[] vDecoded = vMachine.decode(vEncoded);
			vDecodedRet = new String(vDecoded);
		} catch (Exception exc) {
			vDecodedRet = aToDecode;
		}
		return vDecodedRet;
	}

	/**
	@aName           : getFieldsGlobalSectionList (Configurazione.cfg)
	 */
	public static Vector getFieldsGlobalSectionList() {
		Vector vRet = new Vector(0, 1);
		vRet.addElement("RemoteSystem");
		vRet.addElement("RemoteSystemUser");
		vRet.addElement("RemoteSystemPassword");
		vRet.addElement("MailServer");
		vRet.addElement("MailUser");
		vRet.addElement("MailPassword");
		vRet.addElement("MailFrom");
		vRet.addElement("SMTPAuth");
		vRet.addElement("MaxLogSize");
		vRet.addElement("ServerPort");
		vRet.addElement("CommandPort");
		return vRet;
	}

	/** METODI PER I GET / SET **/

	public static String getSystem() {
		return getProperty("RemoteSystem", GLOBAL);
	}

	public static String getSystemUser() {
		return getProperty("RemoteSystemUser", GLOBAL);
	}

	public static String getDecodedSystemPassword() {
		String vPass = getProperty("RemoteSystemPassword", GLOBAL);
		return vPass != null ? decode(vPass).trim() : null;
	}

	public static String getMailServer() {
		return getProperty("MailServer", GLOBAL);
	}

	public static String getMailUser() {
		return getProperty("MailUser", GLOBAL);
	}

	public static String getDecodedMailPassword() {
		String vPass = getProperty("MailPassword", GLOBAL);
		return vPass != null ? decode(vPass).trim() : null;
	}

	public static String getMailFrom() {
		return getProperty("MailFrom", GLOBAL);
	}

	/** SI quando il server di posta vuole l'autenticazione SMTP */
	public static boolean isSMTPAuth() {
		return "SI".equalsIgnoreCase(getProperty("SMTPAuth", GLOBAL));
	}

	public static String getMaxLog() {
		String vRet = getProperty("MaxLogSize", GLOBAL);
		return vRet != null ? vRet : "100";
	}

	public static int getServerPort() {
		return getPort("ServerPort", SERVER_PORT_DEFAULT);
	}

	public static int getCommandPort() {
		return getPort("CommandPort", COMMAND_PORT_DEFAULT);
	}

	private static int getPort(String aKey, int aDefault) {
		String vPort = System.getProperty("smens." + aKey, getProperty(aKey, GLOBAL));
		try {
			return vPort != null ? Integer.parseInt(vPort.trim()) : aDefault;
		} catch (NumberFormatException e) {
			return aDefault;
		}
	}

	public static void setRemoteSystem(String aNew) {
		setProperty("RemoteSystem", aNew, GLOBAL);
	}

	public static void setRemoteSystemUser(String aNew) {
		setProperty("RemoteSystemUser", aNew, GLOBAL);
	}

	public static void setRemoteSystemPassword(String aNew) {
		setProperty("RemoteSystemPassword", encode(aNew), GLOBAL);
	}

	public static void setMailServer(String aNew) {
		setProperty("MailServer", aNew, GLOBAL);
	}

	public static void setMailUser(String aNew) {
		setProperty("MailUser", aNew, GLOBAL);
	}

	public static void setMailPassword(String aNew) {
		setProperty("MailPassword", encode(aNew), GLOBAL);
	}

	public static void setMailFrom(String aNew) {
		setProperty("MailFrom", aNew, GLOBAL);
	}

	public static void setSMTPAuth(boolean aFlag) {
		setProperty("SMTPAuth", aFlag ? "SI" : "NO", GLOBAL);
	}

	public static void setMaxLog(String aNew) {
		setProperty("MaxLogSize", aNew, GLOBAL);
	}

	/**
	 * Comando che avvolge le esecuzioni sul sistema aSystem (os.name), seguito da uno spazio.
	 * Senza configurazione: "cmd.exe /C " su Windows, nessuno altrove.
	 */
	public static String getWrapper(String aSystem) {
		String vWrapper = getProperty(aSystem, "WRAPPER");
		if (vWrapper == null) vWrapper = aSystem != null && aSystem.startsWith("Windows") ? "cmd.exe /C" : "";
		return vWrapper.concat(" ");
	}

	public static String getScript(String aOper) {
		String vOper = getProperty(aOper, "SCRIPTS");
		return vOper != null ? vOper.concat(" ") : "";
	}

	/**
	 * Tabella di conversione dei caratteri speciali (sezione CONVERSION, righe Specialen=testo e
	 * Valoren=sostituto); null se non configurata.
	 */
	public static Hashtable getConversionTable() {
		if (!loadFile()) return null;
		Hashtable vTable = new Hashtable();
		for (int i = 1; ; i++) {
			String vKey = getProperty("Speciale" + i, "CONVERSION");
			String vValue = getProperty("Valore" + i, "CONVERSION");
			if (vKey == null || vValue == null) break;
			vTable.put(vKey, vValue);
		}
		return vTable.isEmpty() ? null : vTable;
	}
}
