package Telbetix.smeui.wscspi.datastructure.interfaces;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Variabili di una sub, una riga per variabile
 */
public interface SubConfInterface {

	ArrayList<LinkedHashMap<String, String>> getConfTable();

	boolean setValue(String aField, String aValue);

	String getValue(String aField);

	boolean isPointerValue(String aKey);

	String[] getVarNames();

	String getDefaultValue(String aConfKey);
}
