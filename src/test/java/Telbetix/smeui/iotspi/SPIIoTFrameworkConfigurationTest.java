package Telbetix.smeui.iotspi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Telbetix.smeui.iotspi.SPIIoTFrameworkTest.DeviceConnector;
import Telbetix.smeui.uiiot.interaction.UIIoTEvent;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;

import asupstandin.AsupStandIn;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The IoT framework loaded from the configuration service LOA37_SE (the ASUP
 * stand-in answers with the fixtures of src/test/resources/framework-fixtures): network N1, section
 * N1.S1 with its connector loaded by class name, sub N1.S1.S1. An event fired by the connector is
 * queued and forwarded to LOA37_SE (SND.MSG) by the framework's consumer.
 */
public class SPIIoTFrameworkConfigurationTest {

	private static AsupStandIn iStandIn;
	private static LoocupSession iSession;
	private static SPIIoTFramework iFramework;

	@BeforeClass
	public static void login() throws Exception {
		iStandIn = AsupStandIn.start("TESTUSR", "secret", new File(SPIIoTFrameworkConfigurationTest.class.getResource("/framework-fixtures").toURI()),
				AsupStandIn.DEFAULT_PORT);
		System.setProperty("Telbetix.smec_s.net.server", "ASUP");
		iSession = SessionManager.getInstance().createSession("localhost", "testusr", "secret", "ENV01", true, null);
		SessionManager.getInstance().openTransaction(iSession.getClientSessionID());
		iSession.connect(false);
	}

	@AfterClass
	public static void logout() {
		if (iFramework != null) iFramework.stop();
		if (iSession != null) iSession.disconnect();
		if (iStandIn != null) iStandIn.stop();
	}

	@Test
	public void configurationIsLoadedAndConnectorEventsReachTheHost() throws Exception {
		iFramework = new SPIIoTFramework();
		assertTrue(iFramework.init());

		SPIIoTFramework vFramework = iFramework;
		assertNotNull(vFramework.getNetwork("N1"));
		assertNotNull(vFramework.getSez("N1", "N1.S1"));
		assertNotNull(vFramework.getSub("N1", "N1.S1", "N1.S1.S1"));
		assertEquals("127.0.0.1", vFramework.getSez("N1", "N1.S1").getConf().getValue("HOST"));

		DeviceConnector vConnector = (DeviceConnector) vFramework.getFieldConnector("N1.S1");
		assertNotNull("connector loaded by class name", vConnector);
		UIIoTEvent vEvent = new UIIoTEvent("N1.S1.S1");
		vEvent.setData("VAL", "21.5");
		vConnector.fireEventToTelbetix(vEvent);

		// the consumer forwards the event and takes it off the queue once the host has answered
		long vEnd = System.currentTimeMillis() + 20000;
		while (vFramework.iEventQueue.size() > 0 && System.currentTimeMillis() < vEnd) {
			Thread.sleep(200);
		}
		assertEquals(0, vFramework.iEventQueue.size());
		boolean vForwarded = false;
		for (String vFun : vFramework.getResponseTable().keySet()) {
			vForwarded |= vFun.startsWith("F(EXB;LOA37_SE;SND.MSG) 1(SE;SUB.A37;N1.S1.S1)");
		}
		assertTrue(vFramework.getResponseTable().keySet().toString(), vForwarded);
	}
}
