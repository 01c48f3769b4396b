package Telbetix.smec_s.businnesObj.datogg;

import Telbetix.smec_s.net.NetDataFieldException;
import Telbetix.smec_s.utility.LogManager;

/**
 * Tale classe contiene i metodi per la verifica, la decodifica
 * e la lettura dei dati di un oggetto. Tali metodi sfruttano il <BR>
 * protocollo DATOGG.
 * 
 */
public class GestoreDatiOggetto {
    /**
     * Attributo che contiene il Business Object che andrà a colloquiare con le
     * librerie per le decodifiche in DATOGG.
     */
    DecodeBO iDecodeBO = null;
    /**
     * Business Object che gestisce la lettura di campi di testo.
     */
    LetturaBO iLetturaBO = null;
    /**
     * Chiave relativa alla connessione.
     */
    String iConnectionKey = null;

    /**
     * Inizializza la chiave di connessione e crea un business object per la
     * lettura/decodifica.
     * @param aConnectionKey Chiave di connessione.
     */
    public GestoreDatiOggetto(String aConnectionKey) {
        iConnectionKey = aConnectionKey;
        // Each business object is created once and reused for every call. Each method must
        // therefore set every request field it relies on before execute.
        iDecodeBO = new DecodeBO();
        iDecodeBO.setTipoMessaggio( "JA" );
        iDecodeBO.setMessaggio( "DATOGG" );
        iLetturaBO = new LetturaBO();
        iLetturaBO.setTipoMessaggio( "JA" );
        iLetturaBO.setMessaggio( "DATOGG" );
    }
    /**
     * Verifica se un oggetto esiste o no.
     * @param aTipo Tipo dell'oggetto da esaminare.
     * @param aParametro Parametro dell'oggetto di cui si vogliono ottenere i
     * dati.<BR> Se lasciato a blank, viene utilizzato il parametro dell'oggetto
     * di apertura del Business Object.
     * @param aCodice Codice dell'oggetto da esaminare.
     */
    public boolean existObject(String aTipo, String aParametro, String aCodice) {
        boolean vResult = true;

        // This sends the same VER request as decodificaOggetto. Existence is judged only by the
        // return receipt being empty.
        iDecodeBO.setFunzione("VER");
        iDecodeBO.setTipo1(aTipo);
        iDecodeBO.setParametro1(aParametro);
        iDecodeBO.setCodice1(aCodice);
        iDecodeBO.execute(iConnectionKey);
        // Any non-empty receipt counts as "not found", whatever its text.
        if (!iDecodeBO.getRicevutaRitorno().equals("")) {
            vResult = false;
        }
        return vResult;
    }

    /**
     * Decodifica l'oggetto selezionato con i parametri ottenuti in ingresso.
     * @param aTipo Tipo dell'oggetto da decodificare.
     * @param aParametro Parametro dell'oggetto di cui si vogliono ottenere i dati.
     * @param aCodice Codice oggetto da decodificare.
     * @return Stringa contenente la decodifica dell'oggetto, null se c'è un errore.
     */

    public String decodificaOggetto(String aTipo, String aParametro,
            String aCodice) {
        String vResult = null;

        iDecodeBO.setFunzione("VER");
        iDecodeBO.setTipo1(aTipo);
        iDecodeBO.setParametro1(aParametro);
        iDecodeBO.setCodice1(aCodice);
        iDecodeBO.execute(iConnectionKey);
        // An empty receipt means the object was verified. Only then is the Decode field read.
        if (iDecodeBO.getRicevutaRitorno().equals("")) {
            try {
                vResult = iDecodeBO.getDecode();
            }
            catch (NetDataFieldException NdfExc) {
                // A field read error is logged and null is returned. A failed verify returns an
                // empty string instead, so callers can tell the two cases apart.
                LogManager.logSYSOUT(NdfExc.toString());
            }
        }
        else {
            vResult = "";
        }
        return vResult;
    }

    /**
     * Legge i dati dell' oggetto richiesto.
     * @param aTipo Tipo dell'oggetto da leggere.
     * @param aParametro Parametro dell'oggetto di cui si vogliono ottenere i
     * dati.<BR> Se lasciato a blank, viene utilizzato il parametro dell'oggetto
     * di apertura del Business Object.
     * @param aCodice Codice oggetto di cui si vogliono ottenere i dati.
     * @return dati presenti nell'oggetto, <BR> null se non riesce a recuperarli.
     */
    public String leggiDati(String aTipo, String aParametro, String aCodice) {
        String vResult = null;

        iLetturaBO.setFunzione("LET");
        iLetturaBO.setTipo1(aTipo);
        iLetturaBO.setParametro1(aParametro);
        iLetturaBO.setCodice1(aCodice);
        // Unlike the VER methods, the return receipt is not checked here. Dati is read whatever
        // the outcome.
        iLetturaBO.execute(iConnectionKey);

        try {
            // A field read error leaves vResult null, and null is what the caller gets.
            vResult = iLetturaBO.getDati();
        }
        catch (NetDataFieldException NdfExc) {
        }
        return vResult;
    }
}
// -----------------------------------------------------------------------------
