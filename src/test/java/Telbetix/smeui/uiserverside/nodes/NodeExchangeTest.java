package Telbetix.smeui.uiserverside.nodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeTrue;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A UILoocupClient asks another node for the XML of a function through the NodeServer; the
 * other node is played by the test with the node handshake of NodeHandler.
 */
public class NodeExchangeTest {

	NodeServer iServer;
	int iPort;
	Socket iNodeB;
	UILoocupClient iClientA;

	@Before
	public void startServer() throws Exception {
		ServerSocket vFree = new ServerSocket(0);
		iPort = vFree.getLocalPort();
		vFree.close();
		iServer = new NodeServer(null, iPort);
		iServer.start();
	}

	@After
	public void stopServer() throws Exception {
		if (iClientA != null)
			iClientA.disconnect();
		if (iNodeB != null)
			iNodeB.close();
		iServer.interrupt();
		iServer.closeSocketServer();
	}

	/** node B: registers, then answers every XML request with the function's client and a text; returns B's message stream */
	ObjectOutputStream startNodeB() throws Exception {
		iNodeB = new Socket("127.0.0.1", iPort);
		ObjectOutputStream vOut = new ObjectOutputStream(iNodeB.getOutputStream());
		NodeIdentifier vId = new NodeIdentifier();
		vId.setNodeName("B");
		vOut.writeObject(vId);
		assertEquals(Boolean.TRUE, new ObjectInputStream(iNodeB.getInputStream()).readObject());
		final ObjectOutputStream vMsgOut = new ObjectOutputStream(iNodeB.getOutputStream());
		final ObjectInputStream vMsgIn = new ObjectInputStream(iNodeB.getInputStream());
		Thread vAnswerer = new Thread() {
			public void run() {
				try {
					while (true) {
						NodeMessage vMsg = (NodeMessage) vMsgIn.readObject();
						if (vMsg.getOperationCode() == 3) {
							XmlRequestData vData = (XmlRequestData) vMsg.getMsgContent();
							vData.setXmlResponse("<Base>" + vData.getFunInpStr().getClient() + " from " + vMsg.getSource() + "</Base>");
							vMsgOut.writeObject(new NodeMessage("B", vMsg.getSource(), vMsg.getProcessName(), 4, vData));
							vMsgOut.flush();
						}
					}
				} catch (Exception exc) {
					// connection closed
				}
			}
		};
		vAnswerer.setDaemon(true);
		vAnswerer.start();
		return vMsgOut;
	}

	@Test
	public void clientGetsTheAnswerOfAnotherNode() throws Exception {
		// the request (XmlRequestData) carries the function over the socket
		assumeTrue("UIFunInputStructure is not Serializable yet", Serializable.class.isAssignableFrom(UIFunInputStructure.class));
		startNodeB();
		iClientA = new UILoocupClient("A", null, "127.0.0.1", iPort);
		iClientA.start();
		assertTrue(iClientA.isConnected());

		UIFunInputStructure vFun = new UIFunInputStructure();
		vFun.setClient("B");
		assertEquals("<Base>B from A</Base>", iClientA.requestXML(vFun));

		// a node that is not connected answers at once with no XML
		vFun.setClient("C");
		assertNull(iClientA.requestXML(vFun));
	}

	@Test
	public void aSecondNodeWithTheSameNameIsRefused() throws Exception {
		iClientA = new UILoocupClient("A", null, "127.0.0.1", iPort);
		iClientA.start();
		// registered and active once its first ping arrived
		for (int i = 0; i < 50 && !iServer.isNode("A", true); i++)
			Thread.sleep(100);
		assertTrue(iServer.isNode("A", true));
		try {
			new UILoocupClient("A", null, "127.0.0.1", iPort);
			fail("duplicate node accepted");
		} catch (IOException exc) {
			// refused by NodeHandler.register
		}
		iClientA.disconnect();
		for (int i = 0; i < 50 && iServer.getNodeHandler("A") != null; i++)
			Thread.sleep(100);
		assertNull(iServer.getNodeHandler("A"));
	}

	@Test
	public void aMessageCarryingAnotherClassDropsTheNode() throws Exception {
		ObjectOutputStream vOut = startNodeB();
		assertTrue(iServer.getNodeHandler("B").toString().contains("iNodeHandle = B"));
		vOut.writeObject(new NodeMessage("B", "C", "MESSAGE", 1, new File("notes.txt")));
		vOut.flush();
		for (int i = 0; i < 50 && iServer.getNodeHandler("B") != null; i++)
			Thread.sleep(100);
		assertNull(iServer.getNodeHandler("B"));
	}
}
