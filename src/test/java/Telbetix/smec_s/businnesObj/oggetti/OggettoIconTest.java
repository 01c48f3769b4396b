package Telbetix.smec_s.businnesObj.oggetti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The icon of an object is the LOOCUP_IMG file named after its type, parameter and code, with
 * fallbacks to type+parameter, type and default.gif.
 */
public class OggettoIconTest {

	/** A 1x1 GIF, enough for ImageIcon to load. */
	private static final byte[] GIF = { 'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0,
			(byte) 0xff, (byte) 0xff, (byte) 0xff, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';' };

	@Rule
	public TemporaryFolder iWorkDir = new TemporaryFolder();

	private String iOldUserDir;
	private File iIconDir;

	@Before
	public void setUp() {
		iOldUserDir = System.getProperty("user.dir");
		System.setProperty("user.dir", iWorkDir.getRoot().getAbsolutePath());
		iIconDir = new File(iWorkDir.getRoot(), "LOOCUP_IMG");
		iIconDir.mkdirs();
	}

	@After
	public void tearDown() {
		System.setProperty("user.dir", iOldUserDir);
	}

	private File icon(String aName) throws IOException {
		File vFile = new File(iIconDir, aName);
		FileOutputStream vOut = new FileOutputStream(vFile);
		vOut.write(GIF);
		vOut.close();
		return vFile;
	}

	@Test
	public void iconFallsBackFromCodeToParameterToTypeToDefault() throws Exception {
		File vCode = icon("CNCLI000123.gif");
		File vParam = icon("CNCLI.gif");
		File vType = icon("AR.gif");

		assertEquals(vCode.toURI().toURL().getPath(), new Oggetto("CN", "CLI", "000123", "Cliente").getImmagine().getPath());
		assertEquals(vParam.toURI().toURL().getPath(), new Oggetto("CN", "CLI", "000999", "Altro").getImmagine().getPath());
		assertEquals(vType.toURI().toURL().getPath(), new Oggetto("AR", "ART", "A1", "Articolo").getImmagine().getPath());
		assertNotNull(new Oggetto("CN", "CLI", "000123", "Cliente").getImmagineAsIcon());

		// No icon for the type and no default.gif: no icon at all, until default.gif exists.
		assertNull(new Oggetto("ZZ", "", "", "").getImmagineAsIcon());
		File vDefault = icon("default.gif");
		assertEquals(vDefault.toURI().toURL().getPath(), new Oggetto("ZZ", "", "", "").getImmagine().getPath());
	}
}
