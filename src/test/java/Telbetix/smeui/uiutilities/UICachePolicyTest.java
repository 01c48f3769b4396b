package Telbetix.smeui.uiutilities;

import static org.junit.Assert.assertEquals;

import Telbetix.smeui.uimainmodule.MainGuiFrame;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The cache time of a function read from the user's Setup_Main.xml (pairs of answers: level, then time).
 */
public class UICachePolicyTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void theCacheTimeOfTheFunctionIsReadFromTheSetup() throws Exception {
		UICacheEngine.CACHE_WORK_PATH = tmp.getRoot().getAbsolutePath() + File.separator;
		File vSetup = new File(UICacheEngine.CACHE_WORK_PATH + MainGuiFrame.getUser(), "Setup_Main.xml");
		vSetup.getParentFile().mkdirs();
		Files.write(vSetup.toPath(), Collections.singletonList("<UiTelbetix><Base><Risposte>"
				+ "<Risposta Dom=\"GRI livello\" Ris=\"2\"/><Risposta Dom=\"GRI tempo\" Ris=\"M\"/>"
				+ "</Risposte></Base></UiTelbetix>"), StandardCharsets.UTF_8);
		UICachePolicy vPolicy = new UICachePolicy(new String[] { "", "", "GRI" });
		assertEquals(60 * 1000, vPolicy.setTime());
		assertEquals(2, vPolicy.setLevel());
	}
}
