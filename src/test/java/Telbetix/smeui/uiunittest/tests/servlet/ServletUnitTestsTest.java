package Telbetix.smeui.uiunittest.tests.servlet;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import Telbetix.smeui.uiunittest.UnitTestContext;
import Telbetix.smeui.uiunittest.UnitTestResult;

/**
 * The in-app servlet tests call the provider named by PROVIDER, here an HTTP server of the test:
 * the emulator service test signs on and runs its FUN there, the updater service test (TEST=SIMPLE)
 * downloads one answer.
 */
public class ServletUnitTestsTest {

	@Rule
	public TemporaryFolder iHome = new TemporaryFolder();

	/** An HTTP server on a free port of 127.0.0.1 answering aUpdaterAnswer, or the emulator's sign-on and run. */
	private static HttpServer startProvider(String aUpdaterAnswer) throws Exception {
		HttpServer vServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		vServer.createContext("/", aExchange -> {
			String vPath = aExchange.getRequestURI().getPath();
			String vAnswer = aUpdaterAnswer != null ? aUpdaterAnswer
					: vPath.equals("/AuthenticateService") ? "<Base><Oggetto Codice=\"C1\"/></Base>" : "ESEGUITA";
			byte[] vBody = vAnswer.getBytes("UTF-8");
			aExchange.sendResponseHeaders(200, vBody.length);
			try (OutputStream vOut = aExchange.getResponseBody()) {
				vOut.write(vBody);
			}
		});
		vServer.start();
		return vServer;
	}

	@Test
	public void emulatorFunReachesTheProviderOverHttp() throws Exception {
		HttpServer vServer = startProvider(null);
		try {
			Map<String, String> vParameters = new HashMap<String, String>();
			vParameters.put("PROVIDER", "telbetix;127.0.0.1:" + vServer.getAddress().getPort() + ";/");
			vParameters.put("FUN", "F(INT;JA_00_46;PING.SES)");
			UnitTestContext vContext = new UnitTestContext();
			vContext.setParameters(vParameters);
			UnitTestResult vResult = new UnitTestResult();
			new EmulatorServletTest().execute(vContext, vResult);
			assertTrue(vResult.getMessage(), vResult.getResult() && vResult.getMessage().contains("ESEGUITA"));
		} finally {
			vServer.stop(0);
		}
	}

	@Test
	public void updaterSimpleTestDownloadsFromTheProviderOverHttp() throws Exception {
		assumeTrue(System.getenv("APPDATA") == null);
		System.setProperty("user.home", iHome.getRoot().getAbsolutePath());
		HttpServer vServer = startProvider("VERSIONE 2");
		try {
			Map<String, String> vParameters = new HashMap<String, String>();
			vParameters.put("PROVIDER", "127.0.0.1:" + vServer.getAddress().getPort());
			vParameters.put("TEST", "SIMPLE");
			vParameters.put("action", "action");
			vParameters.put("version", "1");
			UnitTestContext vContext = new UnitTestContext();
			vContext.setParameters(vParameters);
			UnitTestResult vResult = new UnitTestResult();
			new UpdaterServiceTest().execute(vContext, vResult);
			assertTrue(vResult.getResult());
		} finally {
			vServer.stop(0);
		}
	}
}
