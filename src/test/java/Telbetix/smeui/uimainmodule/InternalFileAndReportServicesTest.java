package Telbetix.smeui.uimainmodule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uicommand.uimessage.LoocupMessage;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Scanner;

import org.dom4j.Document;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Internal services of the client started in STANDALONE mode: the J8 resource list of the file service JA_00_05, and
 * the problem report JA_00_00 SND.REP posted to the provider of Telbetix.smeui.sendreporting.url (a local HTTP server).
 */
public class InternalFileAndReportServicesTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static HttpServer iProvider;
	private static String iReceived = "";

	@BeforeClass
	public static void startApplication() throws Exception {
		iProvider = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		iProvider.createContext("/A39Service", aExchange -> {
			try (InputStream vIn = aExchange.getRequestBody(); Scanner vScanner = new Scanner(vIn, "ISO-8859-1")) {
				iReceived = vScanner.useDelimiter("\\A").hasNext() ? vScanner.next() : "";
			}
			aExchange.sendResponseHeaders(200, -1);
		});
		iProvider.start();
		System.setProperty("Telbetix.smeui.sendreporting.url", "http://127.0.0.1:" + iProvider.getAddress().getPort() + "/A39Service");
		System.setProperty("java.awt.headless", "true");
		System.setProperty("Telbetix.smeui.batch", "true");
		File vXmlIni = new File(InternalFileAndReportServicesTest.class.getResource("/mainapp/xmlini.xml").toURI());
		System.setProperty("Telbetix.smeui.xmlini", vXmlIni.getAbsolutePath());
		MainApplication.parseArgs(new String[] { "LOCALHOST", "TESTUSER", "TESTPWD", "TESTENV", "--nologo" });
		// the global log, as main sets it: the report sends its last files
		LogManager.setGlobalLogFileName("REPORTTEST");
		LogManager.initGlobalLog("REPORTTEST", LogManager.getDefaultLogLevel());
		assertTrue("start", MainApplication.start());
	}

	@AfterClass
	public static void stopProvider() {
		iProvider.stop(0);
	}

	private static Document request(String aFunction) {
		SessionManager.getInstance().openTransaction(SessionManager.getInstance().getDefaultSessionID());
		try {
			return UIXmlUtilities.buildDocumentFromXmlString(UIXmlProvider.readXml(UIFunInputStructure.getFunInputStructure(aFunction)));
		} finally {
			SessionManager.getInstance().closeTransaction();
		}
	}

	@Test
	public void theResourcesOfALocalFolderComeBackAsAJ8List() throws Exception {
		File vDir = tmp.newFolder("res");
		new File(vDir, "a.txt").createNewFile();
		new File(vDir, "sub").mkdir();
		Document vDoc = request("F(GRI;JA_00_05;LST) 1(J8;local;local;;" + vDir.getAbsolutePath() + ")");
		assertArrayEquals(vDoc.asXML(), new String[] { "a.txt", "sub" }, new UIGridXmlObject(vDoc).getColumnValues("C01"));
	}

	@Test
	public void aFileOutsideALinuxOnlyMappingIsNotAuthorized() throws Exception {
		File vAllowed = tmp.newFolder("allowed");
		File vOther = tmp.newFile("other.txt");
		SessionManager.getInstance().setConfigurationParameters("MAP(LIN(" + vAllowed.getAbsolutePath() + "))", "MappingPath");
		Document vDoc = request("F(INT;JA_00_05;CHK) 1(J1;PATHFILE;" + vOther.getAbsolutePath() + ") P(SECCHK(YES))");
		assertTrue(vDoc.asXML(), vDoc.asXML().contains("Percorso non autorizzato"));
	}

	@Test
	public void aCopyToAFileOutsideTheMappingIsNotWritten() throws Exception {
		File vAllowed = tmp.newFolder("allowedsource");
		File vSource = new File(vAllowed, "a.txt");
		vSource.createNewFile();
		File vDest = new File(tmp.newFolder("elsewhere"), "b.txt");
		SessionManager.getInstance().setConfigurationParameters("MAP(LIN(" + vAllowed.getAbsolutePath() + "))", "MappingPath");
		Document vDoc = request("F(INT;JA_00_05;CPY) 1(J1;PATHFILE;" + vSource.getAbsolutePath() + ") 2(J1;PATHFILE;" + vDest.getAbsolutePath()
				+ ") INPUT(FILECONTENT(UHJvdmE=)) P(SECCHK(YES))");
		assertFalse(vDoc.asXML(), vDest.exists());
	}

	@Test
	public void aResourceMessageWithAModeAndNoGravityIsRead() {
		LoocupMessage vMessage = new LoocupMessage();
		vMessage.setMessage(UIXmlUtilities.buildDocumentFromXmlString("<Messaggio Testo=\"Cartella assente\" Mode=\"PM\"/>").getRootElement());
		assertEquals(30, vMessage.getLivello());
	}

	@Test
	public void aMessageWithAGravityAndNoModeTakesItsLevel() {
		LoocupMessage vMessage = new LoocupMessage();
		vMessage.setMessage(UIXmlUtilities.buildDocumentFromXmlString("<Messaggio Testo=\"Errore\" Gravity=\"ERROR\"/>").getRootElement());
		assertEquals(90, vMessage.getLivello());
	}

	@Test(timeout = 60000)
	public void theProblemReportReachesTheProvider() {
		Document vDoc = request("F(INT;JA_00_00;SND.REP) INPUT(SNDUSR(Mario) COMPANY(ACME) TITLE(Prova) MAIL(mario@example.com) MSGERR(Non va))");
		assertEquals(vDoc.asXML(), "OK", vDoc.getRootElement().element("Esito").attributeValue("Stato"));
		assertTrue(iReceived.contains("name=\"fun\"") && iReceived.contains("UPLSEG") && iReceived.contains("AZIENDA(_$_STXT_$_ACME"));
	}
}
