/*
 * Message definition of a Sub, exposed as a list of string maps.
 */
package Telbetix.smeui.uiiot.datastructure.interfaces;

import java.util.ArrayList;
import java.util.Hashtable;

public interface SubMessageInterface {

	ArrayList<Hashtable<String, String>> getConfTable();

}
