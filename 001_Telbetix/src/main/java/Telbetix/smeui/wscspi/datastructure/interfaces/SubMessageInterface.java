package Telbetix.smeui.wscspi.datastructure.interfaces;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Campi del messaggio di una sub
 */
public interface SubMessageInterface {

	ArrayList<LinkedHashMap<String, String>> getConfTable();

	boolean hasFieldName(String aName);

	LinkedHashMap<String, String> getDataRow(String aName);

	boolean isPointerValue(String aKey);
}
