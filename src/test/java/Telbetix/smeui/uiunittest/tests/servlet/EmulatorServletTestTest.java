package Telbetix.smeui.uiunittest.tests.servlet;

import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import Telbetix.smeui.uiunittest.UnitTestContext;
import Telbetix.smeui.uiunittest.UnitTestResult;

/**
 * The emulator service test signs on to the provider named by PROVIDER and runs its FUN there.
 */
public class EmulatorServletTestTest {

	@Test
	public void funReachesTheProviderOverHttp() throws Exception {
		HttpServer vServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		vServer.createContext("/", aExchange -> {
			String vPath = aExchange.getRequestURI().getPath();
			byte[] vBody = (vPath.equals("/AuthenticateService") ? "<Base><Oggetto Codice=\"C1\"/></Base>" : "ESEGUITA").getBytes("UTF-8");
			aExchange.sendResponseHeaders(200, vBody.length);
			try (OutputStream vOut = aExchange.getResponseBody()) {
				vOut.write(vBody);
			}
		});
		vServer.start();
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
}
