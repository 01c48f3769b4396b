package Telbetix.smeui.uimainmodule.internalappserver.servlet;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.util.Scanner;

import asupstandin.AsupStandIn;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.xml.XmlConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uiutilities.database.export.SessionFileDatabaseManager;

/**
 * The provider web application started in Jetty from the README's jetty-provider.xml: its descriptor's
 * AppContextListener copies the shipped configuration, unpacks providerfiles.zip and connects to the ASUP
 * stand-in (port 8472, which must be free); the probes and the provider servlet answer over it, and with
 * dblogtype=local the log rows reach the LOG table of the local log database.
 */
public class ProviderWebAppTest {

	@Rule
	public TemporaryFolder iHome = new TemporaryFolder();

	static String get(String aUrl) throws Exception {
		try (InputStream vIn = new URL(aUrl).openStream(); Scanner vScanner = new Scanner(vIn, "UTF-8")) {
			return vScanner.useDelimiter("\\A").hasNext() ? vScanner.next() : "";
		}
	}

	@Test
	public void providerStartsFromItsDescriptorAndAnswersOverTheHost() throws Exception {
		assumeTrue(System.getenv("APPDATA") == null);
		System.setProperty("user.home", iHome.getRoot().getAbsolutePath());
		System.setProperty("Telbetix.smec_s.net.server", "ASUP");
		File vConfig = new File(iHome.getRoot(), "etc/provider/configuration.properties");
		vConfig.getParentFile().mkdirs();
		Files.write(vConfig.toPath(), (new String(Files.readAllBytes(Paths.get("006_smeui/src/main/webapp/WEB-INF/resources/configuration.properties")), "UTF-8") + "dblogtype=local\n").getBytes("UTF-8"));
		AsupStandIn vHost = AsupStandIn.start("PROVIDER", "PROVIDER", new File("stubs/asup-fixtures"), 8472);
		XmlConfiguration vConf = new XmlConfiguration(Resource.newResource(new File("001_Telbetix/src/main/resources/jetty-provider.xml")));
		vConf.getProperties().put("jetty.port", "0");
		Server vServer = (Server) vConf.configure();
		try {
			vServer.start();
			String vBase = "http://127.0.0.1:" + ((ServerConnector) vServer.getConnectors()[0]).getLocalPort();
			assertTrue(new File(iHome.getRoot(), "etc/provider/providerfiles/xmlini/xmlini.xml").isFile());
			assertTrue(SessionManager.getInstance().isValidSession(SessionManager.getInstance().getDefaultSessionID()));
			String vProbe = get(vBase + "/probes/appserver");
			assertTrue(vProbe, vProbe.contains("\"Status\":\"OK\""));
			String vXml = get(vBase + "/InternalXMLProviderServlet?WTX_PROGRAMMA=GRI&WTX_FUNZIONE=ART&WTX_METODO=LST");
			assertTrue(vXml, vXml.contains("Funzione=\"F(GRI;ART;LST)\""));
			ResultSet vRows = SessionFileDatabaseManager.getInstance().getDefaultConnection().createStatement().executeQuery("SELECT COUNT(*) FROM LOG");
			assertTrue(vRows.next() && vRows.getInt(1) > 0);
		} finally {
			vServer.stop();
			vHost.stop();
		}
	}
}
