package Telbetix.smeww.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.TreeMap;

import Telbetix.smeww.cache.CacheEngine;
import asupstandin.AsupStandIn;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.xml.XmlConfiguration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web application in embedded Jetty, started from the README's Jetty configuration with the
 * test site of src/test/resources/webup, against the ASUP host stand-in: WTX tags of a page, the
 * tag and variable servlets, file upload and download, the configurator servlet.
 */
public class WebUpJettyTest {

	static AsupStandIn iHost;
	static Server iServer;
	static String iBase;
	static String iCookie;

	@BeforeClass
	public static void startJetty() throws Exception {
		System.setProperty("Telbetix.smec_s.net.server", "ASUP");
		iHost = AsupStandIn.start("WEBUP", "WEBUP", new File("stubs/asup-fixtures"), 8472);
		XmlConfiguration vConf = new XmlConfiguration(Resource.newResource(new File("001_Telbetix/src/main/resources/jetty-webup.xml")));
		vConf.getProperties().put("jetty.port", "0");
		vConf.getProperties().put("webup.pages", "src/test/resources/webup/site");
		vConf.getProperties().put("webup.override", "src/test/resources/webup/override-web.xml");
		vConf.getProperties().put("webup.system", "127.0.0.1");
		vConf.getProperties().put("webup.user", "WEBUP");
		vConf.getProperties().put("webup.password", "WEBUP");
		iServer = (Server) vConf.configure();
		iServer.start();
		iBase = "http://127.0.0.1:" + ((ServerConnector) iServer.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stopJetty() throws Exception {
		iServer.stop();
		iHost.stop();
		System.clearProperty("Telbetix.smec_s.net.server");
	}

	static HttpURLConnection open(String aPath) throws Exception {
		HttpURLConnection vConn = (HttpURLConnection) new URL(iBase + aPath).openConnection();
		vConn.setInstanceFollowRedirects(false);
		if (iCookie != null)
			vConn.setRequestProperty("Cookie", iCookie);
		return vConn;
	}

	static String read(HttpURLConnection aConn) throws Exception {
		String vSetCookie = aConn.getHeaderField("Set-Cookie");
		if (vSetCookie != null)
			iCookie = vSetCookie.split(";")[0];
		InputStream vIn = aConn.getResponseCode() < 400 ? aConn.getInputStream() : aConn.getErrorStream();
		ByteArrayOutputStream vOut = new ByteArrayOutputStream();
		byte[] vBuf = new byte[4096];
		for (int n; vIn != null && (n = vIn.read(vBuf)) != -1;)
			vOut.write(vBuf, 0, n);
		return vOut.toString("UTF-8");
	}

	static String get(String aPath) throws Exception {
		return read(open(aPath));
	}

	static String tag(String aTag) throws Exception {
		return get("/servlet/TagExecServlet?WTX_WEBUPTAG=" + URLEncoder.encode(aTag, "UTF-8")).trim();
	}

	/** Posts nota.txt to FileUploadServlet with the destination field aDestField = aDest. */
	static HttpURLConnection upload(String aDestField, String aDest) throws Exception {
		get("/test.inc");
		String vBoundary = "----webupBoundary";
		HttpURLConnection vConn = open("/servlet/FileUploadServlet");
		vConn.setDoOutput(true);
		vConn.setRequestMethod("POST");
		vConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + vBoundary);
		StringBuilder vBody = new StringBuilder();
		vBody.append("--").append(vBoundary).append("\r\nContent-Disposition: form-data; name=\"" + aDestField + "\"\r\n\r\n").append(aDest).append("\r\n");
		vBody.append("--").append(vBoundary).append("\r\nContent-Disposition: form-data; name=\"WTX_RESULT_PAGE\"\r\n\r\n/test.inc\r\n");
		vBody.append("--").append(vBoundary).append("\r\nContent-Disposition: form-data; name=\"WTX_FILE\"; filename=\"nota.txt\"\r\n");
		vBody.append("Content-Type: text/plain\r\n\r\nriga di prova\r\n");
		vBody.append("--").append(vBoundary).append("--\r\n");
		OutputStream vOut = vConn.getOutputStream();
		vOut.write(vBody.toString().getBytes("UTF-8"));
		vOut.close();
		return vConn;
	}

	/** Reads a redirect and returns where it leads. */
	static String location(HttpURLConnection aConn) throws Exception {
		read(aConn);
		assertEquals(302, aConn.getResponseCode());
		return aConn.getHeaderField("Location");
	}

	@Test
	public void pageTagsAreExpanded() throws Exception {
		String vPage = get("/test.inc");
		assertTrue(vPage, vPage.contains("Saluto: ciao"));
		assertTrue(vPage, vPage.contains("Confronto: uguale"));
		assertTrue(vPage, !vPage.contains("WTXInsert"));
	}

	@Test
	public void variableSetByOneRequestIsReadByTheNextAndListed() throws Exception {
		assertEquals("", tag("WTX_SETVAR WTX_VAR=\"COLORE\" WTX_VALUE=\"rosso\""));
		assertEquals("rosso", tag("#COLORE"));
		assertEquals("si", tag("WTX_IF WTX_FATTORE1=\"#COLORE#\" WTX_OPERATORE=\"NE\" WTX_FATTORE2=\"blu\" WTX_THEN=\"si\" WTX_ELSE=\"no\""));
		assertTrue(tag("WTX_IF WTX_FATTORE1").startsWith("[ERRORE nel tag"));
		String vVars = get("/servlet/PrintVarServlet");
		assertTrue(vVars, vVars.contains("COLORE") && vVars.contains("rosso"));
	}

	@Test
	public void imageListLinksEachImageOfTheCollectionOnce() throws Exception {
		// the site's img folder holds CNCLI1_FOTO1.gif and CNCLI1_FOTO2.gif
		String vList = tag("WTX_DSPIMGLST WTX_TIPO=\"CN\" WTX_PARAMETRO=\"CLI\" WTX_CODICE=\"1\" WTX_CODCOLLEZIONE=\"FOTO\" WTX_INDEX=\"FOTO2\"");
		assertEquals(vList, 2, vList.split("<td width=\"10\">").length - 1);
		assertTrue(vList, vList.contains("WTX_INDEX=FOTO1\">1</a>") && vList.contains("<b>2</b>"));
	}

	@Test
	public void variableValueIsListedAsText() throws Exception {
		assertEquals("", tag("WTX_SETVAR WTX_VAR=\"SOGLIA\" WTX_VALUE=\"prezzo < 100\""));
		String vVars = get("/servlet/PrintVarServlet");
		assertTrue(vVars, vVars.contains("prezzo &lt; 100"));
	}

	@Test
	public void firstVisitToAFilteredPageIsNoServerError() throws Exception {
		HttpURLConnection vConn = (HttpURLConnection) new URL(iBase + "/test.shtml").openConnection();
		assertEquals(200, vConn.getResponseCode());
	}

	@Test
	public void markOfTheCurrentPageKeepsItsQueryEncoded() throws Exception {
		get("/servlet/TagExecServlet?NOTA=a%26b&WTX_WEBUPTAG=" + URLEncoder.encode("WTX_SETMRK WTX_CODE=\"QUI\"", "UTF-8"));
		String vMarks = get("/servlet/PrintMarkServlet");
		assertTrue(vMarks, vMarks.contains("NOTA=a%26b"));
	}

	@Test
	public void markLinkKeepsAnEncodedValueOfTheMarkedPage() throws Exception {
		tag("WTX_SETMRK WTX_CODE=\"RIT\" WTX_URLTOMARK=\"/test.inc?NOTA=a%26b\"");
		assertEquals("/test.inc?NOTA=a%26b&SCELTA=1", tag("WTX_LNKMRK WTX_RETCODE=\"RIT\" WTX_RESPONSEVAR=\"SCELTA\" WTX_VALUEVAR=\"1\""));
	}

	@Test
	public void fileIsUploadedAndDownloaded() throws Exception {
		File vUploaded = new File("src/test/resources/webup/site/upload/nota.txt");
		vUploaded.delete();
		HttpURLConnection vConn = upload("WTX_FSDEST", "/upload"); // a folder of the site
		String vAnswer = read(vConn);
		assertEquals(vAnswer, 302, vConn.getResponseCode());
		assertTrue(vConn.getHeaderField("Location"), vConn.getHeaderField("Location").contains("WTX_UPLOAD_MSG=Upload+done%21"));
		assertEquals("riga di prova", new String(Files.readAllBytes(vUploaded.toPath()), "UTF-8"));

		HttpURLConnection vDown = open("/servlet/DocumentOpenerServlet?WTX_OPENMODE=FILE&WTX_EXTFILEPATH=" + URLEncoder.encode(vUploaded.getPath(), "UTF-8"));
		assertEquals("riga di prova", read(vDown));
		assertTrue(vDown.getHeaderField("Content-disposition").contains("nota.txt"));
	}

	@Test
	public void uploadToTheHostFolderWithoutAnIbmiHostIsNotReportedDone() throws Exception {
		String vTo = location(upload("WTX_IFSDEST", "/home/webup"));
		assertTrue(vTo, vTo.contains("WTX_UPLOAD_MSG=AS400+not+connected"));
	}

	@Test
	public void accountRequestWithoutSurnameGoesToTheErrorPage() throws Exception {
		String vTo = location(open("/servlet/ServletMailAgenda?NOME=Anna&MAIL=anna%40example.com&REDIRECTOK=/ok.inc&REDIRECTNO=/test.inc"));
		assertTrue(vTo, vTo.endsWith("/test.inc"));
	}

	static final String ACCOUNT_REQUEST = "/servlet/ServletMailAgenda?NOME=Anna&COGNOME=Rossi&ENTE=Comune&MAIL=anna%40example.com"
			+ "&PWD=Segreta1&CPWD=Segreta1&SERVICE=WEBUP&REDIRECTOK=/ok.inc&REDIRECTNO=/test.inc";

	@Test
	public void accountRequestIsMailedWithoutThePassword() throws Exception {
		GreenMail vMail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP)); // the servlet's "localhost"
		vMail.start();
		try {
			String vTo = location(open(ACCOUNT_REQUEST));
			assertTrue(vTo, vTo.endsWith("/ok.inc"));
			String vText = GreenMailUtil.getBody(vMail.getReceivedMessages()[0]);
			assertTrue(vText, vText.contains("Anna Rossi per conto di Comune") && vText.contains("anna@example.com"));
			assertTrue(vText, !vText.contains("Segreta1"));
		} finally {
			vMail.stop();
		}
	}

	@Test
	public void accountRequestWithoutAMailServerGoesToTheErrorPage() throws Exception {
		String vTo = location(open(ACCOUNT_REQUEST));
		assertTrue(vTo, vTo.endsWith("/test.inc"));
	}

	@Test
	public void cachedOutputOfOneCodeIsNotServedForAnother() throws Exception {
		CacheEngine.initialize("WEBUP");
		TreeMap vAa = new TreeMap();
		vAa.put("WTX_CODICE", "Aa");
		TreeMap vBB = new TreeMap();
		vBB.put("WTX_CODICE", "BB"); // the same String hash as "Aa"
		CacheEngine.addElement("WEBUP", "WTX_DSPOBJLST", vAa, "GRP", "ANNA", "IT", 60000, "lista Aa");
		assertEquals("lista Aa", CacheEngine.getElement("WEBUP", "WTX_DSPOBJLST", vAa, "GRP", "ANNA", "IT"));
		assertEquals(null, CacheEngine.getElement("WEBUP", "WTX_DSPOBJLST", vBB, "GRP", "ANNA", "IT"));
	}

	@Test
	public void functionResultGoesToAConfirmationPageWithItsOwnQuery() throws Exception {
		String vTo = location(open("/servlet/ServletControlloEsefun?WTX_PAGINACONFERMA=" + URLEncoder.encode("/test.inc?NOTA=1", "UTF-8")
				+ "&WTX_PAGINAERRORE=/test.inc&WTX_TIPOOBJ=CN&WTX_PARAMETROOBJ=CLI&WTX_CODICEOBJ=1&WTX_TIPOFUNZIONE=F&WTX_CODICEFUNZIONE=X"));
		assertTrue(vTo, vTo.endsWith("/test.inc?NOTA=1&WTX_MESSAGGIO=%3Ctable%3E%3C%2Ftable%3E"));
	}

	@Test
	public void xmlProviderAnswersWithTheHostFixture() throws Exception {
		String vXml = get("/servlet/XMLProviderServlet?WTX_PROGRAMMA=GRI&WTX_FUNZIONE=ART&WTX_METODO=LST");
		assertTrue(vXml, vXml.contains("Funzione=\"F(GRI;ART;LST)\""));
	}

	@Test
	public void testFileOfTheSiteIsAnsweredAsXmlAndAsPdf() throws Exception {
		String vXml = get("/servlet/XMLProviderServlet?TEST_PATH=/scheda.xml");
		assertTrue(vXml, vXml.contains("Titolo1=\"Scheda di prova\""));
		String vPdf = get("/servlet/XML2PDFServlet?TEST_PATH=/scheda.xml");
		assertTrue(vPdf, vPdf.startsWith("%PDF"));
	}

	@Test
	public void configuratorAnswersLeadToTheNextSection() throws Exception {
		String vFirst = get("/servlet/BuildUpServlet?_WTX_QUESTIONARIO_=CFG1");
		assertTrue(vFirst, vFirst.contains("id=\"S01\""));
		assertTrue(vFirst, vFirst.contains("Scegliere il tipo di prodotto")); // the form's own PRE rule
		String vNext = get("/servlet/BuildUpServlet?_WTX_QUESTIONARIO_=CFG1&_WTX_FUNZIONE_=avanti&_WTX_CURR_SEC_CODE_=S01&TIPO="
				+ URLEncoder.encode("[[B][][][][]]", "UTF-8"));
		assertTrue(vNext, vNext.contains("id=\"S03\""));
	}
}
