package Telbetix.smeui.uicomm.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.dom4j.Document;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Send in MAIL mode: the document of a send function goes by SMTP to the recipients that the
 * function names (a local SMTP server, GreenMail, started by the test).
 */
public class UIMailModuleTest {

	private GreenMail iMailServer;

	@Before
	public void startServer() {
		iMailServer = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		iMailServer.start();
	}

	@After
	public void stopServer() {
		iMailServer.stop();
	}

	@Test
	public void documentIsMailedToTheRecipient() throws Exception {
		int vPort = iMailServer.getSmtp().getPort();
		UIFunInputStructure vFun = UIFunInputStructure.getFunInputStructure(
				"F(SND;*MAIL;) P(Server(127.0.0.1) Port(" + vPort + ")) INPUT(DA(erp@example.com) A(mario.rossi@example.com) OG(Listino) TX(In allegato il listino))");
		Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(
				"<Base><Setup><Program><SND Mode=\"MAIL\"/></Program></Setup><Griglia><Colonne/><Righe/></Griglia></Base>");

		assertTrue(new UIMailModule(null, null, vFun, vDoc).work());

		MimeMessage[] vReceived = iMailServer.getReceivedMessages();
		assertEquals(1, vReceived.length);
		assertEquals("Listino", vReceived[0].getSubject());
		assertEquals("mario.rossi@example.com", vReceived[0].getAllRecipients()[0].toString());
		MimeMultipart vParts = (MimeMultipart) vReceived[0].getContent();
		assertEquals("In allegato il listino", GreenMailUtil.getBody(vParts.getBodyPart(0)).trim());
		assertEquals("document.xml", vParts.getBodyPart(1).getFileName());
	}

	@Test
	public void withoutRecipientNothingIsSent() {
		UIFunInputStructure vFun = UIFunInputStructure.getFunInputStructure("F(SND;*MAIL;) P(Server(127.0.0.1) Port(" + iMailServer.getSmtp().getPort() + "))");
		assertFalse(new UIMailModule(null, null, vFun, null).work());
		assertEquals(0, iMailServer.getReceivedMessages().length);
	}
}
