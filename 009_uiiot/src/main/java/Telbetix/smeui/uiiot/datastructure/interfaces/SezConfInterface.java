/*
 * Exposes a Sez configuration as a list of keys plus a lookup for each key.
 */
package Telbetix.smeui.uiiot.datastructure.interfaces;

import java.util.ArrayList;

public interface SezConfInterface {

	ArrayList<String> getKeys();

	String getValue(String aKey);
}
