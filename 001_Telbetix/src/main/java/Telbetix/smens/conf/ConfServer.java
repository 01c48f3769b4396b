/*
 * Opens a listening socket on port 19002 with a backlog of 100, then waits in the constructor
 * until one connection arrives and keeps it in iSock.
 */
package Telbetix.smens.conf;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class ConfServer 
{
	private boolean invokedStandalone = false;
	
	ServerSocket iServ = null;
	Socket iSock = null;

	public ConfServer() 
	{
		try {
			iServ = new ServerSocket(19002,100);
			// accept blocks, so construction returns only after a client connects; errors are just
			// printed.
			iSock = iServ.accept();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args) 
	{
		ConfServer confServer = new ConfServer();
		confServer.invokedStandalone = true;
	}
}
