/*
 * Checks the answers a user posted for a function's input questions and, when all of them pass,
 * runs the function and redirects the browser. executeFunction reads the question list from
 * GestoreEsefun and takes each answer from the request. It judges each answer with
 * verificaRisposta, and for each accepted answer it appends the fixed-width text from creaRisposta
 * to one section string. Only when no answer fails is that section sent first to executeVerify and
 * then to executeFunction on the same GestoreEsefun. The result becomes either an HTML table page
 * or a confirmation page. Failures redirect to the error page, when one is given, with a
 * WTX_MESSAGGIO text.
 */
package Telbetix.smeww.servlets;

import Telbetix.smec_s.businnesObj.esefun.GestoreEsefun;
import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.businnesObj.parg30.DomandaG30;
import Telbetix.smec_s.utility.DateTimeUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.FileIncluder.TagFileIncluder;
import Telbetix.smeww.TableParser.HTMLTableGenerator;
import Telbetix.smeww.TagParser.GestoreVariabili;
import Telbetix.smeww.TagParser.IncFileProcessor;
import Telbetix.smeww.TagParser.TagProcessorEngine;
import Telbetix.smeww.config.MultipleCfgFile;
import Telbetix.smeww.utility.WebUpUtility;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;



public class ServletControlloEsefun extends GenericFunctionServlet {
    private static final long serialVersionUID = 1L;

    /**
     * Verdicts returned by verificaRisposta: accepted, mandatory answer missing, and answer
     * rejected. The loop turns the last two into different error lines.
     */
    public static final int RISPOSTA_OK = 1;
    public static final int RISPOSTA_NULLA = 0;
    public static final int RISPOSTA_ERRATA = -1;


    /**
     * Returns null once a redirect has been sent. A non-null return carries an error text instead,
     * as for a non-local destination page or a missing cell format file.
     */
    public String executeFunction(HttpServletRequest aRequest, HttpServletResponse aResponse) throws ServletException, IOException {
        LogManager.logSYSOUT("Richiesta esecuzione ServletControlloEsefun");
        String vLangCode = WebUpUtility.getLangCode(aRequest.getSession(false));
        String vCodiceCollegamento = getConnectionCode(aRequest.getSession(false));
        String vCodiceWEB = getWebCode();
        String vTipo = "FU";
        String vTipoObj = aRequest.getParameter("WTX_TIPOOBJ");
        String vParametroObj = aRequest.getParameter("WTX_PARAMETROOBJ");
        String vCodiceObj = aRequest.getParameter("WTX_CODICEOBJ");
        String vTipoFunzione = aRequest.getParameter("WTX_TIPOFUNZIONE");
        String vCodiceFunzione = aRequest.getParameter("WTX_CODICEFUNZIONE");
        String vCodeMark = aRequest.getParameter("WTX_CODEMARK");

        String vPaginaOK = aRequest.getParameter("WTX_PAGINACONFERMA");
        String vPaginaNO_OK = aRequest.getParameter("WTX_PAGINAERRORE");
        // Both destination pages must be local URLs when present, because the method later
        // redirects to them; either one failing stops before any back-end work.
        if ((vPaginaOK != null && !WebUpUtility.isLocalUrl(vPaginaOK, aRequest)) || (vPaginaNO_OK != null && !WebUpUtility.isLocalUrl(vPaginaNO_OK, aRequest)))
            return "Error: pagina di destinazione non valida";
        String vMetodo = aRequest.getParameter("WTX_METODO");
        String vCellFormat = aRequest.getParameter("WTX_CELLFMT");
        // The cell format file is read only for the CRTLIB method, and default.txt is used when
        // none is posted.
        if (StringUtility.isEmptyString(vCellFormat)) vCellFormat = "default.txt";
        String vVisualizzaTitolo = aRequest.getParameter("WTX_VISUALIZZATITOLO");
        if (vVisualizzaTitolo == null || StringUtility.isEmptyString(vVisualizzaTitolo))
            vVisualizzaTitolo = "SI";
        String vNewDetPage = aRequest.getParameter("WTX_NEWDETPAGE");
        if (vNewDetPage == null || StringUtility.isEmptyString(vNewDetPage)) vNewDetPage = "NO";
        String vCodiceRicerca = aRequest.getParameter("WTX_CODICERICERCA");
        if (vCodiceRicerca == null) vCodiceRicerca="";
        String vUpdateField = aRequest.getParameter("WTX_UPDATEFIELD");
        String vFormatoData = aRequest.getParameter("WTX_FORMATODATA");


        String vMessaggio = aRequest.getParameter("WTX_MESSAGGIO");


        // vQstForm keeps the raw answer of question i at index i, in the same order as vDomande,
        // so the confirmation table can pair each answer with its description.
        Vector vQstForm = new Vector(0,1);

        GestoreVariabili.rimuoviVariabile(aRequest, "WTX_MSG");

        String vResult = "";

        String vParam = "";


        // The same instance reads the questions, verifies the section, runs the function and
        // supplies the error message, in that order.
        GestoreEsefun vGest = new GestoreEsefun(vCodiceCollegamento,
                vTipoObj,
                vParametroObj,
                vCodiceObj,
                vTipoFunzione,
                vCodiceFunzione);
        LogManager.logSYSOUT("Leggi input struct");
        Vector vDomande = vGest.readInputStruct();
        LogManager.logSYSOUT("Letto la struttura di input");
        DomandaG30 vDomanda = null;
        String vRisposta = "";
        int vRispostaValida = RISPOSTA_OK;
        String vMessage = null;

        Vector vRisposteErrate = new Vector(0,1);
        // Collects the formatted answers of all accepted questions back to back, in question
        // order; this single string is what executeVerify and executeFunction receive.
        String vRisposteSezione = "";


        for (int i=0; i<vDomande.size();i++) {
            vDomanda = (DomandaG30)vDomande.elementAt(i);

            // D8 date questions outside the GG/MM/AA format are taken either as one
            // WTX_QSTRISPOSTA<i> value or rebuilt from its day, month and year parts. With
            // GG/MM/AA the typed text is kept and checked further down.
            if (vDomanda.getTipo().equals("D8") && (vFormatoData == null || !vFormatoData.equalsIgnoreCase("GG/MM/AA"))) {
                String vData = aRequest.getParameter("WTX_QSTRISPOSTA"+i);

                if (vData != null && !StringUtility.isEmptyString(vData)) { vRisposta = vData; }

                else {
                    // The date may come split into day, month and year fields
                    String vGiorno = aRequest.getParameter("WTX_QSTRISPOSTA"+i+"_0");
                    String vMese = aRequest.getParameter("WTX_QSTRISPOSTA"+i+"_1");
                    String vAnno = aRequest.getParameter("WTX_QSTRISPOSTA"+i+"_2");
                    // The FIXED parameter names are tried only when none of the three plain parts
                    // was posted.
                    if (vGiorno==null && vMese==null && vAnno==null) {
                        vGiorno = aRequest.getParameter("WTX_QSTRISPOSTA"+i+"_0FIXED");
                        vMese = aRequest.getParameter("WTX_QSTRISPOSTA"+i+"_1FIXED");
                        vAnno = aRequest.getParameter("WTX_QSTRISPOSTA"+i+"_2FIXED");
                    }

                    // All zeros stays as the answer when a part is missing or any part is -1. A
                    // month value longer than two characters goes to the string overload.
                    // Otherwise the parts are parsed as numbers and the month is raised by one, so
                    // a month index of 2 is passed as 3.
                    String vDt = "00000000";
                    if (vMese != null && vMese.length() > 2) vDt = DateTimeUtility.ricostruisciData(vGiorno,vMese,vAnno,vDomanda.getParametro());
                    else if (vGiorno!=null && !vGiorno.equalsIgnoreCase("-1") && vMese!=null && !vMese.equalsIgnoreCase("-1") &&
                             vAnno!=null && !vAnno.equalsIgnoreCase("-1") )
                        vDt = DateTimeUtility.ricostruisciData(Integer.parseInt(vGiorno),Integer.parseInt(vMese)+1,Integer.parseInt(vAnno),vDomanda.getParametro());
                    vRisposta = vDt;
                }
            }

            else {
                // Other questions use WTX_QSTRISPOSTA<i>, falling back to WTX_QSTRISPOSTA<i>FIXED.
                // If both are missing, vRisposta is left null and stored in vQstForm as is.
                vRisposta = aRequest.getParameter("WTX_QSTRISPOSTA"+i);
                if (vRisposta==null) vRisposta = aRequest.getParameter("WTX_QSTRISPOSTA"+i+"FIXED");
            }

            vQstForm.addElement(vRisposta);

            // The verdict is reset for each question, so a question that matches none of the
            // checks below counts as accepted.
            vRispostaValida = RISPOSTA_OK;
            // Type V answers are checked as a value list, which verificaRisposta accepts unless
            // the question is mandatory and left empty.
            if (vDomanda.getTipo().equals("V")) {
                vRispostaValida = verificaRisposta(vDomanda, "LISTA_VALORI", vRisposta, vCodiceCollegamento);
            }

            else if (vDomanda.getTipo().equalsIgnoreCase("D8") && vFormatoData != null && vFormatoData.equalsIgnoreCase("GG/MM/AA")) {
                // The text must split into day, month and year at the first and last slash; for
                // example, 7/3/24 gives 7, 3 and 24. A missing slash or a non-numeric part is
                // caught and marks the answer wrong, while empty or 00/00/00 answers stay accepted
                // unchecked.
                if (vFormatoData != null && vFormatoData.equalsIgnoreCase("GG/MM/AA") && vRisposta != null && !StringUtility.isEmptyString(vRisposta) && !vRisposta.equalsIgnoreCase("00/00/00")) {
                    try {
                        int vG = Integer.parseInt(vRisposta.substring(0,vRisposta.indexOf("/")));
                        int vM = Integer.parseInt(vRisposta.substring(vRisposta.indexOf("/")+1,vRisposta.lastIndexOf("/")));
                        int vA = Integer.parseInt(vRisposta.substring(vRisposta.lastIndexOf("/")+1));
                        if (!DateTimeUtility.isValidDate(vG,vM,vA)) vRispostaValida = RISPOSTA_ERRATA;
                    }
                    catch (StringIndexOutOfBoundsException ex) { vRispostaValida = RISPOSTA_ERRATA; }
                    catch (NullPointerException exc) { vRispostaValida = RISPOSTA_ERRATA; }
                    catch (NumberFormatException exc) { vRispostaValida = RISPOSTA_ERRATA; }
                }
            }

            else if (vUpdateField == null || !vUpdateField.equalsIgnoreCase("SI")
                    || (vUpdateField != null && vUpdateField.equalsIgnoreCase("SI") && vRisposta != null && !StringUtility.isEmptyString(vRisposta)) )  {
                vRispostaValida = verificaRisposta(vDomanda, null, vRisposta, vCodiceCollegamento);
                LogManager.logSYSOUT("ServletcontrolloEseFun: verifica risposta: "+vRisposta+" valida:"+vRispostaValida+" (1=OK, 0=nulla, -1=Errata)");
            }

            // Only accepted answers are formatted into the section. Rejected and missing answers
            // become error lines numbered from 1, with the answer HTML-escaped for the message
            // page.
            if (vRispostaValida == RISPOSTA_OK) {
                vRisposteSezione += creaRisposta(vDomanda, vRisposta, vFormatoData);
            }
            else if (vRispostaValida == RISPOSTA_ERRATA) {
                vRisposteErrate.addElement("La domanda numero " + (i+1) + " ha una risposta " + StringUtility.escapeHTML(vRisposta) + " non valida");
            }
            else {
                vRisposteErrate.addElement("La domanda numero " + (i+1) + " e' obbligatoria. Fornire una risposta.");
            }
        }

        // The back end is called only when every answer passed the local checks.
        if (vRisposteErrate.isEmpty()) {
            LogManager.logSYSOUT("Richiedi controllo AS");
            if (vGest.executeVerify(vRisposteSezione)) {
                LogManager.logSYSOUT("Controllo AS OK");
                LogManager.logSYSOUT("Richiedi funzione");
                Vector vExecResult = vGest.executeFunction(vCodiceRicerca, vRisposteSezione);

                // A non-empty result from a function that is not a ParG30 function is shown as a
                // generated table page; any other outcome sends the user to the confirmation page.
                if (!GestoreEsefun.isParG30Function(vCodiceFunzione) && vExecResult.size()!=0) {


                    HTMLTableGenerator vHtmlTable = new HTMLTableGenerator(aRequest,getConnectionCode(aRequest.getSession(false)),getWebCode(),vVisualizzaTitolo,vNewDetPage,vExecResult);
                    // With method CRTLIB the row layout is read from the cell format file under
                    // the site root and the function format path. A missing file returns an error
                    // text instead of redirecting.
                    if ("CRTLIB".equalsIgnoreCase(vMetodo) && !StringUtility.isEmptyString(vCellFormat)) {
                        String vRowURL = MultipleCfgFile.getRootPath(vLangCode, getWebCode()) + MultipleCfgFile.getFormatoFunzionePath(getWebCode())+ vCellFormat;
                        String vFileInc = TagFileIncluder.fileToString(vRowURL);
                        if (vFileInc == null) return "File: " + vRowURL + " do not exist";
                        vResult = vHtmlTable.generaCodiceTabella(aRequest,vTipoObj,vParametroObj,vCodiceObj,vFileInc);
                        aResponse.sendRedirect(vResult);

                        return null;
                    }
                    else {
                        vResult = vHtmlTable.generaCodiceTabella();
                        aResponse.sendRedirect(vResult);
                        return null;
                    }
                }

                else {
                    // WTX_MESSAGGIO=NO redirects to the confirmation page unchanged. Otherwise
                    // WTX_MESSAGGIO= is inserted into the URL, and a table of each question
                    // description with its escaped answer is URL-encoded and concatenated right
                    // after it.
                    if (vMessaggio != null && vMessaggio.equalsIgnoreCase("NO")) vResult = vPaginaOK;
                    else {
                        vResult = WebUpUtility.insertQueryInURL(vPaginaOK, "WTX_MESSAGGIO=");

                        vMessage = "<table>";
                        for (int i=0; i<vDomande.size();i++) {
                            vDomanda = (DomandaG30)vDomande.elementAt(i);
                            vMessage += "<tr><td>" + vDomanda.getDescrizione() + "</td><td>" + StringUtility.escapeHTML((String)vQstForm.elementAt(i))+ "</td></tr>";
                        }
                        vResult += URLEncoder.encode(vMessage + "</table>");
                    }

                    // The target URL is passed through TagProcessorEngine.processFile before the
                    // redirect.
                    TagProcessorEngine vIncProcessor = new TagProcessorEngine(aRequest);
                    vResult = vIncProcessor.processFile(vResult);

                    aResponse.sendRedirect(vResult);
                    return null;
                }

            }
            else {
                LogManager.logSYSOUT("La verifica sull'AS/400 \u00e8 fallita: segnala l'errore");
                // Without an error page no redirect is sent, and the method still returns null.
                // The back-end message, when present, follows a warning prefix and travels
                // URL-encoded as WTX_MESSAGGIO; this URL goes through IncFileProcessor rather than
                // TagProcessorEngine.
                if (vPaginaNO_OK!=null) {
                    vMessage = vGest.getErrorMessage();
                    if (vMessage!=null && !StringUtility.isEmptyString(vMessage))
                        vMessage = "Attenzione, si \u00e8 verificato un errore: "+vMessage;
                    else vMessage = "Attenzione, si \u00e8 verificato un errore!";
                    vResult = WebUpUtility.insertQueryInURL(vPaginaNO_OK, "WTX_MESSAGGIO="+URLEncoder.encode(vMessage));
                    IncFileProcessor vIncProcessor = new IncFileProcessor(aRequest);
                    vResult=vIncProcessor.processFile(vResult);

                    aResponse.sendRedirect(vResult);
                }
                return null;
            }
        }

        else {
            // The header states either one error or the count of errors, and is followed by one
            // line per collected error.
            if (vRisposteErrate.size()==1)
                vMessage = "<br>AN ERROR WAS DETECTED IN THE FUNCTION INPUT DATA:<br>";
            else vMessage = "<br>"+vRisposteErrate.size()+"ERRORS WAS DETECTED IN THE FUNCTION INPUT DATA:<br>";
            for (int j=0; j<vRisposteErrate.size(); j++)
                vMessage += "<br>"+(String)vRisposteErrate.elementAt(j);

            vResult = WebUpUtility.insertQueryInURL(vPaginaNO_OK, "WTX_MESSAGGIO="+URLEncoder.encode(vMessage));

            TagProcessorEngine vIncProcessor = new TagProcessorEngine(aRequest);
            vResult = vIncProcessor.processFile(vResult);

            aResponse.sendRedirect(vResult);
            return null;
        }
    }

    /**
     * Returns the verdict for one answer. aFormRiga names the kind of form field the answer came
     * from; only text fields lead to a lookup on the connection.
     */
    private int verificaRisposta(DomandaG30 aDomanda, String aFormRiga, String aRisposta, String aCodiceCollegamento) {
        String vTipo = aDomanda.getTipo();
        String vParam = aDomanda.getParametro();

        // Type V2 is accepted before any other check, even when it is mandatory and empty.
        if (vTipo.equals("V2")) return RISPOSTA_OK;
        if (aDomanda.isObbigatoria() && StringUtility.isEmptyString(aRisposta)) return RISPOSTA_NULLA;
        if (aFormRiga == null || StringUtility.isEmptyString(aFormRiga)) {
            // When no field kind is given it is derived from the question type: TA is a combo box,
            // V1 to V3 are radio buttons, and anything else is a text search field.
            if (vTipo.equals("TA")) aFormRiga = "COMBOBOX";
            else if (vTipo.equals("V1") || vTipo.equals("V2") || vTipo.equals("V3")) aFormRiga = "RADIO";
            else aFormRiga = "TXTRIC";
        }

        // Combo box, radio and value-list answers are accepted as they are, and any other non-text
        // kind is rejected. All the else branches belong to this one if.
        if (!aFormRiga.equals("TXTRIC") && !aFormRiga.equals("TXT"))
            if (aFormRiga.equals("COMBOBOX")) return RISPOSTA_OK;
            else if (aFormRiga.equals("RADIO")) return RISPOSTA_OK;
            else if (aFormRiga.equals("LISTA_VALORI")) return RISPOSTA_OK;
            else return RISPOSTA_ERRATA;

        // A text answer whose question has no type, or type **, needs no lookup. Otherwise the
        // answer must exist as an object of the question's type and parameter on the connection.
        if (vTipo.equals("") || vTipo.equals("**")) return RISPOSTA_OK;

        boolean vExist = false;
        LogManager.logSYSOUT("Controllo "+vTipo+" "+vParam+" "+aRisposta);
        vExist = TelbetixUtility.existObject(aCodiceCollegamento, vTipo, vParam, aRisposta);

        if (vExist) {
            // After a successful lookup, types I1 and NR must also parse as a Float when the
            // answer is mandatory or filled in; for example, 12.5 passes and 12,5 is rejected. An
            // empty optional answer is accepted.
            if (vTipo.equals("I1") || vTipo.equals("NR")) {
                if (aDomanda.isObbigatoria() || (aRisposta != null && !StringUtility.isEmptyString(aRisposta))) {
                    try {
                        Float vFloat = new Float(aRisposta);
                    } catch (NumberFormatException exc) {
                        return RISPOSTA_ERRATA;
                    }
                } else return RISPOSTA_OK;
            }
            return RISPOSTA_OK;

        } else return RISPOSTA_ERRATA;
    }

    /**
     * Turns one accepted answer into the form placed in the section string. A null or empty answer
     * becomes a single space first, so a numeric question gets the all-zero fallback for it.
     */
    private String creaRisposta (DomandaG30 aDomanda, String aRispostaUtente, String aFormatoData) {
        String vRisposta = null;

        if (aRispostaUtente == null || StringUtility.isEmptyString(aRispostaUtente))
            aRispostaUtente = " ";

        Oggetto vObjDomanda = new Oggetto(aDomanda.getTipo(),"","","");
        if (TelbetixUtility.isNumericObject(vObjDomanda)) {
            try {
                // Numeric answers are sized by the question's answer length and number of
                // decimals. Text that does not parse is replaced by zeros cut to the answer
                // length, which must not exceed the length of the zero literal.
                vRisposta = StringUtility.toSizedString(new Double(aRispostaUtente), aDomanda.getLunghezzaRisposta(), aDomanda.getNumeroDecimaliRisposta());
            } catch (NumberFormatException e) {
                vRisposta = new String("0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
                vRisposta = vRisposta.substring(0, aDomanda.getLunghezzaRisposta());
            }
        }

        else if (TelbetixUtility.isDateObject(vObjDomanda)) {
            // GG/MM/AA answers are rebuilt as AAAAMMGG with century 20 and one-digit parts padded;
            // for example, 7/3/24 becomes 20240307 and 5/3/9 becomes 20090305. 00/00/00, or text
            // without a slash, gives 00000000.
            if (aFormatoData != null && aFormatoData.equalsIgnoreCase("GG/MM/AA")) {
                vRisposta = "00000000";
                if (aRispostaUtente != null && !StringUtility.isEmptyString(aRispostaUtente) && !aRispostaUtente.equalsIgnoreCase("00/00/00")) {
                    try {
                        // Converts GG/MM/AA into AAAAMMGG
                        String vG = aRispostaUtente.substring(0,aRispostaUtente.indexOf("/"));
                        String vM = aRispostaUtente.substring(aRispostaUtente.indexOf("/")+1,aRispostaUtente.lastIndexOf("/"));
                        String vA = aRispostaUtente.substring(aRispostaUtente.lastIndexOf("/")+1);
                        if (vA.length() == 1) vRisposta = "200" + vA;
                        else vRisposta = "20" + vA;
                        if (vM.length() == 1) vRisposta += "0" + vM;
                        else vRisposta += vM;
                        if (vG.length() == 1) vRisposta += "0" + vG;
                        else vRisposta += vG;
                    }
                    catch (IndexOutOfBoundsException exc) { vRisposta = "00000000"; }
                    catch (NullPointerException exc) { vRisposta = "00000000"; }
                }
            }
            else {


                // Other date answers of at least eight characters whose characters 4 to 8 form a
                // number above 1999 are read as DDMMYYYY and reordered; for example, 05032024
                // becomes 20240305. All-zero values, shorter values and values already in YYYYMMDD
                // form, where those characters hold month and day, pass unchanged.
                try {
                    if (aRispostaUtente.length() >= 8 && Integer.parseInt(aRispostaUtente.substring(4,8)) > 1999)
                        vRisposta =   aRispostaUtente.substring(4,8) + aRispostaUtente.substring(2,4) + aRispostaUtente.substring(0,2);
                    else vRisposta = aRispostaUtente;
                }
                catch (NumberFormatException exc) { vRisposta = aRispostaUtente; }
            }

        }

        else vRisposta = StringUtility.toSizedString(aRispostaUtente, aDomanda.getLunghezzaRisposta(), true);

        LogManager.logSYSOUT("Risposta creata: "+vRisposta);
        return vRisposta;
    }

    public String getServletInfo() {
        return "Servlet per il controllo delle risposte alla funzione ESEFUN e sua esecuzione";
    }

    @Override
    public String getFunctionCode() {
        return "RESPONSE_CTRL_ESEFUN";
    }
}
