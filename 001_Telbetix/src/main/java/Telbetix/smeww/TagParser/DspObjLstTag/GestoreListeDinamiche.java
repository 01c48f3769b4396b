package Telbetix.smeww.TagParser.DspObjLstTag;

import Telbetix.smec_s.businnesObj.filtri.Filtro;
import Telbetix.smec_s.businnesObj.oggetti.GestoreOggetti;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.FileIncluder.TagFileIncluder;
import Telbetix.smeww.utility.CorpoListaUtility;
import Telbetix.smeww.utility.SessionUtility;
import Telbetix.smeww.utility.WebUpUtility;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Lista degli oggetti di un tipo/parametro, con un formato di cella, a pagine.
 * Dalla sessione: WTX_DACODICE / WTX_ACODICE (intervallo di codici) e WTX_LISTPOINTER
 * (posizione del primo oggetto della pagina).
 */
public class GestoreListeDinamiche
{
    HttpServletRequest iRequest = null;
    HttpSession iSessione = null;

    public GestoreListeDinamiche(HttpServletRequest aRequest)
    {
        iRequest = aRequest;
        iSessione = aRequest.getSession(false);
    }

    String leggiSessione(String aNome)
    {
        Object vValore = iSessione.getAttribute(aNome);
        return vValore == null ? "" : vValore.toString();
    }

    /**
     * @param aPosPag posizione dei comandi di pagina: A sopra, B sotto, E entrambi
     */
    public String creaLista(String aTipo, String aParametro, String aFmtFileURL, int aElRow, String aNrOgg, boolean aPaging,
            String aPosPag, Filtro aFiltro)
    {
        GestoreOggetti vGesObj = new GestoreOggetti(SessionUtility.getConnectionCode(iRequest), aTipo, aParametro);
        Vector vLisObj = vGesObj.filteredReadAll(leggiSessione("WTX_DACODICE"), leggiSessione("WTX_ACODICE"), 0, 0, aFiltro);

        int vNrOgg = vLisObj.size();
        if (!"*ALL".equalsIgnoreCase(aNrOgg) && !StringUtility.isEmptyString(aNrOgg))
        {
            try
            {
                vNrOgg = Integer.parseInt(aNrOgg.trim());
            }
            catch (NumberFormatException exc)
            {
                vNrOgg = vLisObj.size();
            }
        }
        if (vNrOgg <= 0)
            vNrOgg = vLisObj.size();

        int vInizio = 0;
        if (aPaging)
        {
            try
            {
                vInizio = Integer.parseInt(leggiSessione("WTX_LISTPOINTER").trim());
            }
            catch (NumberFormatException exc)
            {
                vInizio = 0;
            }
            if (vInizio < 0 || vInizio >= vLisObj.size())
                vInizio = 0;
        }

        Vector vPagina = new Vector();
        for (int i = vInizio; i < vLisObj.size() && vPagina.size() < vNrOgg; i++)
            vPagina.addElement(vLisObj.elementAt(i));

        String vFormato = TagFileIncluder.fileToString(aFmtFileURL);
        if (vFormato == null)
            vFormato = "";

        StringBuffer vRes = new StringBuffer();
        String vComandi = aPaging ? creaComandiPagina(vInizio, vNrOgg, vLisObj.size()) : "";
        if (!"B".equals(aPosPag))
            vRes.append(vComandi);
        vRes.append("<table width=\"100%\">");
        vRes.append(CorpoListaUtility.creaCorpoLista(iRequest, vFormato, vPagina, aElRow < 1 ? 1 : aElRow, vPagina.size()));
        vRes.append("</table>");
        if (!"A".equals(aPosPag))
            vRes.append(vComandi);
        return vRes.toString();
    }

    /**
     * Link alla pagina precedente e successiva (la pagina corrente con un altro WTX_LISTPOINTER)
     */
    String creaComandiPagina(int aInizio, int aNrOgg, int aTotale)
    {
        String vUrl = WebUpUtility.getServerFromURL(WebUpUtility.getCurrentPageUrl(iRequest));
        String vQuery = WebUpUtility.getCurrentPageQuery(iRequest);
        StringBuffer vRes = new StringBuffer("<div>");
        if (aInizio > 0)
        {
            String vQry = WebUpUtility.getNewQueryFromQuery(vQuery, "WTX_LISTPOINTER=" + Math.max(0, aInizio - aNrOgg));
            vRes.append("<a href=\"").append(WebUpUtility.insertQueryInURL(vUrl, vQry)).append("\">&lt;&lt;</a>");
        }
        vRes.append("&nbsp;").append(aTotale == 0 ? 0 : aInizio + 1).append(" - ").append(Math.min(aTotale, aInizio + aNrOgg));
        vRes.append(" / ").append(aTotale).append("&nbsp;");
        if (aInizio + aNrOgg < aTotale)
        {
            String vQry = WebUpUtility.getNewQueryFromQuery(vQuery, "WTX_LISTPOINTER=" + (aInizio + aNrOgg));
            vRes.append("<a href=\"").append(WebUpUtility.insertQueryInURL(vUrl, vQry)).append("\">&gt;&gt;</a>");
        }
        vRes.append("</div>");
        return vRes.toString();
    }
}
