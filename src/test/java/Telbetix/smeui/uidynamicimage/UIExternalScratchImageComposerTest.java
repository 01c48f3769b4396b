package Telbetix.smeui.uidynamicimage;

import static org.junit.Assert.assertTrue;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.dom4j.DocumentHelper;
import org.junit.Test;

/**
 * Scratch image drawn by the external program named in the setup.
 */
public class UIExternalScratchImageComposerTest {

	@Test
	public void programThatWritesMuchOutputGivesItsImage() throws Exception {
		File vDir = Files.createTempDirectory("scratch").toFile();
		File vEngine = new File(vDir, "engine.sh");
		// a program that logs a lot before it writes the image
		Files.write(vEngine.toPath(), "#!/bin/sh\nhead -c 300000 /dev/zero\ncp \"$1\" \"$2\"\n".getBytes(StandardCharsets.US_ASCII));
		vEngine.setExecutable(true);
		ImageSetup vSetup = new ImageSetup();
		vSetup.setValue(ImageSetup.Attr.ENGINE_PATH, vEngine.getPath());
		vSetup.setValue(ImageSetup.Attr.ENGINE_FOLDER, vDir.getPath());
		UIExternalScratchImageComposer.TIMEOUT_SECONDS = 10;
		UIExternalScratchImageComposer vComposer = new UIExternalScratchImageComposer();
		vComposer.setSetup(vSetup);
		UIGridXmlObject vGrid = new UIGridXmlObject(DocumentHelper.parseText("<UiTelbetix><Griglia>"
				+ "<Colonna Cod=\"TIP\" Txt=\"Tipo\" Tip=\"\" Lun=\"2\" IO=\"O\" Ogg=\"\" Dpy=\"\" Fill=\"\"/></Griglia>"
				+ "<Righe><Riga Fld=\"RE\"/></Righe></UiTelbetix>"));

		File vImage = new File(vComposer.generate(vGrid));
		assertTrue(vImage.isFile());
		vImage.delete();
		vEngine.delete();
		vDir.delete();
	}
}
