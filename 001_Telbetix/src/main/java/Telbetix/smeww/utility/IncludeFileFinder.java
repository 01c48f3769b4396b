/*
 * Locates the page fragment to include for a detail, menu, function, list or filter view. It looks
 * the fragment up per site, in the directories MultipleCfgFile configures, under a
 * language-specific prefix. The public getters choose up to four naming parts and delegate to
 * getIncludeFile, which tries file names from most to least specific, each with the extensions
 * .inc, .jnc and .jsp in that order. check accepts a candidate only if the file exists under the
 * site's root path and its canonical path stays inside that root. The first accepted relative path
 * is returned, or null when none is found.
 */
package Telbetix.smeww.utility;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.IncFilter.SessionInfo;
import Telbetix.smeww.config.MultipleCfgFile;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpSession;

public class IncludeFileFinder
{
    /**
     * Module codes accepted by getIncludeFile; each is also the base file name placed after the
     * module's configured directory.
     */
    public static final String DETTAGLIO = "DET";
    public static final String MENU = "MNU";
    public static final String FUNZIONE = "FUN";
    public static final String LISTA = "LST";
    public static final String FILTRO = "FLT";
    
    /**
     * The session must already carry $$WTX_SESSION_INFO, which is read before any null check; its
     * web key selects the site configuration. Non-null parts are lowercased, trimmed and prefixed
     * with '-'. Example: module det with parts Ord and A tries DET-ord-a with .inc, .jnc and .jsp,
     * then DET-ord with the same extensions, then DET alone, each after the language and module
     * directory.
     */
    private static String getIncludeFile(HttpSession aSessione, String aMod, String aStr1, String aStr2, String aStr3, String aStr4)
    {
        SessionInfo vSessionInfo = (SessionInfo)aSessione.getAttribute("$$WTX_SESSION_INFO");
        String vWebCode = vSessionInfo.getWebKey();
        
        String vIncUrl;
        
        String vModDir = null;

        if( aMod == null )
        {
            return null;
        }
        
        // Module codes match case-insensitively and ignoring surrounding spaces.
        aMod = aMod.toUpperCase().trim();
        
        if( aStr1 != null )
        {
            aStr1 = '-' + aStr1.toLowerCase().trim();
        }
        if( aStr2 != null )
        {
            aStr2 = '-' + aStr2.toLowerCase().trim();
        }
        if( aStr3 != null )
        {
            aStr3 = '-' + aStr3.toLowerCase().trim();
        }
        if( aStr4 != null )
        {
            aStr4 = '-' + aStr4.toLowerCase().trim();
        }
        
        if( aMod.equals(DETTAGLIO) )
        {
            vModDir = MultipleCfgFile.getPagineDettaglioPath(vWebCode) + DETTAGLIO;
        }

        if( aMod.equals(MENU) )
        {
            vModDir = MultipleCfgFile.getPagineMenuPath(vWebCode) + MENU;
        }

        if( aMod.equals(FUNZIONE) )
        {
            vModDir = MultipleCfgFile.getPagineFunzioniPath(vWebCode) + FUNZIONE;
        }

        if( aMod.equals(LISTA) )
        {
            vModDir = MultipleCfgFile.getPagineListaPath(vWebCode) + LISTA;
        }

        if( aMod.equals(FILTRO) )
        {
            vModDir = MultipleCfgFile.getPagineFiltroPath(vWebCode) + FILTRO;
        }

        // A module code other than the five constants yields null without touching the file
        // system.
        if(vModDir==null)
        {
            return null;
        }
        
        // The prefix from WebUpUtility.getLangDir goes before the module directory, so lookups are
        // made per language.
        vModDir = WebUpUtility.getLangDir(aSessione, vWebCode) + vModDir;
        
        // Each level is tried only when its part is non-null; a null aStr4 starts the search at
        // three parts.
        if( aStr4 != null )
        {
            vIncUrl = vModDir + aStr1 + aStr2 + aStr3 + aStr4 + ".inc";
            if( check(vWebCode, vIncUrl) )
            {
                return vIncUrl;
            }
            vIncUrl = vModDir + aStr1 + aStr2 + aStr3 + aStr4 + ".jnc";
            if( check(vWebCode, vIncUrl) )
            {
                return vIncUrl;
            }
            vIncUrl = vModDir + aStr1 + aStr2 + aStr3 + aStr4 + ".jsp";
            if( check(vWebCode, vIncUrl) )
            {
                return vIncUrl;
            }
        }

        if( aStr3 != null )
        {
            vIncUrl = vModDir + aStr1 + aStr2 + aStr3 + ".inc";
            if( check(vWebCode, vIncUrl) )
            {
                return vIncUrl;
            }
            vIncUrl = vModDir + aStr1 + aStr2 + aStr3 + ".jnc";
            if( check(vWebCode, vIncUrl) )
            {
                return vIncUrl;
            }
            vIncUrl = vModDir + aStr1 + aStr2 + aStr3 + ".jsp";
            if( check(vWebCode, vIncUrl) )
            {
                return vIncUrl;
            }
        }

        if( aStr2 != null )
        {
            vIncUrl = vModDir + aStr1 + aStr2 + ".inc";
            if( check(vWebCode, vIncUrl) )
            {
                return vIncUrl;
            }
            vIncUrl = vModDir + aStr1 + aStr2 + ".jnc";
            if( check(vWebCode, vIncUrl) )
            {
                return vIncUrl;
            }
            vIncUrl = vModDir + aStr1 + aStr2 + ".jsp";
            if( check(vWebCode, vIncUrl) )
            {
                return vIncUrl;
            }
        }

        if( aStr1 != null )
        {
            vIncUrl = vModDir + aStr1 + ".inc";
            if( check(vWebCode, vIncUrl) )
            {
                return vIncUrl;
            }
            vIncUrl = vModDir + aStr1 + ".jnc";
            if( check(vWebCode, vIncUrl) )
            {
                return vIncUrl;
            }
            vIncUrl = vModDir + aStr1 + ".jsp";
            if( check(vWebCode, vIncUrl) )
            {
                return vIncUrl;
            }
        }

        // Last resort: the module's base name with no parts.
        if( check(vWebCode, vModDir + ".inc") )
        {
            return vModDir +  ".inc";
        }

        if( check(vWebCode, vModDir + ".jnc") )
        {
            return vModDir +  ".jnc";
        }

        if( check(vWebCode, vModDir + ".jsp") )
        {
            return vModDir +  ".jsp";
        }
        
        return null;
    }

    /**
     * Picks the naming parts according to which fields are present, after passing codice and
     * parametro through WebUpUtility.controllaStringa. With a formato the order is formato, tipo,
     * then parametro and codice, or codice alone. Without formato but with a codice it is tipo,
     * parametro when present, then codice; otherwise tipo and parametro. An empty parametro is
     * left out rather than passed as an empty part.
     */
    public static String getDettaglioIncludeFile(HttpSession aSessione, String aFormato, String aTipo, String aParametro, String aCodice)
    {
        aCodice = WebUpUtility.controllaStringa(aCodice);
        aParametro = WebUpUtility.controllaStringa(aParametro);
        
        if(aFormato != null && !StringUtility.isEmptyString(aFormato))
        {
            if(aParametro != null && !StringUtility.isEmptyString(aParametro))
            {
                return getIncludeFile(aSessione, IncludeFileFinder.DETTAGLIO, aFormato, aTipo, aParametro, aCodice);
            }
            else
            {
                return getIncludeFile(aSessione, IncludeFileFinder.DETTAGLIO, aFormato, aTipo, aCodice, null);
            }
        }
        else if(aCodice != null && !StringUtility.isEmptyString(aCodice))
        {
            if(aParametro != null && !StringUtility.isEmptyString(aParametro))
            {
                return getIncludeFile(aSessione, IncludeFileFinder.DETTAGLIO, aTipo, aParametro, aCodice, null);
            }
            else
            {
                return getIncludeFile(aSessione, IncludeFileFinder.DETTAGLIO, aTipo, aCodice, null, null);
            }
        }
        else
        {
            return getIncludeFile(aSessione, IncludeFileFinder.DETTAGLIO, aTipo, aParametro, null, null); 
        }
    }
    
    /**
     * Menu lookup by formato, then gruppo, then utente, falling back to shorter names as in
     * getIncludeFile.
     */
    public static String getMenuIncludeFile(HttpSession aSessione, String aFormato, String aGruppo, String aUtente)
    {
        return getIncludeFile(aSessione, IncludeFileFinder.MENU, aFormato, aGruppo, aUtente, null); 
    }
    
    public static String getMenuIncludeFile(HttpSession aSessione, String aFormato)
    {
        return getIncludeFile(aSessione, IncludeFileFinder.MENU, aFormato, null, null, null); 
    }
    
    public static String getListaIncludeFile(HttpSession aSessione, String aFormato)
    {
        return getIncludeFile(aSessione, IncludeFileFinder.LISTA, aFormato, null, null, null); 
    }
    
    public static String getFiltroIncludeFile(HttpSession aSessione, String aFormato)
    {
        return getIncludeFile(aSessione, IncludeFileFinder.FILTRO, aFormato, null, null, null); 
    }
    
    public static String getFunzioneIncludeFile(HttpSession aSessione, String aFormato)
    {
        return getIncludeFile(aSessione, IncludeFileFinder.FUNZIONE, aFormato, null, null, null); 
    }
   
    /**
     * aIncUrl is joined by plain string concatenation to the root path from
     * MultipleCfgFile.getRootPath. Existence alone is not enough: the resolved file must also lie
     * inside that root.
     */
    private static boolean check(String aWebCode, String aIncUrl)
    {
        String vRootPath = MultipleCfgFile.getRootPath(aWebCode);
        File vIncFile = new File(vRootPath + aIncUrl);
        
        if( vIncFile.exists() && isInsideRoot(vRootPath, vIncFile) )
        {
            return true;
        }
        
        return false;
    }

    /**
     * Compares canonical paths, so "." and ".." segments and symbolic links are resolved before
     * the prefix test. A null root or an IOException while resolving gives false.
     */
    private static boolean isInsideRoot(String aRootPath, File aFile)
    {
        if( aRootPath == null )
        {
            return false;
        }
        try
        {
            String vRoot = new File(aRootPath).getCanonicalPath();
            // getCanonicalPath drops a trailing separator, so it is put back when the configured
            // root ended with one or was empty. For root /www/ the prefix becomes /www/, which
            // /www2/page does not match.
            if( (aRootPath.length() == 0 || aRootPath.endsWith("/") || aRootPath.endsWith(File.separator)) && !vRoot.endsWith(File.separator) )
            {
                vRoot += File.separator;
            }
            return aFile.getCanonicalPath().startsWith(vRoot);
        }
        catch(IOException exc)
        {
            return false;
        }
    }
}
