package Telbetix.smec_s.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Communication log lines reach the log file of their logger under the application folder. */
public class LogManagerTest
{
	@Rule
	public TemporaryFolder iHome = new TemporaryFolder();

	@Test
	public void queueLogLinesGoToTheQueFile() throws Exception
	{
		assumeTrue(System.getenv("APPDATA") == null);
		String vOldHome = System.getProperty("user.home");
		System.setProperty("user.home", iHome.getRoot().getAbsolutePath());
		try
		{
			LogManager.init(LogManager.LOGGER.QUE, "000123", "USR");
			LogManager.setIntialized(true);
			LogLoocup.log(LogManager.LOGGER.QUE, "1.1", "UISocketServer", "READ", "PORTA=1234", "Stringa letta");
			File vFile = new File(LogManager.getLogger(LogManager.LOGGER.QUE).getFilePath());
			assertTrue(vFile.getPath(), vFile.getPath().startsWith(iHome.getRoot().getPath()));
			String vText = FileUtility.readFile(vFile.getPath());
			assertTrue(vText, vText.contains("[1.1] UISocketServer.READ (PORTA=1234) Stringa letta"));
		}
		finally
		{
			LogManager.clearLog("QUE", "000123", "USR");
			LogManager.setIntialized(false);
			System.setProperty("user.home", vOldHome);
		}
	}

	@Test
	public void onlyTheNewestLogFilesAreKept() throws Exception
	{
		File vDir = iHome.newFolder("LOG");
		for (int i = 0; i < 3; i++)
		{
			File vFile = new File(vDir, "S" + i + ".log");
			assertTrue(vFile.createNewFile());
			vFile.setLastModified(System.currentTimeMillis() - i * 60000L);
		}
		LogManager.deleteOldLogFiles(vDir.getPath(), "*.log", 1);
		assertEquals(Arrays.asList("S0.log"), Arrays.asList(vDir.list()));
	}
}
