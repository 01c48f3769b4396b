package Telbetix.smeui.uicomm.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.externallistener.java.UIJavaExternalListener;
import Telbetix.smeui.uimainmodule.externallistener.java.mail.IMAPFolderListener;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Message;
import javax.mail.event.MessageCountEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A document mailed in MAIL send mode reaches the IMAP folder that a JAVA listener watches: the
 * listener's folder reports the new message (local SMTP and IMAP server: GreenMail).
 */
public class MailToWatchedFolderTest {

	private GreenMail iMailServer;
	private IMAPFolderListener iWatcher;
	private final List<Message> iAdded = new ArrayList<Message>();

	@Before
	public void startServer() {
		iMailServer = new GreenMail(new ServerSetup[] { new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort(),
				new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP).dynamicPort() });
		iMailServer.start();
		iMailServer.setUser("mario.rossi@example.com", "mario", "secret");
	}

	@After
	public void stopServer() {
		if (iWatcher != null) {
			iWatcher.destroy();
		}
		iMailServer.stop();
	}

	@Test
	public void mailedDocumentIsSeenByTheFolderWatcher() throws Exception {
		iWatcher = new IMAPFolderListener() {
			@Override
			public void messagesAdded(MessageCountEvent aEvt) {
				synchronized (iAdded) {
					for (Message vMsg : aEvt.getMessages()) {
						iAdded.add(vMsg);
					}
					iAdded.notifyAll();
				}
			}
		};
		UIJavaExternalListener vListener = new UIJavaExternalListener("IMAP1", "Casella di prova", "", "0", 0L, "",
				"Server=127.0.0.1;Port=" + iMailServer.getImap().getPort() + ";User=mario;Pwd=secret", "", null, null);
		assertTrue(iWatcher.initialize(null, vListener));

		UIFunInputStructure vFun = UIFunInputStructure.getFunInputStructure("F(SND;*MAIL;) P(Server(127.0.0.1) Port("
				+ iMailServer.getSmtp().getPort() + ")) INPUT(A(mario.rossi@example.com) OG(Ordine 42) TX(Conferma d'ordine))");
		assertTrue(new UIMailModule(null, null, vFun, null).work());

		long vEnd = System.currentTimeMillis() + 10000;
		synchronized (iAdded) {
			while (iAdded.isEmpty() && System.currentTimeMillis() < vEnd) {
				iWatcher.doAction();
				iAdded.wait(200);
			}
		}
		assertEquals(1, iAdded.size());
		assertEquals("Ordine 42", iAdded.get(0).getSubject());
	}
}
