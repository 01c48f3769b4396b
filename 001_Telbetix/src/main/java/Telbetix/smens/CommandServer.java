/*
 * Waits on a given server socket for one connection, reads the whole request until the client
 * closes its sending side, and acts on it. run accepts the connection, commandReception turns the
 * received bytes into a string and passes it to reactToCommand. A case-insensitive STOP shuts
 * everything down and ends the JVM; any other text is only logged. Each instance serves a single
 * connection.
 */
package Telbetix.smens;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class CommandServer extends Thread {

	CommunicationServerAgent iSys = null;
	Socket iSocket                = null;
	ServerSocket iServSock        = null;
	
	BufferedInputStream  iInBuffReader   = null;
	
	public static final int OTHER_DONE =-1;
	public static final int EXIT_DONE =0;
			
	public CommandServer(CommunicationServerAgent aSys, ServerSocket aServSock) {

		iSys = aSys;
		iServSock = aServSock;

	}
	
	public void run() {

		try {	
			iSocket = iServSock.accept();
			
			iSocket.getInetAddress();
			
			commandReception();

		} catch (IOException exc) {
			SystemManager.debugln(exc.toString());
		}
	}
	
	public void commandReception() {
		try {

			iInBuffReader   = new BufferedInputStream(iSocket.getInputStream());

			String vRequest = "";
			
			byte[] vBuff = new byte[65536];
			int vIndex = 0;
			vRequest = "";
			vIndex = 0;
			// Reads chunks of up to 64 KiB until end of stream, so a command is complete only when
			// the client shuts down its output; each chunk is decoded with the platform default
			// charset.
			while ((vIndex = iInBuffReader.read(vBuff)) != -1) {
				vRequest = vRequest.concat(new String(vBuff, 0, vIndex));
			}
			
			SystemManager.println("Ricevuto comando "+vRequest);
			
			int vExitCond= reactToCommand(vRequest);

			if (vExitCond==EXIT_DONE) {
				SystemManager.closeAll();
				System.exit(0);
			}

		} catch (IOException e) {
			SystemManager.println(e.toString());
		} finally {
			try {
				iSocket.close();
			} catch (IOException e) {
				SystemManager.println(e.toString());
			}
		}
	}
	
	
		/**
		 * Returns EXIT_DONE (0) only for STOP, after closing both sockets and clearing STAY_ALIVE;
		 * any other text, empty included, yields OTHER_DONE (-1).
		 */
		public int reactToCommand(String aOrder) throws IOException
	{
		if ("STOP".equalsIgnoreCase(aOrder)) {
			SystemManager.closeAll();
			iSocket.close();
			iServSock.close();
			SystemManager.STAY_ALIVE=false;
			return EXIT_DONE;
		}
		return OTHER_DONE;
	}


}
