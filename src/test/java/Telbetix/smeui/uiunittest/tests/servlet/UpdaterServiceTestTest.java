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
 * The updater service test (TEST=SIMPLE) downloads one answer of the provider named by PROVIDER.
 */
public class UpdaterServiceTestTest {

	@Rule
	public TemporaryFolder iHome = new TemporaryFolder();

	@Test
	public void simpleTestDownloadsFromTheProviderOverHttp() throws Exception {
		assumeTrue(System.getenv("APPDATA") == null);
		System.setProperty("user.home", iHome.getRoot().getAbsolutePath());
		HttpServer vServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		vServer.createContext("/UpdaterService", aExchange -> {
			byte[] vBody = "VERSIONE 2".getBytes("UTF-8");
			aExchange.sendResponseHeaders(200, vBody.length);
			try (OutputStream vOut = aExchange.getResponseBody()) {
				vOut.write(vBody);
			}
		});
		vServer.start();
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
