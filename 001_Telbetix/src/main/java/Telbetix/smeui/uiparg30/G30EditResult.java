package Telbetix.smeui.uiparg30;

/**
 *
 * FILE : G30EditResult.java
 *
 * DESC :
 *
 * Classe usata in interscambio tra gui e livello G30
 * per restituire il risultato dell'applicazione proprieta'.
 *
 * L'oggetto classe contiene inoltre le seguenti informazioni:
 * - tasto premuto (es. INVIO, F1, F2, ...)
 * - azione richiesta (es. MODIFICA, CANCELLA, ecc)
 *
 */
public class G30EditResult {
    /**
     * Outcome codes for iEsito: ERROR 0, OK 1, INFO 2, WARN 3. The initial -1 matches none of
     * them, so it means no outcome has been set yet.
     */
    public static final int ESITO_ERROR = 0;
    public static final int ESITO_OK = 1;

    /**
     * Until set, the XML result is null, the key code is -1 and the required action is 10. Readers
     * of an unfilled result get these values.
     */
    String iXMLResult = null;
    int iKeyPressed = -1;
    int iEsito = -1;
    int iRequiredAction = 10;
    public static final int ESITO_INFO = 2;
    public final static int ESITO_WARN = 3;

    /**
     * Method : getXMLResult
     * 
     * Description: accede al risultato (XML) dell'applicazione proprieta'.
     */
    public String getXMLResult() {
        return iXMLResult;
    }

    /**
     * Method : setXMLResult
     * 
     * Description: imposta il risultato (XML) dell'applicazione proprieta'.
     */
    public void setXMLResult(String aXMLResult) {
        iXMLResult = aXMLResult;
    }

    /**
     * Method : getKeyPressed
     * 
     * Description: accede al codice del tasto premesso.
     */
    public int getKeyPressed() {
        return iKeyPressed;
    }

    /**
     * Method : setKeyPressed
     * 
     * Description: imposta il codice del tasto premesso.
     */
    public void setKeyPressed(int aKeyPressed) {
        iKeyPressed = aKeyPressed;
    }

    /**
     * Method : getEsito
     * 
     * Description: accede all'esito dell'applicazione della proprieta'.
     */
    public int getEsito() {
        return iEsito;
    }

    /**
     * Method : setEsito
     * 
     * Description: imposta l'esito della l'applicazione proprieta'.
     */
    public void setEsito(int aEsito) {
        iEsito = aEsito;
    }

    /**
     * Method : getRequiredAction
     * 
     * Description: accede all'aAzione richiesta (es. MODIFICA).
     */
    public int getRequiredAction() {
        return iRequiredAction;
    }

    /**
     * Method : setRequiredAction
     * 
     * Description: imposta l'azione richiesta.
     */
    public void setRequiredAction(int aRequiredAction) {
        iRequiredAction = aRequiredAction;
    }

}
