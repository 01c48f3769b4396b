/* Stand-in for the JMSN messenger library (rath.msnm, not served by Maven Central): only the members the client calls.
   There is no messenger network here: login never completes, status stays null and calls fail with IOException. */
package rath.msnm;

import java.io.IOException;

import rath.msnm.entity.MsnFriend;
import rath.msnm.msg.MimeMessage;

public class SwitchboardSession {
	public MSNMessenger msn;
	private String iSessionId;
	private MsnFriend iTarget;

	public SwitchboardSession(MSNMessenger aMsn, String aSessionId, MsnFriend aTarget) {
		msn = aMsn;
		iSessionId = aSessionId;
		iTarget = aTarget;
	}

	public String getSessionId() {
		return iSessionId;
	}

	public MsnFriend getTarget() {
		return iTarget;
	}

	public void sendInstantMessage(MimeMessage aMessage) throws IOException {
		throw new IOException("Rete MSN non disponibile");
	}
}
