/*
 * Sub configuration held as a list of string maps, with single-field get and set.
 */
package Telbetix.smeui.uiiot.datastructure.interfaces;

import java.util.ArrayList;
import java.util.Hashtable;

public interface SubConfInterface {

	ArrayList<Hashtable<String, String>> getConfTable();

	boolean setValue(String aField, String aValue);

	String getValue(String aField);
}
