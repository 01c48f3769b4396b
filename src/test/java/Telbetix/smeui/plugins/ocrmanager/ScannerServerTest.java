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

/**
 * The OCR scanner server (004) as a JAVA external server: LIS.FAT lists the invoice release file
 * of its folder as a grid, one row a line (name/value pairs, the document path last).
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
}
