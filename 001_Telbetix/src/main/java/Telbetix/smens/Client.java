package Telbetix.smens;

import Telbetix.smens.manager.AS400FTPManager;
import Telbetix.smens.manager.AS400Manager;
import Telbetix.smens.manager.CommandListManager;
import Telbetix.smens.manager.FTPManager;
import Telbetix.smens.manager.MailManager;
import Telbetix.smens.manager.PDFGeneratorManager;
import Telbetix.smens.manager.PrintManager;
import Telbetix.smens.manager.SendManager;
import Telbetix.smens.operation.OperationExec;
import Telbetix.smens.operation.OperationExecAS;
import Telbetix.smens.operation.OperationExecPC;
import Telbetix.smens.operation.OperationGeneric;
import Telbetix.smens.operation.OperationInternet;
import Telbetix.smens.operation.OperationInternetFTP;
import Telbetix.smens.operation.OperationManager;
import Telbetix.smens.operation.OperationPrint;
import Telbetix.smens.operation.OperationSend;
import Telbetix.smens.operation.OperationSubtype;
import Telbetix.smens.utility.FileUtility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * Esegue un'operazione: in locale (posta, FTP, AS400, stampa, PDF, liste, versione) o inviandola
 * allo SmeNS (Server) dell'indirizzo dell'operazione (testo, file, esecuzioni su PC).
 * Il risultato va in SystemManager.EXIT_CODE. Uso: start(), works(), close(), stop().
 */
public class Client {

	OperationGeneric iOperation = null;
	CommunicationData iData = null;
	boolean iLocal = false;
	Socket iSocket = null;

	public Client(OperationGeneric aOperation) {
		iOperation = aOperation;
		iData = aOperation.getCommunicationData();
		OperationManager.extractDataFromOperation(this, aOperation);
	}

	/**
	 * @param aLocal true quando chi chiama gira sulla stessa macchina del server indicato
	 *               nell'operazione (solo messaggi ridotti)
	 */
	public Client(OperationGeneric aOperation, boolean aLocal) {
		this(aOperation);
		iLocal = aLocal;
	}

	public OperationGeneric getOperation() {
		return iOperation;
	}

	private String getValue(String aKey) {
		Object vRet = iData.getValue(aKey);
		return vRet == null ? null : vRet.toString();
	}

	/** Prepara l'esecuzione */
	public void start() {
		SystemManager.EXIT_CODE = ExitCode.OK;
	}

	/** Esegue l'operazione */
	public void works() {
		int vSubtype = iOperation instanceof OperationSubtype ? ((OperationSubtype) iOperation).getSubtype() : -1;
		String vOper = getValue(CommunicationData.OPER_TYPE);
		if (!iLocal) SystemManager.println("Esecuzione operazione " + (vOper != null ? vOper : "" + iOperation.getType()));
		switch (iOperation.getType()) {
			case OperationGeneric.SEND:
				doSend(vSubtype);
				break;
			case OperationGeneric.EXEC:
				doExec(vSubtype);
				break;
			case OperationGeneric.INTERNET:
				if (vSubtype == OperationInternet.FTP) doFTP();
				else doMail();
				break;
			default:
				SystemManager.println("Operazione non gestita: " + iOperation.getType());
				SystemManager.EXIT_CODE = ExitCode.ERROR;
		}
		SystemManager.println(ExitCode.getExitMessage(SystemManager.EXIT_CODE));
	}

	/** Chiude la connessione eventualmente aperta */
	public void close() {
		if (iSocket != null) {
			try {
				iSocket.close();
			} catch (IOException e) {
				SystemManager.debugln(e.toString());
			}
			iSocket = null;
		}
	}

	/** Termina il client */
	public void stop() {
		close();
	}

	/**
	 * Apre la connessione allo SmeNS dell'indirizzo; "host" o "host:porta" (porta del demone di
	 * default). Imposta l'EXIT_CODE e torna null se fallisce.
	 */
	private BufferedOutputStream connect(String aAddress) {
		String vHost = aAddress == null ? "" : aAddress.trim();
		int vPort = ConfigurationManager.getServerPort();
		int vColon = vHost.lastIndexOf(':');
		if (vColon > 0) {
			try {
				vPort = Integer.parseInt(vHost.substring(vColon + 1));
				vHost = vHost.substring(0, vColon);
			} catch (NumberFormatException e) {
				SystemManager.debugln(e.toString());
			}
		}
		try {
			iSocket = new Socket(vHost, vPort);
		} catch (UnknownHostException e) {
			SystemManager.EXIT_CODE = ExitCode.NO_HOST;
			return null;
		} catch (IOException e) {
			SystemManager.EXIT_CODE = ExitCode.CONNECTION_ERROR;
			SystemManager.println(e.toString());
			return null;
		}
		try {
			return new BufferedOutputStream(iSocket.getOutputStream());
		} catch (IOException e) {
			SystemManager.EXIT_CODE = ExitCode.NO_STREAM;
			return null;
		}
	}

	private void doSend(int aSubtype) {
		String vAddress = getValue(CommunicationData.ADDRESS);
		if (aSubtype == OperationSend.TEXT) {
			BufferedOutputStream vOut = connect(vAddress);
			if (vOut == null) return;
			SendManager.send(vOut, CommandProtocol.SEND_TXT, getValue(CommunicationData.TEXT));
			SystemManager.EXIT_CODE = ExitCode.TEXT_OK;
			return;
		}
		boolean vBin = aSubtype == OperationSend.BIN_FILE;
		File vFile = FileUtility.getFile(getValue(CommunicationData.ORIGIN_FILE_PATH));
		if (!vFile.isFile()) {
			SystemManager.EXIT_CODE = vBin ? ExitCode.BIN_FILE_NO_SOURCE : ExitCode.TEXT_FILE_NO_SOURCE;
			return;
		}
		BufferedOutputStream vOut = connect(vAddress);
		if (vOut == null) return;
		try {
			BufferedInputStream vIn = new BufferedInputStream(new FileInputStream(vFile));
			SendManager.send(vIn, vOut, vBin ? CommandProtocol.SEND_BIN : CommandProtocol.SEND_ASC,
					getValue(CommunicationData.DEST_FILE_PATH));
			SystemManager.EXIT_CODE = vBin ? ExitCode.BIN_FILE_OK : ExitCode.TEXT_FILE_OK;
		} catch (IOException e) {
			SystemManager.EXIT_CODE = vBin ? ExitCode.BIN_FILE_ERROR : ExitCode.TEXT_FILE_ERROR;
		}
	}

	private Vector getArgs() {
		Object vArgs = iData.getValue(CommunicationData.ARGS);
		return vArgs instanceof Vector ? (Vector) vArgs : new Vector(0, 1);
	}

	private void doExec(int aSubtype) {
		switch (aSubtype) {
			case OperationExec.PC: {
				boolean vOpen = ((OperationExecPC) iOperation).getExecutionMode() == OperationExecPC.OPEN;
				BufferedOutputStream vOut = connect(getValue(CommunicationData.ADDRESS));
				if (vOut == null) return;
				SendManager.send(vOut, vOpen ? CommandProtocol.OPEN_FIL : CommandProtocol.EXEC_PRG,
						getValue(CommunicationData.DEST_FILE_PATH), getArgs());
				SystemManager.EXIT_CODE = vOpen ? ExitCode.OPEN_PC_OK : ExitCode.EXEC_PC_OK;
				break;
			}
			case OperationExec.AS: {
				OperationExecAS vAS = (OperationExecAS) iOperation;
				boolean vComm = vAS.getExecutionMode() == OperationExecAS.COMM;
				SystemManager.EXIT_CODE = vComm ? ExitCode.EXEC_AS_COMM_OK : ExitCode.EXEC_AS_PROG_OK;
				if (vComm)
					AS400Manager.runIt(getValue(CommunicationData.ADDRESS), getValue(CommunicationData.USER),
							getValue(CommunicationData.PASSWORD), getValue(CommunicationData.TEXT));
				else
					AS400Manager.runIt(getValue(CommunicationData.ADDRESS), getValue(CommunicationData.USER),
							getValue(CommunicationData.PASSWORD), getValue(CommunicationData.DEST_FILE_PATH), getArgs());
				break;
			}
			case OperationExec.PRINT: {
				OperationPrint vPrint = (OperationPrint) iOperation;
				new PrintManager().print(vPrint.getFile(), vPrint.getPrinter());
				break;
			}
			case OperationExec.LIST:
				if (!new CommandListManager(getValue(CommunicationData.ORIGIN_FILE_PATH)).execute())
					SystemManager.EXIT_CODE = ExitCode.ERROR;
				break;
			case OperationExec.PDF: {
				Vector vArgs = getArgs();
				new PDFGeneratorManager((String[]) vArgs.toArray(new String[vArgs.size()])).execute();
				break;
			}
			case OperationExec.MNG:
				SystemManager.println("SmeNS in " + Info.getMainPath());
				SystemManager.EXIT_CODE = ExitCode.OK;
				break;
			default:
				SystemManager.EXIT_CODE = ExitCode.ERROR;
		}
	}

	private void doFTP() {
		OperationInternetFTP vFTP = (OperationInternetFTP) iOperation;
		boolean vGet = vFTP.getMode() == OperationInternetFTP.GET;
		String vOrig = getValue(CommunicationData.ORIGIN_FILE_PATH);
		String vDir = getValue(CommunicationData.DEST_DIR_PATH);
		// i percorsi QSYS (/QSYS.LIB/...) sono dei membri su IBM i
		boolean vAS = (vOrig != null && vOrig.toUpperCase().startsWith("/QSYS.LIB"))
				|| (vDir != null && vDir.toUpperCase().startsWith("/QSYS.LIB"));
		// AS400FTPManager takes the FTP transfer type: the file type 3 goes in binary, the others in ASCII
		int vAsType = vFTP.getDataType() == OperationInternetFTP.BIN ? FTPManager.BINARY : FTPManager.ASCII;
		try {
			boolean vDone;
			if (vGet)
				vDone = vAS ? AS400FTPManager.get(getValue(CommunicationData.ADDRESS), getValue(CommunicationData.USER),
						getValue(CommunicationData.PASSWORD), vOrig, vDir, getValue(CommunicationData.DEST_FILE_NAME), vAsType)
						: FTPManager.get(getValue(CommunicationData.ADDRESS), getValue(CommunicationData.USER),
						getValue(CommunicationData.PASSWORD), vOrig, vDir, getValue(CommunicationData.DEST_FILE_NAME), vFTP.getDataType());
			else
				vDone = vAS ? AS400FTPManager.put(getValue(CommunicationData.ADDRESS), getValue(CommunicationData.USER),
						getValue(CommunicationData.PASSWORD), vOrig, vDir, getValue(CommunicationData.DEST_FILE_NAME), vAsType)
						: FTPManager.put(getValue(CommunicationData.ADDRESS), getValue(CommunicationData.USER),
						getValue(CommunicationData.PASSWORD), vOrig, vDir, getValue(CommunicationData.DEST_FILE_NAME), vFTP.getDataType());
			if (vDone) SystemManager.EXIT_CODE = vGet ? ExitCode.FTP_GET_OK : ExitCode.FTP_PUT_OK;
			else if (SystemManager.EXIT_CODE == ExitCode.OK) SystemManager.EXIT_CODE = vGet ? ExitCode.FTP_GET_ERROR : ExitCode.FTP_PUT_ERROR;
		} catch (FileNotFoundException e) {
			SystemManager.println(e.toString());
			SystemManager.EXIT_CODE = vGet ? ExitCode.FTP_GET_NO_SOURCE : ExitCode.FTP_PUT_NO_SOURCE;
		} catch (IOException e) {
			SystemManager.println(e.toString());
			SystemManager.EXIT_CODE = vGet ? ExitCode.FTP_GET_NO_HOST : ExitCode.FTP_PUT_NO_HOST;
		} catch (SecurityException e) {
			SystemManager.println(e.toString());
			SystemManager.EXIT_CODE = vGet ? ExitCode.FTP_GET_NO_PASS : ExitCode.FTP_PUT_NO_PASS;
		}
	}

	private void doMail() {
		MailManager vMail = new MailManager();
		String vServer = getValue(CommunicationData.INTERNET_SERVER);
		String vMsgData = getValue(CommunicationData.MAIL_MSGDATA_PATH);
		if (vMsgData != null && !"".equals(vMsgData)) {
			vMail.sendMail(FileUtility.getFile(vMsgData), vServer, getValue(CommunicationData.MAIL_SAVEMSG_PATH));
			return;
		}
		int vPriority = -1;
		try {
			vPriority = Integer.parseInt(getValue(CommunicationData.MAIL_PRIORITY));
		} catch (NumberFormatException e) {
			vPriority = -1;
		}
		boolean vAuth = ConfigurationManager.isSMTPAuth();
		String vFrom = getValue(CommunicationData.USER);
		if (vFrom == null || "".equals(vFrom.trim())) vFrom = ConfigurationManager.getMailFrom();
		vMail.sendMail(getValue(CommunicationData.ADDRESS), vFrom, vServer,
				getValue(CommunicationData.ORIGIN_FILE_PATH), getValue(CommunicationData.TEXT),
				getValue(CommunicationData.MAIL_OBJECT), SystemManager.DEBUG, false,
				getValue(CommunicationData.MAIL_SAVEMSG_PATH), getValue(CommunicationData.MAIL_CC),
				getValue(CommunicationData.MAIL_DELIVERY_RCPT), getValue(CommunicationData.MAIL_BCC),
				getValue(CommunicationData.MAIL_NOTIFY), vPriority, true, null, vAuth,
				vAuth ? ConfigurationManager.getMailUser() : null, vAuth ? ConfigurationManager.getDecodedMailPassword() : null);
	}
}
