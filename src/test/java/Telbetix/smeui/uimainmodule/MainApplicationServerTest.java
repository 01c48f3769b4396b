package Telbetix.smeui.uimainmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Scanner;

import org.dom4j.Document;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.internalappserver.InternalAppServerManager;
import Telbetix.smeui.uimainmodule.internalappserver.ServletLockController;
import Telbetix.smeui.uimainmodule.internalappserver.servlet.ExecGuiEvent;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uiresource.utility.MappingPath;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

/**
 * Starts MainApplication headless (batch, no window) in STANDALONE mode with the internal app server (--http:PORT) and
 * has requests served by it: an internal function through XMLService, the folder probe; also a connection group's
 * files and the lock that XMLService waits on for a GUI event.
 */
public class MainApplicationServerTest
{
  private static int iPort;

  @BeforeClass
  public static void startApplication() throws Exception
  {
    System.setProperty("java.awt.headless", "true");
    // no window even when the JVM has a display (CI runs under xvfb)
    System.setProperty("Telbetix.smeui.batch", "true");
    File vXmlIni = new File(MainApplicationServerTest.class.getResource("/mainapp/xmlini.xml").toURI());
    System.setProperty("Telbetix.smeui.xmlini", vXmlIni.getAbsolutePath());
    try (ServerSocket vSocket = new ServerSocket(0))
    {
      iPort = vSocket.getLocalPort();
    }
    MainApplication.parseArgs(new String[] { "LOCALHOST", "TESTUSER", "TESTPWD", "TESTENV", "--http:" + iPort, "--nologo" });
    assertTrue("start", MainApplication.start());
  }

  @AfterClass
  public static void stopServer() throws Exception
  {
    InternalAppServerManager.getInstance().stopServer();
  }

  private static String get(String aPath, int[] aStatus) throws Exception
  {
    HttpURLConnection vConn = (HttpURLConnection) new URL("http://127.0.0.1:" + iPort + aPath).openConnection();
    aStatus[0] = vConn.getResponseCode();
    InputStream vIn = aStatus[0] < 400 ? vConn.getInputStream() : vConn.getErrorStream();
    try (Scanner vScanner = new Scanner(vIn, "UTF-8"))
    {
      return vScanner.useDelimiter("\\A").hasNext() ? vScanner.next() : "";
    }
  }

  @Test
  public void defaultSessionHasTheEnvironmentOfTheXmlIni()
  {
    SessionManager.getInstance().openTransaction(SessionManager.getInstance().getDefaultSessionID());
    try
    {
      assertEquals("42", Telbetix.smeui.uimainmodule.variables.UIVariableManager.getVarValue("TEST_VAR"));
      assertEquals("TESTUSER", MainGuiFrame.getUser());
    }
    finally
    {
      SessionManager.getInstance().closeTransaction();
    }
  }

  @Test
  public void xmlServiceAnswersAnInternalFunction() throws Exception
  {
    String vCodCon = SessionManager.getInstance().getDefaultSessionID();
    int[] vStatus = new int[1];
    String vXml = get("/XMLService?codcon=" + vCodCon + "&fun=" + URLEncoder.encode("F(INT;JA_00_46;PING.SES)", "UTF-8"), vStatus);
    assertEquals(vXml, 200, vStatus[0]);
    Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(vXml);
    assertNotNull(vXml, vDoc);
    assertEquals("OK", vDoc.getRootElement().element("Esito").attributeValue("Stato"));
  }

  @Test
  public void xmlServiceRefusesAnUnknownSession() throws Exception
  {
    int[] vStatus = new int[1];
    get("/XMLService?codcon=NOSESSION&fun=" + URLEncoder.encode("F(INT;JA_00_46;PING.SES)", "UTF-8"), vStatus);
    assertEquals(403, vStatus[0]);
  }

  @Test
  public void disconnectServiceClosesAnotherSession() throws Exception
  {
    Telbetix.smeui.uimainmodule.session.LoocupSession vSession = SessionManager.getInstance().createSession("LOCALHOST", "OTHER",
        "PWD", "TESTENV", false, null);
    String vCodCon = vSession.getClientSessionID();
    SessionManager.getInstance().openTransaction(vCodCon);
    try
    {
      vSession.setXmlEnvironment("<UiTelbetix/>");
      vSession.connect(false);
      vSession.initEnvironment(true);
    }
    finally
    {
      SessionManager.getInstance().closeTransaction();
    }
    assertTrue(SessionManager.getInstance().isValidSession(vCodCon));
    int[] vStatus = new int[1];
    String vXml = get("/DisconnectService?codcon=" + vCodCon + "&timestamp=" + System.currentTimeMillis(), vStatus);
    assertEquals(vXml, 200, vStatus[0]);
    assertEquals("OK", UIXmlUtilities.buildDocumentFromXmlString(vXml).getRootElement().element("Esito").attributeValue("Stato"));
    assertFalse(SessionManager.getInstance().isValidSession(vCodCon));
    // an old timestamp is refused
    get("/DisconnectService?codcon=" + SessionManager.getInstance().getDefaultSessionID() + "&timestamp=1", vStatus);
    assertEquals(403, vStatus[0]);
  }

  @Test
  public void probesAnswerOnLocalhost() throws Exception
  {
    int[] vStatus = new int[1];
    String vJson = get("/probes/folders", vStatus);
    assertEquals(vJson, 200, vStatus[0]);
    assertTrue(vJson, vJson.contains("\"Status\""));
  }

  @Test
  public void aClientSessionStaysBoundWhenAMappedPathWithAVariableIsResolved() throws Exception
  {
    LoocupSession vSession = SessionManager.getInstance().createSession("LOCALHOST", "MAPUSER", "PWD", "TESTENV", false, null);
    SessionManager.getInstance().openTransaction(vSession.getClientSessionID());
    try
    {
      assertEquals("/data/42", new MappingPath("LIN(/data/[TEST_VAR])").getLinuxPath());
      assertSame(vSession, SessionManager.getInstance().getTransaction());
    }
    finally
    {
      SessionManager.getInstance().closeTransaction();
    }
  }

  /** Sets (value) or deletes (null) variables of the default session: code, value, code, value... */
  private static void setDefaultVars(String... aCodeValues)
  {
    SessionManager.getInstance().openTransaction(SessionManager.getInstance().getDefaultSessionID());
    try
    {
      for (int i = 0; i < aCodeValues.length; i += 2)
        if (aCodeValues[i + 1] == null) UIVariableManager.deleteVar(aCodeValues[i]);
        else UIVariableManager.setVarValue(aCodeValues[i], aCodeValues[i + 1]);
    }
    finally
    {
      SessionManager.getInstance().closeTransaction();
    }
  }

  @Test
  public void xmlProviderAnswersATestFileOnlyFromTheProviderPaths() throws Exception
  {
    File vDir = Files.createTempDirectory("provider").toFile();
    File vMapped = new File(vDir, "mapped");
    vMapped.mkdir();
    Files.write(new File(vMapped, "in.xml").toPath(), "<In/>".getBytes("UTF-8"));
    Files.write(new File(vDir, "out.xml").toPath(), "<Out/>".getBytes("UTF-8"));
    setDefaultVars("PROVIDER_MAPPING", "MAP(WIN(c:\\dati) LIN(" + vMapped.getPath() + "))");
    try
    {
      int[] vStatus = new int[1];
      String vXml = get("/InternalXMLProviderServlet?TEST_PATH=" + URLEncoder.encode(vMapped.getPath() + "/in.xml", "UTF-8"), vStatus);
      assertEquals(vXml, 200, vStatus[0]);
      assertTrue(vXml, vXml.contains("<In/>"));
      vXml = get("/InternalXMLProviderServlet?TEST_PATH=" + URLEncoder.encode(vDir.getPath() + "/out.xml", "UTF-8"), vStatus);
      assertEquals(vXml, 403, vStatus[0]);
    }
    finally
    {
      setDefaultVars("PROVIDER_MAPPING", null);
    }
  }

  private static String md5(String aText) throws Exception
  {
    return String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(aText.getBytes("UTF-8"))));
  }

  @Test
  public void emulatorServiceChecksumCoversTheAction() throws Exception
  {
    String vCodCon = SessionManager.getInstance().getDefaultSessionID();
    String vTime = String.valueOf(System.currentTimeMillis());
    setDefaultVars("PROVIDER_CHECKSUM_ENABLED", "1", "PROVIDER_HASH_KEY", "KEY");
    try
    {
      int[] vStatus = new int[1];
      // signed for the same request without the action
      String vAnswer = get("/EmulatorService?codcon=" + vCodCon + "&action=PING&timestamp=" + vTime + "&hash=" + md5("KEY" + vCodCon + "null" + vTime), vStatus);
      assertEquals(vAnswer, 403, vStatus[0]);
      assertTrue(vAnswer, vAnswer.contains("Checksum"));
      vAnswer = get("/EmulatorService?codcon=" + vCodCon + "&action=PING&timestamp=" + vTime + "&hash=" + md5("KEY" + vCodCon + "null" + vTime + "PING"), vStatus);
      assertFalse(vAnswer, vAnswer.contains("Checksum"));
    }
    finally
    {
      setDefaultVars("PROVIDER_CHECKSUM_ENABLED", null, "PROVIDER_HASH_KEY", null);
    }
  }

  @Test
  public void connectionGroupListsItsConnectionFiles() throws Exception
  {
    File vGroup = Files.createTempDirectory("group").toFile();
    File vConnection = new File(vGroup, "CONN1/" + LoocupConnection.FILE_NAME + LoocupConnection.FILE_EXTENSION);
    vConnection.getParentFile().mkdirs();
    vConnection.createNewFile();
    LoocupConnection[] vConnections = new LoocupConnGroup(vGroup).getConnections();
    assertEquals(1, vConnections.length);
    assertEquals("CONN1", vConnections[0].getName());
  }

  @Test(timeout = 30000)
  public void execGuiEventReleasesTheLockOnlyWithTheFinishedEvent() throws Exception
  {
    final String vCodCon = SessionManager.getInstance().getDefaultSessionID();
    final UIFunInputStructure vFun = new UIFunctionDecoder("F(FLU;LCK;RUN)").getFunInput();
    final GenericGuiEvent vEvt = new FunctionToGuiEventDecoder(this).getGuiEvent(vFun);
    final ExecGuiEvent vExec = new ExecGuiEvent("test");
    ServletLockController.setLocked(vFun, vCodCon, true);
    Object vLock = ServletLockController.getLockObj(vFun, vCodCon);
    Thread vEventThread = new Thread(() -> {
      SessionManager.getInstance().openTransaction(vCodCon);
      vExec.onFinishedGuiEvent(vEvt, "DONE");
    });
    Field vFinished = ExecGuiEvent.class.getDeclaredField("iFinishedEvent");
    vFinished.setAccessible(true);
    // the requester reads the flag holding the lock object: the event thread now waits for it
    synchronized (vLock)
    {
      vEventThread.start();
      while (vEventThread.getState() != Thread.State.BLOCKED
          || ManagementFactory.getThreadMXBean().getThreadInfo(vEventThread.getId()).getLockInfo().getIdentityHashCode() != System.identityHashCode(vLock))
        Thread.sleep(10);
      assertTrue("lock released without the finished event",
          ServletLockController.isLocked(vFun, vCodCon) || vFinished.get(vExec) != null);
    }
    vEventThread.join();
    assertSame(vEvt, vFinished.get(vExec));
    assertFalse(ServletLockController.isLocked(vFun, vCodCon));
  }
}
