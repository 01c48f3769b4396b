/*
 * Builds a relative link to XML2PDFServlet for tag WTX_CRTPDF. The link carries the current link
 * code, the current web code and the three required values: type, parameter and code.
 */
package Telbetix.smeww.TagParser.CrtPdfTag;

import Telbetix.smeui.uiresource.utility.UIResourceUtility;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.Parametro;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class CrtPdfTagFunction extends FunzioneGenerica {

    /**
     * @param aRequest the HttpServletRequest
     * @param aFunStr function String
     * @throws FuncExecException
     */
    public CrtPdfTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException {
        super(aRequest, aFunStr);
    }

    /**
     * Define Function parameters
     * 
     */
    public void setParametriRichiesti() {
        // All three parameters are flagged required (true).
        Hashtable vLisPar = new Hashtable();
        vLisPar.put("WTX_TIPO", new Parametro("WTX_TIPO", true));
        vLisPar.put("WTX_PARAMETRO", new Parametro("WTX_PARAMETRO", true));
        vLisPar.put("WTX_CODICE", new Parametro("WTX_CODICE", true));
        iListaParametriRichiesti = vLisPar;
    }

    protected String execute() throws FuncExecException {
        // Only the three parameter values go through UIResourceUtility.encodeURL; String.valueOf
        // turns a null value into the text "null" before encoding, while the two codes are
        // appended as returned.
        return "./servlet/XML2PDFServlet?WTX_CODCOL=" + getCodiceCollegamento() + "&WTX_CODWEB=" + getCodiceWeb() + "&WTX_TIPO=" + UIResourceUtility.encodeURL(String.valueOf(getValoreParametro("WTX_TIPO"))) + "&WTX_PARAMETRO=" + UIResourceUtility.encodeURL(String.valueOf(getValoreParametro("WTX_PARAMETRO"))) + "&WTX_CODICE=" + UIResourceUtility.encodeURL(String.valueOf(getValoreParametro("WTX_CODICE")));
    }

    public void setCodiceFunzione() {
        iCodiceFunzione = "WTX_CRTPDF";
    }
}
