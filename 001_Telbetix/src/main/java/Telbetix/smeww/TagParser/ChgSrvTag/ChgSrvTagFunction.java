/*
 * Switches the AS/400 connection for the current link and web codes to the system, user and
 * password given as tag parameters, then stores the new system, user, library and program in the
 * session. setParametriRichiesti declares the parameters, and execute reads them before calling
 * AS400Connector.swapASConnection. When StringUtility reports an uppercase value empty, execute
 * falls back to the lowercase name. When the library or program parameter was not passed at all,
 * it takes them from MultipleCfgFile for this web code. The result is a message only in verbose
 * mode and an empty string otherwise.
 */
package Telbetix.smeww.TagParser.ChgSrvTag;

import Telbetix.smec_s.net.NetServerConnectionFailedException;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.as400Connection.AS400Connector;
import Telbetix.smeww.config.MultipleCfgFile;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ChgSrvTagFunction extends FunzioneGenerica {

    public ChgSrvTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException {
        super(aRequest, aFunStr);
    }

    /**
     * Puts each parameter in a table keyed by its name, with system, user and password flagged
     * required (true) and library, program and verbose optional, then replaces
     * iListaParametriRichiesti with it.
     */
    public void setParametriRichiesti() {
        Hashtable vListaParametriRichiesti = new Hashtable();

        vListaParametriRichiesti.put("WTX_SYSTEM", new Parametro("WTX_SYSTEM", true));
        vListaParametriRichiesti.put("WTX_USER", new Parametro("WTX_USER", true));
        vListaParametriRichiesti.put("WTX_PASSWORD", new Parametro("WTX_PASSWORD", true));
        vListaParametriRichiesti.put("WTX_LIB", new Parametro("WTX_LIB", false));
        vListaParametriRichiesti.put("WTX_PGM", new Parametro("WTX_PGM", false));
        vListaParametriRichiesti.put("WTX_VERBOSE", new Parametro("WTX_VERBOSE", false));

        iListaParametriRichiesti = vListaParametriRichiesti;
    }

    public String execute() throws FuncExecException {
        HttpSession vSession = getSessione();
        getRequest();

        String vSystem = getValoreParametro("WTX_SYSTEM");
        if (StringUtility.isEmptyString(vSystem))
            vSystem = getValoreParametro("wtx_system");
        String vUser = getValoreParametro("WTX_USER");
        if (StringUtility.isEmptyString(vUser))
            vUser = getValoreParametro("wtx_user");
        String vPassword = getValoreParametro("WTX_PASSWORD");
        if (StringUtility.isEmptyString(vPassword))
            vPassword = getValoreParametro("wtx_password");
        String vLib = null;
        // The request is consulted only when WTX_LIB was passed, so an explicitly passed empty
        // value goes to the lowercase fallback rather than to the configured library.
        if (isParametroPassato("WTX_LIB")) {
            vLib = getValoreParametro("WTX_LIB");
            if (StringUtility.isEmptyString(vLib))
                vLib = getValoreParametro("wtx_lib");
        } else
            vLib = MultipleCfgFile.getLibreria(getCodiceWeb());
        String vPgm = null;
        if (isParametroPassato("WTX_PGM")) {
            vPgm = getValoreParametro("WTX_PGM");
            if (StringUtility.isEmptyString(vPgm))
                vPgm = getValoreParametro("wtx_pgm");
        } else
            vPgm = MultipleCfgFile.getProgramma(getCodiceWeb());

        boolean vVerbose = false;
        if (isParametroPassato("WTX_VERBOSE")) {
            String vTemp = getValoreParametro("WTX_VERBOSE");
            if (StringUtility.isEmptyString(vTemp))
                vTemp = getValoreParametro("wtx_verbose");
            // Only an exact "Y" or "y" turns verbose on; a value such as "yes" leaves it off.
            if (vTemp.equals("Y") || vTemp.equals("y")) {
                vVerbose = true;
            }
        }

        // The session attributes are set only after swapASConnection returns, so a
        // NetServerConnectionFailedException leaves the previous session values in place.
        try {
//          swappo connettore
            AS400Connector.swapASConnection(getCodiceCollegamento(), getCodiceWeb(), vSystem, vUser, vPassword, vLib, vPgm);

//          setto variabili di sessione
            vSession.setAttribute("$WTX_SYSTEM", vSystem);
            vSession.setAttribute("$WTX_SYSUSER", vUser);
            vSession.setAttribute("$WTX_SYSLIB", vLib);
            vSession.setAttribute("$WTX_SYSPGM", vPgm);
        } catch (NetServerConnectionFailedException exc) {
            // Without verbose, a failure falls through to the final return, so the caller gets an
            // empty string both on success and on failure.
            if (vVerbose)
                return "AS/400 change failed";
        }

        if (vVerbose)
            return "AS/400 redirection succesfull. New system: " + vSystem;
        else
            return "";
    }

    public void setCodiceFunzione() {
        iCodiceFunzione = "WTX_CHGSRV";
    }
}
