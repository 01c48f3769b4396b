/*
 * Validates the values posted for a stored filter and redirects to the page registered for the
 * requested return code. The filter definition is read by its WTX_CODFILTRO code. Each
 * WTX_FILTRO<i> value is URL-encoded into a query string, and when it is filled in and its
 * attribute has a value type, it must exist as an object on the connection. The target link comes
 * from a table kept in the session under $$WTX_MARK_HASH_LIST, and the WTX_THISMARK entry is used
 * on error.
 */
package Telbetix.smeww.servlets;

import Telbetix.smec_s.businnesObj.attributi.Attributo;
import Telbetix.smec_s.businnesObj.filtri.Filtro;
import Telbetix.smec_s.businnesObj.filtri.GestoreFiltri;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.utility.WebUpUtility;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ServletControlloFiltro extends GenericFunctionServlet {
    private static final long serialVersionUID = 1L;



    public String executeFunction(HttpServletRequest aRequest, HttpServletResponse aResponse) throws ServletException, IOException {
        HttpSession vSessione = aRequest.getSession(false);
        String vCodiceCollegamento = getConnectionCode(aRequest.getSession(false));
        String vCodiceWEB = getWebCode();

        String vMsg = "";

        String vTipo = aRequest.getParameter("WTX_TIPO");
        String vParametro = aRequest.getParameter("WTX_PARAMETRO");
        String vRetCode = aRequest.getParameter("WTX_RETCODE");

        String vCodFiltro = aRequest.getParameter("WTX_CODFILTRO");
        if (vCodFiltro == null) vCodFiltro = "";

        GestoreFiltri vGesFiltro = new GestoreFiltri(vCodiceCollegamento,vCodFiltro);
        Filtro vFiltro = vGesFiltro.leggiFiltro();

        String[] vFormFiltro = new String[vFiltro.contaCampiFiltro()];
        // Request parameters are numbered from 1 while the arrays start at 0. A missing value, or
        // the literal text null, becomes empty.
        for (int i = 1; i<=vFiltro.contaCampiFiltro(); i++) {
            if (aRequest.getParameter("WTX_FORMFILTRO"+(i))==null ||
                    aRequest.getParameter("WTX_FORMFILTRO"+(i)).equals("null")) vFormFiltro[i-1] = "";
            else vFormFiltro[i-1] = aRequest.getParameter("WTX_FORMFILTRO"+(i));
        }

        String vTipoObj = null;
        String vParametroObj = null;
        String vCodiceObj = null;

        String vParam = "WTX_TIPO="+vTipo+"&WTX_PARAMETRO="+vParametro+"&WTX_CODFILTRO="+vCodFiltro;

        String[] vCampiFiltro = new String[vFiltro.contaCampiFiltro()];
        boolean vErrore = false;

        // The first value that does not exist sets the message and ends the loop, so later filter
        // values are left out of the query string.
        for (int i=1; i <= vFiltro.contaCampiFiltro(); i++) {
            vCampiFiltro[i-1] = aRequest.getParameter("WTX_FILTRO"+(i));

            if (vCampiFiltro[i-1] == null || vCampiFiltro[i-1].equals("null")) vCampiFiltro[i-1] = "";
            vParam += "&WTX_FILTRO"+i+"="+URLEncoder.encode(vCampiFiltro[i-1], "UTF-8");

            if (!StringUtility.isEmptyString(vCampiFiltro[i-1])) {
                Attributo vTempAtt = vFiltro.getAttributoCampo(i - 1);
                vTipoObj = vTempAtt.getTipoValore();
                vParametroObj = vTempAtt.getParametroValore();
                vCodiceObj = vCampiFiltro[i - 1];

                // An attribute with an empty value type is not looked up.
                if (!vTipoObj.equals("")) {
                    if (!TelbetixUtility.existObject(vCodiceCollegamento, vTipoObj, vParametroObj, vCodiceObj)) {
                        vMsg = vTempAtt.getDescrizione()+" "+vCodiceObj+" non esistente";
                        vErrore = true;
                        break;
                    }
                }
            }
        }

        Hashtable vHash = (Hashtable)vSessione.getAttribute("$$WTX_MARK_HASH_LIST");
        String[] vLink = null;
        // Each table entry is a pair: element 0 is placed before the ?, and element 1 is the query
        // that getNewQueryFromQuery combines with the filter parameters and WTX_MSG. An unknown
        // return code falls back to WTX_THISMARK with a message, and with no table in the session
        // the redirect goes to #.
        if (vHash !=null) {
            if (vErrore) vLink = (String[])vHash.get("WTX_THISMARK");
            else {
                vLink = (String[])vHash.get(vRetCode);
                if (vLink == null) {
                    vLink = (String[])vHash.get("WTX_THISMARK");
                    vMsg = "Return page is not defined";
                }
            }
            vParam = WebUpUtility.getNewQueryFromQuery(vLink[1], vParam+"&WTX_MSG="+URLEncoder.encode(vMsg, "UTF-8"));
        }
        else vParam = "#";
        aResponse.sendRedirect(vLink != null ? vLink[0]+"?"+vParam : vParam);
        return null;
    }

    public String getServletInfo() {
        return "ServletControlloFiltro Information: Controllo Filtro";
    }

    @Override
    public String getFunctionCode() {
        return "FILTER_CTRL";
    }
}
