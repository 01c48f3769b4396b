package Telbetix.smens.operation;

import Telbetix.smens.CommunicationData;

/**
 * Classe rappresentante un'operazione generica da demandare
 * al gestore delle operazioni.
 *
 * <BR>
 * <BR>
 * OperationGeneric permette di trasferire informazioni
 * ai moduli incaricati di eseguirne le istruzioni.<BR>
 * Ciascun tipo di comunicazione ha una propria classe che
 * ne rappresenta i parametri particolari.
 */
public abstract class OperationGeneric {

    //Tipi di operazione;
    //----------------------------------------------------------------
    public static final int SEND = 0;
    /**
     * Operation types are 0, 1, 2 and 4. isAllowedOperation accepts the whole range 0..4, so 3
     * also passes the check.
     */
    public static final int EXEC = 1;
    public static final int INTERNET = 2;
    public static final int MONITOR = 4;
    //----------------------------------------------------------------

    //Sottotipi di operazione;
    //----------------------------------------------------------------
    public static final String SEND_TEXT = "TEXT";
    /**
     * These strings are the values stored under the "Tipo_Operazione" key. isCorrectSyntax matches
     * operation names against them.
     */
    public static final String SEND_FILE_TEXT = "TEXT_FILE";
    public static final String SEND_FILE_BIN = "BIN_FILE";
    public static final String SEND_MEMBER = "MEMBER_FILE";
    public static final String EXEC_PC = "EXEC_PC";
    public static final String OPEN_PC = "OPEN_PC";
    public static final String EXEC_AS_PROG = "EXEC_AS_PROG";
    public static final String EXEC_AS_COMM = "EXEC_AS_COMM";
    public static final String FTP_GET = "FTP_GET";
    public static final String FTP_PUT = "FTP_PUT";
    public static final String E_MAIL_TO = "E_MAIL_TO";
    public static final String PDF = "PDF";
    public static final String VERSION = "VER";
    public static final String PRINT = "PRINT";
    public static final String MONI_DIR = "MONITOR_DIR";
    public static final String MONI_FILE = "MONITOR_FILE";
    public static final String CMD_LIST = "CMD_LST";
    //----------------------------------------------------------------

    /** Tipo di operazione */
    public int iType;

    /** Dati da trasferire al gestore */
    CommunicationData iCommunicationData = new CommunicationData();

    //----------------------------------------------------------------
    /**
     * Costruttore di OperationGeneric.
     *
     * @param type          tipo di operazione.
     */
    public OperationGeneric(int type) throws UnallowedOperationException {
        // The type is checked before any subclass code runs. An out-of-range type throws, so no
        // instance is ever created with it.
        setType(type);
    }
    //----------------------------------------------------------------

    //----------------------------------------------------------------

    /**
     * @param aType Setta il tipo di operazione.
     */
    public void setType(int aType) throws UnallowedOperationException {
        if (isAllowedOperation(aType)) {
            iType = aType;
        } else {
            // The exception always carries 1, whatever value was rejected.
            throw new UnallowedOperationException(1);
        }
    }
    //----------------------------------------------------------------

    //----------------------------------------------------------------

    /**
     * @param type
     * @return true se il tipo di operazione è consentito, false altrimenti
     */
    public boolean isAllowedOperation(int type) {
        // Accepts 0 through 4 inclusive. For example, 4 (MONITOR) passes, while -1 and 5 fail.
        return type > -1 && type < 5;
    }
    //----------------------------------------------------------------

    //----------------------------------------------------------------

    /**
     * @param operation
     * @return true se la sintassi dell'operazione è corretta, false altrimenti
     */
    public static boolean isCorrectSyntax(String operation) {
        // An exact, case-sensitive match against the listed constants. A null operation throws
        // NullPointerException.
        return operation.equals(SEND_TEXT)
                || operation.equals(SEND_FILE_TEXT)
                || operation.equals(SEND_FILE_BIN)
                || operation.equals(SEND_MEMBER)
                || operation.equals(EXEC_PC)
                || operation.equals(OPEN_PC)
                || operation.equals(EXEC_AS_PROG)
                || operation.equals(EXEC_AS_COMM)
                || operation.equals(FTP_GET)
                || operation.equals(FTP_PUT)
                || operation.equals(E_MAIL_TO)
                || operation.equals(MONI_DIR)
                || operation.equals(MONI_FILE)
                || operation.equals(PRINT)
                || operation.equals(VERSION)
                || operation.equals(PDF)
                || operation.equals(CMD_LIST);
    }

    //----------------------------------------------------------------

    //----------------------------------------------------------------

    /**
     * <DOC>
     * Ritorna l'oggetto che contiene le informazioni da trasferire
     * al gestore.
     *
     * @return oggtto di comunicazione.
     *
     * </DOC>
     */
    public CommunicationData getCommunicationData() {
        // Returns the field itself, so changes a caller makes are seen by this operation.
        return iCommunicationData;
    }
    //----------------------------------------------------------------

    //----------------------------------------------------------------

    /**
     * <DOC>
     * Setta l'oggetto che contiene le informazioni da trasferire
     * al gestore.
     *
     * @param object       oggetto da impostare.
     *
     * </DOC>
     */
    public void setCommunicationData(CommunicationData object) {
        // Replaces the default instance created when the field is initialised. Subclasses call
        // this before any setValue, so their values land in the object built from their header.
        iCommunicationData = object;
    }
    //----------------------------------------------------------------

    //----------------------------------------------------------------

    /**
     * <DOC>
     * Ritorna il tipo di operazione.
     *
     * @return <I>Tipo di operazione</I>.
     *
     * </DOC>
     */
    public abstract int getType();
    //----------------------------------------------------------------

    //----------------------------------------------------------------

    /**
     * <DOC>
     * Esegui le istruzioni demandate alla classe.
     *
     * </DOC>
     */
    public abstract void doIt();
    //----------------------------------------------------------------

}
