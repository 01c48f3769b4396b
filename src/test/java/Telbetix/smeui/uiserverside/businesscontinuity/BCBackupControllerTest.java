package Telbetix.smeui.uiserverside.businesscontinuity;

import static org.junit.Assert.assertNotNull;

import java.net.ServerSocket;

import org.dom4j.DocumentHelper;
import org.junit.Test;

import Telbetix.smeui.uimainmodule.externallistener.UIExternalListenersManager;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uiserverside.nodes.NodeServer;

/**
 * The server-client listener with a backup server: the client joins the main server and registers
 * with its user on the backup controller.
 */
public class BCBackupControllerTest {

	private static int freePort() throws Exception {
		try (ServerSocket vSocket = new ServerSocket(0)) {
			return vSocket.getLocalPort();
		}
	}

	@Test(timeout = 30000)
	public void clientWithABackupServerReachesTheBackupController() throws Exception {
		SessionManager.getInstance().createSession("localhost", "BCUSER", "secret", "ENV01", true, null);
		int vMainPort = freePort();
		NodeServer vMain = new NodeServer(null, vMainPort);
		vMain.start();
		BCBackupController.BC_BACKUP_CONTROLLER_PORT = freePort();
		BCBackupController vController = BCBackupController.getInstance();
		assertNotNull(vController);

		UIExternalListenersManager.setListenerList(DocumentHelper.parseText("<Listeners><Listener Cod='LC' Protocol='JAVA' LoadOnStartup='1'"
				+ " Param='class=Telbetix.smeui.uimainmodule.externallistener.java.client.UILoocupClientListener;server=127.0.0.1;port="
				+ vMainPort + ";backupserver=127.0.0.1'/></Listeners>").getRootElement());

		while (vController.getNodeHandler("BCUSER") == null)
			Thread.sleep(200);
	}
}
