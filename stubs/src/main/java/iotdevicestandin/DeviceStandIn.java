// Stand-in for a field device and its IoT connector plug-in (the IoT framework loads the connector
// of each section by the class name its configuration gives; the real plug-ins and devices are
// outside the project). It reports a reading of its first sub every INTERVAL seconds (section
// setting, default 5): an event with VAL (a counter), sent to the framework that plugged it. A
// command (invoke) is echoed back with STATE=OK.
package iotdevicestandin;

import Telbetix.smeui.uiiot.datastructure.interfaces.SezInterface;
import Telbetix.smeui.uiiot.datastructure.iotconnector.IoTConnectorConf;
import Telbetix.smeui.uiiot.datastructure.iotconnector.IoTConnectorInput;
import Telbetix.smeui.uiiot.datastructure.iotconnector.IoTConnectorResponse;
import Telbetix.smeui.uiiot.interaction.UIIoTConnectorAdapter;
import Telbetix.smeui.uiiot.interaction.UIIoTEvent;

import java.util.Timer;
import java.util.TimerTask;

public class DeviceStandIn extends UIIoTConnectorAdapter {

	private SezInterface iSez;
	private Timer iTimer;
	private int iReading;

	public boolean init(SezInterface aSez, IoTConnectorConf aConf) {
		iSez = aSez;
		getSubList().addAll(aConf.getSubList());
		long vInterval = 5000;
		try {
			vInterval = Long.parseLong(aConf.getData("INTERVAL").trim()) * 1000;
		} catch (RuntimeException exc) {
			// default
		}
		iTimer = new Timer("device-" + aSez.getId(), true);
		iTimer.schedule(new TimerTask() {
			public void run() {
				if (getSubList().isEmpty()) return;
				UIIoTEvent vEvent = new UIIoTEvent(getSubList().get(0).getId());
				vEvent.setData("VAL", String.valueOf(++iReading));
				fireEventToTelbetix(vEvent);
			}
		}, vInterval, vInterval);
		return true;
	}

	public IoTConnectorResponse invoke(IoTConnectorInput aInput) {
		IoTConnectorResponse vResponse = new IoTConnectorResponse();
		for (String vKey : aInput.getKeys()) {
			vResponse.addData(vKey, aInput.getData(vKey));
		}
		vResponse.addData("STATE", "OK");
		return vResponse;
	}

	public SezInterface getSez() {
		return iSez;
	}

	public boolean unplug() {
		if (iTimer != null) iTimer.cancel();
		iTimer = null;
		return true;
	}

	public boolean ping() {
		return iTimer != null;
	}
}
