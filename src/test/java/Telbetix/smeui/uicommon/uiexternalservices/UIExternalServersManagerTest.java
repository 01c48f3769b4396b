package Telbetix.smeui.uicommon.uiexternalservices;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import com.sun.net.httpserver.HttpServer;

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

	/**
	 * The client of the SOCKET server reads each answer up to the watcher's end of line; a line from
	 * another program is echoed while the server's connection stays open.
	 */
	@Test(timeout = 30000)
	public void socketWatcherEchoesTheServersLineAndOneFromOutside() throws Exception {
		int vPort = freePort();
		UIExternalServersManager.addServer("SW", "Watcher", "localhost", "SOCKET", "0",
				"class=Telbetix.smeui.plugins.socketmanager.SocketWatcher;port=" + vPort);

		UIAbstractExternalServerWrapper vWrapper = UIExternalServersManager.getWrapperForServer("SW");
		assertNotNull("the watcher listens and the wrapper logs in", vWrapper);
		UIFunInputStructure vFun = new UIFunInputStructure();
		vFun.setProgramma("EXD");
		vFun.setMetodo("ECO");
		assertEquals(vFun.toString(), vWrapper.readExtServiceXml(vFun));
		try (Socket vOther = new Socket("localhost", vPort)) {
			vOther.getOutputStream().write("ciao\n".getBytes(StandardCharsets.ISO_8859_1));
			assertEquals("ciao", new BufferedReader(new InputStreamReader(vOther.getInputStream(), StandardCharsets.ISO_8859_1)).readLine());
		}

		UIExternalServersManager.destroyAllServer();
	}

	/** An HTTP external server: the function goes to the address as a form post, the body comes back. */
	@Test(timeout = 30000)
	public void httpServerPostsTheFunctionAndReturnsTheAnswer() throws Exception {
		final String[] vReceived = new String[1];
		HttpServer vHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		vHttp.createContext("/svc", aExchange -> {
			try (InputStream vIn = aExchange.getRequestBody(); Scanner vScanner = new Scanner(vIn, "UTF-8")) {
				vReceived[0] = vScanner.useDelimiter("\\A").hasNext() ? vScanner.next() : "";
			}
			byte[] vBody = "<UiTelbetix><Base/></UiTelbetix>".getBytes(StandardCharsets.UTF_8);
			aExchange.sendResponseHeaders(200, vBody.length);
			try (OutputStream vOut = aExchange.getResponseBody()) {
				vOut.write(vBody);
			}
		});
		vHttp.start();
		try {
			UIExternalServersManager.addServer("WEB", "Web", "127.0.0.1:" + vHttp.getAddress().getPort(), "HTTP", "0", "path=/svc");
			UIFunInputStructure vFun = new UIFunInputStructure();
			vFun.setMessaggio("ciao mondo");
			vFun.setProgramma("EXB");

			String vXml = UIExternalServersManager.getWrapperForServer("WEB").readExtServiceXml(vFun);

			assertEquals("<UiTelbetix><Base/></UiTelbetix>", vXml);
			assertTrue(vReceived[0], vReceived[0].startsWith("WTX_TIPOMESSAGGIO=JS&WTX_MESSAGGIO=ciao+mondo&WTX_PROGRAMMA=EXB&"));
		} finally {
			vHttp.stop(0);
		}
	}
}
