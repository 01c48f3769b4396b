package Telbetix.smeww.TagParser;

import Telbetix.smec_s.businnesObj.filtri.Filtro;
import Telbetix.smec_s.businnesObj.filtri.GestoreFiltri;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.IncFilter.SessionInfo;
import Telbetix.smeww.IncFilter.UserInfo;
import Telbetix.smeww.cache.CacheEngine;
import Telbetix.smeww.config.MultipleCfgFile;

import java.io.BufferedWriter;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Estendere questa classe per la creazione di una nuova funzione
 * 
 * La classe implementa tutti i metodi necessari alla gestione dei parametri della funzione.
 * Essa prevede i seguenti metodi astratti (da implementare):
 *  setCodiceFunzione(): in cui bisogna inserire il codice del tag
 * 	setParametriRichiesti(): in cui inserire la lista dei parametri richiesti dalla funzione
 * 	execute(): in cui eseguire la funzione e restituirne il risultato
 */
public abstract class FunzioneGenerica
{
    /**
     * Codice identificativo della funzione
     */
    public String iCodiceFunzione = null;

    /**
     * Tag associato alla funzione (senza le keyword di apertura e chiusura)
     */
    String iFunStr = null;

    /**
     * HttpServletRequest passata all'oggetto
     */
    HttpServletRequest iRequest = null;
    HttpSession iSessione = null;

    /**
     * Identificativo sessione (su file)
     */
    String iCodiceCollegamento = null;

    /**
     * Identificativo del progetto di wtx
     */
    String iCodiceWeb = null;

    /**
     * Stringa iniziale (solitamente <?WTXInsert|)
     */
    String iCharIni = MultipleCfgFile.getIniTagString();

    /**
     * Stringa finale (solitamente >)
     */
    String iCharEnd = MultipleCfgFile.getEndTagString();

    /**
     * Lista parametri passati nel tag
     */
    Hashtable iListaParametriLetti = null;

    /**
     * Lista parametri richiesti dalla funzione
     */
    public Hashtable iListaParametriRichiesti = null;

    /**
     * unico parser per tutti gli oggetti!
     */
    static TagSyntaxParser iTagParser = null;

    /**
     * Costanti per codici funzioni
     */
    public static final String WTX_LNKOBJDET = "WTX_LNKOBJDET";
    public static final String WTX_LNKOBJLST = "WTX_LNKOBJLST";
    public static final String WTX_LNKOAVLST = "WTX_LNKOAVLST";
    public static final String WTX_LNKFUN = "WTX_LNKFUN";
    public static final String WTX_LNKEXTFUN = "WTX_LNKEXTFUN";
    public static final String WTX_LNKMNU = "WTX_LNKMNU";
    public static final String WTX_LNKOBJSLC = "WTX_LNKOBJSLC";
    public static final String WTX_LNKOAVSLC = "WTX_LNKOAVSLC";
    public static final String WTX_LNKFLT = "WTX_LNKFLT";
    public static final String WTX_LNKMRK = "WTX_LNKMRK";
    public static final String WTX_LNKOBJQST = "WTX_LNKOBJQST";
    public static final String WTX_LNKOBJIMG = "WTX_LNKOBJIMG";
    public static final String WTX_DSPOBJLST = "WTX_DSPOBJLST";
    public static final String WTX_DSPOAVLST = "WTX_DSPOAVLST";
    public static final String WTX_DSPOAVNUM = "WTX_DSPOAVNUM";
    public static final String WTX_DSPOAV = "WTX_DSPOAV";
    public static final String WTX_DSPOBJDEC = "WTX_DSPOBJDEC";
    public static final String WTX_DSPOBJIMG = "WTX_DSPOBJIMG";
    public static final String WTX_DSPOBJICN = "WTX_DSPOBJICN";
    public static final String WTX_DSPMNU = "WTX_DSPMNU";
    public static final String WTX_DSPOBJCMB = "WTX_DSPOBJCMB";
    public static final String WTX_DSPOAVCMB = "WTX_DSPOAVCMB";
    public static final String WTX_DSPOBJRAD = "WTX_DSPOBJRAD";
    public static final String WTX_DSPOBJCHK = "WTX_DSPOBJCHK";
    public static final String WTX_DSPOAVRAD = "WTX_DSPOAVRAD";
    public static final String WTX_DSPOAVCHK = "WTX_DSPOAVCHK";
    public static final String WTX_DSPNUM = "WTX_DSPNUM";
    public static final String WTX_DSPFLT = "WTX_DSPFLT";
    public static final String WTX_SETMRK = "WTX_SETMRK";
    public static final String WTX_RMVMRK = "WTX_RMVMRK";
    public static final String WTX_DSPOBJSLC = "WTX_DSPOBJSLC";
    public static final String WTX_DSPOAVSLC = "WTX_DSPOAVSLC";
    public static final String WTX_DSPTXTSRC = "WTX_DSPTXTSRC";
    public static final String WTX_DSPOBJLNK = "WTX_DSPOBJLNK";
    public static final String WTX_DSPNST = "WTX_DSPNST";
    public static final String WTX_DSPIMGLST = "WTX_DSPIMGLST";
    public static final String WTX_LOGOUT = "WTX_LOGOUT";
    public static final String WTX_SETVAR = "WTX_SETVAR";
    public static final String WTX_GETVAR = "WTX_GETVAR";
    public static final String WTX_RMVVAR = "WTX_RMVVAR";
    public static final String WTX_IF = "WTX_IF";
    public static final String WTX_EXEFUN = "WTX_EXEFUN";
    public static final String WTX_ESEFUN = "WTX_ESEFUN";
    public static final String WTX_DSPFUN = "WTX_DSPFUN";
    public static final String WTX_CRTPDF = "WTX_CRTPDF";
    public static final String WTX_CHGSRV = "WTX_CHGSRV";
    public static final String WTX_SETLIN = "WTX_SETLIN";

    /**
     * Variabili Per il file di log
     */
    public static BufferedWriter iLog = null;
    public static final boolean LOG_ACTIVE = false;
    public static final String LOG_FILE_URL = "C:/windows/desktop/WebupLog.txt";

    /**
     * CONSTRUCTOR
     */
    public FunzioneGenerica()
    {
        // Subclasses must create iListaParametriRichiesti here, and the puts below throw a
        // NullPointerException if it is still null. This call runs before the subclass's own field
        // initialisers. This constructor fills only the required list, so no session or read
        // parameters exist on such an instance.
        setParametriRichiesti();

        // AGGIUNGO I PARAMETRI OPZIONALI PER L'AUTORIZZAZIONE
        iListaParametriRichiesti.put("WTX_AUTGRUPPO", new Parametro("WTX_AUTGRUPPO", false));
        iListaParametriRichiesti.put("WTX_AUTUTENTE", new Parametro("WTX_AUTUTENTE", false));
        iListaParametriRichiesti.put("WTX_CACHE", new Parametro("WTX_CACHE", false));
        iListaParametriRichiesti.put("WTX_TTL", new Parametro("WTX_TTL", false));
        iListaParametriRichiesti.put("WTX_SCOPE", new Parametro("WTX_SCOPE", false));
    }

    /**
     * Costruttore
     */
    public FunzioneGenerica(HttpServletRequest aRequest, String aFunStr) throws FuncExecException
    {
        // An existing session is required: getSession(false) returns null otherwise, and
        // synchronizing on null throws a NullPointerException. The session must also hold a
        // SessionInfo under "$$WTX_SESSION_INFO".
        synchronized (aRequest.getSession(false))
        {
            iRequest = aRequest;
            iSessione = aRequest.getSession(false);
            SessionInfo vSessInfo = (SessionInfo)iSessione.getAttribute("$$WTX_SESSION_INFO");

            iCodiceCollegamento = vSessInfo.getSessionKey();
            iCodiceWeb = vSessInfo.getWebKey();

            iFunStr = aFunStr;

            setCodiceFunzione();

            // The parser is created once and shared by every instance. leggiParametriPassati
            // drives it only through the static ReInit and parse calls.
            if (iTagParser == null)
            {
                iTagParser = new TagSyntaxParser(new java.io.StringReader(""));
            }

            setParametriRichiesti();

            // AGGIUNGO I PARAMETRI OPZIONALI PER L'AUTORIZZAZIONE
            iListaParametriRichiesti.put("WTX_AUTGRUPPO", new Parametro("WTX_AUTGRUPPO", false));
            iListaParametriRichiesti.put("WTX_AUTUTENTE", new Parametro("WTX_AUTUTENTE", false));
            iListaParametriRichiesti.put("WTX_CACHE", new Parametro("WTX_CACHE", false));
            iListaParametriRichiesti.put("WTX_TTL", new Parametro("WTX_TTL", false));
            iListaParametriRichiesti.put("WTX_SCOPE", new Parametro("WTX_SCOPE", false));

            try
            {
                // Parameters must be read before controlloParametri, which checks them against the
                // required list.
                iListaParametriLetti = leggiParametriPassati();
                controlloParametri();
            }
            catch (FuncExecException exc)
            {
                throw exc;
            }
        }
    }

    /**
     * Legge i parametri passati nel tag e ne elabora le variabili
     */
    protected Hashtable leggiParametriPassati() throws FuncExecException
    {
        Hashtable vResult = null;

        StringUtility.compattaStringa(iFunStr);

        TagSyntaxParser.ReInit(new java.io.StringReader(iFunStr));
        
        try
        {
            // Errors from both the parser and its tokenizer become code 3.
            vResult = TagSyntaxParser.parse();
        }
        catch (ParseException exc)
        {
            throw new FuncExecException(FuncExecException.BAD_ARG, exc.getMessage());
        }
        catch (TokenMgrError err)
        {
            throw new FuncExecException(FuncExecException.BAD_ARG, err.getMessage());
        }

        Enumeration vEnum = vResult.elements();
        while (vEnum.hasMoreElements())
        {
            Parametro vPar = (Parametro)vEnum.nextElement();

            try
            {
                // Session variables in every value are expanded before the mandatory check, so the
                // check sees the expanded value. An expansion error becomes code 7.
                String vTemp = GestoreVariabili.elaboraStringaConVariabili(getSessione(), vPar.getValore());
                vPar.setValore(vTemp);
            }
            catch (VarExecException exc)
            {
                throw new FuncExecException(FuncExecException.VAR_ERROR, exc.toString());
            }
        }

        return vResult;
    }

    /**
     * Controlla se i parametri passati sono tutti quelli obbligatori ed ha sempre valore!!!
     */
    protected void controlloParametri() throws FuncExecException
    {
        if (iSessione == null)
        {
            throw new FuncExecException(FuncExecException.NO_SESSION);
        }

        Enumeration vEnum = iListaParametriRichiesti.elements();
        while (vEnum.hasMoreElements())
        {
            Parametro vPar = (Parametro)vEnum.nextElement();

            if (vPar.isObbligatorio())
            {
                String vCod = vPar.getCodice().toUpperCase();
                Parametro vLett = null;
                String vVal = null;

                // Required codes are looked up upper-cased, while the final loop compares the read
                // keys exactly as stored.
                vLett = (Parametro)iListaParametriLetti.get(vCod);
                if (vLett == null)
                {
                    // Only these three mandatory codes may fall back to a session attribute of the
                    // same name. The value is stored among the read parameters so that
                    // getValoreParametro finds it. Any other missing mandatory code fails with
                    // code 4, and one present with a null value fails with code 5.
                    if (vCod.equals("WTX_TIPO") || vCod.equals("WTX_PARAMETRO") || vCod.equals("WTX_CODICE"))
                    {
                        String vTmpLett = (String)iSessione.getAttribute(vCod);
                        if (vTmpLett == null)
                        {
                            throw new FuncExecException(FuncExecException.NO_OBB_ARG, vCod);
                        }
                        else
                        {
                            vLett = new Parametro(vCod, vTmpLett, true);
                            iListaParametriLetti.put(vCod, vLett);
                        }
                    }
                    else
                    {
                        throw new FuncExecException(FuncExecException.NO_OBB_ARG, vCod);
                    }
                }

                vVal = vLett.getValore();
                if (vVal == null)
                {
                    throw new FuncExecException(FuncExecException.NO_OBB_ARG_VALUE, vCod);
                }
            }
        }

        // Every parameter in the tag must be declared, whether mandatory or optional; an unknown
        // code fails with code 6.
        Enumeration vArgLetti = iListaParametriLetti.keys();
        while (vArgLetti.hasMoreElements())
        {
            String vKey = (String)vArgLetti.nextElement();
            if (!iListaParametriRichiesti.containsKey(vKey))
            {
                throw new FuncExecException(FuncExecException.UNKNOW_ARG, vKey);
            }
        }
    }

    /**
     * Restituisce l'oggetto Hashtable contenente i parametri passati alla classe.
     * 
     * @return l'oggetto Hashtable con i parametri.
     */
    public Hashtable getParametriLetti()
    {
        return iListaParametriLetti;
    }

    /**
     * Restituisce il valore di un dato parametro passato alla classe.
     * Se il parametro non viene trovato restituisce una stringa vuota, perchè 
     * può capitare di cercarlo se è opzionale.
     *
     * @param aParCode il codice del parametro da leggere
     * @return il valore del parametro
     */
    public String getValoreParametro(String aParCode)
    {
        // A parameter that was not passed gives an empty string, which callers cannot tell apart
        // from one passed empty. This needs iListaParametriLetti, which only the request
        // constructor fills.
        Parametro vTemp = (Parametro)iListaParametriLetti.get(aParCode);
        if (vTemp != null)
            return vTemp.getValore();
        else
            return "";
    }

    /**
     * Controlla se un dato parametro è stato passato alla classe.
     * 
     * @param aParCode il codice del parametro
     * @return true se il parametro è stato passato alla classe, false altrimenti
     */
    public boolean isParametroPassato(String aParCode)
    {
        Parametro vTemp = (Parametro)iListaParametriLetti.get(aParCode);
        if (vTemp != null)
            return true;
        else
            return false;
    }

    /**
     * Fornisce il codice di connessione al file di asse
     * @return il codice di connessione
     */
    public String getCodiceCollegamento()
    {
        return iCodiceCollegamento;
    }

    /**
     * Fornisce il codice web
     * @return il codice web
     */
    public String getCodiceWeb()
    {
        // The value is upper-cased here for the cache key and the protection check. The cache
        // policy and TTL lookups in executeWithCache use iCodiceWeb as stored.
        return iCodiceWeb.toUpperCase();
    }

    /**
     * Fornisce la session della connessione
     * @return l'oggetto sessione
     */
    public HttpSession getSessione()
    {
        return iSessione;
    }

    /**
     * Fornisce l'oggetto HttpServletRequest passato alla classe
     * @return l'oggetto HttpServletRequest
     */
    public HttpServletRequest getRequest()
    {
        return iRequest;
    }

    /**
     * Fornisce la stringa di inizio tag (solitamente <?WTXInsert|
     * @return la stringa
     */
    public String getCharIni()
    {
        return iCharIni;
    }

    /**
     * Fornisce la stringa di fine tag (solitamente >
     * @return la stringa
     */
    public String getCharEnd()
    {
        return iCharEnd;
    }

    /**
     * Imposta il codice della classe, deve essere sempre conforme a iCodFunzione e al nome della classe
     */
    public abstract void setCodiceFunzione();

    /**
     * Inserisce nella lista dei parametri richiesti la lista dei parametri necessari perchè la classe possa effettuare il proprio lavoro.
     */
    public abstract void setParametriRichiesti();

    /**
     * Metodo principale che viene eseguito. Ogni classe derivata deve definire in modo specifico cosa fare.
     * 
     * @return il risultato della funzione
     * @throws FuncExecException
     */
    public String eseguiFunzione() throws FuncExecException
    {
        // SE IL PROGETTO DI WTX È PROTETTO, ESEGUO I CONTROLLI DI AUTORIZZAZIONE
        if (MultipleCfgFile.isSitoProtected(getCodiceWeb()))
        {
            // On protected sites the session must hold a UserInfo under "$$WTX_USER_INFO".
            UserInfo vUserInfo = (UserInfo)iSessione.getAttribute("$$WTX_USER_INFO");
            String vUtenteSessione = vUserInfo.getUtente();
            String vGruppoSessione = vUserInfo.getGruppo();

            // WTX_AUTUTENTE wins over WTX_AUTGRUPPO when both are passed. A mismatch yields an
            // empty string rather than an error, so the tag renders as nothing. The tag value is
            // upper-cased, but the session user and group are compared as stored.
            if (isParametroPassato("WTX_AUTUTENTE"))
            {
                String vUtente = getValoreParametro("WTX_AUTUTENTE").toUpperCase();
                if (vUtenteSessione != null && vUtente.equals(vUtenteSessione))
                    return executeWithCache();
                else
                    return "";
            }
            else
            {
                if (isParametroPassato("WTX_AUTGRUPPO"))
                {
                    String vGruppo = getValoreParametro("WTX_AUTGRUPPO").toUpperCase();
                    if (vGruppoSessione != null && vGruppo.equals(vGruppoSessione))
                        return executeWithCache();
                    else
                        return "";
                }
                else
                    return executeWithCache();
            }
        }
        else
            return executeWithCache();
    }

    /**
     * Esegue la funzione e restituisce l'output tenendo conto della cache Attenzione : questo metodo andrà utilizzato solo da eseguiFunzione()
     * 
     * @return il risultato della funzione
     * @throws FuncExecException
     */
    protected String executeWithCache() throws FuncExecException
    {
        String vSiteCachePolicy = MultipleCfgFile.getCachePolicy(iCodiceWeb);
        // Anything other than ALL, in any case, is treated as ONLY_SPECIFIED.
        if (vSiteCachePolicy.equalsIgnoreCase("ALL"))
            vSiteCachePolicy = "ALL";
        else
            vSiteCachePolicy = "ONLY_SPECIFIED";

        String vTagCachePolicy;
        if (isParametroPassato("WTX_CACHE"))
        {
            vTagCachePolicy = getValoreParametro("WTX_CACHE");
            // Any value other than SI, including an empty one, means NO. NI stands for a tag that
            // did not pass WTX_CACHE.
            if (vTagCachePolicy.equalsIgnoreCase("SI"))
                vTagCachePolicy = "SI";
            else
                vTagCachePolicy = "NO";
        }
        else
            vTagCachePolicy = "NI";

        boolean vInCache = false;

        // The == tests compare references, so they only work because both policies were reassigned
        // to these same literals above. Any new value must also be assigned from a literal. The
        // net effect is to cache when the tag says SI, or when the tag is silent and the site
        // policy is ALL.
        if (vSiteCachePolicy == "ALL" && vTagCachePolicy == "SI")
            vInCache = true;
        else
            if (vSiteCachePolicy == "ONLY_SPECIFIED" && vTagCachePolicy == "SI")
                vInCache = true;
            else
                if (vSiteCachePolicy == "ALL" && vTagCachePolicy == "NO")
                    vInCache = false;
                else
                    if (vSiteCachePolicy == "ONLY_SPECIFIED" && vTagCachePolicy == "NO")
                        vInCache = false;
                    else
                        if (vSiteCachePolicy == "ALL" && vTagCachePolicy == "NI")
                            vInCache = true;
                        else
                            if (vSiteCachePolicy == "ONLY_SPECIFIED" && vTagCachePolicy == "NI")
                                vInCache = false;

        // SE NON SONO IN CACHE E NON DEVO CERCARE NELLA CACHE, FACCIO SUBITO L'EXECUTE
        if (!vInCache)
            return execute();
        else
        {
            // SE DEVO PROVARE AD ELABORARE LA PAGINA CON LA CACHE, CONTINUO COL CONTROLLO
            String vWebKey = getCodiceWeb();
            String vTagCode = getCodiceFunzione();
            // Every declared parameter goes into the key, with absent ones stored as "". A missing
            // parameter and an empty one therefore give the same entry, and WTX_CACHE, WTX_TTL and
            // WTX_SCOPE are part of the key too. TreeMap keeps the codes sorted whatever order the
            // Hashtable yields.
            TreeMap vParameterList = new TreeMap();

            // COSTRUISCO L'OGGETTO CON I PARAMETRI
            Enumeration vEnum = iListaParametriRichiesti.elements();
            while (vEnum.hasMoreElements())
            {
                Parametro vItem = (Parametro)vEnum.nextElement();
                String vItemCode = vItem.getCodice();
                if (isParametroPassato(vItemCode))
                {
                    vParameterList.put(vItemCode, getValoreParametro(vItemCode));
                }
                else
                {
                    vParameterList.put(vItemCode, "");
                }
            }

            // per distinguere una DSPOBJLST da un'altra DSPOBJLST
            // aggiungo il contenuto di sessione "WTX_DACODICE" che dovrà contenere un diverso codice dati ad ogni chiamata
            if (vTagCode.equalsIgnoreCase("WTX_DSPOBJLST") || vTagCode.equalsIgnoreCase("WTX_DSPOBJSLC"))
            {
                String vTmp;

                vTmp = (String)iSessione.getAttribute("WTX_DACODICE");
                if (!StringUtility.isEmptyString(vTmp))
                    vParameterList.put("WTX_DACODICE", vTmp);
                else
                    vParameterList.put("WTX_DACODICE", "");

                vTmp = (String)iSessione.getAttribute("WTX_ACODICE");
                if (!StringUtility.isEmptyString(vTmp))
                    vParameterList.put("WTX_ACODICE", vTmp);
                else
                    vParameterList.put("WTX_ACODICE", "");

                vTmp = (String)iSessione.getAttribute("WTX_LISTPOINTER");
                if (!StringUtility.isEmptyString(vTmp))
                    vParameterList.put("WTX_LISTPOINTER", vTmp);
                else
                    vParameterList.put("WTX_LISTPOINTER", "");

                vTmp = (String)iSessione.getAttribute("WTX_METODO");
                if (!StringUtility.isEmptyString(vTmp))
                    vParameterList.put("WTX_METODO", vTmp);
                else
                    vParameterList.put("WTX_METODO", "");

                vTmp = (String)iSessione.getAttribute("WTX_INFO_RICERCA_INIZIALE");
                if (!StringUtility.isEmptyString(vTmp))
                    vParameterList.put("WTX_INFO_RICERCA_INIZIALE", vTmp);
                else
                    vParameterList.put("WTX_INFO_RICERCA_INIZIALE", "");
            }

            // CERCO NELLA CACHE SOLO SE LA POLICY E' CORRETTA

            UserInfo vUserInfo = (UserInfo)iSessione.getAttribute("$$WTX_USER_INFO");
            String vUtenteSessione = vUserInfo.getUtente();
            String vGruppoSessione = vUserInfo.getGruppo();
            String vLanguage = vUserInfo.getLingua();

            // With WTX_SCOPE=ALL_USR, one entry is shared by every user and group; language still
            // keeps entries apart.
            if (isParametroPassato("WTX_SCOPE"))
            {
                String vUsrScope = getValoreParametro("WTX_SCOPE");
                if (vUsrScope.equalsIgnoreCase("ALL_USR"))
                {
                    vUtenteSessione = "ALL_USR";
                    vGruppoSessione = "ALL_GRP";
                }
            }

            String vCacheResult = CacheEngine.getElement(vWebKey, vTagCode, vParameterList, vGruppoSessione, vUtenteSessione, vLanguage);
            // A hit returns the stored output without calling execute().
            if (vCacheResult != null)
            {
                return vCacheResult;
            }

            // SE LO È, MA NON LO TROVO IN CACHE, ESEGUO LA FUNZIONE, ME LO SALVO IN CACHE E LO RESTITUISCO
            String vTempResult = execute();

            // CALCOLO IL TTL

            long vTTL = 0;

            // SE E' PASSATO IL PARAMETRO WTX_TTL UTILIZZO QUELLO
            if (isParametroPassato("WTX_TTL"))
            {
                // PER LE ECCEZIONI IN QUESTO PUNTO , SE C'E' UN ERRORE VIENE DIRETTAMENTE STAMPATA LA PAGINA ERRORE SENZA RIFARE L'EXECUTE
                // PERCHE' C'E' STATA UN'ECCEZIONE

                String vTTLStr = getValoreParametro("WTX_TTL");
                // This is the number of milliseconds per unit of the one-letter suffix. "30M"
                // gives 30 * 60000 = 1800000, and "2D" gives 2 * 86400000 = 172800000. A value
                // without S, M, H or D, including an empty one, fails with code 15.
                long vWeight = 0;

                // CALCOLO IL PESO DA ATTRIBUIRE (IN MILLISECONDI)
                if (vTTLStr.endsWith("S") || vTTLStr.endsWith("s"))
                    vWeight = 1000L;
                else
                    if (vTTLStr.endsWith("M") || vTTLStr.endsWith("m"))
                        vWeight = 60000L;
                    else
                        if (vTTLStr.endsWith("H") || vTTLStr.endsWith("h"))
                            vWeight = 3600000L;
                        else
                            if (vTTLStr.endsWith("D") || vTTLStr.endsWith("d"))
                                vWeight = 86400000L;
                            else
                                throw new FuncExecException(FuncExecException.MALFORMED_TTL);

                try
                {
                    // This drops the suffix. "1.5H" fails parseLong, and so does a bare "M", and
                    // both become code 15.
                    vTTL = Long.parseLong(vTTLStr.substring(0, vTTLStr.length() - 1));
                    vTTL = vTTL * vWeight;
                }
                catch (NumberFormatException exc)
                {
                    throw new FuncExecException(FuncExecException.MALFORMED_TTL);
                }
            }
            // SE IL PARAMETRO WTX_TTL NON E' PASSATO, MI RIFRISCO AL CONFIG PER VEDERE SE C'E' 
            // UN VALORE GENERALE PER QUESTO PROGETTO WEB
            else
                vTTL = MultipleCfgFile.getTimeToLiveInMsec(iCodiceWeb);

            // SALVO IL BUFFER NELLA CACHE
            CacheEngine.addElement(vWebKey, vTagCode, vParameterList, vGruppoSessione, vUtenteSessione, vLanguage, vTTL, vTempResult);

            // RESTITUISCO IL RISULTATO
            return vTempResult;
        }
    }

    /**
     * Esegue la funzione e ne restituisce il valore
     * @return il risultato della funzione
     * @throws FuncExecException
     */
    protected abstract String execute() throws FuncExecException;

    /**
     * The code is null until setCodiceFunzione has run, and only the request constructor calls it.
     */
    public String getCodiceFunzione()
    {
        return iCodiceFunzione;
    }

    /**
     * Aggiunge i campi per la gestione del filtro alla lista dei parametri richiesti, con il codice del filtro non obbligatorio
     */
    public void inserisciCampiFiltro()
    {
        inserisciCampiFiltro(false);
    }

    /**
     * Aggiunge i campi per la gestione del filtro alla lista dei parametri richiesti la variabile aCodObb permette di specificare se il codice del filtro è obbligatorio
     * @param aCodObb true se i codice del filtro è obbligatorio, false altrimenti
     */
    public void inserisciCampiFiltro(boolean aCodObb)
    {
        iListaParametriRichiesti.put("WTX_CODFILTRO", new Parametro("WTX_CODFILTRO", aCodObb));
        // There are 50 filter fields. leggiFiltroPassato clears the same range, so both limits
        // must change together.
        for (int i = 1; i <= 50; i++)
            iListaParametriRichiesti.put("WTX_FILTRO" + i, new Parametro("WTX_FILTRO" + i, false));
    }

    /**
     * Restituisce l'oggetto Filtro passato alla funzione
     * @return l'oggetto Filtro passato alla funzione
     */
    public Filtro leggiFiltroPassato()
    {
        String vCodFiltro = getValoreParametro("WTX_CODFILTRO");
        // getValoreParametro already returns "" for a missing parameter. This only covers one that
        // was passed with a null value.
        if (vCodFiltro == null)
            vCodFiltro = "";
        GestoreFiltri vGesFiltro = new GestoreFiltri(iCodiceCollegamento, vCodFiltro);

        Filtro vFiltro = vGesFiltro.leggiFiltro();

        // SCORRO TUTTI I CAMPI DEL FILTRO E LO POPOLO CON QUELLI PASSATI
        for (int i = 1; i <= vFiltro.contaCampiFiltro(); i++)
        {
            String vTemp = getValoreParametro("WTX_FILTRO" + i);
            if (vTemp != null && !StringUtility.isEmptyString(vTemp))
                vFiltro.setValoreCampo(i - 1, vTemp);
        }

        // NON HO ELENCATO TUTTI I CAMPI DEL FILTRO PERCHE' NON SO CHE
        // MI SONO DIMENTICATO QUANDO L'HO PRODOTTO, QUINDI PER ESSERE SICURO
        // FACCIAMO CHE SE UNO NON C'E' LO CASSIAMO DALLA SESSIONE
        for (int i = 1; i <= 50; i++)
        {
            if (!isParametroPassato("WTX_FILTRO" + i))
            {
                getSessione().removeAttribute("WTX_FILTRO" + i);
                GestoreVariabili.rimuoviVariabile(iSessione, "WTX_FILTRO" + i);
            }
        }

        return vFiltro;
    }
}
