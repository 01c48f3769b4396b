package Telbetix.smeui.uiparg30;

/**
 *
 * FILE : G30Message.java
 *
 * DESC :
 *
 * Classe usata per rappresentare un messaggio di errore o warning da passare
 *  all'interfaccia utente
 *
 */
public class G30Message {

    //tipo messaggio (es. warning, error, info)
    int iType = -1;
    //Information about message
    String iMessage = null;
    /**
     * Form, section and question codes with their repeat numbers place the message. The short
     * constructor sets the codes to empty and the numbers to 0.
     */
    String iTitle;
    String iForm;
    int iNumRipForm;
    String iSec;
    int iNumRipSec;
    String iQst;
    int iNumRipQst;
    /**
     * da dove e' arrivato il messaggio
     * */
    int iFrom;
    boolean iIsShowed = false;

    /**
     * Values for iFrom, stored as passed to the constructor.
     */
    public final static int FROM_PRE_RULE = 1;
    public final static int FROM_POS_RULE = 2;
    public final static int FROM_AS400 = 100;
    public final static int FROM_SYNTAX_CONTROL = 1000;
    public final static int FROM_RULE = 10;


    public G30Message(int aType, String aMessage, String aTitle, String aForm, int aNumRipForm, String aSec,
                      int aNumRipSec, String aQst, int aNumRipQst, int aFrom) {
        super();
        iType = aType;
        iMessage = aMessage;
        iTitle = aTitle;
        iForm = aForm;
        iNumRipForm = aNumRipForm;
        iSec = aSec;
        iNumRipSec = aNumRipSec;
        iQst = aQst;
        iNumRipQst = aNumRipQst;
        iFrom = aFrom;

    }

    /**
     * Short form for messages not tied to a form position.
     */
    public G30Message(int aType, String aMessage, String aTitle, int aFrom) {
        this(aType, aMessage, aTitle, G30Const.EMPTY, 0, G30Const.EMPTY, 0, G30Const.EMPTY, 0, aFrom);
    }


}
