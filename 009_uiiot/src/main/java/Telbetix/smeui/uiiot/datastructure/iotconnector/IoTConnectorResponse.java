/*
 * Holds a connector's result as name-value pairs; getKeys enumerates the names in no guaranteed
 * order.
 */
package Telbetix.smeui.uiiot.datastructure.iotconnector;

import java.util.Enumeration;
import java.util.Hashtable;

public class IoTConnectorResponse {

	Hashtable<String, String> iDataTable = new Hashtable<String, String>();

	public IoTConnectorResponse() {
		super();
	}

	/**
	 * Both arguments must be non-null, because Hashtable.put throws NullPointerException on null.
	 */
	public String addData(String aName, String aValue) {
		return iDataTable.put(aName, aValue);
	}

	public String getData(String aName) {
		return iDataTable.get(aName);
	}

	public Enumeration<String> getKeys() {
		return iDataTable.keys();
	}
}
