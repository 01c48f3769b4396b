package Telbetix.smeui.wscspi.datastructure.interfaces;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Metodi di una sub
 */
public interface SubMetInterface {

	ArrayList<LinkedHashMap<String, String>> getMetTable();
}
