/*
 * Carries one request for a connector: the id of the target Sub and name-value properties. getKeys
 * walks the properties in the order they were first added.
 */
package Telbetix.smeui.uiiot.datastructure.iotconnector;

import java.util.LinkedHashMap;
import java.util.Set;

public class IoTConnectorInput {

	LinkedHashMap<String, String> iPropertyTable = new LinkedHashMap<String, String>();
	String iSubId = null;

	public IoTConnectorInput() {
		super();
	}

	public void setSubId(String aSubId) {
		iSubId = aSubId;
	}

	public String getSubId() {
		return iSubId;
	}

	public LinkedHashMap<String, String> getPropertyTable() {
		return iPropertyTable;
	}

	public Set<String> getKeys() {
		return getPropertyTable().keySet();
	}

	/**
	 * Storing an existing name again replaces its value but keeps its original position in the key
	 * order.
	 */
	public String addData(String aName, String aValue) {
		return iPropertyTable.put(aName, aValue);
	}

	public String getData(String aName) {
		return iPropertyTable.get(aName);
	}
}
