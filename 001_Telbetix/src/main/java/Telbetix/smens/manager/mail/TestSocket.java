/*
 * Checks whether a host and port accept a TCP connection. It connects with a timeout, prints the
 * outcome, writes the string TEST and closes the socket in finally.
 */
package Telbetix.smens.manager.mail;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;

public class TestSocket
{
  public static void main(String[] args)
  {
    try
    {
      // Expects three arguments: host name or address, port, and connect timeout in milliseconds,
      // where 0 waits without limit. Missing or non-numeric arguments throw exceptions that are
      // not caught.
      String vAddr = args[0];
      int vPort = Integer.parseInt(args[1]);
      int vTimeout = Integer.parseInt(args[2]);
      
      InetAddress addr = InetAddress.getByName(vAddr);
      SocketAddress sockaddr = new InetSocketAddress(addr, vPort);
      Socket socket = new Socket();
      try
      {

      socket.connect(sockaddr, vTimeout);
      
      if(socket.isConnected())
      {
        System.out.println("Connesso a " + addr.getHostAddress() + " su porta " + vPort);
      }
      else
      {
        System.out.println("NON CONNESSO");
      }

      BufferedOutputStream vOut = new BufferedOutputStream(socket.getOutputStream());
      DataInputStream vIn = new DataInputStream(socket.getInputStream());
      
      System.out.println("Provo a scrivere");
      vOut.write("TEST".getBytes());
      vOut.flush();
      
      System.out.println("Chiudo");
      }
      finally
      {
        socket.close();
      }
    }
    catch (UnknownHostException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
}
