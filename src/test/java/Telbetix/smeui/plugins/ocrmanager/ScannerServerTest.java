package Telbetix.smeui.plugins.ocrmanager;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Telbetix.smeui.uicommon.uiexternalservices.UIExternalServersManager;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import asupstandin.AsupStandIn;

/**
 * The OCR scanner server (004) as a JAVA external server: LIS.FAT lists the invoice release file
 * of its folder as a grid, one row a line (name/value pairs, the document path last); ADD sends each
 * row to the host (the ASUP stand-in here) and collects the host's messages.
 */
public class ScannerServerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown() {
		UIExternalServersManager.destroyAllServer();
	}

	@Test
	public void invoiceReleaseFileIsListedAsAGrid() throws Exception {
		File vRelease = tmp.newFolder("release");
		Files.write(new File(vRelease, "Fatture_01.txt").toPath(),
				("\"Barcode\",\"FA0001\",\"Fornitore\",\"ACME\",\"" + vRelease + "/FA0001.pdf\"\r\n"
						+ "\"Barcode\",\"FA0002\",\"Fornitore\",\"Beta\",\"" + vRelease + "/FA0002.pdf\"\r\n")
						.getBytes(StandardCharsets.ISO_8859_1));
		UIExternalServersManager.addServer("OCR", "Server OCR", "localhost", "JAVA", "0",
				"class=Telbetix.smeui.plugins.ocrmanager.ScannerServer;ReleaseDir=" + vRelease.getAbsolutePath());

		String vXml = UIExternalServersManager.getWrapperForServer("OCR")
				.readExtServiceXml(UIFunInputStructure.getFunInputStructure("F(FBK;OCR;LIS.FAT)"));

		assertNotNull(vXml);
		assertTrue(vXml, vXml.contains("Fornitore"));
		assertTrue(vXml, vXml.contains("ACME"));
		assertTrue(vXml, vXml.contains("FA0002"));
		assertTrue(vXml, vXml.contains("FA0001.pdf"));
	}

	@Test(timeout = 60000)
	public void addSendsEachReleasedRowToTheHost() throws Exception {
		File vRelease = tmp.newFolder("release");
		Files.write(new File(vRelease, "Fatture_01.txt").toPath(),
				("\"Barcode\",\"FA0001\",\"Partita_IVA\",\"01234567890\",\"" + vRelease + "/FA0001.pdf\"\r\n")
						.getBytes(StandardCharsets.ISO_8859_1));
		File vFixtures = tmp.newFolder("fixtures");
		Files.write(new File(vFixtures, "TRE.CFSER_02.REC.NEW.xml").toPath(),
				"<UiTelbetix><Messaggi><Messaggio Livello=\"30\" Testo=\"Registrato dal sistema\"/></Messaggi></UiTelbetix>"
						.getBytes(StandardCharsets.UTF_8));
		AsupStandIn vHost = AsupStandIn.start("TESTUSR", "secret", vFixtures, AsupStandIn.DEFAULT_PORT);
		System.setProperty("Telbetix.smec_s.net.server", "ASUP");
		LoocupSession vSession = SessionManager.getInstance().createSession("localhost", "testusr", "secret", "ENV01", false, null);
		SessionManager.getInstance().openTransaction(vSession.getClientSessionID());
		try {
			vSession.connect(false);
			UIExternalServersManager.addServer("OCR", "Server OCR", "localhost", "JAVA", "0",
					"class=Telbetix.smeui.plugins.ocrmanager.ScannerServer;ReleaseDir=" + vRelease.getAbsolutePath());

			String vXml = UIExternalServersManager.getWrapperForServer("OCR")
					.readExtServiceXml(UIFunInputStructure.getFunInputStructure("F(FBK;OCR;ADD)"));

			assertNotNull(vXml);
			assertTrue(vXml, vXml.contains("Registrato dal sistema"));
		} finally {
			vSession.disconnect();
			SessionManager.getInstance().closeTransaction();
			vHost.stop();
		}
	}
}
