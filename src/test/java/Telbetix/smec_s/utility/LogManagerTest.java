package Telbetix.smec_s.utility;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.File;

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
}
