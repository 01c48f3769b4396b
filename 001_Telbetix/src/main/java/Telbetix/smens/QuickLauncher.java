package Telbetix.smens;

import Telbetix.smens.operation.OperationExecAS;
import Telbetix.smens.operation.OperationExecList;
import Telbetix.smens.operation.OperationExecPC;
import Telbetix.smens.operation.OperationExecPDF;
import Telbetix.smens.operation.OperationExecVER;
import Telbetix.smens.operation.OperationGeneric;
import Telbetix.smens.operation.OperationInternetEMail;
import Telbetix.smens.operation.OperationInternetFTP;
import Telbetix.smens.operation.OperationPrint;
import Telbetix.smens.operation.OperationSendBinFile;
import Telbetix.smens.operation.OperationSendSimple;
import Telbetix.smens.operation.OperationSendTextFile;
import Telbetix.smens.operation.UnallowedOperationException;

import java.util.Vector;

/**
 * Esegue un'operazione da riga di comando; args[0] e' il nome dell'operazione:
 * <PRE>
 * TEXT         indirizzo messaggio
 * TEXT_FILE    indirizzo file_origine file_destinazione
 * BIN_FILE     indirizzo file_origine file_destinazione
 * EXEC_PC      indirizzo programma [argomenti...]
 * OPEN_PC      indirizzo file
 * EXEC_AS_PROG indirizzo utente password programma [argomenti...]
 * EXEC_AS_COMM indirizzo utente password comando
 * FTP_GET      indirizzo utente password origine cartella_dest file_dest [tipo: 3 binario]
 * FTP_PUT      indirizzo utente password origine cartella_dest file_dest [tipo: 3 binario]
 * E_MAIL_TO    destinatari oggetto testo [allegato|NONE [mittente [server]]]
 * PRINT        file stampante
 * PDF          argomenti di PDFGenerator...
 * CMD_LST      file_lista
 * VER
 * </PRE>
 * Un argomento --sid&lt;SID&gt;/&lt;passo&gt; imposta la sessione. Esce con SystemManager.EXIT_CODE.
 */
public class QuickLauncher {

	public QuickLauncher() {
	}

	/** Toglie gli argomenti --sid, impostando SystemManager.SESSION_ID */
	static String[] stripSid(String[] aArgs) {
		Vector vArgs = new Vector(0, 1);
		for (int i = 0; i < aArgs.length; i++) {
			if (aArgs[i] != null && aArgs[i].trim().toLowerCase().startsWith("--sid")) {
				String vSid = aArgs[i].trim().substring(5);
				if (vSid.indexOf("/") > -1) vSid = vSid.substring(0, vSid.indexOf("/"));
				if (!"".equals(vSid)) SystemManager.SESSION_ID = vSid;
			} else if (aArgs[i] != null) {
				vArgs.addElement(aArgs[i]);
			}
		}
		return (String[]) vArgs.toArray(new String[vArgs.size()]);
	}

	private static String arg(String[] aArgs, int aIndex, String aDefault) {
		return aArgs.length > aIndex ? aArgs[aIndex] : aDefault;
	}

	private static Vector rest(String[] aArgs, int aFrom) {
		Vector vRet = new Vector(0, 1);
		for (int i = aFrom; i < aArgs.length; i++) vRet.addElement(aArgs[i]);
		return vRet;
	}

	/**
	 * L'operazione descritta dagli argomenti.
	 * @exception UnallowedOperationException per un'operazione sconosciuta o con argomenti mancanti.
	 */
	public static OperationGeneric getRightOperation(String[] aArgs) throws UnallowedOperationException {
		String[] vArgs = stripSid(aArgs);
		if (vArgs.length == 0) throw new UnallowedOperationException(-1);
		String vOper = vArgs[0].trim();
		try {
			if (OperationGeneric.SEND_TEXT.equalsIgnoreCase(vOper))
				return new OperationSendSimple(vArgs[1], arg(vArgs, 2, ""));
			if (OperationGeneric.SEND_FILE_TEXT.equalsIgnoreCase(vOper))
				return new OperationSendTextFile(vArgs[1], vArgs[2], vArgs[3]);
			if (OperationGeneric.SEND_FILE_BIN.equalsIgnoreCase(vOper))
				return new OperationSendBinFile(vArgs[1], vArgs[2], vArgs[3]);
			if (OperationGeneric.EXEC_PC.equalsIgnoreCase(vOper))
				return new OperationExecPC(OperationExecPC.START, vArgs[1], vArgs[2], rest(vArgs, 3));
			if (OperationGeneric.OPEN_PC.equalsIgnoreCase(vOper))
				return new OperationExecPC(OperationExecPC.OPEN, vArgs[1], vArgs[2]);
			if (OperationGeneric.EXEC_AS_PROG.equalsIgnoreCase(vOper))
				return new OperationExecAS(OperationExecAS.PROG, vArgs[1], vArgs[2], vArgs[3], vArgs[4], rest(vArgs, 5));
			if (OperationGeneric.EXEC_AS_COMM.equalsIgnoreCase(vOper))
				return new OperationExecAS(OperationExecAS.COMM, vArgs[1], vArgs[2], vArgs[3], vArgs[4]);
			if (OperationGeneric.FTP_GET.equalsIgnoreCase(vOper) || OperationGeneric.FTP_PUT.equalsIgnoreCase(vOper))
				return new OperationInternetFTP(OperationGeneric.FTP_GET.equalsIgnoreCase(vOper) ? OperationInternetFTP.GET : OperationInternetFTP.PUT,
						vArgs[1], vArgs[2], vArgs[3], vArgs[4], vArgs[5], vArgs[6], Integer.parseInt(arg(vArgs, 7, "" + OperationInternetFTP.ASCII)));
			if (OperationGeneric.E_MAIL_TO.equalsIgnoreCase(vOper)) {
				String vServer = arg(vArgs, 6, ConfigurationManager.getMailServer());
				String vFrom = arg(vArgs, 5, ConfigurationManager.getMailFrom());
				return new OperationInternetEMail(vArgs[1], vArgs[2], vArgs[3], arg(vArgs, 4, "NONE"), vFrom, vServer);
			}
			if (OperationGeneric.PRINT.equalsIgnoreCase(vOper))
				return new OperationPrint(vArgs[1], arg(vArgs, 2, ""));
			if (OperationGeneric.PDF.equalsIgnoreCase(vOper))
				return new OperationExecPDF(vArgs);
			if (OperationGeneric.CMD_LIST.equalsIgnoreCase(vOper))
				return new OperationExecList(vArgs[1]);
			if (OperationGeneric.VERSION.equalsIgnoreCase(vOper))
				return new OperationExecVER();
		} catch (ArrayIndexOutOfBoundsException e) {
			SystemManager.println("Argomenti insufficienti per " + vOper);
		} catch (NumberFormatException e) {
			SystemManager.println("Tipo di trasferimento errato per " + vOper);
		}
		throw new UnallowedOperationException(-1);
	}

	public void run(String[] aArgs) {
		try {
			OperationGeneric vOper = getRightOperation(aArgs);
			Client vClient = new Client(vOper);
			vClient.start();
			vClient.works();
			vClient.close();
			vClient.stop();
		} catch (UnallowedOperationException e) {
			SystemManager.println(e.getMessage());
			SystemManager.EXIT_CODE = ExitCode.ERROR;
		}
		SystemManager.println("ExitCode= " + SystemManager.EXIT_CODE);
		SystemManager.exit(SystemManager.EXIT_CODE);
	}

	public static void main(String[] args) {
		new QuickLauncher().run(args);
	}
}
