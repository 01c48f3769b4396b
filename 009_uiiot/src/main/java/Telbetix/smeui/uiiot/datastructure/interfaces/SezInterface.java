/*
 * Contract for a Sez: id, name, type and plugin-class getters, its Pgm, Ogg and TOgg strings, a
 * string-keyed table of its Subs, its configuration, an init step that takes the framework, and a
 * log hook.
 */
package Telbetix.smeui.uiiot.datastructure.interfaces;

import Telbetix.smeui.uiiot.interfaces.UIIoTFrameworkInterface;

import java.util.HashMap;

public interface SezInterface {

	String getId();

	HashMap<String, SubInterface> getSubTable();

	String getName();

	boolean init(UIIoTFrameworkInterface aFramework, String aPgm, String aOgg);
	
	String getPluginClass();
	
	int getType();
	
	String getTOgg();

	String getPgm();

	String getOgg();

	SezConfInterface getConf();

	void log(String aMessage);
}
