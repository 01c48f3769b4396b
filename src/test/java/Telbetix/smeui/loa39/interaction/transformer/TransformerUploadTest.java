package Telbetix.smeui.loa39.interaction.transformer;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TreeMap;

import javax.servlet.MultipartConfigElement;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The upload transformers of a LOA39 web function, called by a servlet of an embedded Jetty with a
 * multipart POST: where the uploaded files land and what the transformer returns.
 */
public class TransformerUploadTest {

	static Server iServer;
	static String iBase;
	static File iDir;
	static TransformerInterfacePre iTransformer;
	static TreeMap<String, String> iVars = new TreeMap<String, String>();

	@BeforeClass
	public static void startJetty() throws Exception {
		iDir = Files.createTempDirectory("loa39").toFile();
		iServer = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler vContext = new ServletContextHandler(ServletContextHandler.SESSIONS);
		vContext.setAttribute("javax.servlet.context.tempdir", iDir);
		ServletHolder vHolder = new ServletHolder(new HttpServlet() {
			@Override
			protected void doPost(HttpServletRequest aRequest, HttpServletResponse aResponse) throws IOException {
				aResponse.getWriter().print(iTransformer.pre(aRequest, this, iVars));
			}
		});
		vHolder.getRegistration().setMultipartConfig(new MultipartConfigElement(iDir.getPath()));
		vContext.addServlet(vHolder, "/fun");
		iServer.setHandler(vContext);
		iServer.start();
		iBase = "http://127.0.0.1:" + ((ServerConnector) iServer.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stopJetty() throws Exception {
		iServer.stop();
	}

	static String post(TransformerInterfacePre aTransformer, MultipartEntityBuilder aForm) throws Exception {
		iTransformer = aTransformer;
		HttpPost vPost = new HttpPost(iBase + "/fun");
		vPost.setEntity(aForm.build());
		try (CloseableHttpClient vClient = HttpClients.createDefault()) {
			return EntityUtils.toString(vClient.execute(vPost).getEntity(), StandardCharsets.UTF_8);
		}
	}

	static String read(File aFile) throws IOException {
		return new String(Files.readAllBytes(aFile.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void everyFileOfOneRequestIsKept() throws Exception {
		iVars.clear();
		iVars.put("BSCFOLDER", new File(iDir, "bsc").getPath());
		MultipartEntityBuilder vForm = MultipartEntityBuilder.create()
				.addTextBody("nome", "Mario mario@example.com")
				.addBinaryBody("front", "fronte".getBytes(), ContentType.DEFAULT_BINARY, "front.jpg")
				.addBinaryBody("back", "retro".getBytes(), ContentType.DEFAULT_BINARY, "back.jpg")
				.addBinaryBody("note", "nota".getBytes(), ContentType.DEFAULT_BINARY, "note.txt");
		File vDir = new File(post(new TransformerUploadBSCPre(), vForm));
		assertEquals("fronte", read(new File(vDir, "mario@example.com.jpg")));
		assertEquals("retro", read(new File(vDir, "mario@example.com_2.jpg")));
		assertEquals("nota", read(new File(vDir, "mario@example.com_3.txt")));
	}

	@Test
	public void theFolderAskedByTheCallStaysInTheConfiguredOne() throws Exception {
		File vBase = new File(iDir, "sme");
		iVars.clear();
		iVars.put(TransformerFtpDataUpload.USE_SME_DIR, vBase.getPath());
		MultipartEntityBuilder vForm = MultipartEntityBuilder.create()
				.addBinaryBody("file", "dati".getBytes(), ContentType.DEFAULT_BINARY, "ordine.csv");
		File vFile = new File(vBase, "ordine.csv");
		assertEquals(vFile.getAbsolutePath(), post(new TransformerFtpDataUpload(), vForm));
		assertEquals("dati", read(vFile));

		vForm.addTextBody(TransformerFtpDataUpload.USE_SME_DIR, "clienti")
				.addBinaryBody("righe", "righe".getBytes(), ContentType.DEFAULT_BINARY, "righe.csv");
		vFile = new File(vBase, "clienti/ordine.csv");
		assertEquals(vFile.getAbsolutePath() + "|" + new File(vBase, "clienti/righe.csv").getAbsolutePath(),
				post(new TransformerFtpDataUpload(), vForm));
		assertEquals("dati", read(vFile));
	}

	@Test
	public void sameNamedFilesAreAllEncodedInOrder() throws Exception {
		MultipartEntityBuilder vForm = MultipartEntityBuilder.create()
				.addBinaryBody("a", "uno".getBytes(), ContentType.DEFAULT_BINARY, "scan.pdf")
				.addBinaryBody("b", "due".getBytes(), ContentType.DEFAULT_BINARY, "scan.pdf");
		assertEquals("dW5v|ZHVl", post(new TransformerBase64DataUpload(), vForm));
	}
}
