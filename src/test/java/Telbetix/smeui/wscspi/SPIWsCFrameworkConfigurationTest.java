package Telbetix.smeui.wscspi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uimainmodule.variables.UIVariable;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.wscspi.datastructure.Sez;
import Telbetix.smeui.wscspi.datastructure.SezConf;
import Telbetix.smeui.wscspi.datastructure.interfaces.SezConfInterface;
import Telbetix.smeui.wscspi.datastructure.wscconnector.SPIWsCConnectorInput;
import Telbetix.smeui.wscspi.interaction.interfaces.SPIWsCConnectorInterface;
import Telbetix.smeui.wscspi.smeupprovider.FileUploadSPIWsCConnector;
import Telbetix.smeui.wscspi.utility.WSConnection;

import asupstandin.AsupStandIn;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The WsC framework loaded from LOA38_SE (fixtures of the ASUP stand-in): each
 * section gets the web-service connector named by its class, which signs on to a remote provider
 * (here a small HTTP server of the test) and runs a function there with a signed request.
 */
public class SPIWsCFrameworkConfigurationTest {

	private static final String HASH_KEY = "K1";
	private static AsupStandIn iStandIn;
	private static LoocupSession iSession;
	private static HttpServer iProvider;
	private static int iSignedRequests;
	private static SPIWsCFramework iFramework;
	private static String iUploadBody;

	private static Map<String, String> form(HttpExchange aExchange) throws IOException {
		Map<String, String> vRet = new HashMap<String, String>();
		Scanner vScanner = new Scanner(aExchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
		String vBody = vScanner.hasNext() ? vScanner.next() : "";
		for (String vPair : vBody.split("&")) {
			int vEq = vPair.indexOf('=');
			if (vEq > 0) {
				vRet.put(URLDecoder.decode(vPair.substring(0, vEq), "UTF-8"), URLDecoder.decode(vPair.substring(vEq + 1), "UTF-8"));
			}
		}
		return vRet;
	}

	private static void answer(HttpExchange aExchange, String aXml) throws IOException {
		byte[] vBytes = aXml.getBytes(StandardCharsets.UTF_8);
		aExchange.sendResponseHeaders(200, vBytes.length);
		try (OutputStream vOut = aExchange.getResponseBody()) {
			vOut.write(vBytes);
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		iProvider = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		iProvider.createContext("/AuthenticateService",
				e -> answer(e, "<Base><Oggetto Codice=\"C001\" J8_HASH_KEY=\"" + HASH_KEY + "\" ProviderTime=\"1000\"/></Base>"));
		iProvider.createContext("/XMLService", e -> {
			Map<String, String> vForm = form(e);
			boolean vSigned = WSConnection.getSha1(vForm.get("codcon") + vForm.get("fun") + vForm.get("timestamp"), HASH_KEY).equals(vForm.get("hash"));
			if (vSigned) {
				iSignedRequests++;
			}
			answer(e, "<Base><Service Fun=\"" + vForm.get("fun") + "\"/><Oggetto Codice=\"" + (vSigned ? "SIGNED" : "UNSIGNED") + "\"/></Base>");
		});
		iProvider.createContext("/DisconnectService", e -> answer(e, "<Base/>"));
		iProvider.createContext("/UploadService", e -> {
			Scanner vScanner = new Scanner(e.getRequestBody(), "UTF-8").useDelimiter("\\A");
			iUploadBody = vScanner.hasNext() ? vScanner.next() : "";
			answer(e, "<Base/>");
		});
		iProvider.start();

		iStandIn = AsupStandIn.start("TESTUSR", "secret", new File(SPIWsCFrameworkConfigurationTest.class.getResource("/framework-fixtures").toURI()),
				AsupStandIn.DEFAULT_PORT);
		System.setProperty("Telbetix.smec_s.net.server", "ASUP");
		iSession = SessionManager.getInstance().createSession("localhost", "testusr", "secret", "ENV01", true, null);
		SessionManager.getInstance().openTransaction(iSession.getClientSessionID());
		iSession.connect(false);
		UIVariableManager.addVar(new UIVariable("WSC_PORT", "", Integer.toString(iProvider.getAddress().getPort())));
	}

	@AfterClass
	public static void stop() {
		if (iFramework != null) iFramework.unplugAll();
		if (iSession != null) iSession.disconnect();
		if (iStandIn != null) iStandIn.stop();
		if (iProvider != null) iProvider.stop(0);
	}

	@Test
	public void configurationIsLoadedAndTheConnectorRunsAFunctionOnTheProvider() {
		iFramework = new SPIWsCFramework();
		assertTrue(iFramework.init());

		SPIWsCFramework vFramework = iFramework;
		assertNotNull(vFramework.getNetworkMap().get("W1"));
		assertEquals(7, vFramework.getSezMap("W1").size());
		SPIWsCConnectorInterface vConnector = vFramework.getFieldConnector("W1.WS");
		assertNotNull("connector loaded by class name", vConnector);

		SPIWsCConnectorInput vInput = new SPIWsCConnectorInput();
		vInput.addData("FUN", "F(EXB;B£SER_01;XXX.YYY)");
		String vXml = vConnector.invoke("", vInput).getFreeResponse();

		assertTrue(vXml, vXml.contains("Codice=\"SIGNED\""));
		assertTrue(vXml, vXml.contains("F(EXB;B£SER_01;XXX.YYY)"));
		assertEquals(1, iSignedRequests);
	}

	/** The upload connector sends the destination and its options with the file, as parts of one multipart body. */
	@Test
	public void uploadSendsTheDestinationWithTheFile() throws Exception {
		final SezConf vConf = new SezConf();
		vConf.addValue("SERVICE", "127.0.0.1");
		vConf.addValue("PORT", Integer.toString(iProvider.getAddress().getPort()));
		FileUploadSPIWsCConnector vConnector = new FileUploadSPIWsCConnector();
		vConnector.init(new Sez() {
			@Override
			public SezConfInterface getConf() {
				return vConf;
			}
		}, null);
		File vFile = File.createTempFile("upload", ".txt");
		vFile.deleteOnExit();
		Files.write(vFile.toPath(), "riga".getBytes(StandardCharsets.UTF_8));

		SPIWsCConnectorInput vInput = new SPIWsCConnectorInput();
		vInput.addData("FILE", vFile.getPath());
		vInput.addData("FS_DEST", "/dati/in");
		vInput.addData("OVERWRITE", "1");
		assertEquals("<Base/>", vConnector.invoke("", vInput).getFreeResponse());
		assertTrue(iUploadBody, iUploadBody.contains("name=\"WTX_FSDEST\"") && iUploadBody.contains("/dati/in"));
		assertTrue(iUploadBody, iUploadBody.contains("name=\"WTX_OVERWRITE\""));
		assertTrue(iUploadBody, iUploadBody.contains("name=\"WTX_FILE\"") && iUploadBody.contains("riga"));

		// a file that is not there comes back as error XML
		vInput.addData("FILE", vFile.getPath() + ".none");
		String vXml = vConnector.invoke("", vInput).getFreeResponse();
		assertTrue(vXml, vXml.contains("LOA38 File upload connector error"));
	}
}
