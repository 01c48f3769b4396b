package Telbetix.smec_s.businnesObj.esefun;

import Telbetix.smec_s.utility.StringUtility;

/**
 * Gestisce le operazioni di avvio, controllo dati e successiva
 * esecuzione delle funzioni presenti su iSeries tramite il protocollo ESEFUN.
 * La classe è in grado di gestire sia funzioni di tipo classico
 * (con prompt e parametri, come le funzioni DSF), sia avviare funzioni direttamente
 * da un cursore puntato a un riga di un subfile (come le decodifiche).
 *
 * <br>Esempio di utilizzo: 
 * <br>private GestoreEsefun iGestoreEsefun = new GestoreEsefun( iSessionModel.getLocalID(), "DO", "GRIB02X","20HF0000","GP", "ESE");         	
 * <br>private Vector iInputStructure = iGestoreEsefun.readInputStruct();
 * <br>private Vector iOutputStructure = iGestoreEsefun.readOutputStruct();
 * 
 */
public class GestoreExtEseFun extends GestoreEsefun {

    /**
     * Costruttore della classe
     * @param aConnectionKey Chiave di connessione.
     */
    public GestoreExtEseFun(String aConnectionKey) {
        super( aConnectionKey );
    }
    
    /**
     * Costruttore della classe.
     * @param aConnectionKey Chiave di connessione.
     * @param aTipo Tipo del primo oggetto.
     * @param aParametro Libreria del primo oggetto.
     * @param aCodice Nome del primo oggetto.
     * @param aGruppoFunc Tipo della funzione.
     * @param aCodiceFunc Parametro della funzione.
     */
    public GestoreExtEseFun(String aConnectionKey, String aTipo, String aParametro,  String aCodice,
                            String aGruppoFunc, String aCodiceFunc) {
        super( aConnectionKey, aTipo, aParametro, aCodice, aGruppoFunc, aCodiceFunc );
    }

    /**
     * Effettua il controllo dei valori immessi.
     * @param aInput Stringa contenente i dati da controllare nel formato della ricevuta di I/O
     * @return <CODE>true</CODE> se i dati sono tutti validi e accetta il tasto di conferma. <BR>
     *         <CODE>false</CODE> se i dati non sono validi.
     * @see #getErrorMessage()
     */
    public boolean executeVerify(String aInput) {
        iBO.setTipoMessaggio ( "JA" );
        iBO.setMessaggio( "ESEFUN" );
        iBO.setFunzione( "VER" );
        // Metodo is cleared so that a POS or LET left by an earlier call is not sent.
        iBO.setMetodo("");
        try {
            
            // If the answers cannot be set, the verification is not run and the data is not
            // accepted.
            iBO.setRisposte( aInput) ;
        }
        catch( Exception exp) { return false; }
        iBO.execute( iConnectionKey );
        String vRicevuta = iBO.getRicevutaRitorno(); 
        
        // This rule is the reverse of the base class. Only a receipt that isEmptyString accepts is
        // valid, and any text fails, even one not starting with ERROR.
        if( StringUtility.isEmptyString(vRicevuta) ) return true;
        
        return false;
    }
    
    /**
     * Rilegge l'ultima risposta ottenuta dalla funzione remota.
     * @return Stringa contenente l'ultima risposta ottenuta,<BR>
     * blank se non c' era nessun errore e dunque non ci sono correzioni
     * da effettuare.
     * @see #executeVerify(String)
     */
    public String getControlledInput() {
        // This returns D2 of the last executed request. Call it after executeVerify to get the
        // corrected input.
        return iBO.getResponseD2();
    }

    /**
     * Effettua l'inizializzazione del prompt di esecuzione funzione.
     * @return l'ultima risposta ottenuta.
     * 
     */
    public String readInitValues() {
        iBO.setTipoMessaggio ( "JA" );
        iBO.setMessaggio( "ESEFUN" );
        iBO.setFunzione( "INI" );
        // Metodo is cleared so that a POS or LET left by an earlier call is not sent with INI.
        iBO.setMetodo("");
        iBO.execute( iConnectionKey );
        // The initial prompt values come back in D2. The receipt is not checked.
        return iBO.getResponseD2();
    }

}

// --------- FINE CLASSE -------------------------------------------------------------------------
