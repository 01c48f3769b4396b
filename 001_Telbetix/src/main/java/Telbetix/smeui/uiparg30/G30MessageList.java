package Telbetix.smeui.uiparg30;

import java.util.Vector;

/**
 *
 * FILE : G30MessageList.java
 *
 * DESC :
 *
 * Classe utilizzata per contenere e gestire un lista di messaggi da passare
 * all'utente.
 *
 */
public class G30MessageList {

    /**
     * The no-arg constructor sets the title to the empty string. The other constructor stores its
     * argument as given, null included.
     */
    String iTitle = null;
    //elenco dei messaggi
    Vector iVectorMsg = new Vector(0,1);

    public G30MessageList(String aTitle){
        iTitle = aTitle;
    }

    public G30MessageList(){
        iTitle = G30Const.EMPTY;
    }

    /**
     * Method : addMessage
     *
     * Description: aggiunge un messaggio.
     */
    public void addMessage(G30Message aMsg) {
        // Null messages are dropped silently, so the count covers only real entries.
        if (aMsg == null)
            return;
        iVectorMsg.addElement(aMsg);
    }

    /**
     * Method : addInfoMessage
     *
     * Description: aggiunge un messaggio di tipo informazione.
     */
    public void addInfoMessage(String aMessage, String aTitle, int aFrom) {
        // A null text adds nothing, while a null title becomes the empty string.
        if (aMessage == null)
            return;
        if (aTitle == null)
            aTitle = G30Const.EMPTY;
        // Type code 1 is used for info messages.
        iVectorMsg.addElement(new G30Message(1, aMessage, aTitle, aFrom));
    }

    /**
     * Method : addWarningMessage
     *
     * Description: aggiunge un messaggio di tipo warning.
     */
    public void addWarningMessage(String aMessage, String aTitle, int aFrom) {
        if (aMessage == null)
            return;
        if (aTitle == null)
            aTitle = G30Const.EMPTY;
        // Type code 2 is used for warning messages.
        iVectorMsg.addElement(new G30Message(2, aMessage, aTitle, aFrom));
    }

    /**
     * Method : getMessageCount
     *
     * Description: Restituisce il numero di messaggi della lista.
     */
    public int getMessageCount() {
        return iVectorMsg.size();
    }

    /**
     * Method : getMessageAt
     *
     * Description: restituisce il messaggio alla posizione indicata della lista.
     */
    public G30Message getMessageAt(int aIndex) {
        // An out-of-range index, or an element that is not a G30Message, yields null instead of an
        // exception.
        try {
            return (G30Message) iVectorMsg.elementAt(aIndex);
        } catch (Exception e) {
            return null;
        }
    }
}
