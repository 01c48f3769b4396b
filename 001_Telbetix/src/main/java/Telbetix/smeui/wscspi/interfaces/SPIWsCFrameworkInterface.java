package Telbetix.smeui.wscspi.interfaces;

import Telbetix.smeui.wscspi.interaction.interfaces.SPIWsCConnectorInterface;

/**
 * Framework WSCSPI visto dalle sezioni: registra e restituisce i connettori
 */
public interface SPIWsCFrameworkInterface {

	boolean addFieldConnector(String aId, String aClassName);

	SPIWsCConnectorInterface getFieldConnector(String aId);
}
