/*
 * Reads lists of objects from the remote service through a FilteredListOggBO request with message
 * type "JA" and message "LISAMB". Each reader builds a fresh request from the optional filter, a
 * method code chosen by search direction and type, and lower and upper limits. It then turns each
 * of up to 20 returned code/description pairs into an Oggetto. filteredReadAll keeps paging while
 * the receipt is "CONT", while filteredReadFirst and filteredReadNext make a single call. Every
 * call replaces the inherited iBO and iFiltro fields, so calls made at the same time on one
 * instance share them.
 */
package Telbetix.smec_s.businnesObj.ambienti;

import Telbetix.smec_s.businnesObj.filtri.Filtro;
import Telbetix.smec_s.businnesObj.listogg.FilteredListOggBO;
import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.datiBase.GestoreOggettiTelbeTixListabili;
import Telbetix.smec_s.datiBase.OggettoTelbeTix;
import Telbetix.smec_s.net.NetDataFieldException;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;

import java.util.Vector;

/**
 * Oggetto gestore degli Ambienti del vxr
 */
public class GestoreAmbienti extends GestoreOggettiTelbeTixListabili {

    /**
     * Adds no state of its own: the connection key, type and parameter all go to the superclass.
     */
    public GestoreAmbienti(String aConnectionKey, String aTipoCodice, String aParametroCodice) {
        super(aConnectionKey, aTipoCodice, aParametroCodice);
    }

    /**
     * Collects every page into one Vector. Unlike the other two readers, it sets no context on the
     * request. Entry 1 is taken only from the first page, because each following request starts
     * from the previous page's 20th code. Two full pages therefore give at most 20 + 19 = 39
     * objects.
     */
    public Vector filteredReadAll(String aLimInferiore, String aLimSuperiore, int aDirezioneRicerca, int aTipoRicerca, Filtro aFiltro) {
        iFiltro = aFiltro;
        iBO = new FilteredListOggBO();
        iBO.setTipoMessaggio("JA");
        iBO.setMessaggio("LISAMB");
        // With no filter the plain "LET" function is used and no filter values are sent.
        if (iFiltro == null)
            iBO.setFunzione("LET");
        else {
            //Creiamo la stringa per il parametro Valori Filtro, anche se vuota
            iBO.setFunzione("LETPAR");
            String vInputString = "";
            // Each filter field takes its own slot: the value sized to 15 by toSizedString, or 15
            // blanks when null. For example, three fields with a null second one give value one,
            // 15 blanks, then value three. With zero fields the empty string is still set.
            for (int i = 0; i < iFiltro.contaCampiFiltro(); i++) {
                String vTempVal = iFiltro.getValoreCampo(i);
                if (vTempVal != null)
                    vInputString += StringUtility.toSizedString(vTempVal, 15, true);
                else
                    for (int j = 0; j < 15; j++) vInputString += " ";
            }
            try {
                iBO.setValoriFiltro(vInputString);
            } catch (NetDataFieldException exc) {
                // A failure here is only logged, and the request goes on with whatever filter
                // values the object holds.
                LogManager.error("Errore nel setValoreAttributo della classe FilteredLisOggBO", exc);
            }
        }
        iBO.setTipo1(iTipoCodice);
        iBO.setParametro1(iParametroCodice);



        Vector vResult = new Vector();

        OggettoTelbeTix vOggettoTemp = null;
        boolean vFirst = true;

        try {
            // Direction and search type together pick the method code. A value outside the handled
            // cases leaves the method unset on the new request.
            switch (aDirezioneRicerca) {
                case ASCENDENTE:
                    switch (aTipoRicerca) {
                        case CODICE:
                            iBO.setMetodo("");
                            break;
                        case DESCRIZIONE:
                            iBO.setMetodo("DE_SL_RD");
                            break;
                    }
                    break;
                case DISCENDENTE:
                    switch (aTipoRicerca) {
                        case CODICE:
                            iBO.setMetodo("  _SG_RP");
                            break;
                        case DESCRIZIONE:
                            iBO.setMetodo("DE_SG_RP");
                            break;
                    }
                    break;
            }

            iBO.setCodice1(aLimInferiore);
            iBO.setCodice4(aLimSuperiore);
            // Here Codice5 is set whenever a filter exists, even with an empty code, while
            // filteredReadFirst sets it only for a non-empty one.
            if (iFiltro != null) iBO.setCodice5(iFiltro.getCodice());

            int vLetNum = 0;


            // The do-while makes at least one call, and paging goes on as long as the service
            // answers "CONT".
            do {
                iBO.execute(iConnectionKey);

                if (vFirst) {
                    addElementToVector(vResult, iBO.getCodOgg1(), iBO.getDescOgg1());
                    vFirst = false;
                }
                addElementToVector(vResult, iBO.getCodOgg2(), iBO.getDescOgg2());
                addElementToVector(vResult, iBO.getCodOgg3(), iBO.getDescOgg3());
                addElementToVector(vResult, iBO.getCodOgg4(), iBO.getDescOgg4());
                addElementToVector(vResult, iBO.getCodOgg5(), iBO.getDescOgg5());
                addElementToVector(vResult, iBO.getCodOgg6(), iBO.getDescOgg6());
                addElementToVector(vResult, iBO.getCodOgg7(), iBO.getDescOgg7());
                addElementToVector(vResult, iBO.getCodOgg8(), iBO.getDescOgg8());
                addElementToVector(vResult, iBO.getCodOgg9(), iBO.getDescOgg9());
                addElementToVector(vResult, iBO.getCodOgg10(), iBO.getDescOgg10());
                addElementToVector(vResult, iBO.getCodOgg11(), iBO.getDescOgg11());
                addElementToVector(vResult, iBO.getCodOgg12(), iBO.getDescOgg12());
                addElementToVector(vResult, iBO.getCodOgg13(), iBO.getDescOgg13());
                addElementToVector(vResult, iBO.getCodOgg14(), iBO.getDescOgg14());
                addElementToVector(vResult, iBO.getCodOgg15(), iBO.getDescOgg15());
                addElementToVector(vResult, iBO.getCodOgg16(), iBO.getDescOgg16());
                addElementToVector(vResult, iBO.getCodOgg17(), iBO.getDescOgg17());
                addElementToVector(vResult, iBO.getCodOgg18(), iBO.getDescOgg18());
                addElementToVector(vResult, iBO.getCodOgg19(), iBO.getDescOgg19());
                addElementToVector(vResult, iBO.getCodOgg20(), iBO.getDescOgg20());

                // The last code of this page becomes the lower limit of the next request.
                iBO.setCodice1(iBO.getCodOgg20());
            }
            while (iBO.getRicevutaRitorno().equals("CONT"));
        }
        catch (NetDataFieldException NdfExc) {
            // A field error stops paging. Objects gathered so far are kept unless the receipt left
            // on iBO is "ERROR".
            LogManager.logSYSOUT(NdfExc.toString());
        }

        // An "ERROR" receipt replaces everything collected with a single Oggetto whose code is
        // "ERROR" and whose description is the ResponseD2 text.
        if (iBO.getRicevutaRitorno().equals("ERROR")) {
            vResult = new Vector();
            addElementToVector(vResult, "ERROR", iBO.getResponseD2());
        }

        return vResult;
    }

    /**
     * Makes one call that returns at most 20 objects, using the same method codes as
     * filteredReadAll. It also passes iContesto and logs the execution time.
     */
    public Vector filteredReadFirst(String aLimInferiore, String aLimSuperiore, int aDirezioneRicerca, int aTipoRicerca, Filtro aFiltro) {
        iFiltro = aFiltro;
        iBO = new FilteredListOggBO();
        iBO.setTipoMessaggio("JA");
        iBO.setMessaggio("LISAMB");
        iBO.setContesto(iContesto);
        if (iFiltro == null)
            iBO.setFunzione("LET");
        else {
            //Creiamo la stringa per il parametro Valori Filtro, anche se vuota
            iBO.setFunzione("LETPAR");
            String vInputString = "";
            for (int i = 0; i < iFiltro.contaCampiFiltro(); i++) {
                String vTempVal = iFiltro.getValoreCampo(i);
                if (vTempVal != null)
                    vInputString += StringUtility.toSizedString(vTempVal, 15, true);
                else
                    for (int j = 0; j < 15; j++) vInputString += " ";
            }

            try {
                iBO.setValoriFiltro(vInputString);
            } catch (NetDataFieldException exc) {
                LogManager.error("Errore nel setValoreAttributo della classe FilteredLisOggBO", exc);
            }
        }

        iBO.setTipo1(iTipoCodice);
        iBO.setParametro1(iParametroCodice);
        if (iFiltro != null && !StringUtility.isEmptyString(iFiltro.getCodice())) iBO.setCodice5(iFiltro.getCodice());

        Vector vResult = new Vector();


        OggettoTelbeTix vOggettoTemp = null;
        boolean vFirst = true;

        try {

            switch (aDirezioneRicerca) {
                case ASCENDENTE:
                    switch (aTipoRicerca) {
                        case CODICE:
                            iBO.setMetodo("");
                            break;
                        case DESCRIZIONE:
                            iBO.setMetodo("DE_SL_RD");
                            break;
                    }
                    break;
                case DISCENDENTE:
                    switch (aTipoRicerca) {
                        case CODICE:
                            iBO.setMetodo("  _SG_RP");
                            break;
                        case DESCRIZIONE:
                            iBO.setMetodo("DE_SG_RP");
                            break;
                    }
                    break;
            }

            iBO.setCodice1(aLimInferiore);
            iBO.setCodice4(aLimSuperiore);


            long t0 = System.currentTimeMillis();
            iBO.execute(iConnectionKey);
            // Elapsed milliseconds are padded to 8 characters and logged together with the
            // request's toString.
            LogManager.logStartup("AS4", "GA_LISAMB", "GestoreAmbienti  filteredReadFirst", "t_exec(ms): " + StringUtility.toSizedString("" + (System.currentTimeMillis() - t0), 8, false, ' '), iBO.toString());

            // An error reply yields a single "ERROR" object, and any other reply yields up to 20
            // objects.
            if (iBO.getRicevutaRitorno().equals("ERROR")) {
                addElementToVector(vResult, "ERROR", iBO.getResponseD2());
            } else {
                if (vFirst) {
                    addElementToVector(vResult, iBO.getCodOgg1(), iBO.getDescOgg1());
                    // An entirely empty first pair on a non-error reply throws a RuntimeException.
                    // Only NetDataFieldException is caught below, so it reaches the caller.
                    if (StringUtility.isEmpty(iBO.getCodOgg1()) && StringUtility.isEmpty(iBO.getDescOgg1())) {
                        throw new RuntimeException("Errore inatteso nella lettura!");
                    }
                    vFirst = false;
                }
                addElementToVector(vResult, iBO.getCodOgg2(), iBO.getDescOgg2());
                addElementToVector(vResult, iBO.getCodOgg3(), iBO.getDescOgg3());
                addElementToVector(vResult, iBO.getCodOgg4(), iBO.getDescOgg4());
                addElementToVector(vResult, iBO.getCodOgg5(), iBO.getDescOgg5());
                addElementToVector(vResult, iBO.getCodOgg6(), iBO.getDescOgg6());
                addElementToVector(vResult, iBO.getCodOgg7(), iBO.getDescOgg7());
                addElementToVector(vResult, iBO.getCodOgg8(), iBO.getDescOgg8());
                addElementToVector(vResult, iBO.getCodOgg9(), iBO.getDescOgg9());
                addElementToVector(vResult, iBO.getCodOgg10(), iBO.getDescOgg10());
                addElementToVector(vResult, iBO.getCodOgg11(), iBO.getDescOgg11());
                addElementToVector(vResult, iBO.getCodOgg12(), iBO.getDescOgg12());
                addElementToVector(vResult, iBO.getCodOgg13(), iBO.getDescOgg13());
                addElementToVector(vResult, iBO.getCodOgg14(), iBO.getDescOgg14());
                addElementToVector(vResult, iBO.getCodOgg15(), iBO.getDescOgg15());
                addElementToVector(vResult, iBO.getCodOgg16(), iBO.getDescOgg16());
                addElementToVector(vResult, iBO.getCodOgg17(), iBO.getDescOgg17());
                addElementToVector(vResult, iBO.getCodOgg18(), iBO.getDescOgg18());
                addElementToVector(vResult, iBO.getCodOgg19(), iBO.getDescOgg19());
                addElementToVector(vResult, iBO.getCodOgg20(), iBO.getDescOgg20());
            }
        }
        catch (NetDataFieldException NdfExc) {
            LogManager.logSYSOUT(NdfExc.toString());
        }
        return vResult;
    }

    /**
     * Makes a single call like filteredReadFirst but uses its own method codes. Code searches here
     * carry a two-blank prefix in both directions, and the first-entry emptiness check is absent.
     */
    public Vector filteredReadNext(String aLimInferiore, String aLimSuperiore, int aDirezioneRicerca, int aTipoRicerca, Filtro aFiltro) {
        iFiltro = aFiltro;
        iBO = new FilteredListOggBO();
        iBO.setTipoMessaggio("JA");
        iBO.setMessaggio("LISAMB");
        iBO.setContesto(iContesto);
        if (iFiltro == null)
            iBO.setFunzione("LET");
        else {
            iBO.setFunzione("LETPAR");
            //Creiamo la stringa per il parametro Valori Filtro, anche se vuota
            String vInputString = "";
            for (int i = 0; i < iFiltro.contaCampiFiltro(); i++) {
                String vTempVal = iFiltro.getValoreCampo(i);
                if (vTempVal != null)
                    vInputString += StringUtility.toSizedString(vTempVal, 15, true);
                else
                    for (int j = 0; j < 15; j++) vInputString += " ";
            }
            try {
                iBO.setValoriFiltro(vInputString);
            } catch (NetDataFieldException exc) {
                LogManager.error("Errore nel setValoreAttributo della classe FilteredLisOggBO", exc);
            }
        }
        iBO.setTipo1(iTipoCodice);
        iBO.setParametro1(iParametroCodice);


        Vector vResult = new Vector();

        OggettoTelbeTix vOggettoTemp = null;
        // vFirst is never false when tested below, so entry 1 is always added.
        boolean vFirst = true;


        try {
            switch (aDirezioneRicerca) {
                case ASCENDENTE:
                    switch (aTipoRicerca) {
                        case CODICE:
                            iBO.setMetodo("  _SG_RD");
                            break;
                        case DESCRIZIONE:
                            iBO.setMetodo("DE_SG_RD");
                            break;
                    }
                    break;
                case DISCENDENTE:
                    switch (aTipoRicerca) {
                        case CODICE:
                            iBO.setMetodo("  _SL_RP");
                            break;
                        case DESCRIZIONE:
                            iBO.setMetodo("DE_SL_RP");
                            break;
                    }
                    break;
            }

            iBO.setCodice1(aLimInferiore);
            iBO.setCodice4(aLimSuperiore);
            // As in filteredReadAll, Codice5 is set for any non-null filter, even when its code is
            // empty.
            if (iFiltro != null) iBO.setCodice5(iFiltro.getCodice());
            iBO.execute(iConnectionKey);

            if (iBO.getRicevutaRitorno().equals("ERROR")) {
                addElementToVector(vResult, "ERROR", iBO.getResponseD2());
            } else {
                if (vFirst) {
                    addElementToVector(vResult, iBO.getCodOgg1(), iBO.getDescOgg1());
                    vFirst = false;
                }
                addElementToVector(vResult, iBO.getCodOgg2(), iBO.getDescOgg2());
                addElementToVector(vResult, iBO.getCodOgg3(), iBO.getDescOgg3());
                addElementToVector(vResult, iBO.getCodOgg4(), iBO.getDescOgg4());
                addElementToVector(vResult, iBO.getCodOgg5(), iBO.getDescOgg5());
                addElementToVector(vResult, iBO.getCodOgg6(), iBO.getDescOgg6());
                addElementToVector(vResult, iBO.getCodOgg7(), iBO.getDescOgg7());
                addElementToVector(vResult, iBO.getCodOgg8(), iBO.getDescOgg8());
                addElementToVector(vResult, iBO.getCodOgg9(), iBO.getDescOgg9());
                addElementToVector(vResult, iBO.getCodOgg10(), iBO.getDescOgg10());
                addElementToVector(vResult, iBO.getCodOgg11(), iBO.getDescOgg11());
                addElementToVector(vResult, iBO.getCodOgg12(), iBO.getDescOgg12());
                addElementToVector(vResult, iBO.getCodOgg13(), iBO.getDescOgg13());
                addElementToVector(vResult, iBO.getCodOgg14(), iBO.getDescOgg14());
                addElementToVector(vResult, iBO.getCodOgg15(), iBO.getDescOgg15());
                addElementToVector(vResult, iBO.getCodOgg16(), iBO.getDescOgg16());
                addElementToVector(vResult, iBO.getCodOgg17(), iBO.getDescOgg17());
                addElementToVector(vResult, iBO.getCodOgg18(), iBO.getDescOgg18());
                addElementToVector(vResult, iBO.getCodOgg19(), iBO.getDescOgg19());
                addElementToVector(vResult, iBO.getCodOgg20(), iBO.getDescOgg20());
            }
        }
        catch (NetDataFieldException NdfExc) {
            LogManager.logSYSOUT(NdfExc.toString());
        }


        return vResult;
    }

    // ridefinizione per gestione particolare degli ambienti
    protected void addElementToVector(Vector aVector, String aCodice, String aDescrizione) {
        // A pair is dropped only when the code is empty and the description is null or empty. A
        // null aCodice throws a NullPointerException here, which none of the readers catch. For
        // example, ("", null) is skipped, ("", "X") is kept with an empty code, and ("A", null)
        // becomes an Oggetto with description "".
        if (aCodice.length() == 0 && (aDescrizione == null || aDescrizione.length() == 0)) return;
        else {
            if (aDescrizione == null) aDescrizione = "";
            Oggetto vOggettoTemp = new Oggetto(iTipoCodice, iParametroCodice, aCodice, aDescrizione);
            aVector.addElement(vOggettoTemp);
        }
    }
}
