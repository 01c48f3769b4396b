package Telbetix.smeui.wscspi.datastructure.interfaces;

import Telbetix.smeui.wscspi.interfaces.SPIWsCFrameworkInterface;

import java.util.HashMap;

/**
 * Sezione di un network del framework WSCSPI
 */
public interface SezInterface {

	String getId();

	HashMap<String, SubInterface> getSubTable();

	String getName();

	boolean init(SPIWsCFrameworkInterface aFramework, String aId, String aName);

	String getPluginClass();

	int getType();

	String getTOgg();

	String getPgm();

	String getOgg();

	SezConfInterface getConf();

	void log(String aMessage);
}
