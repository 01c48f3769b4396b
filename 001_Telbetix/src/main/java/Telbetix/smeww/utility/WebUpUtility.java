package Telbetix.smeww.utility;

import Telbetix.smeww.IncFilter.UserInfo;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunctionExecution;
import Telbetix.smeww.TagParser.VarExecException;
import Telbetix.smeww.config.MultipleCfgFile;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Funzioni di utilita' del WebUp: stringhe per URL e nomi file, codifica HTML,
 * lingua della sessione, elaborazione dei fattori dei tag.
 */
public class WebUpUtility
{
    /**
     * Caratteri non ammessi nei nomi dei file
     */
    static final String CARATTERI_NON_AMMESSI = "\\/:*?\"<>|";

    /**
     * Sostituisce gli spazi con %20 per usare la stringa in un URL
     */
    public static String controllaSpaziInStringa(String aStringa)
    {
        if (aStringa == null)
            return "";
        StringBuffer vRes = new StringBuffer();
        for (int i = 0; i < aStringa.length(); i++)
        {
            char vCh = aStringa.charAt(i);
            if (vCh == ' ')
                vRes.append("%20");
            else
                vRes.append(vCh);
        }
        return vRes.toString();
    }

    /**
     * Sostituisce con '_' i caratteri non ammessi nel nome di un file
     */
    public static String controllaStringa(String aStringa)
    {
        if (aStringa == null)
            return null;
        StringBuffer vRes = new StringBuffer();
        for (int i = 0; i < aStringa.length(); i++)
        {
            char vCh = aStringa.charAt(i);
            if (CARATTERI_NON_AMMESSI.indexOf(vCh) != -1)
                vRes.append('_');
            else
                vRes.append(vCh);
        }
        return vRes.toString();
    }

    /**
     * Come controllaStringa, togliendo gli spazi finali e sostituendo quelli interni:
     * il risultato e' usato nel nome del file di un'immagine
     */
    public static String controllaStringaPerImmagini(String aStringa)
    {
        if (aStringa == null)
            return null;
        String vRes = controllaStringa(aStringa.trim());
        return vRes.replace(' ', '_');
    }

    /**
     * Codifica HTML di un valore.
     * NONE: nessuna codifica; CHAR_NO_RETURN: solo i caratteri speciali;
     * altri modi: caratteri speciali e a capo in &lt;br&gt;
     */
    public static String encodeHTML(String aValore, String aModo)
    {
        if (aValore == null)
            return "";
        if (aModo == null || aModo.equalsIgnoreCase("NONE"))
            return aValore;

        boolean vConvertiACapo = !aModo.equalsIgnoreCase("CHAR_NO_RETURN");
        StringBuffer vRes = new StringBuffer();
        for (int i = 0; i < aValore.length(); i++)
        {
            char vCh = aValore.charAt(i);
            switch (vCh)
            {
                case '&': vRes.append("&amp;"); break;
                case '<': vRes.append("&lt;"); break;
                case '>': vRes.append("&gt;"); break;
                case '"': vRes.append("&quot;"); break;
                case '\r': if (!vConvertiACapo) vRes.append(vCh); break;
                case '\n': vRes.append(vConvertiACapo ? "<br>" : "\n"); break;
                default: vRes.append(vCh);
            }
        }
        return vRes.toString();
    }

    /**
     * Codice della lingua dell'utente della sessione ("" se non impostata)
     */
    public static String getLangCode(HttpSession aSessione)
    {
        if (aSessione == null)
            return "";
        UserInfo vUserInfo = (UserInfo)aSessione.getAttribute("$$WTX_USER_INFO");
        if (vUserInfo == null || vUserInfo.getLingua() == null)
            return "";
        return vUserInfo.getLingua();
    }

    /**
     * Cartella della lingua della sessione per il sito (vuota se il sito non e' multilingua)
     */
    public static String getLangDir(HttpSession aSessione, String aWebKey)
    {
        String vDir = MultipleCfgFile.getLangFolder(aWebKey, getLangCode(aSessione));
        if (vDir == null)
            return "";
        return vDir;
    }

    /**
     * Aggiunge una query string ad un URL
     */
    public static String insertQueryInURL(String aURL, String aQuery)
    {
        if (aURL == null)
            aURL = "";
        if (aQuery == null || aQuery.length() == 0)
            return aURL;
        if (aURL.indexOf('?') == -1)
            return aURL + "?" + aQuery;
        if (aURL.endsWith("?") || aURL.endsWith("&"))
            return aURL + aQuery;
        return aURL + "&" + aQuery;
    }

    /**
     * Unisce due query string: i parametri della seconda sostituiscono quelli omonimi della prima
     */
    public static String getNewQueryFromQuery(String aOldQuery, String aAddQuery)
    {
        Map vParametri = new LinkedHashMap();
        leggiQuery(aOldQuery, vParametri);
        leggiQuery(aAddQuery, vParametri);

        StringBuffer vRes = new StringBuffer();
        Iterator vIt = vParametri.entrySet().iterator();
        while (vIt.hasNext())
        {
            Map.Entry vEntry = (Map.Entry)vIt.next();
            if (vRes.length() > 0)
                vRes.append('&');
            vRes.append(vEntry.getKey());
            if (vEntry.getValue() != null)
                vRes.append('=').append(vEntry.getValue());
        }
        return vRes.toString();
    }

    static void leggiQuery(String aQuery, Map aParametri)
    {
        if (aQuery == null)
            return;
        if (aQuery.startsWith("?"))
            aQuery = aQuery.substring(1);
        String[] vCoppie = aQuery.split("&");
        for (int i = 0; i < vCoppie.length; i++)
        {
            if (vCoppie[i].length() == 0)
                continue;
            int vUguale = vCoppie[i].indexOf('=');
            if (vUguale == -1)
                aParametri.put(vCoppie[i], null);
            else
                aParametri.put(vCoppie[i].substring(0, vUguale), vCoppie[i].substring(vUguale + 1));
        }
    }

    /**
     * Parte di un URL prima della query string
     */
    public static String getServerFromURL(String aURL)
    {
        if (aURL == null)
            return "";
        int vPos = aURL.indexOf('?');
        return vPos == -1 ? aURL : aURL.substring(0, vPos);
    }

    /**
     * Query string di un URL ("" se non c'e')
     */
    public static String getQueryFromURL(String aURL)
    {
        if (aURL == null)
            return "";
        int vPos = aURL.indexOf('?');
        return vPos == -1 ? "" : aURL.substring(vPos + 1);
    }

    /**
     * URL della pagina da cui arriva la richiesta
     */
    public static String getFromPageURL(HttpServletRequest aRequest)
    {
        String vReferer = aRequest.getHeader("Referer");
        if (vReferer == null)
            return "";
        return vReferer;
    }

    /**
     * Vero se l'indirizzo resta nel sito: relativo, oppure http/https sull'host della richiesta
     */
    public static boolean isLocalUrl(String aUrl, HttpServletRequest aRequest)
    {
        String vUrl = aUrl.replaceAll("[\\s\\x00-\\x1F]", "").replace('\\', '/');
        if (vUrl.startsWith("//"))
            return false;
        int vColon = vUrl.indexOf(':');
        if (vColon < 0)
            return true;
        for (int i = 0; i < vColon; i++)
        {
            char c = vUrl.charAt(i);
            if (c == '/' || c == '?' || c == '#')
                return true;
        }
        String vScheme = vUrl.substring(0, vColon).toLowerCase();
        if (!vScheme.equals("http") && !vScheme.equals("https"))
            return false;
        try
        {
            return aRequest.getServerName().equalsIgnoreCase(new URL(vUrl).getHost());
        }
        catch (MalformedURLException e)
        {
            return false;
        }
    }

    /**
     * URL completo (con query string) della pagina richiesta
     */
    public static String getCurrentPageUrl(HttpServletRequest aRequest)
    {
        String vURL = aRequest.getRequestURL().toString();
        String vQuery = getCurrentPageQuery(aRequest);
        if (vQuery.length() > 0)
            vURL = vURL + "?" + vQuery;
        return vURL;
    }

    /**
     * Query string della pagina richiesta ("" se non c'e')
     */
    public static String getCurrentPageQuery(HttpServletRequest aRequest)
    {
        String vQuery = aRequest.getQueryString();
        if (vQuery == null)
            return "";
        return vQuery;
    }

    /**
     * Elabora un fattore di un tag: se e' a sua volta una funzione (WTX_... o #VARIABILE)
     * la esegue e ne restituisce il risultato, altrimenti lo restituisce com'e'.
     */
    public static String elaboraFattore(HttpServletRequest aRequest, String aFattore)
    {
        if (aFattore == null)
            return "";
        String vFattore = aFattore.trim();
        if (vFattore.toUpperCase().startsWith("WTX_") || (vFattore.startsWith("#") && vFattore.length() > 1))
        {
            try
            {
                String vRes = new FunctionExecution(aRequest).execFunction(vFattore);
                return vRes == null ? "" : vRes;
            }
            catch (FuncExecException exc)
            {
                return aFattore;
            }
            catch (VarExecException exc)
            {
                return aFattore;
            }
        }
        return aFattore;
    }
}
