package Telbetix.smeww.Questionari;

import Telbetix.smec_s.businnesObj.esefun.GestoreEsefun;
import Telbetix.smec_s.businnesObj.parg30.DomandaG30;
import Telbetix.smec_s.businnesObj.parg30.GestoreParametriG30;
import Telbetix.smec_s.datiBase.OggettoLocale;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.utility.WebUpUtility;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Genera il modulo HTML delle domande di una funzione.
 * WTX_EXEFUN: domande del questionario G30 della funzione, inviate a ServletControlloRisposte;
 * WTX_ESEFUN: struttura di input della funzione sull'oggetto, inviata a ServletControlloEsefun.
 * La risposta alla domanda i-esima e' il campo WTX_QSTRISPOSTA<i>.
 */
public class HTMLQuestGenerator
{
    String iCodiceTag, iCodiceCollegamento, iCodiceWeb, iTipo, iParametro, iCodice, iTipoFunzione, iCodiceFunzione;
    String iPaginaConferma, iPaginaErrore, iNomeForm, iMetodo, iCellFormat, iVisualizzaTitolo, iNewDetPage;
    String iCodiceRicerca, iNumElemRow, iOnlyInput, iUpdateField, iFormatoData, iMessaggio;
    HttpServletRequest iRequest;

    public HTMLQuestGenerator(String aCodiceTag, HttpServletRequest aRequest, String aCodiceCollegamento, String aCodiceWeb,
            String aTipo, String aParametro, String aCodice, String aTipoFunzione, String aCodiceFunzione,
            String aPaginaConferma, String aPaginaErrore, String aNomeForm, String aMetodo, String aCellFormat,
            String aVisualizzaTitolo, String aNewDetPage, String aCodiceRicerca, String aNumElemRow, String aOnlyInput,
            String aUpdateField, String aFormatoData, String aMessaggio)
    {
        iCodiceTag = aCodiceTag;
        iRequest = aRequest;
        iCodiceCollegamento = aCodiceCollegamento;
        iCodiceWeb = aCodiceWeb;
        iTipo = aTipo;
        iParametro = aParametro;
        iCodice = aCodice;
        iTipoFunzione = aTipoFunzione;
        iCodiceFunzione = aCodiceFunzione;
        iPaginaConferma = aPaginaConferma;
        iPaginaErrore = aPaginaErrore;
        iNomeForm = StringUtility.isEmptyString(aNomeForm) ? "WTX_QSTFORM" : aNomeForm;
        iMetodo = aMetodo;
        iCellFormat = aCellFormat;
        iVisualizzaTitolo = aVisualizzaTitolo;
        iNewDetPage = aNewDetPage;
        iCodiceRicerca = aCodiceRicerca;
        iNumElemRow = aNumElemRow;
        iOnlyInput = aOnlyInput;
        iUpdateField = aUpdateField;
        iFormatoData = aFormatoData;
        iMessaggio = aMessaggio;
    }

    boolean isEseFun()
    {
        return "WTX_ESEFUN".equalsIgnoreCase(iCodiceTag);
    }

    /**
     * Domande (DomandaG30) della funzione
     */
    protected Vector leggiDomande()
    {
        if (isEseFun())
            return new GestoreEsefun(iCodiceCollegamento, iTipo, iParametro, iCodice, iTipoFunzione, iCodiceFunzione).readInputStruct();
        return new GestoreParametriG30(iCodiceCollegamento, "FU", iTipoFunzione, iCodiceFunzione).readAll();
    }

    public String GeneraCodiceQst()
    {
        Vector vDomande = leggiDomande();
        StringBuffer vRes = new StringBuffer();

        int vElemRow = 1;
        try
        {
            vElemRow = Math.max(1, Integer.parseInt(iNumElemRow));
        }
        catch (NumberFormatException exc)
        {
            vElemRow = 1;
        }

        if (!"SI".equalsIgnoreCase(iOnlyInput))
        {
            vRes.append("<form name=\"").append(iNomeForm).append("\" method=\"post\" action=\"");
            vRes.append(isEseFun() ? "/servlet/ServletControlloEsefun" : "/servlet/ServletControlloRisposte").append("\">\n");
            vRes.append(hidden("WTX_TIPOFUNZIONE", iTipoFunzione));
            vRes.append(hidden("WTX_CODICEFUNZIONE", iCodiceFunzione));
            vRes.append(hidden("WTX_PAGINACONFERMA", iPaginaConferma));
            vRes.append(hidden("WTX_PAGINAERRORE", iPaginaErrore));
            if (isEseFun())
            {
                vRes.append(hidden("WTX_TIPOOBJ", iTipo));
                vRes.append(hidden("WTX_PARAMETROOBJ", iParametro));
                vRes.append(hidden("WTX_CODICEOBJ", iCodice));
                vRes.append(hidden("WTX_METODO", iMetodo));
                vRes.append(hidden("WTX_CELLFMT", iCellFormat));
                vRes.append(hidden("WTX_VISUALIZZATITOLO", iVisualizzaTitolo));
                vRes.append(hidden("WTX_NEWDETPAGE", iNewDetPage));
                vRes.append(hidden("WTX_CODICERICERCA", iCodiceRicerca));
                vRes.append(hidden("WTX_UPDATEFIELD", iUpdateField));
                vRes.append(hidden("WTX_FORMATODATA", iFormatoData));
                vRes.append(hidden("WTX_MESSAGGIO", iMessaggio));
            }
        }

        vRes.append("<table>\n<tr>");
        for (int i = 0; i < vDomande.size(); i++)
        {
            DomandaG30 vDomanda = (DomandaG30)vDomande.elementAt(i);
            String vNome = "WTX_QSTRISPOSTA" + i;
            vRes.append("<td>").append(WebUpUtility.encodeHTML(vDomanda.getDescrizione(), "CHAR"));
            if (vDomanda.isObbigatoria())
                vRes.append(" *");
            vRes.append("</td><td>");
            if (vDomanda.getNumeroValori() > 0)
            {
                vRes.append("<select name=\"").append(vNome).append("\">");
                for (int j = 0; j < vDomanda.getNumeroValori(); j++)
                {
                    OggettoLocale vValore = vDomanda.getValoreAt(j);
                    vRes.append("<option value=\"").append(WebUpUtility.encodeHTML(vValore.getCodice(), "CHAR")).append("\">");
                    vRes.append(WebUpUtility.encodeHTML(vValore.getDescrizione(), "CHAR")).append("</option>");
                }
                vRes.append("</select>");
            }
            else
            {
                vRes.append("<input type=\"text\" name=\"").append(vNome).append("\" size=\"").append(vDomanda.getLunghezzaRisposta());
                vRes.append("\" maxlength=\"").append(vDomanda.getLunghezzaRisposta()).append("\">");
            }
            vRes.append("</td>");
            if ((i + 1) % vElemRow == 0 && i + 1 < vDomande.size())
                vRes.append("</tr>\n<tr>");
        }
        vRes.append("</tr>\n</table>\n");

        if (!"SI".equalsIgnoreCase(iOnlyInput))
            vRes.append("<input type=\"submit\" value=\"OK\">\n</form>");

        return vRes.toString();
    }

    static String hidden(String aNome, String aValore)
    {
        if (aValore == null)
            return "";
        return "<input type=\"hidden\" name=\"" + aNome + "\" value=\"" + WebUpUtility.encodeHTML(aValore, "CHAR") + "\">\n";
    }
}
