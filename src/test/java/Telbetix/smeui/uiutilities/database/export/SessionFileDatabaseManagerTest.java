package Telbetix.smeui.uiutilities.database.export;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.Socket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The session's log database: an HSQLDB server that this client reaches on localhost.
 */
public class SessionFileDatabaseManagerTest {

	@Rule
	public TemporaryFolder iFolder = new TemporaryFolder();

	@Test
	public void theServerAnswersOnlyOnLocalhost() throws Exception {
		SessionFileDatabaseManager vManager = SessionFileDatabaseManager.getInstance();
		vManager.setDatabaseRootPath(iFolder.getRoot().getPath());
		vManager.startServer();
		try {
			assertTrue(vManager.isDBServerStarted());
			assertTrue(vManager.getDefaultConnection().isValid(5));
			// 127.0.0.2 is another address of this machine, as a network card's would be
			try {
				new Socket("127.0.0.2", vManager.getDefaultDBPort()).close();
				fail("the log database answers on 127.0.0.2");
			} catch (IOException exc) {
				// refused
			}
		} finally {
			vManager.stopServer();
		}
	}
}
