package Telbetix.smeui.plugins.ocrmanager;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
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
		File vDocs = tmp.newFolder("docs");
		Files.write(new File(vRelease, "Fatture_01.txt").toPath(),
				("\"Barcode\",\"FA0001\",\"Partita_IVA\",\"01234567890\",\"" + vDocs + "/FA0001.pdf\"\r\n")
						.getBytes(StandardCharsets.ISO_8859_1));
		Files.write(new File(vDocs, "FA0001.txt").toPath(), "Testo della fattura".getBytes(StandardCharsets.ISO_8859_1));
		File vFixtures = tmp.newFolder("fixtures");
		Files.write(new File(vFixtures, "TRE.CFSER_02.REC.NEW.xml").toPath(),
				"<UiTelbetix><Messaggi><Messaggio Livello=\"30\" Testo=\"Registrato dal sistema\"/></Messaggi></UiTelbetix>"
						.getBytes(StandardCharsets.UTF_8));
		AsupStandIn vHost = AsupStandIn.start("TESTUSR", "secret", vFixtures, AsupStandIn.DEFAULT_PORT + 1);
		StringBuffer vSent = new StringBuffer();
		ServerSocket vRelay = relay(AsupStandIn.DEFAULT_PORT + 1, vSent);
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
			// the row's own barcode, VAT number and full text reach the host
			assertTrue(vSent.toString(), vSent.toString().contains("Barcode=\\\"FA0001\\\" P_Iva=\\\"01234567890\\\""));
			assertTrue(vSent.toString(), vSent.toString().contains("Testo della fattura"));
		} finally {
			vSession.disconnect();
			SessionManager.getInstance().closeTransaction();
			vHost.stop();
			vRelay.close();
		}
	}

	/** Hands the client's one connection on to the host on aHostPort; what the client sends goes in aSent too. */
	private static ServerSocket relay(int aHostPort, StringBuffer aSent) throws IOException {
		ServerSocket vRelay = new ServerSocket(AsupStandIn.DEFAULT_PORT, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try (Socket vClient = vRelay.accept(); Socket vHost = new Socket(InetAddress.getLoopbackAddress(), aHostPort)) {
				new Thread(() -> pipe(vHost, vClient, new StringBuffer())).start();
				pipe(vClient, vHost, aSent);
			} catch (IOException exc) {
			}
		}).start();
		return vRelay;
	}

	private static void pipe(Socket aFrom, Socket aTo, StringBuffer aCopy) {
		try {
			byte[] vBuf = new byte[8192];
			for (int n; (n = aFrom.getInputStream().read(vBuf)) > 0;) {
				aTo.getOutputStream().write(vBuf, 0, n);
				aCopy.append(new String(vBuf, 0, n, StandardCharsets.UTF_8));
			}
		} catch (IOException exc) {
		}
	}
}
