package Telbetix.smeui.wscspi.interaction;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.wscspi.datastructure.interfaces.SezInterface;
import Telbetix.smeui.wscspi.datastructure.interfaces.SubInterface;
import Telbetix.smeui.wscspi.datastructure.wscconnector.SPIWsCConnectorConf;
import Telbetix.smeui.wscspi.datastructure.wscconnector.SPIWsCConnectorInput;
import Telbetix.smeui.wscspi.datastructure.wscconnector.SPIWsCConnectorResponse;
import Telbetix.smeui.wscspi.interaction.interfaces.SPIWsCConnectorInterface;
import Telbetix.smeui.wscspi.interaction.interfaces.SPIWsCEventInterface;
import Telbetix.smeui.wscspi.interaction.interfaces.SPIWsCEventListener;

import java.util.ArrayList;

/**
 * Base dei connettori WSCSPI: lista sub, ascoltatori e inoltro degli eventi
 */
public abstract class SPIWsCConnectorAdapter implements SPIWsCConnectorInterface {

	private ArrayList<SPIWsCEventListener> iListenerList = new ArrayList<SPIWsCEventListener>();
	private ArrayList<SubInterface> iSubList = new ArrayList<SubInterface>();

	public ArrayList<SubInterface> getSubList() {
		return iSubList;
	}

	public void log(int aLevel, String aMessage) {
		LogManager.log(this.getSez().getId(), aLevel, aMessage);
	}

	public SubInterface getSub(String aSubId) {
		for (SubInterface vSub : getSubList()) {
			if (vSub.getId().equalsIgnoreCase(aSubId)) {
				return vSub;
			}
		}
		return null;
	}

	public ArrayList<SPIWsCEventListener> getListenerList() {
		return iListenerList;
	}

	public void fireEventToTelbetix(SPIWsCEventInterface aEvent) {
		for (SPIWsCEventListener vListener : getListenerList()) {
			vListener.fieldEventPerformed(aEvent);
		}
	}

	public void addEventListener(SPIWsCEventListener aListener) {
		iListenerList.add(aListener);
	}

	public abstract boolean init(SezInterface aSez, SPIWsCConnectorConf aConfiguration);

	public abstract SPIWsCConnectorResponse invoke(String aMethod, SPIWsCConnectorInput aDataTable);

	public abstract SezInterface getSez();

	public abstract boolean unplug();

	public abstract boolean ping();
}
