/* Stand-in for the JMSN messenger library (rath.msnm, not served by Maven Central): only the members the client calls.
   There is no messenger network here: login never completes, status stays null and calls fail with IOException. */
package rath.msnm.msg;

public class MimeMessage {
	private String iMessage;

	public void setMessage(String aMessage) {
		iMessage = aMessage;
	}

	public String getMessage() {
		return iMessage;
	}
}
