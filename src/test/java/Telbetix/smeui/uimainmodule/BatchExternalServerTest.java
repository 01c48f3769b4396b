package Telbetix.smeui.uimainmodule;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.dom4j.Document;
import org.dom4j.Element;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.rules.TemporaryFolder;

import asupstandin.AsupStandIn;
import org.junit.Test;

import Telbetix.smeui.uicommon.uiexternalservices.UIExternalServersManager;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uiserverside.UIServerRequest;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

/**
 * The built-in BATCH external server, registered at the provider's start (server mode over the
 * ASUP stand-in, headless):
 * a function sent to it is queued, run on a batch session of its own, and listed by BCH.LIS.
 */
public class BatchExternalServerTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static File iFixtures;

	@BeforeClass
	public static void startApplication() throws Exception {
		iFixtures = tmp.newFolder("fixtures");
		AsupStandIn.start("TESTUSER", "TESTPWD", iFixtures, AsupStandIn.DEFAULT_PORT);
		System.setProperty("Telbetix.smeui.uiserverside.keylength", "10");
		System.setProperty("Telbetix.smec_s.net.server", "ASUP");
		System.setProperty("java.awt.headless", "true");
		System.setProperty("Telbetix.smeui.batch", "true");
		File vXmlIni = new File(BatchExternalServerTest.class.getResource("/mainapp/xmlini.xml").toURI());
		System.setProperty("Telbetix.smeui.xmlini", vXmlIni.getAbsolutePath());
		MainApplication.parseArgs(new String[] { "localhost", "TESTUSER", "TESTPWD", "TESTENV", "--server:BCHTST", "--nologo" });
		assertTrue("start", MainApplication.start());
	}

	private static String request(String aFunction) {
		SessionManager.getInstance().openTransaction(SessionManager.getInstance().getDefaultSessionID());
		try {
			return UIXmlProvider.readXml(UIFunInputStructure.getFunInputStructure(aFunction));
		} finally {
			SessionManager.getInstance().closeTransaction();
		}
	}

	@Test(timeout = 60000)
	public void functionSentToBatchIsQueuedRunAndListed() throws Exception {
		assertTrue(UIExternalServersManager.containsServer("BATCH"));
		assertTrue(UIExternalServersManager.containsServer("DIR_LOOKUP"));

		request("F(EXB;TESTFUN;LIS) 1(;;) SERVER(BATCH)");

		String vRaw = request("F(EXB;BATCH;BCH.LIS) SERVER(BATCH)");
		Document vList = UIXmlUtilities.buildDocumentFromXmlString(vRaw);
		assertNotNull(vList);
		String vXml = vList.asXML();
		assertTrue(vXml, vXml.contains("TESTFUN"));
		assertTrue(vXml, vXml.contains("TESTUSER"));
		Element vRow = (Element) vList.selectSingleNode("//Righe/Riga");
		assertNotNull(vXml, vRow);
	}

	@Test(timeout = 60000)
	public void requestReadInTwoBlocksIsAnsweredUnderTheConfiguredKey() throws Exception {
		Files.write(new File(iFixtures, "XML.TESTFUN.LIS.ABC.xml").toPath(), "<Base>fixture ABC</Base>".getBytes(StandardCharsets.UTF_8));
		String vKey = "1234567890";
		UIFunInputStructure vFun = UIFunInputStructure.getFunInputStructure("F(XML;TESTFUN;LIS) 1(;;[K1]) 6(;;" + vKey + ")");
		UIServerRequest vFirst = new UIServerRequest(vFun);
		vFirst.setMsgCont("CONT");
		vFirst.setInput("K1(ABC)");
		UIServerRequest vLast = new UIServerRequest(vFun);
		vLast.setInput("X(1)");
		String vSesId = SessionManager.getInstance().getDefaultSessionID();
		Telbetix.smec_s.net.AbstractNetServer vNet = SessionManager.getInstance().getDefaultSession().getNetServer();
		vNet.writeToQueue(vSesId, "SMEUPUIDQ", "ESTCBCHTST", vFirst.toString());
		vNet.writeToQueue(vSesId, "SMEUPUIDQ", "ESTCBCHTST", vLast.toString().trim());
		// the queue server waits 60 s before its first read; an interrupt cuts that short
		MainApplication.getLoocupServer().interrupt();

		// the placeholder of object 1 is taken from the first block, the reply written under the 10-character key
		String vReply = vNet.readFromKeyedQueue(vSesId, vKey, "SMEUPUIDQ", "ECTSBCHTST", 40);
		assertNotNull(vReply);
		assertTrue(vReply, vReply.contains("fixture ABC"));
	}
}
