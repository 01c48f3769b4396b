package Telbetix.smeui.wscspi.interaction.interfaces;

import Telbetix.smeui.wscspi.datastructure.interfaces.SezInterface;
import Telbetix.smeui.wscspi.datastructure.interfaces.SubInterface;
import Telbetix.smeui.wscspi.datastructure.wscconnector.SPIWsCConnectorConf;
import Telbetix.smeui.wscspi.datastructure.wscconnector.SPIWsCConnectorInput;
import Telbetix.smeui.wscspi.datastructure.wscconnector.SPIWsCConnectorResponse;

import java.util.ArrayList;

/**
 * Connettore di una sezione del framework WSCSPI
 */
public interface SPIWsCConnectorInterface {

	boolean init(SezInterface aSez, SPIWsCConnectorConf aConfiguration);

	void fireEventToTelbetix(SPIWsCEventInterface aEvent);

	void addEventListener(SPIWsCEventListener aListener);

	SPIWsCConnectorResponse invoke(String aMethod, SPIWsCConnectorInput aDataTable);

	ArrayList<SubInterface> getSubList();

	SubInterface getSub(String aSubId);

	SezInterface getSez();

	void log(int aLevel, String aMessage);

	boolean unplug();

	boolean ping();
}
