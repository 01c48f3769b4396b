package Telbetix.smeui.iotspi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Telbetix.smeui.iotspi.interaction.IoTEventConverter;
import Telbetix.smeui.iotspi.interaction.SPIIoTEventJSONable;
import Telbetix.smeui.iotspi.utility.queue.FileBackedQueue;
import Telbetix.smeui.uiiot.datastructure.interfaces.SezInterface;
import Telbetix.smeui.uiiot.datastructure.iotconnector.IoTConnectorConf;
import Telbetix.smeui.uiiot.datastructure.iotconnector.IoTConnectorInput;
import Telbetix.smeui.uiiot.datastructure.iotconnector.IoTConnectorResponse;
import Telbetix.smeui.uiiot.interaction.UIIoTConnectorAdapter;
import Telbetix.smeui.uiiot.interaction.UIIoTEvent;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Event path of the IoT framework: a connector loaded by class name fires a device event, the
 * framework queues it on its file-backed queue, and the queued event survives a reload of the file.
 */
public class SPIIoTFrameworkTest {

	/** A field connector as a plug-in would write it: it only fires the events of its device. */
	public static class DeviceConnector extends UIIoTConnectorAdapter {
		public boolean init(SezInterface aSez, IoTConnectorConf aConf) {
			return true;
		}

		public IoTConnectorResponse invoke(IoTConnectorInput aInput) {
			return new IoTConnectorResponse();
		}

		public SezInterface getSez() {
			return null;
		}

		public boolean unplug() {
			return true;
		}

		public boolean ping() {
			return true;
		}
	}

	@Rule
	public TemporaryFolder iFolder = new TemporaryFolder();

	@Test
	public void connectorEventIsQueuedOnFile() throws Exception {
		File vQueueFile = new File(iFolder.getRoot(), "sys-user-env.queue");
		SPIIoTFramework vFramework = new SPIIoTFramework();
		vFramework.iEventQueue = new FileBackedQueue<SPIIoTEventJSONable>(vQueueFile, new IoTEventConverter());

		vFramework.addFieldConnector("N1.S1", DeviceConnector.class.getName());
		DeviceConnector vConnector = (DeviceConnector) vFramework.getFieldConnector("N1.S1");
		assertNotNull(vConnector);

		// a plain event of the connector API is turned into the framework's JSON event
		UIIoTEvent vEvent = new UIIoTEvent("N1.S1.TEMP");
		vEvent.setData("VAL", "21.5");
		vEvent.setData("UM", "C(gradi)");
		vConnector.fireEventToTelbetix(vEvent);

		assertEquals(1, vFramework.iEventQueue.size());

		// the queue is on file: a new queue on the same file finds the event with its data
		FileBackedQueue<SPIIoTEventJSONable> vReloaded = new FileBackedQueue<SPIIoTEventJSONable>(vQueueFile, new IoTEventConverter());
		SPIIoTEventJSONable vQueued = vReloaded.peek();
		assertEquals("N1.S1.TEMP", vQueued.getSourceSubId());
		assertEquals("21.5", vQueued.getDataTable().get("VAL"));
		assertEquals("C(gradi)", vQueued.getDataTable().get("UM"));
		assertNotNull(vQueued.getTimestamp());
	}

	@Test
	public void anUnknownNetworkIsAnsweredWithTheErrorGrid() throws Exception {
		SPIIoTFramework vFramework = new SPIIoTFramework();
		Field vInitialized = SPIIoTFramework.class.getDeclaredField("iIsInitialized");
		vInitialized.setAccessible(true);
		vInitialized.set(vFramework, true);
		Field vLoaded = SPIIoTFrameworkManager.class.getDeclaredField("iFramework");
		vLoaded.setAccessible(true);
		vLoaded.set(SPIIoTFrameworkManager.getInstance(), vFramework);

		String vXml = SPIIoTFrameworkManager.getInstance().executeFun(UIFunInputStructure.getFunInputStructure("F(EXB;JA_00_51;NTW.INI) 1(;;NX)"), null);
		assertTrue(vXml, vXml.contains("*ERROR"));
	}
}
