package Telbetix.smeui.uifield.interaction.datastructure;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Classe che contiene la risposta invocazione di un'azione del perto
 * 
 */
public class FieldConnectorResponse {
    /**
     * A Hashtable throws NullPointerException on null names or values. getKeys enumerates in no
     * fixed order.
     */
    Hashtable<String, String> iDataTable = new Hashtable<String, String>();

    /**
     * Aggiunge (o sovrascrive) i dati
     * @param aName
     * @param aValue
     * @return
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
