package Telbetix.smeui.wscspi.datastructure.interfaces;

import java.util.ArrayList;

/**
 * Configurazione (nome/valore) di una sezione
 */
public interface SezConfInterface {

	ArrayList<String> getKeys();

	String getValue(String aKey);
}
