/*
 * Opens a TCP connection to port 6162 on the local host and sends one fixed pipe-delimited line.
 * It then closes the socket, and any IOException is only logged.
 */
package Telbetix.smeui.uimainmodule;

import Telbetix.smec_s.utility.LogManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;

public class SocketServerTest 
{

	public SocketServerTest()
  {
    try {
      
      Socket vSocket = new Socket("localhost", 6162);

      
      // Autoflush lets println send the line before the socket closes.
      PrintWriter vOut = new PrintWriter(vSocket.getOutputStream(), true);

      vOut.println("|POPUP|AR|ART|A01|");

      vSocket.close();
    } catch (IOException exc) {
      LogManager.logSYSOUT("Errore apertura socket");
    }
  }

  public static void main(String[] args)
  {
    new SocketServerTest();  
  }
}
