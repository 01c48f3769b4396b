package Telbetix.smens;

import Telbetix.smens.manager.SendManager;
import Telbetix.smens.operation.OperationGeneric;
import Telbetix.smens.protocol.ExecutionReceiver;
import Telbetix.smens.protocol.MemberReceiver;
import Telbetix.smens.protocol.PrintReceiver;
import Telbetix.smens.protocol.Receiver;
import Telbetix.smens.protocol.TextFileReceiver;
import Telbetix.smens.protocol.TextReceiver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.StringTokenizer;

/**
 * Il demone SmeNS: riceve dai Client (o da altri SmeNS) le operazioni sulla porta del demone,
 * una per connessione, con i campi chiusi da "^" (vedi SendManager), e le passa al Receiver
 * dell'operazione. Un CommandServer sulla porta dei comandi lo ferma con STOP.
 * Avvio: java Telbetix.smens.Server PC DAEMON DEBUG (sistema, modalita', debug).
 */
public class Server extends CommAgent implements CommunicationServerAgent {

	String iSystem = "PC";
	String iMode = "DAEMON";
	ServerSocket iServSock = null;
	ServerSocket iCommandSock = null;
	/** Indirizzo del client della connessione in corso */
	String iIP = "";

	public Server(String aSystem, String aMode, boolean aDebug) throws IOException {
		super("SmeNS Server");
		iSystem = aSystem;
		iMode = aMode;
		SystemManager.DEBUG = aDebug;
		iServSock = new ServerSocket(ConfigurationManager.getServerPort());
		iCommandSock = new ServerSocket(ConfigurationManager.getCommandPort());
		SystemManager.addToClose(iServSock);
		SystemManager.addToClose(iCommandSock);
		SystemManager.STAY_ALIVE = true;
		addCommunicationEventListener(this);
	}

	public String getMode() {
		return iMode;
	}

	/**
	 * Il sistema su cui gira il demone: OS/400 sceglie i rami IBM i dei Receiver.
	 */
	public String getSystem() {
		return "OS/400".equalsIgnoreCase(System.getProperty("os.name")) ? "OS/400" : iSystem;
	}

	public String getIP() {
		return iIP;
	}

	public int getPort() {
		return iServSock.getLocalPort();
	}

	public int getCommandPort() {
		return iCommandSock.getLocalPort();
	}

	public void notifyToAllListener(CommunicationEvent aEvent) {
		for (int i = 0; i < iListenerVector.size(); i++) {
			((CommunicationEventListener) iListenerVector.elementAt(i)).notification(aEvent);
		}
	}

	public void addCommunicationEventListener(CommunicationEventListener aListener) {
		if (!iListenerVector.contains(aListener)) iListenerVector.addElement(aListener);
	}

	public void notification(CommunicationEvent aEvent) {
		SystemManager.debugln("Evento " + aEvent.getEvent() + " da " + aEvent.getRemote() + ": " + aEvent.getData());
	}

	public void run() {
		new CommandServer(this, iCommandSock).start();
		SystemManager.println("SmeNS " + iSystem + " " + iMode + " in ascolto sulla porta " + getPort()
				+ " (comandi sulla porta " + getCommandPort() + ")");
		notifyToAllListener(new CommunicationEvent(this, CommunicationEvent.DAEMON, "", "START"));
		while (SystemManager.STAY_ALIVE) {
			Socket vSocket = null;
			try {
				vSocket = iServSock.accept();
			} catch (IOException e) {
				if (SystemManager.STAY_ALIVE) SystemManager.println(e.toString());
				break;
			}
			try {
				iIP = vSocket.getInetAddress().getHostAddress();
				byte[] vRequest = readAll(new BufferedInputStream(vSocket.getInputStream()));
				vSocket.close();
				execute(vRequest);
			} catch (IOException e) {
				SystemManager.println(e.toString());
			} catch (RuntimeException e) {
				SystemManager.println("Errore nell'operazione: " + e.toString());
			}
		}
		SystemManager.println("SmeNS fermato");
	}

	/** Legge la richiesta fino alla chiusura da parte del client */
	static byte[] readAll(BufferedInputStream aIn) throws IOException {
		ByteArrayOutputStream vOut = new ByteArrayOutputStream();
		byte[] vBuff = new byte[65536];
		int vLetti;
		while ((vLetti = aIn.read(vBuff)) != -1) vOut.write(vBuff, 0, vLetti);
		return vOut.toByteArray();
	}

	/**
	 * Esegue una richiesta "OPER^campo^...^": sceglie il Receiver dal primo campo.
	 * @return l'esito del Receiver, false per un'operazione sconosciuta.
	 */
	public boolean execute(byte[] aRequest) {
		String vRequest = new String(aRequest);
		StringTokenizer vTok = new StringTokenizer(vRequest, SendManager.TOKEN_TAG_STRING);
		if (!vTok.hasMoreTokens()) return false;
		String vOper = vTok.nextToken();
		SystemManager.println("Ricevuta operazione " + vOper + " da " + iIP);
		if (CommandProtocol.SEND_BIN.equals(vOper) || OperationGeneric.SEND_FILE_BIN.equals(vOper))
			return receiveBinary(aRequest);
		Receiver vReceiver = getReceiver(vOper, vTok);
		if (vReceiver == null) {
			SystemManager.println("Operazione sconosciuta: " + vOper);
			return false;
		}
		return vReceiver.execute();
	}

	Receiver getReceiver(String aOper, StringTokenizer aTok) {
		if (CommandProtocol.SEND_TXT.equals(aOper) || OperationGeneric.SEND_TEXT.equals(aOper))
			return new TextReceiver(this, aOper, aTok);
		if (CommandProtocol.SEND_ASC.equals(aOper) || OperationGeneric.SEND_FILE_TEXT.equals(aOper))
			return new TextFileReceiver(this, aOper, aTok);
		if (OperationGeneric.SEND_MEMBER.equals(aOper))
			return new MemberReceiver(this, aOper, aTok);
		if (CommandProtocol.EXEC_PRG.equals(aOper) || CommandProtocol.OPEN_FIL.equals(aOper)
				|| OperationGeneric.EXEC_PC.equals(aOper) || OperationGeneric.OPEN_PC.equals(aOper))
			return new ExecutionReceiver(this, aOper, aTok);
		if (OperationGeneric.PRINT.equals(aOper))
			return new PrintReceiver(this, aOper, aTok);
		return null;
	}

	/**
	 * File binario "OPER^destinazione^contenuto^": il contenuto sono i byte tra il secondo "^" e
	 * l'ultimo, scritti tali e quali.
	 */
	boolean receiveBinary(byte[] aRequest) {
		int vFirst = indexOf(aRequest, 0);
		int vSecond = vFirst < 0 ? -1 : indexOf(aRequest, vFirst + 1);
		if (vSecond < 0) return false;
		String vFileName = new String(aRequest, vFirst + 1, vSecond - vFirst - 1);
		int vEnd = aRequest.length;
		if (vEnd > vSecond + 1 && aRequest[vEnd - 1] == SendManager.TOKEN_TAG_ASCII) vEnd--;
		notifyToAllListener(new CommunicationEvent(this, CommunicationEvent.RECEIVE_FILE, iIP, vFileName));
		try {
			FileOutputStream vOut = new FileOutputStream(vFileName);
			vOut.write(aRequest, vSecond + 1, vEnd - vSecond - 1);
			vOut.close();
			return true;
		} catch (IOException e) {
			SystemManager.println(e.toString());
			return false;
		}
	}

	private static int indexOf(byte[] aBytes, int aFrom) {
		for (int i = aFrom; i < aBytes.length; i++)
			if (aBytes[i] == SendManager.TOKEN_TAG_ASCII) return i;
		return -1;
	}

	/** Ferma il demone chiudendo i socket */
	public void close() {
		SystemManager.STAY_ALIVE = false;
		SystemManager.closeAll();
	}

	public static void main(String[] args) {
		String vSystem = args.length > 0 ? args[0] : "PC";
		String vMode = args.length > 1 ? args[1] : "DAEMON";
		boolean vDebug = args.length > 2 && "DEBUG".equalsIgnoreCase(args[2]);
		try {
			new Server(vSystem, vMode, vDebug).start();
		} catch (IOException e) {
			SystemManager.println("Impossibile avviare il server SmeNS: " + e.toString());
			SystemManager.EXIT_CODE = ExitCode.NO_SOCKET;
			System.exit(ExitCode.NO_SOCKET);
		}
	}
}
