package Telbetix.smeui.uimainmodule.session;

import org.junit.Test;

/**
 * Server mode has no window: a command read from the server queue is decoded on the session.
 */
public class LoocupSessionCommandTest {

	@Test
	public void commandWithoutAWindowIsDecodedOnTheSession() {
		LoocupSession vSession = SessionManager.getInstance().createSession("localhost", "testusr", "secret", "ENV01", false, null);
		vSession.guiActionRequested("F(INT;JA_00_46;PING.SES)");
	}
}
