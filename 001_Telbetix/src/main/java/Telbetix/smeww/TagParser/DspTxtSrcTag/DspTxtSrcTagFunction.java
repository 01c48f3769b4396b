package Telbetix.smeww.TagParser.DspTxtSrcTag;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.utility.WebUpUtility;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * Campo di ricerca testuale: un campo di input e un pulsante che apre la pagina lista
 * (WTX_PAGINALISTA) degli oggetti di tipo/parametro a partire dal testo scritto (WTX_DACODICE).
 */
public class DspTxtSrcTagFunction extends FunzioneGenerica
{
    public DspTxtSrcTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException
    {
        super(aRequest, aFunStr);
    }

    public void setParametriRichiesti()
    {
        Hashtable vLisPar = new Hashtable();
        vLisPar.put("WTX_TIPO", new Parametro("WTX_TIPO", true));
        vLisPar.put("WTX_PARAMETRO", new Parametro("WTX_PARAMETRO", true));
        vLisPar.put("WTX_PAGINALISTA", new Parametro("WTX_PAGINALISTA", true));
        String[] vOpzionali = {"WTX_CODICE", "WTX_POSELEM", "WTX_CELLFMT", "WTX_ELROW", "WTX_NROGG", "WTX_PAGYN", "WTX_POSPAG",
                "WTX_METODO", "WTX_DACODICE", "WTX_ACODICE", "WTX_DISABLEINPUT", "WTX_BTNIMAGE", "WTX_CLASS_DECODIFICA",
                "WTX_HTMLENCODE", "WTX_FORMNAME", "WTX_FIELDNAME"};
        for (int i = 0; i < vOpzionali.length; i++)
            vLisPar.put(vOpzionali[i], new Parametro(vOpzionali[i], false));
        for (int i = 1; i <= 9; i++)
            vLisPar.put("WTX_FIELDNAME" + i, new Parametro("WTX_FIELDNAME" + i, false));
        iListaParametriRichiesti = vLisPar;
        inserisciCampiFiltro();
    }

    protected String execute() throws FuncExecException
    {
        String vFieldName = getValoreParametro("WTX_FIELDNAME");
        if (StringUtility.isEmptyString(vFieldName))
            vFieldName = "WTX_TXTSRC";
        String vFormName = getValoreParametro("WTX_FORMNAME");
        String vValore = getValoreParametro("WTX_CODICE");
        String vHtmlEncode = getValoreParametro("WTX_HTMLENCODE");
        if (StringUtility.isEmptyString(vHtmlEncode))
            vHtmlEncode = "CHAR_NO_RETURN";

        // LINK ALLA PAGINA LISTA CON I PARAMETRI DEL TAG (TRANNE IL TESTO, AGGIUNTO DAL PULSANTE)
        StringBuffer vQuery = new StringBuffer();
        vQuery.append("WTX_TIPO=").append(WebUpUtility.controllaSpaziInStringa(getValoreParametro("WTX_TIPO")));
        vQuery.append("&WTX_PARAMETRO=").append(WebUpUtility.controllaSpaziInStringa(getValoreParametro("WTX_PARAMETRO")));
        String[] vPassati = {"WTX_CELLFMT", "WTX_ELROW", "WTX_NROGG", "WTX_PAGYN", "WTX_POSPAG", "WTX_METODO", "WTX_ACODICE",
                "WTX_CODFILTRO", "WTX_FORMNAME"};
        for (int i = 0; i < vPassati.length; i++)
            if (isParametroPassato(vPassati[i]))
                vQuery.append('&').append(vPassati[i]).append('=').append(WebUpUtility.controllaSpaziInStringa(getValoreParametro(vPassati[i])));
        for (int i = 1; i <= 50; i++)
            if (isParametroPassato("WTX_FILTRO" + i))
                vQuery.append("&WTX_FILTRO").append(i).append('=').append(WebUpUtility.controllaSpaziInStringa(getValoreParametro("WTX_FILTRO" + i)));
        for (int i = 0; i <= 9; i++)
        {
            String vNome = "WTX_FIELDNAME" + (i == 0 ? "" : "" + i);
            if (isParametroPassato(vNome))
                vQuery.append('&').append(vNome).append('=').append(WebUpUtility.controllaSpaziInStringa(getValoreParametro(vNome)));
        }
        String vLink = WebUpUtility.insertQueryInURL(getValoreParametro("WTX_PAGINALISTA"), vQuery.toString());

        String vCampo = StringUtility.isEmptyString(vFormName) ? "document.getElementsByName('" + vFieldName + "')[0]"
                : "document." + vFormName + "." + vFieldName;

        StringBuffer vRes = new StringBuffer();
        vRes.append("<input type=\"text\" name=\"").append(vFieldName).append("\" value=\"");
        vRes.append(WebUpUtility.encodeHTML(vValore, vHtmlEncode)).append("\"");
        if ("SI".equalsIgnoreCase(getValoreParametro("WTX_DISABLEINPUT")))
            vRes.append(" readonly");
        vRes.append(">");
        String vOnClick = "window.open('" + vLink + "&WTX_DACODICE='+escape(" + vCampo + ".value));";
        String vImage = getValoreParametro("WTX_BTNIMAGE");
        if (StringUtility.isEmptyString(vImage))
            vRes.append("<input type=\"button\" value=\"...\" onclick=\"").append(vOnClick).append("\">");
        else
            vRes.append("<img src=\"").append(vImage).append("\" onclick=\"").append(vOnClick).append("\">");
        return vRes.toString();
    }

    public void setCodiceFunzione()
    {
        iCodiceFunzione = "WTX_DSPTXTSRC";
    }
}
