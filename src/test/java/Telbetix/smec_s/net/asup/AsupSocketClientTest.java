package Telbetix.smec_s.net.asup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telbetix.asup.comobj.AbstractRequestBean;

import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/**
 * AsupSocketClient against a server played by the test: one request, one reply written as given.
 */
public class AsupSocketClientTest {

	static boolean iBuilt;

	/** Any class that isn't a request bean; it notes when a reply builds it. */
	public static class Note implements Serializable {
		public Note() {
			iBuilt = true;
		}

		private void readObject(ObjectInputStream aIn) {
			iBuilt = true;
		}
	}

	private Object send(final Object aReply) throws Exception {
		final ServerSocket vServer = new ServerSocket(0);
		new Thread() {
			public void run() {
				try {
					Socket vSocket = vServer.accept();
					ObjectOutputStream vOut = new ObjectOutputStream(vSocket.getOutputStream());
					new ObjectInputStream(vSocket.getInputStream()).readObject();
					vOut.writeObject(aReply);
					vOut.flush();
					vSocket.close();
					vServer.close();
				} catch (Exception exc) {
					// the client closed first
				}
			}
		}.start();
		try {
			return new AsupSocketClient("127.0.0.1", vServer.getLocalPort()).sendRequest(new AbstractRequestBean(AbstractRequestBean.PING));
		} catch (Exception exc) {
			return exc;
		}
	}

	@Test
	public void readsTheBeanOfTheReplyAndNoOtherClass() throws Exception {
		AbstractRequestBean vBean = new AbstractRequestBean(AbstractRequestBean.DQ_READ);
		vBean.setParameter("QUEUE", "Q1");
		vBean.setReturnedReceipt(true);
		vBean.setReturnedData("abc");
		ByteArrayOutputStream vXml = new ByteArrayOutputStream();
		XMLEncoder vEncoder = new XMLEncoder(vXml);
		vEncoder.writeObject(vBean);
		vEncoder.close();
		AbstractRequestBean vReply = (AbstractRequestBean) send(vXml.toString("UTF-8"));
		assertEquals("abc", vReply.getReturnedData());
		assertEquals("Q1", vReply.getParameter("QUEUE"));
		assertTrue(vReply.isReturnedReceipt());

		Object[] vOthers = { "<java><object class=\"" + Note.class.getName() + "\"/></java>", new Note() };
		for (int i = 0; i < vOthers.length; i++) {
			iBuilt = false;
			assertTrue(send(vOthers[i]) instanceof IOException);
			assertFalse(iBuilt);
		}
	}
}
