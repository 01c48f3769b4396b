package Telbetix.smens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Telbetix.smens.manager.MailManager;
import Telbetix.smens.operation.OperationExecList;
import Telbetix.smens.operation.OperationExecPC;
import Telbetix.smens.operation.OperationInternetEMail;
import Telbetix.smens.operation.OperationInternetFTP;
import Telbetix.smens.operation.OperationSendBinFile;
import Telbetix.smens.operation.OperationSendTextFile;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Vector;

import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The SmeNS daemon on a free port of this machine, fed by the Client as the client window does.
 */
public class ServerTest {

	static Server sServer;

	@Rule
	public TemporaryFolder iDir = new TemporaryFolder();

	@BeforeClass
	public static void startServer() throws Exception {
		System.setProperty("smens.ServerPort", "0");
		System.setProperty("smens.CommandPort", "0");
		sServer = new Server("PC", "DAEMON", false);
		sServer.start();
	}

	@AfterClass
	public static void stopServer() {
		sServer.close();
	}

	private static String address() {
		return "localhost:" + sServer.getPort();
	}

	private static void waitFor(File aFile) throws InterruptedException {
		for (int i = 0; i < 100 && !aFile.exists(); i++) Thread.sleep(100);
		Thread.sleep(200);
	}

	@Test
	public void parsesFieldsEndedByCaretAndKeepsCaretsInsideTheFile() throws Exception {
		File vDest = new File(iDir.getRoot(), "parsed.txt");
		assertTrue(sServer.execute(("SEND_ASCII^" + vDest.getPath() + "^a^b\n^").getBytes()));
		assertEquals("a^b\n", new String(Files.readAllBytes(vDest.toPath())));
		assertFalse(sServer.execute("NO_SUCH_OPER^x^".getBytes()));
	}

	@Test
	public void sendFileWritesTheFileOnTheDaemonSide() throws Exception {
		File vSource = iDir.newFile("source.txt");
		Files.write(vSource.toPath(), "riga uno\nriga due\n".getBytes());
		File vDest = new File(iDir.getRoot(), "dest.txt");
		Client vClient = new Client(new OperationSendTextFile(address(), vSource.getPath(), vDest.getPath()));
		vClient.start();
		vClient.works();
		vClient.close();
		assertEquals(ExitCode.TEXT_FILE_OK, SystemManager.EXIT_CODE);
		waitFor(vDest);
		assertEquals("riga uno\nriga due\n", new String(Files.readAllBytes(vDest.toPath())));

		byte[] vBytes = new byte[] {0, (byte) 0xff, '^', 10, (byte) 0x80, '^'};
		File vBin = iDir.newFile("source.bin");
		Files.write(vBin.toPath(), vBytes);
		File vBinDest = new File(iDir.getRoot(), "dest.bin");
		vClient = new Client(new OperationSendBinFile(address(), vBin.getPath(), vBinDest.getPath()));
		vClient.works();
		vClient.close();
		waitFor(vBinDest);
		assertEquals(new String(vBytes, "ISO-8859-1"), new String(Files.readAllBytes(vBinDest.toPath()), "ISO-8859-1"));
	}

	@Test
	public void shorterTextFileOverALongerOneArrivesExact() throws Exception {
		File vDest = new File(iDir.getRoot(), "over.txt");
		Files.write(vDest.toPath(), "testo precedente piu' lungo\n".getBytes());
		File vSource = iDir.newFile("short.txt");
		Files.write(vSource.toPath(), "corto\n".getBytes());
		new Client(new OperationSendTextFile(address(), vSource.getPath(), vDest.getPath())).works();
		for (int i = 0; i < 100 && vDest.length() != 6; i++) Thread.sleep(100);
		assertEquals("corto\n", new String(Files.readAllBytes(vDest.toPath())));
	}

	@Test
	public void sendFileOfAMissingSourceSendsNothing() throws Exception {
		Client vClient = new Client(new OperationSendTextFile(address(), new File(iDir.getRoot(), "none.txt").getPath(), "x"));
		vClient.works();
		assertEquals(ExitCode.TEXT_FILE_NO_SOURCE, SystemManager.EXIT_CODE);
	}

	@Test
	public void memberFileOnAPcHoldsTheLinesSent() throws Exception {
		File vDest = new File(iDir.getRoot(), "member.txt");
		assertTrue(sServer.execute(("MEMBER_FILE^" + vDest.getPath() + "^uno\u00a7due ^ tre\u00a7quattro^").getBytes()));
		assertEquals("uno\ndue ^ tre\nquattro\n", new String(Files.readAllBytes(vDest.toPath())));
	}

	/** An FTP server on port 21, where FTPManager connects: "pw" signs on, no file is there. */
	private static void serveFtp(ServerSocket aCtl, ServerSocket aData) throws Exception {
		int vPort = aData.getLocalPort();
		while (true) {
			Socket vSock = aCtl.accept();
			BufferedReader vIn = new BufferedReader(new InputStreamReader(vSock.getInputStream()));
			PrintStream vOut = new PrintStream(vSock.getOutputStream(), true);
			// the stand-in ends the session on a refusal (the client leaves it open)
			for (String vCmd = "HELLO"; vCmd != null; vCmd = vIn.readLine()) {
				String vReply = vCmd.equals("HELLO") ? "220 ok" : vCmd.startsWith("USER") ? "331 ok" : vCmd.equals("PASS pw") ? "230 ok"
						: vCmd.startsWith("PASS") ? "530 no" : vCmd.startsWith("RETR") ? "550 no"
						: vCmd.startsWith("PASV") ? "227 (127,0,0,1," + vPort / 256 + "," + vPort % 256 + ")" : "200 ok";
				vOut.print(vReply + "\r\n");
				if (vReply.startsWith("5")) break;
			}
			vSock.close();
		}
	}

	@Test
	public void ftpGetOfAMissingFileAndARefusedSignOnEndWithTheirCodes() throws Exception {
		final ServerSocket vCtl, vData = new ServerSocket(0);
		try {
			vCtl = new ServerSocket(21);
		} catch (java.io.IOException e) {
			Assume.assumeNoException("port 21 (root, free) needed", e);
			return;
		}
		new Thread() {
			public void run() {
				try {
					serveFtp(vCtl, vData);
				} catch (Exception e) {
				}
			}
		}.start();
		try {
			String vDir = iDir.getRoot().getPath();
			new Client(new OperationInternetFTP(OperationInternetFTP.GET, "localhost", "u", "pw", "/none.txt", vDir, "x.txt",
					OperationInternetFTP.ASCII)).works();
			assertEquals(ExitCode.FTP_GET_NO_SOURCE, SystemManager.EXIT_CODE);
			new Client(new OperationInternetFTP(OperationInternetFTP.GET, "localhost", "u", "bad", "/none.txt", vDir, "x.txt",
					OperationInternetFTP.ASCII)).works();
			assertEquals(ExitCode.FTP_GET_NO_PASS, SystemManager.EXIT_CODE);
		} finally {
			vCtl.close();
			vData.close();
		}
	}

	@Test
	public void execRunsTheCommandOnTheDaemonSide() throws Exception {
		File vMarker = new File(iDir.getRoot(), "eseguito");
		Vector vArgs = new Vector();
		vArgs.addElement(vMarker.getPath());
		Client vClient = new Client(new OperationExecPC(OperationExecPC.START, address(), "touch", vArgs));
		vClient.works();
		vClient.close();
		assertEquals(ExitCode.EXEC_PC_OK, SystemManager.EXIT_CODE);
		waitFor(vMarker);
		assertTrue(vMarker.exists());
	}

	@Test
	public void commandListRowCallingTheLauncherWithoutClosingQuoteRuns() throws Exception {
		File vSource = iDir.newFile("list-source.txt");
		Files.write(vSource.toPath(), "dalla lista\n".getBytes());
		File vDest = new File(iDir.getRoot(), "list-dest.txt");
		File vList = iDir.newFile("comandi.lst");
		Files.write(vList.toPath(), ("java Telbetix.smens.QuickLauncher TEXT_FILE " + address() + " " + vSource.getPath() + " "
				+ vDest.getPath() + "\n").getBytes());
		new Client(new OperationExecList(vList.getPath())).works();
		waitFor(vDest);
		assertEquals("dalla lista\n", new String(Files.readAllBytes(vDest.toPath())));
	}

	@Test
	public void mailReachesTheSmtpServer() throws Exception {
		ServerSocket vFree = new ServerSocket(0);
		int vPort = vFree.getLocalPort();
		vFree.close();
		GreenMail vSmtp = new GreenMail(new ServerSetup(vPort, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		vSmtp.start();
		try {
			Client vClient = new Client(new OperationInternetEMail("dest@example.com", "Oggetto", "Testo della mail", "NONE",
					"smens@example.com", "127.0.0.1:" + vPort));
			vClient.works();
			assertEquals(ExitCode.E_MAIL_TO_OK, SystemManager.EXIT_CODE);
			MimeMessage[] vReceived = vSmtp.getReceivedMessages();
			assertEquals(1, vReceived.length);
			assertEquals("Oggetto", vReceived[0].getSubject());

			new Client(new OperationInternetEMail("dest@example.com", "Oggetto", "Testo", "/no/such/attachment",
					"smens@example.com", "127.0.0.1:" + vPort)).works();
			assertEquals(ExitCode.E_MAIL_TO_NO_ATTACH, SystemManager.EXIT_CODE);
		} finally {
			vSmtp.stop();
		}
		new Client(new OperationInternetEMail("dest@example.com", "Oggetto", "Testo", "NONE", "smens@example.com",
				"127.0.0.1:" + vPort)).works();
		assertEquals(ExitCode.E_MAIL_TO_NO_SERVER, SystemManager.EXIT_CODE);
	}

	@Test
	public void refusedSmtpPasswordIsNotReportedAsUnreachableServer() throws Exception {
		ServerSocket vFree = new ServerSocket(0);
		int vPort = vFree.getLocalPort();
		vFree.close();
		GreenMail vSmtp = new GreenMail(new ServerSetup(vPort, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		vSmtp.start();
		try {
			vSmtp.setUser("smens@example.com", "utente", "giusta");
			new MailManager().sendMail("dest@example.com", "smens@example.com", "127.0.0.1:" + vPort, "NONE", "Testo", "Oggetto",
					false, false, null, null, null, null, null, -1, true, null, true, "utente", "sbagliata");
			assertEquals(ExitCode.E_MAIL_TO_ERROR, SystemManager.EXIT_CODE);
			assertEquals(0, vSmtp.getReceivedMessages().length);
		} finally {
			vSmtp.stop();
		}
	}
}
