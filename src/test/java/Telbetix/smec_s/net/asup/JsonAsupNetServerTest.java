package Telbetix.smec_s.net.asup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Telbetix.smec_s.businnesObj.datogg.GestoreDatiOggetto;
import Telbetix.smec_s.businnesObj.esefun.GestoreEsefun;
import Telbetix.smec_s.businnesObj.listaHtml.GestoreLineeHtml;
import Telbetix.smec_s.businnesObj.numeri.GestoreNumeri;
import Telbetix.smec_s.net.AbstractNetServer;
import Telbetix.smec_s.net.NetServerConnectionFailedException;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smeui.uimainmodule.session.LoocupConnectionException;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlService;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uiutilities.UICacheEngine;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;

import asupstandin.AsupStandIn;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Login over ASUP (JsonAsupNetServer on JsonSocketClient) to the stand-in ASUP server started
 * here on port 8472 of this machine, then queue traffic, program calls and function requests
 * through the session's AbstractNetServer.
 */
public class JsonAsupNetServerTest {

	private static final String LIB = "SMEUPUIDQ";
	private static AsupStandIn iStandIn;
	private static LoocupSession iSession;

	@BeforeClass
	public static void login() throws Exception {
		iStandIn = AsupStandIn.start("TESTUSR", "secret", new File("stubs/asup-fixtures"), AsupStandIn.DEFAULT_PORT);
		System.setProperty("Telbetix.smec_s.net.server", "ASUP");
		iSession = SessionManager.getInstance().createSession("localhost", "testusr", "secret", "ENV01", false, null);
		SessionManager.getInstance().openTransaction(iSession.getClientSessionID());
		iSession.connect(false);
	}

	@AfterClass
	public static void logout() {
		if (iSession != null) iSession.disconnect();
		SessionManager.getInstance().closeTransaction();
		if (iStandIn != null) iStandIn.stop();
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static AbstractNetServer server() {
		return iSession.getNetServer();
	}

	@Test
	public void loginOverAsupConnectsTheSession() {
		assertTrue(server() instanceof JsonAsupNetServer);
		assertEquals(AbstractNetServer.ASUP_SERVER, server().getNetServerType());
		assertTrue(iSession.isConnected());
		assertEquals("TESTUSR", iSession.getConnectionObject().getLinkUser());
		assertTrue(server().pingServer(iSession.getClientSessionID(), 5));
	}

	@Test
	public void wrongPasswordIsRefusedAsSecurityError() {
		LoocupSession vSession = SessionManager.getInstance().createSession("localhost", "testusr", "wrong", "ENV01", false, null);
		try {
			vSession.connect(false);
			fail("sign-on with a wrong password must fail");
		} catch (LoocupConnectionException exc) {
			assertTrue(((NetServerConnectionFailedException) exc.getCause()).getSecurityError());
		}
		assertFalse(vSession.isConnected());
	}

	@Test
	public void missingPasswordIsAskedInTheSignOnDialog() throws Exception {
		LoocupSession vSession = SessionManager.getInstance().createSession("localhost", "testusr", null, "ENV01", false, null);
		Thread vUser = new Thread(() -> {
			for (int i = 0; i < 100; i++) {
				for (Window vWindow : Window.getWindows()) {
					if (vWindow instanceof AsupPasswordDialog && vWindow.isShowing()) {
						AsupPasswordDialog vDialog = (AsupPasswordDialog) vWindow;
						SwingUtilities.invokeLater(() -> {
							vDialog.iPwdTextField.setText("secret");
							vDialog.iOKButton.doClick();
						});
						return;
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException exc) {
					return;
				}
			}
		});
		vUser.start();
		vSession.connect(true);
		assertTrue(vSession.isConnected());
		assertEquals("secret", vSession.getPassword());
		vSession.disconnect();
	}

	@Test
	public void dataQueueWriteThenPeekAndRead() throws Exception {
		String vId = iSession.getClientSessionID();
		assertTrue(server().writeToQueue(vId, LIB, "TSTQ01", "hello"));
		assertEquals("hello", server().peekFromQueue(vId, LIB, "TSTQ01"));
		assertEquals("hello", server().readFromQueue(vId, LIB, "TSTQ01", 1));
		assertNull(server().readFromQueue(vId, LIB, "TSTQ01", 0));
		assertTrue(iSession.getConnectionObject().getRegisteredQueues().contains("TSTQ01"));
	}

	@Test
	public void readWaitsForAnEntryWrittenLater() throws Exception {
		final String vId = iSession.getClientSessionID();
		Thread vWriter = new Thread() {
			public void run() {
				try {
					Thread.sleep(500);
					server().writeToQueue(vId, LIB, "TSTQ02", "late");
				} catch (Exception exc) {
				}
			}
		};
		vWriter.start();
		assertEquals("late", server().readFromQueue(vId, LIB, "TSTQ02", 10));
		vWriter.join();
	}

	@Test
	public void keyedQueueReadsTheEntryOfItsKey() throws Exception {
		String vId = iSession.getClientSessionID();
		assertTrue(server().createKeyedQueue(vId, LIB, "TSTK01", 15, "test"));
		assertTrue(server().isKeyedQueue(vId, LIB, "TSTK01"));
		server().writeToKeyedQueue(vId, "K1", LIB, "TSTK01", "one");
		server().writeToKeyedQueue(vId, "K2", LIB, "TSTK01", "two");
		assertEquals("two", server().readFromKeyedQueue(vId, "K2", LIB, "TSTK01", 1));
		assertNull(server().readFromKeyedQueue(vId, "K2", LIB, "TSTK01", 0));
		assertEquals("one", server().readFromKeyedQueue(vId, "K1", LIB, "TSTK01", 0));
		assertTrue(server().deleteQueue(vId, LIB, "TSTK01"));
		assertFalse(server().existKeyedQueue(vId, LIB, "TSTK01"));
	}

	@Test
	public void businessObjectCallsEndOnTheFineReceipt() {
		String vId = iSession.getClientSessionID();
		GestoreNumeri vNumeri = new GestoreNumeri(vId, "TA", "B£A", "X");
		Vector vList = vNumeri.readAll();
		assertTrue(vNumeri.isLastElement());
		assertEquals(0, vList.size());
		// executeFunction reads with LET until FINE: with FINE on the first call it returns at once.
		Vector vRows = new GestoreEsefun(vId, "", "", "", "", "TEST").executeFunction("", "");
		assertEquals(0, vRows.size());
	}

	@Test
	public void listWhoseFirstLineCarriesFineHasOneLine() {
		// the stand-in answers the first read with FINE: no read past the end adds a second line
		String vId = iSession.getClientSessionID();
		assertEquals(1, new GestoreLineeHtml(vId, "TA", "B£A", "X", "", "", "", "").readAll().size());
	}

	@Test
	public void functionRequestIsAnsweredWithItsFixtureOrAnEmptyEnvelope() {
		String vId = iSession.getClientSessionID();
		String vXml = new UIXmlService(UIFunctionDecoder.getFunInputStructure("F(EXB;B£SER_01;XXX.YYY)"))
				.requestXML(vId, iSession.getServerSessionID(), false, -1L, -1, false, 10);
		assertTrue(vXml, vXml.contains("Test di collegamento"));
		vXml = new UIXmlService(UIFunctionDecoder.getFunInputStructure("F(EXB;NOFIXT;A.B)"))
				.requestXML(vId, iSession.getServerSessionID(), false, -1L, -1, false, 10);
		assertTrue(vXml, vXml.contains("<Base></Base>"));
	}

	@Test
	public void objectCheckFindsOnlyTheObjectsTheHostHolds() {
		// the frameworks start only when the host holds their service program (host-objects.txt)
		String vId = iSession.getClientSessionID();
		assertTrue(TelbetixUtility.existObject(vId, "OJ", "*PGM", "LOA37_SE"));
		assertFalse(TelbetixUtility.existObject(vId, "OJ", "*PGM", "NOSUCHPGM"));
		assertEquals("Servizio framework WsC", new GestoreDatiOggetto(vId).decodificaOggetto("OJ", "*PGM", "LOA38_SE"));
	}

	@Test
	public void filesReadByTheClientAreNotCachedUnderOneAnother() throws Exception {
		UICacheEngine.CACHE_WORK_PATH = tmp.getRoot().getAbsolutePath() + File.separator;
		File vDir = tmp.newFolder(MainGuiFrame.getUser());
		Files.write(new File(vDir, "Setup_Main.xml").toPath(), "<UiTelbetix/>".getBytes());
		String vXml = "";
		for (String vName : new String[] { "a", "b" }) {
			Files.write(new File(vDir, vName + ".csv").toPath(), ("COL1\n" + vName + "1\n").getBytes());
			vXml = new UIXmlService(UIFunctionDecoder.getFunInputStructure("F(GRI;JA_00_05;REA.CSV) 1(J1;PATHFILE;"
					+ vDir + "/" + vName + ".csv) P(HEAD(1))")).requestXML(iSession.getClientSessionID(), iSession.getServerSessionID());
		}
		assertTrue(vXml, vXml.contains("b1") && !vXml.contains("a1"));
	}
}
