package Telbetix.smeui.uiutilities.file.ocr.agent.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;
import static org.junit.Assume.assumeTrue;

import Telbetix.smeui.uimainmodule.variables.UIVariableManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * OCR through the external Tesseract wrapper, here a script standing in for it as the bundled
 * ./jre/java.exe: it writes the text file and then more on stderr than a pipe holds.
 */
public class OCRAgentTesseractTest {

	@Rule
	public TemporaryFolder iFolder = new TemporaryFolder();

	@Test(timeout = 20000)
	public void wrapperWritingMuchOnStderrDoesNotHangTheOcr() throws Exception {
		assumeTrue(System.getenv("APPDATA") == null && File.separatorChar == '/');
		File vJre = new File("jre");
		assumeFalse(vJre.exists());
		System.setProperty("user.home", iFolder.getRoot().getAbsolutePath());
		File vTess = iFolder.newFolder("tess");
		UIVariableManager.setVarValue("TESSERACT_FOLDER", vTess.getAbsolutePath());
		File vPdf = iFolder.newFile("fattura.pdf");
		vJre.mkdir();
		File vWrapper = new File(vJre, "java.exe");
		try {
			Files.write(vWrapper.toPath(), ("#!/bin/sh\n"
					+ "for a; do case \"$a\" in --srcfile:*) src=\"${a#--srcfile:}\";; --dstfolder:*) dst=\"${a#--dstfolder:}\";; esac; done\n"
					+ "n=$(basename \"$src\"); printf 'Totale 42' > \"$dst/${n%.*}.txt\"\n"
					+ "sleep 1; head -c 200000 /dev/zero | tr '\\0' x >&2\n").getBytes(StandardCharsets.UTF_8));
			vWrapper.setExecutable(true);
			assertEquals("Totale 42", new OCRAgentTesseract().ocrIt(vPdf, null).trim());
		} finally {
			vWrapper.delete();
			vJre.delete();
		}
	}
}
