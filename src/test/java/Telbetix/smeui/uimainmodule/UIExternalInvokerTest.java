package Telbetix.smeui.uimainmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import javax.swing.SwingUtilities;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.Test;

import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;

/**
 * The init notice sent to an external module (the tray's port) is a well-formed XML, also for a
 * user whose name holds an XML reserved character.
 */
public class UIExternalInvokerTest {

  @Test(timeout = 60000)
  public void initNoticeOfAUserWithAnAmpersandIsWellFormed() throws Exception {
    MainApplication.STANDALONE = true;
    MainApplication.NO_SERVER_QUEUE = true;
    LoocupSession vSession = SessionManager.getInstance().createSession("LOCALHOST", "R&D", "PWD", "ENV", true, null);
    SessionManager.getInstance().openTransaction(vSession.getClientSessionID());
    try (ServerSocket vModule = new ServerSocket(0)) {
      vSession.setXmlEnvironment("<UiTelbetix/>");
      vSession.connect(false);
      vSession.initEnvironment(true);
      MainGuiFrame[] vFrame = new MainGuiFrame[1];
      SwingUtilities.invokeAndWait(() -> vFrame[0] = new MainGuiFrame("T31"));
      MainGuiFrame.SMETRAY_PORT = vModule.getLocalPort();
      new UIExternalInvoker(MainGuiFrame.SMETRAY_PORT).initNotificationManager(vFrame[0]);
      String vNotice;
      try (Socket vSocket = vModule.accept(); InputStream vIn = vSocket.getInputStream();
          Scanner vScanner = new Scanner(vIn, StandardCharsets.ISO_8859_1.name())) {
        vNotice = vScanner.useDelimiter("\\A").next().trim();
      }
      assertTrue(vNotice, vNotice.startsWith("|INITRES|"));
      Document vDoc = DocumentHelper.parseText(vNotice.substring("|INITRES|".length()));
      assertEquals("R&D", vDoc.getRootElement().element("Connection").elementText("User"));
    } finally {
      SessionManager.getInstance().closeTransaction();
    }
  }
}
