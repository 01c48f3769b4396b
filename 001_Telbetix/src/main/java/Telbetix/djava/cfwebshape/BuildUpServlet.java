package Telbetix.djava.cfwebshape;

import Telbetix.djava.cfwebexec.CfWebEngineResponse;
import Telbetix.djava.cfwebexec.CfWebFormKey;
import Telbetix.djava.cfwebexec.CfWebRuntime;
import Telbetix.djava.cfwebexec.CfWebRuntimeException;
import Telbetix.smec_s.utility.StringUtility;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet del configuratore (BuildUp).
 * Parametri: _WTX_QUESTIONARIO_ (codice del questionario), _WTX_FUNZIONE_ (CF_..., default
 * compilazione), _WTX_CURR_SEC_CODE_ e le risposte delle domande ("[[codice][decodifica][][][]]").
 * Restituisce la sezione trasformata con il suo XSL, o l'XML della sezione se l'XSL manca.
 */
public class BuildUpServlet extends CfWebServlet
{
    private static final long serialVersionUID = 1L;

    public String executeFunction(HttpServletRequest aRequest, HttpServletResponse aResponse)
    {
        HttpSession vSession = aRequest.getSession(false);
        String vQuestionario = aRequest.getParameter("_WTX_QUESTIONARIO_");
        String vFunzione = aRequest.getParameter("_WTX_FUNZIONE_");
        if (StringUtility.isEmpty(vFunzione))
            vFunzione = CF_INIZIO;
        if (StringUtility.isEmpty(vQuestionario))
            return "Error: requested parameter _WTX_QUESTIONARIO_ not passed";

        String vRuntimeKey = vSession.getId() + vQuestionario;
        if (CF_FREE_CFG_LOCK.equals(vFunzione))
        {
            freeCfgLock(vSession, vRuntimeKey);
            return "";
        }

        addRequest();
        try
        {
            CfWebRuntime vRuntime = readPoolCF(vSession, vQuestionario, vFunzione, aRequest.getLocale());
            if (vRuntime.getFormCode() == null)
            {
                vRuntime.openForm(vQuestionario);
                // alla fine della sessione il runtime viene liberato
                vSession.setAttribute("$$WTX_CFFORM_" + vQuestionario, new CfWebFormKey(vRuntimeKey, this));
            }
            Hashtable vRisposte = getParameterCF(aRequest.getParameterNames(), aRequest);
            CfWebEngineResponse vResponse = vRuntime.execute(vFunzione, vRisposte);
            if (vResponse == null)
            {
                vSession.removeAttribute("$$WTX_CFFORM_" + vQuestionario);
                removePoolCF(vRuntimeKey);
                return "";
            }
            String vPagina = xmlTransform(vResponse);
            if (vPagina == null)
            {
                aResponse.setContentType("text/xml");
                vPagina = vResponse.getXMLAsString();
            }
            return vPagina;
        }
        catch (CfWebRuntimeException exc)
        {
            return "Error: " + exc.getMessage();
        }
        finally
        {
            removeRequest();
        }
    }

    public String getFunctionCode()
    {
        return BUILDUP;
    }
}
