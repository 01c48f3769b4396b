package Telbetix.smeui.uimainmodule.externallistener.java.keyedqueues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.dom4j.DocumentHelper;
import org.junit.Test;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.externallistener.UIExternalListenersManager;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import asupstandin.AsupStandIn;

/**
 * The keyed-queue listener of the environment, started over ASUP (the host stand-in on port 8472),
 * takes the entry written under this client's key from SMEUPUIDQ/MSGQUEUE and shows its message
 * (a Messaggio without buttons) as a dialog.
 */
public class UIKeyedQueueListenerManagerTest {

	@Test(timeout = 60000)
	public void listenerReadsItsKeyOverTheSessionsNetServer() throws Exception {
		AsupStandIn vHost = AsupStandIn.start("TESTUSR", "secret", new File("stubs/asup-fixtures"), AsupStandIn.DEFAULT_PORT);
		System.setProperty("Telbetix.smec_s.net.server", "ASUP");
		LoocupSession vSession = SessionManager.getInstance().createSession("localhost", "testusr", "secret", "ENV01", false, null);
		SessionManager.getInstance().openTransaction(vSession.getClientSessionID());
		try {
			vSession.connect(false);
			MainGuiFrame.LOOCUP_STARTED = true; // listeners poll once the client has started
			UIExternalListenersManager.setListenerList(DocumentHelper.parseText("<Listeners><Listener Cod='KQ' Protocol='JAVA' LoadOnStartup='1'"
					+ " Param='class=Telbetix.smeui.uimainmodule.externallistener.java.keyedqueues.UIKeyedQueueListenerManager;WTO=1'/></Listeners>")
					.getRootElement());
			assertNotNull("the listener starts", UIExternalListenersManager.getListener("KQ").getWrapper());
			String vKey = StringUtility.toSizedString(StringUtility.toSizedString(MainGuiFrame.getUser(), 10, true)
					+ StringUtility.toSizedString(MainGuiFrame.getDescAmbiente(), 10, true), 30, true);
			vSession.getNetServer().writeToKeyedQueue(vSession.getClientSessionID(), vKey, "SMEUPUIDQ", "MSGQUEUE",
					StringUtility.toSizedString("", 73, true) + "<Messaggio Livello=\"40\" Testo=\"Spedizione pronta\"/>");
			while (vSession.getNetServer().peekFromKeyedQueue(vSession.getClientSessionID(), "SMEUPUIDQ", "MSGQUEUE", vKey) != null)
				Thread.sleep(200);
			JOptionPane vMessage = null;
			while (vMessage == null) {
				for (Window vWindow : Window.getWindows())
					if (vWindow instanceof JDialog && vWindow.isShowing() && ((JDialog) vWindow).getContentPane().getComponent(0) instanceof JOptionPane)
						vMessage = (JOptionPane) ((JDialog) vWindow).getContentPane().getComponent(0);
				Thread.sleep(200);
			}
			assertEquals("Spedizione pronta", vMessage.getMessage());
			SwingUtilities.getWindowAncestor(vMessage).dispose();
		} finally {
			vSession.disconnect();
			SessionManager.getInstance().closeTransaction();
			vHost.stop();
		}
	}
}
