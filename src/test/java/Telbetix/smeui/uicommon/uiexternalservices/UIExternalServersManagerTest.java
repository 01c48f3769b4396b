package Telbetix.smeui.uicommon.uiexternalservices;

import static org.junit.Assert.*;

import java.net.ServerSocket;

import org.dom4j.DocumentHelper;
import org.junit.After;
import org.junit.Test;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

/**
 * Servers registered from their setup entries, and the socket watcher plug-in (005) reached
 * through the SOCKET external server.
 */
public class UIExternalServersManagerTest {

	@After
	public void tearDown() {
		UIExternalServersManager.destroyAllServer();
	}

	private static int freePort() throws Exception {
		try (ServerSocket vSocket = new ServerSocket(0)) {
			return vSocket.getLocalPort();
		}
	}

	@Test
	public void setupEntriesRegisterKnownProtocolsOnceAndSkipTheRest() throws Exception {
		UIExternalServersManager.setServerList(DocumentHelper.parseText("<Setup>"
				+ "<Server Cod='WEB' Txt='Web' Add='http://localhost:1/' Protocol='http' LoadOnStartup='0' Param=''/>"
				+ "<Server Cod='WEB' Txt='Again' Add='localhost' Protocol='JAVA' LoadOnStartup='0' Param='class=x.Y'/>"
				+ "<Server Cod='FTP1' Txt='Ftp' Add='localhost' Protocol='FTP' LoadOnStartup='0' Param=''/>"
				+ "<Server Txt='NoCode' Add='localhost' Protocol='JAVA' Param=''/>"
				+ "<Server Cod='JV' Txt='Java' Add='localhost' Protocol='JAVA' LoadOnStartup='0' Param='class=Telbetix.smeui.uicommon.uiexternalservices.java.TestJavaExternalService'/>"
				+ "</Setup>").getRootElement());

		assertEquals(2, UIExternalServersManager.countServers());
		assertEquals("HTTP", UIExternalServersManager.getServer("WEB").getProtocol());
		assertEquals("Web", UIExternalServersManager.getServer("WEB").getDescrizione());
		assertFalse(UIExternalServersManager.containsServer("FTP1"));
		assertNotNull(UIExternalServersManager.getWrapperForServer("JV"));
		assertNull(UIExternalServersManager.getWrapperForServer("NONE"));
	}

	/** The client of the SOCKET server reads each answer up to the watcher's end of line. */
	@Test(timeout = 30000)
	public void socketWatcherStartsAnswersAndIsStopped() throws Exception {
		int vPort = freePort();
		UIExternalServersManager.addServer("SW", "Watcher", "localhost", "SOCKET", "0",
				"class=Telbetix.smeui.plugins.socketmanager.SocketWatcher;port=" + vPort);

		UIAbstractExternalServerWrapper vWrapper = UIExternalServersManager.getWrapperForServer("SW");
		assertNotNull("the watcher listens and the wrapper logs in", vWrapper);
		UIFunInputStructure vFun = new UIFunInputStructure();
		vFun.setProgramma("EXD");
		vFun.setMetodo("ECO");
		assertEquals("", vWrapper.readExtServiceXml(vFun));

		UIExternalServersManager.destroyAllServer();
		new ServerSocket(vPort).close();
	}
}
