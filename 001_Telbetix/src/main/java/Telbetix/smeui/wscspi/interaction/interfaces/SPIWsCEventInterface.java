package Telbetix.smeui.wscspi.interaction.interfaces;

import java.util.HashMap;

/**
 * Evento generato da un connettore WSCSPI
 */
public interface SPIWsCEventInterface {

	String getSourceSubId();

	HashMap<String, String> getDataTable();

	String setData(String aKey, String aData);
}
