/*
 * Sends text to TCP endpoints and finds ports that are free both on this machine and among
 * processes sharing the same lock directory. findFreeSocket tests each candidate by briefly
 * binding a ServerSocket on it. It then calls isPortFreeLockFile, which checks the empty lock
 * files in a temp directory and claims the port by creating one. The claimed files are recorded in
 * portLockFile, so a port stays claimed until deletePortLockFile removes this run's files. Lock
 * file names carry the zero-padded port from tosize and the per-run suffix from rnd.
 */
package Telbetix.smec_s.utility;

import Telbetix.smec_s.utility.LogManager.LOGGER;
import Telbetix.smec_s.utility.collections.SyncDiskHashtable;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.session.SessionManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

import javax.swing.JOptionPane;

public class SocketUtility
{
  /**
   * Subdirectory, under the temp-dir "Loocup" folder, that holds one empty lock file per claimed
   * port.
   */
  private static String PORT_HASH_DIR_NAME = "LoocupPorts";
  /**
   * Set lazily by getPortHashRoot; null until the first lock-file lookup.
   */
  private static File PORT_HASH_ROOT = null;
  private static SyncDiskHashtable OCCUPED_PORT_HASH = null;
  private static long TTL = 30000L;
  
  /**
   * Opens a new TCP connection for each call, sends the text with print (no line terminator is
   * added) and closes it. The data goes out when the writer is closed, since autoflush applies
   * only to println-style calls. Any failure, including a refused connection, is swallowed and
   * logged only when aVerbose is true, so callers get no error signal.
   */
  public static void writeStringOnSocket(String aSocketIP, int aSocketPort, String aStringToWrite, boolean aVerbose)
  {
    try
    {
      Socket vSock = new Socket(aSocketIP, aSocketPort);
      PrintWriter vOut = new PrintWriter(vSock.getOutputStream(), true);
      vOut.print(aStringToWrite);
      if (aVerbose)
      {
        LogManager.info(LOGGER.ALL, "Successfully wrote on socket " + aSocketIP + ":" + aSocketPort);
      }
      vOut.close();
      vSock.close();
    }
    catch (Exception exc)
    {
      if(aVerbose)
      {
        LogManager.info(LOGGER.ALL, "Cannot write on socket " + aSocketIP + ":" + aSocketPort);
      }
    }
  }
  
  /**
   * Streams a text file line by line over a new connection. readLine drops line terminators and
   * print adds none, so a file with lines "a" and "b" arrives as "ab". Failures are swallowed as
   * in writeStringOnSocket; the finally block still closes the reader, writer and socket when the
   * copy stops partway.
   */
  public static void writeFileContentOnSocket(String aSocketIP, int aSocketPort, File aFile, boolean aVerbose)
  {
    Socket vSock = null;
    PrintWriter vOut = null;
    BufferedReader vBuffRead = null;
    try
    {
      vSock = new Socket(aSocketIP, aSocketPort);
      vOut = new PrintWriter(vSock.getOutputStream(), true);
      String vLine = null;
      FileReader vRead = new FileReader(aFile);
      vBuffRead = new BufferedReader(vRead);
      while ((vLine = vBuffRead.readLine()) != null)
      {
        vOut.print(vLine);
      }
      if(aVerbose)
      {
        LogManager.info(LOGGER.ALL, "Successfully wrote on socket " + aSocketIP + ":" + aSocketPort);
      }
      vBuffRead.close();
      vRead.close();
      vOut.close();
      vSock.close();
    }
    catch (Exception exc)
    {
      if(aVerbose)
      {
        LogManager.info(LOGGER.ALL, "Cannot write on socket " + aSocketIP + ":" + aSocketPort);
      }
    }
    finally
    {
      if (vBuffRead != null)
      {
        try { vBuffRead.close(); } catch (IOException e) { }
      }
      if (vOut != null)
      {
        vOut.close();
      }
      if (vSock != null)
      {
        try { vSock.close(); } catch (IOException e) { }
      }
    }
  }
  
  /**
   * Single-port form that never exits the application: a null result from findFreeSocket (the
   * search passed 65000) becomes -1.
   */
  public static int findFreePort(int aStartPort)
  {
    int[] port =  findFreeSocket(aStartPort, 1, false);
    if (port != null &&  port[0] > -1)
      return port[0];
    else return -1;
  }
  
  /**
   * This variant exits the application through SessionManager when the search reaches 65000.
   */
  public static int[] findFreeSocket(int aStartPort, int aNum)
  {
    return findFreeSocket(aStartPort, aNum, true);
  }
  
  /**
   * Collects aNum ports that could each be bound and had no lock file, claiming each one by
   * creating its lock file, starting from getBaseSearchPort(aStartPort). A free port advances the
   * cursor by 1 and a busy or locked one by aNum, so results need not be contiguous. With aNum 4
   * from 6000 and 6001 busy, the result is 6000, 6005, 6006, 6007.
   */
  public static int[] findFreeSocket(int aStartPort, int aNum, boolean aExitIfFail)
  {
    int baseSearchPort = getBaseSearchPort(aStartPort);
    int[] vResult = new int[aNum];    
    int vCounter = 0;
    int vPort = baseSearchPort;
    ServerSocket vServer = null;
    
    Chronograph.start("SOCKFIND");
    Chronograph.reset("SOCKFIND");
    Chronograph.printPartialTime("SOCKFIND", "inizio ricerca porte libere: start port=" + baseSearchPort );
   
    while (vCounter < aNum)
    {
      boolean vPortIsFree = false;
      
      try
      {
        // Binding is only a probe; the socket is closed in both branches so the caller can bind
        // the port afterwards.
        vServer = new ServerSocket(vPort);
        // Assignment inside the condition: vPortIsFree also drives the +1 step below. A true
        // result means a lock file for vPort now exists.
        if (vPortIsFree = isPortFreeLockFile(vPort))
        {
          vServer.close();
          vResult[vCounter] = vPort;
          vCounter++;
          Chronograph.printPartialTime("SOCKFIND", "porta " + vPort + " libera");
        }
        else
        {
          vServer.close();
          vPort += aNum;
        }
      }
      catch (IOException exc)
      {
          Chronograph.printPartialTime("SOCKFIND", "porta " + vPort + " OCCUPATA");
        // The bind failed, so something already holds the port; skip ahead by aNum.
        vPort += aNum;
      }
      if (vPortIsFree)
      {
        vPort += 1;
      }
      // Checked after every step; ports already placed in vResult keep their lock files when the
      // search gives up here.
      if (vPort >= 65000 && aExitIfFail)
      {
        LogManager.error("LOOCUP CANT' FIND A FREE SOCKET - THE APPLICATION WILL EXIT");
        if(!MainApplication.isMessagesDisabled())
        {
          JOptionPane.showMessageDialog(null, LangManager.getMessage("MSG.0163"), LangManager.getMessage("TIT.0038"), JOptionPane.ERROR_MESSAGE);
        }
        SessionManager.getInstance().manageSystemExit(-1);
      }
      else if (vPort >= 65000)
      {
        Chronograph.stop("SOCKFIND");
        return null;
      }
    }
    
    Chronograph.stop("SOCKFIND");
    return vResult;
  }

  /**
   * Lock files created by this run, kept so deletePortLockFile can remove them.
   */
  private static LinkedList<File> portLockFile = new LinkedList<File>();
  /**
   * Per-run suffix cached by rnd(); every lock file from one run carries the same value.
   */
  static String RND;
// Lock files are named "port_NNNNN_<rnd>.txt": a port is free only if no lock file exists for it
private static boolean isPortFreeLockFile(int port) {
  boolean free = false;
  File[] lf = getPortHashRoot().listFiles();
  for (int j = 0; lf != null && j < lf.length; j++) {
    // Characters 5 to 9 of each name hold the zero-padded port, e.g. "port_06000_X.txt" gives
    // 6000. Every file in the directory must follow this pattern, since any other name makes
    // substring or parseInt throw out of the port search.
    int portLockFile = Integer.parseInt(lf[j].getName().substring(5, 10));
    if (port == portLockFile) {
      free = false;
      return free;
    }
  }
  // No lock exists for this port, so claim it by creating the file, making the lock directory on
  // first use. If creation fails, the error is logged and the port is reported as not free.
  File f = new File(getPortHashRoot(), "port_" + tosize(port, 5) + "_" + rnd()
      + ".txt");
  try {
    f.getParentFile().mkdirs();
    f.createNewFile();
    free = true;
    portLockFile.add(f);
    return free;
  } catch (IOException e) {
    e.printStackTrace();
    LogManager.error(LOGGER.ALL, "Error creating port lock file", e);
  }
  return free;
}

  // Deletes this instance's lock files and any lock file older than one day
  public static boolean deletePortLockFile() {
    // The result covers only this run's files; stale files from other runs are removed without
    // affecting it.
    boolean deleted = true;
    if (portLockFile != null) {
      for (Iterator<File> it = portLockFile.iterator(); it.hasNext();) {
        File file = it.next();
        deleted &= file.delete();
      }
      File[] fl = getPortHashRoot().listFiles();
      for (int i = 0; fl != null && i < fl.length; i++) {
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, so a file last modified more than a day ago counts
        // as stale, whichever process created it.
        if (fl[i].lastModified() < System.currentTimeMillis() - 24L * 60L * 60L * 1000L) {
          fl[i].delete();
        }
      }
    }
    return deleted;
  }

  // Random 10 character [0-9A-Z] suffix, generated once per run
  public static String rnd() {
    if (RND == null) {
      StringBuilder result = new StringBuilder();
      Random rrnd = new Random();
      for (int i = 0; i < 10; i++) {
        int r = rrnd.nextInt(36);
        if (r < 10) {
          // r from 0 to 9 maps to '0' to '9' (48 + r), and r from 10 to 35 maps to 'A' to 'Z' (55
          // + 10 = 65 = 'A').
          result.append((char) (r + 48));
        } else {
          result.append((char) (r + 55));
        }
      }
      RND = result.toString();
    }
    return RND;

  }

  // Left-pads the port number with zeros up to the given length
  private static String tosize(int port, int length) {
    String result = port + "";
    // Adds one leading zero per pass until the length is reached, e.g. 80 with length 5 becomes
    // "00080"; a number of exactly that length is returned as is.
    for (int i = 0; i < length; i++) {
      if (result.length() == length)
        return result;
      result = "0" + result;
    }
    return result;
  }

  /**
   * Lazily builds <java.io.tmpdir>/Loocup/LoocupPorts without creating it. While the directory is
   * missing, listFiles returns null, which every caller's loop treats as no lock files.
   */
  private static File getPortHashRoot()
  {
    if (PORT_HASH_ROOT == null)
    {
      PORT_HASH_ROOT = new File(SystemUtils.JAVA_IO_TMPDIR + 
        File.separator + "Loocup" + 
        File.separator + 
        PORT_HASH_DIR_NAME);
    }
    return PORT_HASH_ROOT;
  }
  
  /**
   * The result is one past the port of the last lock file listed, or basePort if that is higher or
   * no files exist.
   */
  private static int getBaseSearchPortMax(int basePort)
  {
    int startPort = -1;
    File[] lf = getPortHashRoot().listFiles();
    for (int j = 0; lf != null && j < lf.length; j++) {
      int startPortOcc = Integer.parseInt(lf[j].getName().substring(5, 10));
      startPort = Math.max(startPortOcc + 1, basePort);
    }
    return Math.max(startPort, basePort);    
  }
  
  // If the base port is already locked, starts from the port after the last lock file found
  private static int getBaseSearchPort(int basePort)
  {
    boolean useMaxPort = false;    
    int startPort = -1;    
    File[] lf = getPortHashRoot().listFiles();
    // startPort is overwritten on each pass, so it follows the last file in listing order. With
    // locks for 6003 then 6000 listed and basePort 6000, the search starts at 6001.
    for (int j = 0; lf != null && j < lf.length; j++) {
      int startPortOcc = Integer.parseInt(lf[j].getName().substring(5, 10));
      if (startPortOcc == basePort) {
        useMaxPort = true;
      }
      startPort = Math.max(startPortOcc + 1, basePort);
    }
    if(useMaxPort) return Math.max(startPort, basePort);    
    else return basePort;
  }
  
  /**
   * Instance method that delegates to StringUtility.isValidAsIP.
   */
  public boolean isValidAsIP(String aIPAddress)
  {
    return StringUtility.isValidAsIP(aIPAddress);
  }
  
  /**
   * Manual test: initializes logging with a timestamped key, searches four ports from 6000 and
   * prints them.
   */
  public static void main(String[] args)
  {
    SimpleDateFormat vFormatter = new SimpleDateFormat("yyyyMMdd-HHmmss"); 
    Date vCurrentTime = new Date(); 
    String vKey2 = vFormatter.format(vCurrentTime) + "_" + StringUtility.randomNumericSimple(9);
    LogManager.init(LOGGER.ALL, vKey2, "TEST");
    System.out.println("path log file:" + LogManager.getLogger(LOGGER.ALL).getFilePath());
    
    Chronograph.start();
    int[] vPorts = findFreeSocket(6000, 4);
    Chronograph.printPartialTime("Fine ricerca");
    Chronograph.stop();
    for (int i = 0; i < vPorts.length; i++)
    {
      System.out.println("Porta " + vPorts[i]);
    }    
    if (OCCUPED_PORT_HASH != null)
    {
      if (OCCUPED_PORT_HASH.size() > 0)
      {
        System.out.println("Il file di lock contiene elementi residui.");
        Enumeration vEnum = OCCUPED_PORT_HASH.keys();
        String vKey = null;
        String vValue = null;
        while(vEnum.hasMoreElements())
        {
          vKey = (String)vEnum.nextElement();
          try
          {
            vValue = (String)OCCUPED_PORT_HASH.get(vKey);
          }
          catch(Exception exc)
          {
            exc.printStackTrace();
          }
          System.out.println("Port: " + vKey + " Time: " + vValue);
        }
      }
      else
      {
        System.out.println("Il file di lock non contiene più nessun elemento");
      }
    }    
  }
    
}
