/*
 * Registers field connectors by name from a class name and looks them up again by that name.
 */
package Telbetix.smeui.uiiot.interfaces;

import Telbetix.smeui.uiiot.interaction.interfaces.UIIoTConnectorInterface;

public interface UIIoTFrameworkInterface {

	void addFieldConnector(String aName, String aClassName)
			throws ClassNotFoundException, InstantiationException,
			IllegalAccessException;

	UIIoTConnectorInterface getFieldConnector(String aName);
}
