package Telbetix.djava.cfwebshape;

import Telbetix.djava.cfwebexec.CfWebEngineResponse;
import Telbetix.djava.cfwebexec.CfWebExecVariable;
import Telbetix.djava.cfwebexec.CfWebRuntime;
import Telbetix.djava.cfwebexec.CfWebRuntimeException;
import Telbetix.djava.utility.XmlUtility;
import Telbetix.smec_s.utility.GarbageUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uiparg30.UILoocUpRuntime;
import Telbetix.smeww.IncFilter.UserInfo;
import Telbetix.smeww.config.MultipleCfgFile;
import Telbetix.smeww.servlets.GenericFunctionServlet;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;

/**
 * Classe base per una servlet di buildup.
 * 
 */
public abstract class CfWebServlet extends GenericFunctionServlet
{

    // Codici di funzione validi.
    /**
     * definisce la stringa corrispondente alla richiesta di inizio compilazione.
     */
    public static final String CF_INIZIO = "compilazione";
    /**
     * definisce la stringa corrispondente alla richiesta di pagina successiva (avanti).
     */
    public static final String CF_AVANTI = "avanti";
    /**
     * definisce la stringa corrispondente alla richiesta di pagina successiva (avanti).
     */
    public static final String CF_AVANTI_NO_RULE = "avantiNoRule";
    /**
     * definisce la stringa corrispondente alla richiesta di pagina precedente (indietro).
     */
    public static final String CF_INDIETRO = "indietro";
    /**
     * definisce la stringa corrispondente alla richiesta di uscire dalla pagina.
     */
    public static final String CF_ESCI = "esci";
    /**
     * definisce la stringa corrispondente alla richiesta di salvataggio dati (salva).
     */
    public static final String CF_SALVA = "salva";
    /**
     * definisce la stringa corrispondente alla richiesta di salvataggio dati (salva).
     */
    public static final String CF_SALVA_NOME = "salvaConNome";
    /**
     * definisce la stringa corrispondente alla richiesta di pagina successiva (scrivi).
     */
    public static final String CF_SCRIVI = "scrivi";
    /**
     * definisce la stringa corrispondente alla richiesta di auto completamento.
     */
    public static final String CF_AUTO_COMPLETION = "autoCompletion";
    /**
     * definisce la stringa corrispondente alla richiesta di cancellare i dati (elimina).
     */
    public static final String CF_ELIMINA = "elimina";
    /**
     * Definisce la richiesta di visualizzare il riepilogo di tutte le domande, con relative
     * risposte, per tutte le sezioni.
     */
    public static final String CF_RIEPILOGO = "riepilogo";
    /**
     * Definisce la richiesta di elencare i questionari per l'utente
     */
    public static final String CF_LIS_QUES = "listaQuestionari";
    /**
     * Definisce la richiesta di elencri le configurazioni per un questionario
     */
    public static final String CF_LIS_FFORM = "listaConfigurazioni";
    /**
     * definisce la stringa corrispondente alla richiesta di visualizzare una determinata sezione.
     */
    public static final String CF_VIS_SEZ = "vediSezione";
    /**
     * definisce la stringa corrispondente alla richiesta di visualizzare una determinata
     * configurazione.
     */
    public static final String CF_VIS_CONF = "vediConfigurazione";
    /**
     * definisce la stringa corrispondente alla richiesta di visualizzare la sintesi di un
     * configuratore.
     */
    public static final String CF_SINTESI = "sintesiConfiguratore";

    public static final String CF_SINTESI_CONTESTUALIZZATA = "sintesiContestualizzata";
    /**
     * definisce la stringa corrispondente alla richiesta di emettere un NAVIO.
     */
    public static final String CF_NAVIO = "navio";
    /**
     * definisce la stringa corrispondente alla richiesta di effettuare una ricerca.
     */
    public static final String CF_RICERCA = "ricerca";
    /**
     * definisce la stringa corrispondente alla richiesta di stampare una configurazione.
     */
    public static final String CF_STAMPA_PDF = "stampaPDF";
    /**
     * definisce la stringa corrispondente alla richiesta di uscire dalla lista configurzioni ma
     * senza eliminare la configurazione selezionata.
     */
    public static final String CF_ESCI_LC = "esciLC";
    /**
     * definisce la stringa corrispondente alla richiesta di eseguire la funzione di verifica della
     * compilazione.
     */
    public static final String CF_VERIFICA = "verifica";
    /**
     * definisce la stringa corrispondente alla richiesta di eseguire la visualizzazione delle regole
     * eseguite.
     */
    public static final String CF_VEDI_REGOLE = "vediRegole";
    /**
     * definisce la stringa corrispondente alla richiesta di eseguire la visualizzazione delle note.
     */
    public static final String CF_VEDI_NOTE = "vediNote";
    /**
     * definisce la stringa corrispondente alla richiesta di eseguire la debug delle regole.
     */
    public static final String CF_DEBUG_RULE = "debugRule";

    /**
     * Stringa corrispondente alla richiesta di creazione dell'anteprima di stampa.
     */
    public static final String CF_ANTEPRIMA = "anteprima";

    /**
     * Stringa corrispondente alla richiesta di invio di una email con il PDF.
     */
    public static final String CF_INVIA_EMAIL_PDF = "inviaMailPDF";

    /**
     * Stringa corrispondente alla richiesta di aggiornamento delle note tecniche.
     */
    public static final String CF_AGGIORNA_NOTE = "aggiornaNote";

    /**
     * Stringa corrispondente alla richiesta di passaggio alla prossima pagina, specificando anche
     * la pagina stessa.
     */
    public static final String CF_AVANTI_NEW_URL = "avantiNewUrl";

    /**
     * Stringa corrispondente alla richiesta di visualizzazione della sezione di anteprima stampa.
     */
    public static final String CF_SEZIONE_ANTEPRIMA = "sezioneAnteprima";

    /**
     * Stringa corrispondente alla richiesta di test FOP.
     */
    public static final String CF_TEST_FOP = "testFOP";

    /**
     * Stringa corrispondente alla richiesta di definizione del filtro per l'emissione di stampe
     * PDF, o come allegato alle email.
     */
    public static final String CF_FILTRO_PRINT_EMAIL = "defFiltroPrintEmailPDF";

    /**
     * Stringa corrispondente alla richiesta di stampa multipla per un intervallo su per un
     * determinato tabnum.
     */
    public static final String CF_PRINT_EMAIL = "printEmailPDF";

    /**
     * Stringa corrispondente alla richiesta di stampa multipla di configurazioni.
     */
    public static final String CF_MULTI_PRINT = "multiPrintPDF";

    /**
     * Stringa corrispondente alla richiesta di anteprima di email multipla di configurazioni.
     */
    public static final String CF_ANTEP_MULTI_EMAIL = "anteprimaMultiEmailPDF";

    /**
     * Stringa corrispondente alla richiesta di invio di email multipla di configurazioni.
     */
    public static final String CF_MULTI_INVIO_EMAIL = "multiInvioMailPDF";

    /**
     * Stringa corrispondente alla richiesta di visualizzare una determinata configurazione partendo
     * dall'elenco dei questionari evitando l'accesso all'elenco configurazioni. Accetta in aggiunta
     * alla configurazione la pagina da andare a visualizzare.
     */
    public static final String CF_AVANTI_NEW_URL_LCFG = "avantiNewUrlLCFG";

    /**
     * Stringa corrispondente alla richiesta di posizionarsi su una determinata sezione. La funzione
     * non salva la sezione corrente
     */
    public static final String CF_GO_TO_SECTION = "goToSection";
    /**
     * Stringa indicante la richiesta di aprire una nuova finestra con la gestione
     * domini/caratteristiche di una configurazione (i dati fusi di tipo Sheet/Micom)
     */
    public static final String CF_GES_DOM_CFG_NEW_WIN = "gesDomCfgNewWindow";
    /**
     * The --compact-- function is called (by servlet constructor, due to deployment descriptor when
     * user enters among the gesDom - mmon45t - internal function) after to have returned from the
     * open of the 'gesDomCfgNewWindow' configurator object.
     * 
     */
    public static final String CF_OK_CFG_O3_T = "okCfgO3T";
    /**
     * The freeCfgLock function is called when user enters among the gesDom configurator because the
     * --compact-- function has the gesDom function that would already be locked. So, before call
     * the gesDom logic, the lock is freed. After, the locks is restored using the okCfgO3T cf
     * function.
     * 
     */
    public static final String CF_FREE_CFG_LOCK = "freeCfgLock";

    // Intervallo di attesa
    private static final int SLEEP_INTERVAL = 5000;

    /**
     * Sincronizzatore per l'oggetto cache delle pagine XSL.
     */
    private static Object iCritcache = new Object();

    /**
     * file dell'XSL memorizzati con la relativa trasformazione
     */
    private static Hashtable iCacheFile = new Hashtable();

    /**
     * Pool di GestoreCF istanziati.
     */
    private static Hashtable iPoolRuntime = new Hashtable();

    /**
     * Count of requests in progress. destroy() waits until it reaches zero, so every addRequest
     * must be matched by a removeRequest.
     */
    private static int iServiceCounter = 0;

    /**
     * Hashtable contenente, per ciascun nome file pagina xslt, il path della stessa
     */
    private static Hashtable iXslFilesPath = new Hashtable();

    /**
     * Riceve in ingresso la lista , con le relative risposte, degli input ricevuti e restituisce una
     * Hashtable contenente le relazioni domanda/risposta BuildUp
     * 
     * @param aValues
     *            Enumerazione dell'elenco dei nomi delle variabili di configurazione.
     * @param aReq
     *            La servlet request originariamente ricevuta
     * @return La hashtable contenente l'elenco delle variabili BUildUp e rispettive risposte.
     */
    public Hashtable getParameterCF(Enumeration aValues, HttpServletRequest aReq)
    {
        Hashtable vListVarCF = new Hashtable();
        String vVal = null;
        //recupero spunta sezione
        String vSectionCode = aReq.getParameter("_WTX_CURR_SEC_CODE_");
        // A missing parameter and the literal text "null" in any letter case are both treated as
        // absent. This entry holds a plain String, while every other value in the table is a
        // CfWebExecVariable.
        if (vSectionCode != null && !StringUtility.equalsIgnoreCase(vSectionCode, "null"))
        {
            vListVarCF.put("_WTX_CURR_SEC_CODE_", vSectionCode);
        }

        String vQuestion = null;
        while (aValues.hasMoreElements())
        {
            vVal = new String((String) aValues.nextElement());
            vQuestion = vVal;
            vVal = aReq.getParameter(vQuestion);
            if (XmlUtility.isLogRuntimeEnabled())
                XmlUtility.out("CfWebServlet  domanda=" + vQuestion + "   - risposta=" + vVal);

            // Only values containing both brackets become configuration variables. The first and
            // last characters are then dropped whatever they are, so "[ABC]" becomes "ABC". Values
            // without brackets are left out of the table.
            if (vVal.indexOf("[") > -1 && vVal.indexOf("]") > -1)
            {
                // e' una variabile di configurazione
                vVal = vVal.substring(1, vVal.length() - 1);
                // A value of "[]" leaves an empty string, and that question is not added.
                if (StringUtility.isEmpty(vVal))
                {
                    // il campo risposta e' stato lasciato vuoto
                    continue;
                }
                // If CfWebExecVariable rejects a value, the value is logged and skipped, and the
                // remaining parameters are still processed.
                try
                {
                    CfWebExecVariable vExecVar = new CfWebExecVariable(vVal);
                    vExecVar.setDomanda(vQuestion);
                    vListVarCF.put(vQuestion, vExecVar);
                }
                catch (Exception ex)
                {
                    LogManager.log(UILoocUpRuntime.LOG_CODE, "errore sulla domanda " + vQuestion + " tentato assegnamento di" + vVal);
                }
            }

        }
        return vListVarCF;
    }

    /**
     * Incrementa il numero di richieste di servizio in corso.
     */
    public synchronized void addRequest()
    {
        synchronized (CfWebServlet.class)
        {
            iServiceCounter++;
        }
    }

    /**
     * Decrementa il numero di richieste di servizio in corso.
     */
    public synchronized void removeRequest()
    {
        synchronized (CfWebServlet.class)
        {
            iServiceCounter--;
        }
    }

    /**
     * Restituisce il numero di richieste in corso di elaborazione.
     */
    public synchronized int countRequest()
    {
        synchronized (CfWebServlet.class)
        {
            return iServiceCounter;
        }
    }

    /**
     * Ricerca un gestore CF all'interno del pool, se non lo trova lo crea e lo inserisce nel pool.
     * 
     * @param aSession
     *            La sessione http.
     * @param aQuestKey
     *            Codice del questionario, concatenato al codice sessione come chiave del pool.
     * @param aFunzione
     *            Funzione richiesta.
     * @param aLocale
     *            Locale della richiesta, usato per determinare la lingua.
     * @return L'oggetto che rappresenta l'intero contesto di operativita' (buildup).
     */
    public synchronized CfWebRuntime readPoolCF(HttpSession aSession, String aQuestKey, String aFunzione, Locale aLocale) throws CfWebRuntimeException
    {
        String vSessionId = aSession.getId();
        // The pool key is the session id followed by the questionnaire key. For example, "S1" and
        // "Q7" give "S1Q7", so each session has one runtime per questionnaire.
        String vFormKey = vSessionId + aQuestKey;
        if (XmlUtility.isLogRuntimeEnabled())
            XmlUtility.out(" readPoolCF codice = " + vFormKey);
        CfWebRuntime vGestoreCF = (CfWebRuntime) iPoolRuntime.get(vFormKey);

        // The lookup and the insertion both happen under this method's lock, so a key is created
        // at most once per lock holder.
        if (vGestoreCF == null)
        {
            UserInfo vUserInfo = getUserInfo(aSession);

            // The language is chosen in this order: the user's own language, then the request
            // locale mapped by a multi-language site, then the site default.
            String vLanguage = null;
            if (vUserInfo != null && !StringUtility.isEmptyString(vUserInfo.getLingua()))
                vLanguage = vUserInfo.getLingua();

            else if (MultipleCfgFile.isMultiLanguageSite(getWebCode()))
                vLanguage = MultipleCfgFile.getLangCode(getWebCode(), aLocale.getLanguage().toUpperCase());

            if (StringUtility.isEmptyString(vLanguage))
                //fallback lingua per Default
                vLanguage = MultipleCfgFile.getDefaultLanguage(getWebCode());

            //impostazione nome file di configurazione
            String vSiteEnvironment = MultipleCfgFile.getBuildupSiteEnvironment(getWebCode());

            vGestoreCF = new CfWebRuntime(vSessionId, getWebCode(), vUserInfo, vLanguage, vSiteEnvironment);
            // Direct start is off only when the runtime is first created by a list function. A
            // null function or any other function starts directly.
            if (aFunzione != null && (aFunzione.equals(CF_LIS_QUES) || aFunzione.equals(CF_LIS_FFORM)))
            {
                vGestoreCF.setDirectStart(false);
            }
            else
            {
                vGestoreCF.setDirectStart(true);
            }
            updatePoolCF(vFormKey, vGestoreCF);
        }
        return vGestoreCF;
    }

    /**
     * Inserisce un gestore CF all'interno del pool associandoglielo tramite un codice.
     * 
     * @param aSessionIdAndConfigKey
     *            Codice univoco che identifica l'oggetto da inserire all'interno del pool.
     * @param aGestoreCF
     *            L'oggetto che rappresenta l'intero contesto di operativita' (buildup) della
     *            configurazione in uso.
     */
    public synchronized void updatePoolCF(String aSessionIdAndConfigKey, CfWebRuntime aGestoreCF)
    {
        if (XmlUtility.isLogRuntimeEnabled())
            XmlUtility.out("updatePoolCF =" + aSessionIdAndConfigKey);
        // An existing runtime under the same key is replaced.
        iPoolRuntime.put(aSessionIdAndConfigKey, aGestoreCF);
    }

    /**
     * Elimina il gestore dal pool.
     * 
     * @param aSessionIdAndConfigKey
     *            Codice univoco che identifica l'oggetto da eliminare dal pool.
     */
    public synchronized void removePoolCF(String aSessionIdAndConfigKey)
    {
        // Removing a key that is not present has no effect.
        iPoolRuntime.remove(aSessionIdAndConfigKey);
    }

    /**
     * Restituisce il numero di sessioni configuratore attive.
     */
    public synchronized int countPoolCF()
    {
        return iPoolRuntime.size();
    }

    /**
     * Esegue la trasformazione XML --> XSLT..
     * 
     * @param aCfResponse
     *            Messaggio contenente il path della pagina xls da usare e l'xml da trattare
     * @return Restituisce la stringa contenente la costruzione del frame della pagina
     */
    public String xmlTransform_Pezzoli(CfWebEngineResponse aCfResponse)
    {
        String vXMLstr = aCfResponse.getXMLAsString();
        String vXSLfile = "file://" + MultipleCfgFile.getRootPath(getWebCode());
        String vPagQst = MultipleCfgFile.getPagineQuestionario(getWebCode());
        // The root path and the questionnaire pages path are joined without doubling a shared
        // separator. If the root ends with the first character of the pages path, that character
        // is dropped. For example, "/srv/" and "/pag/" give "/srv/pag/" rather than "/srv//pag/".
        if (vXSLfile.endsWith(vPagQst.substring(0, 1)))
            vXSLfile += vPagQst.substring(1);
        else
            vXSLfile += vPagQst;
        // The stylesheet is expected under an "xsl" folder inside the questionnaire pages path.
        // The full URL is also the key for the cached transformer.
        vXSLfile += "xsl" + File.separator + aCfResponse.getXSLFileName();

        if (XmlUtility.isLogRuntimeEnabled())
            XmlUtility.out(" vXSLfile = " + vXSLfile);

        if (vXMLstr != null && vXSLfile != null)
        {
            try
            {

                // Uso di un oggetto Transformer cached
                // per migliorare le prestazioni nell'operazione di trasformazione
                // del file XML impostato da BuildUp.
                if (CfWebXMLTransformer.isTransformerCreated(vXSLfile))
                {
                    // On a cache hit the stylesheet is not read from disk again. Null is passed
                    // because transformXML ignores the reader when a transformer already exists
                    // for this key.
                    return CfWebXMLTransformer.transformXML(new StringReader(vXMLstr), null, vXSLfile);
                }
                else
                {
                    return CfWebXMLTransformer.transformXML(new StringReader(vXMLstr), readSkeleton(aCfResponse.getXSLFileName()), vXSLfile);
                }

            }
            catch (IOException e)
            {

                // Every failure is logged and ends in a null result, so callers must handle a
                // missing page.
                XmlUtility.error(e);
                if (XmlUtility.isLogRuntimeEnabled())
                    XmlUtility.out("eccezione IO");
                if (XmlUtility.isLogRuntimeEnabled())
                    XmlUtility.out(e.getMessage());
                return null;

            }
            catch (TransformerConfigurationException e)
            {

                XmlUtility.error(e);
                if (XmlUtility.isLogRuntimeEnabled())
                    XmlUtility.out(e.getMessage());
                return null;

            }
            catch (TransformerException e)
            {

                XmlUtility.error(e);
                if (XmlUtility.isLogRuntimeEnabled())
                    XmlUtility.out(e.getMessage());
                return null;

            }
        }
        else
        {
            if (XmlUtility.isLogRuntimeEnabled())
                XmlUtility.out("---> Attenzione: l'XML e\\o l'XSL non sono definiti! <---");
            return null;
        }
    }

    /**
     * Esegue la trasformazione XML --> XSLT..
     * 
     * @param aCfResponse
     *            Messaggio contenente il path della pagina xls da usare e l'xml da trattare
     * @return Restituisce la strina rappresentativa del frame della pagina trasformato
     */
    public String xmlTransform(CfWebEngineResponse aCfResponse)
    {
        String vXMLstr = aCfResponse.getXMLAsString();
        String vResponse = null;
        if (XmlUtility.isLogRuntimeEnabled())
        {
            XmlUtility.out("------------ CfWebServlet:  Trasformazione Xml - XSL ---------- ");
        }

        if (vXMLstr != null)
        {

            try
            {
                StringReader vXMLStrReader = new StringReader(vXMLstr);
                String vXSLfileName = aCfResponse.getXSLFileName();
                // The stylesheet text is fetched on every call, but transformXML only uses it when
                // no transformer is cached yet. The cache key here is the bare file name, while
                // xmlTransform_Pezzoli uses the full URL, so the two methods keep separate
                // transformers for the same stylesheet.
                StringReader vXSLStrReader = readSkeleton(vXSLfileName);
                vResponse = CfWebXMLTransformer.transformXML(vXMLStrReader, vXSLStrReader, vXSLfileName);
                if (XmlUtility.isLogRuntimeEnabled())
                {
                    XmlUtility.out("\n--------------- File utilizzato = ", vXSLfileName, "\n\n", "Xml = \n", vXMLstr, "\n\n---------   F I N E   X M L  --------------------------  \n\n Risposta =\n",
                            vResponse, "\n\n------------ F I N E    R I S P O S T A -----------------------  ");
                }

            }
            catch (IOException e)
            {
                XmlUtility.error(e);
                if (XmlUtility.isLogRuntimeEnabled())
                    XmlUtility.out("eccezione IO");
                if (XmlUtility.isLogRuntimeEnabled())
                    XmlUtility.out(e.getMessage());
                vResponse = null;
            }
            catch (TransformerConfigurationException e)
            {
                XmlUtility.error(e);
                if (XmlUtility.isLogRuntimeEnabled())
                    XmlUtility.out(e.getMessage());
                vResponse = null;
            }
            catch (TransformerException e)
            {
                XmlUtility.error(e);
                if (XmlUtility.isLogRuntimeEnabled())
                    XmlUtility.out(e.getMessage());
                vResponse = null;
            }
        }
        else
        {
            if (XmlUtility.isLogRuntimeEnabled())
                XmlUtility.out("---> Attenzione: l'XML e\\o l'XSL non sono definiti! <---");
            vResponse = null;
        }

        return vResponse;
    }

    /**
     * Lettura del file XSL effettuandone il cache qualora non lo sia.
     * 
     * @param aFileName
     *            Nome del file da leggere.
     * @return Il reader sul contenuto dell'intero file.
     */
    public StringReader readSkeleton(String aFileName)
    {
        return readSkeleton(null, aFileName);
    }

    /**
     * Lettura del file XSL effettuandone il cache qualora non lo sia.
     * 
     * @param aWebCode
     *            codice del sito di front-end buildup
     * @param aFileName
     *            Nome del file da leggere.
     * @return Il reader sul contenuto dell'intero file.
     */
    public StringReader readSkeleton(String aWebCode, String aFileName)
    {
        // Two caches are used: file name to canonical path, then canonical path to file content.
        // The path cache is keyed by file name only, so the path resolved first for a name is
        // reused whatever web code is passed later.
        String vXslFilePath = (String) iXslFilesPath.get(aFileName);
        String vWebCode = null;

        vWebCode = aWebCode;
        if (XmlUtility.isLogRuntimeEnabled())
            XmlUtility.out("ERRORE - readSkeleton - passato WEBCode = " + aWebCode);
        // A null web code falls back to the servlet's own. If that is null too, nothing is read
        // and the caller gets null.
        if (vWebCode == null)
        {
            vWebCode = getWebCode();
        }
        if (vWebCode == null)
        {
            if (XmlUtility.isLogRuntimeEnabled())
            {
                XmlUtility.out("ERRORE - webCode NULLO");
            }
            return null;
        }
        if (vXslFilePath == null)
        {
            vXslFilePath = MultipleCfgFile.getRootPath(vWebCode) + "/" + MultipleCfgFile.getPagineQuestionario(vWebCode) + "/xsl/" + aFileName;
            try
            {
                File vFile = new File(vXslFilePath);
                // The canonical form makes different spellings of the same file share one content
                // cache entry.
                vXslFilePath = vFile.getCanonicalPath();
            }
            catch (Exception ex)
            {
                // If the path cannot be resolved, null is returned and nothing is cached, so the
                // next call tries again.
                XmlUtility.error(ex);
                return null;
            }
            if (XmlUtility.isLogRuntimeEnabled())
                XmlUtility.out("ERRORE - aggiunto file key=" + aFileName + " path=" + vXslFilePath);
            iXslFilesPath.put(aFileName, vXslFilePath);
        }
        boolean aCachePut = false;
        StringBuffer vXSLstr = null;
        if (XmlUtility.isLogRuntimeEnabled())
            XmlUtility.out("CfWebServlet.readSkeleton().aPathFile= " + vXslFilePath);
        // recuperare il file
        vXSLstr = (StringBuffer) iCacheFile.get(vXslFilePath);
        // The lookup runs outside the lock, so two threads may both read the same file. In that
        // case the later put simply replaces the earlier one.
        if (vXSLstr == null)
            aCachePut = true;
        if (aCachePut)
        {
            vXSLstr = new StringBuffer();
            CfWebReadTxtFile rf = new CfWebReadTxtFile(vXslFilePath);
            while (!rf.EOF)
            {
                vXSLstr.append(rf.read());
            }
            rf.close();
            // Only the insertion is guarded by iCritcache.
            synchronized (iCritcache)
            {
                iCacheFile.put(vXslFilePath, vXSLstr);
            }
            if (XmlUtility.isLogRuntimeEnabled())
                XmlUtility.out("ERRORE - aggiunto file XSL: key=" + vXslFilePath);
        }
        // Each caller gets its own reader over the cached text, so read positions are never
        // shared.
        return new StringReader(vXSLstr.toString());
    }// end readSkeleton

    /**
     * Attende il completamento di eventuali elaborazioni ancora in corso dopodiche' distrugge le
     * strutture dati
     * 
     * Distruzione dei dati, variabili interne allocate.
     */
    @Override
    public void destroy()
    {

        // Attesa del completamento delle elaborazioni pendenti
        while (countRequest() > 0)
        {
            // This waits in 5-second steps until no request is in progress. An interrupt is logged
            // and the waiting continues.
            try
            {
                Thread.sleep(SLEEP_INTERVAL);
            }
            catch (InterruptedException e)
            {
                XmlUtility.out("ERRORE - *** ERRORE nella chiusura del metodo destroy() ***");
                XmlUtility.out("ERRORE - " + e.toString());
            }
        }

        Runtime vRuntime = Runtime.getRuntime();
        XmlUtility.out("ERRORE - distruzione CfWebServlet. Memoria PRIMA=" + vRuntime.freeMemory());
        // Liberare esplicitamente la memoria
        Enumeration vFiles = iCacheFile.elements();
        while (vFiles.hasMoreElements())
        {
            Object vObj = vFiles.nextElement();
            if (vObj != null)
            {
                vObj = null;
            }
        }
        // From here on the static caches and the lock object are null, so no method that uses them
        // may run after destroy.
        iCacheFile = null;
        iCritcache = null;
        Enumeration vCfRuntimes = iPoolRuntime.elements();
        while (vCfRuntimes.hasMoreElements())
        {
            Object vObj = vCfRuntimes.nextElement();
            if (vObj != null)
            {
                vObj = null;
            }
        }
        iPoolRuntime = null;
        iXslFilesPath = null;
        if (XmlUtility.isLogRuntimeEnabled())
            XmlUtility.out("---------------------\n\nCfWebServlet.destroy()\n\n---------------");
        // Chiamata esplicita del garbace collector
        try
        {
            // A failure of the explicit collection is only logged and does not stop shutdown.
            GarbageUtility.runGC();
        }
        catch (Exception ex)
        {
            XmlUtility.error(ex);
        }
        // The parent's destroy runs last, after the local data has been released.
        super.destroy();
    }// end destroy()

    /**
     * Free lock for configuration.
     *    
     */
    public void freeCfgLock(HttpSession aSession, String aRuntimeKey)
    {
        // The key is the pool key built by readPoolCF, that is session id plus questionnaire key.
        // An unknown key leaves both the lock and the session unchanged.
        CfWebRuntime vRuntime = (CfWebRuntime) iPoolRuntime.get(aRuntimeKey);
        if (vRuntime != null)
        {
            vRuntime.freeCfgLock();
            // The session's list of open configurations is updated only after the lock has been
            // released.
            getSessionInfo(aSession).removeOpenedCfgKey(aRuntimeKey);
        }
    }
}
