package Telbetix.smeww.TableParser;

import Telbetix.smec_s.businnesObj.esefun.GestoreEsefun;
import Telbetix.smec_s.businnesObj.parg30.CampoParG30;
import Telbetix.smeww.TagParser.FormatFileProcessor;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.utility.WebUpUtility;

import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Genera la tabella HTML con le righe restituite da una funzione (ESEFUN).
 * Ogni riga e' divisa in colonne secondo la struttura di output della funzione
 * (lunghezza di ogni campo); senza struttura la riga e' una sola colonna.
 */
public class HTMLTableGenerator
{
    HttpServletRequest iRequest = null;
    String iCodiceCollegamento = null;
    String iCodiceWeb = null;
    String iVisualizzaTitolo = null;
    String iNewDetPage = null;
    String iTipoPaginazione = null;

    /**
     * Colonne (CampoParG30) della struttura di output
     */
    Vector iColonne = new Vector();

    /**
     * Righe (String) restituite dalla funzione
     */
    Vector iRighe = new Vector();

    /**
     * Esegue la funzione aTipoFun/aCodFun sull'oggetto aTipo/aPar/aCod
     */
    public HTMLTableGenerator(HttpServletRequest aRequest, String aCodiceCollegamento, String aCodiceWeb, String aTipo, String aParametro,
            String aCodice, String aTipoOggettoFunzione, String aTipoFun, String aCodFun, String aInput, String aVisualizzaTitolo,
            String aCodiceRicerca, String aNewDetPage, String aTipoPaginazione)
    {
        this(aRequest, aCodiceCollegamento, aCodiceWeb, aVisualizzaTitolo, aNewDetPage, null);
        iTipoPaginazione = aTipoPaginazione;

        GestoreEsefun vGest = new GestoreEsefun(aCodiceCollegamento, aTipo, aParametro, aCodice, aTipoFun, aCodFun);
        iColonne = vGest.readOutputStruct();
        iRighe = vGest.executeFunction(aCodiceRicerca == null ? "" : aCodiceRicerca, aInput == null ? "" : aInput);
    }

    /**
     * Tabella delle righe gia' lette
     */
    public HTMLTableGenerator(HttpServletRequest aRequest, String aCodiceCollegamento, String aCodiceWeb, String aVisualizzaTitolo,
            String aNewDetPage, Vector aExecResult)
    {
        iRequest = aRequest;
        iCodiceCollegamento = aCodiceCollegamento;
        iCodiceWeb = aCodiceWeb;
        iVisualizzaTitolo = aVisualizzaTitolo;
        iNewDetPage = aNewDetPage;
        if (aExecResult != null)
            iRighe = aExecResult;
    }

    /**
     * Divide una riga nei valori delle colonne
     */
    protected String[] getValoriRiga(String aRiga)
    {
        if (iColonne == null || iColonne.size() == 0)
            return new String[] {aRiga};

        String[] vValori = new String[iColonne.size()];
        int vPos = 0;
        for (int i = 0; i < iColonne.size(); i++)
        {
            int vLen = ((CampoParG30)iColonne.elementAt(i)).getLunghezzaRisposta();
            int vFine = Math.min(aRiga.length(), vPos + vLen);
            vValori[i] = vPos < aRiga.length() ? aRiga.substring(vPos, vFine).trim() : "";
            vPos += vLen;
        }
        return vValori;
    }

    /**
     * Tabella HTML con intestazione (se WTX_VISUALIZZATITOLO non e' NO) e una riga per ogni risultato
     */
    public String generaCodiceTabella()
    {
        StringBuffer vRes = new StringBuffer("<table border=\"1\">\n");
        if (!"NO".equalsIgnoreCase(iVisualizzaTitolo) && iColonne != null && iColonne.size() > 0)
        {
            vRes.append("<tr>");
            for (int i = 0; i < iColonne.size(); i++)
                vRes.append("<th>").append(WebUpUtility.encodeHTML(((CampoParG30)iColonne.elementAt(i)).getDescrizione(), "CHAR")).append("</th>");
            vRes.append("</tr>\n");
        }
        for (int r = 0; r < iRighe.size(); r++)
        {
            String[] vValori = getValoriRiga((String)iRighe.elementAt(r));
            vRes.append("<tr>");
            for (int i = 0; i < vValori.length; i++)
                vRes.append("<td>").append(WebUpUtility.encodeHTML(vValori[i], "CHAR")).append("</td>");
            vRes.append("</tr>\n");
        }
        vRes.append("</table>");
        return vRes.toString();
    }

    /**
     * Ogni riga e' il formato aRowFmtText elaborato con le variabili WTX_CAMPO1..n (i valori delle colonne)
     */
    public String generaCodiceTabella(FunzioneGenerica aFunzione, String aRowFmtText)
    {
        return generaCodiceTabella(aFunzione.getRequest(), null, null, null, aRowFmtText);
    }

    /**
     * Come generaCodiceTabella(FunzioneGenerica, String); WTX_TIPO, WTX_PARAMETRO e WTX_CODICE sono
     * disponibili al formato
     */
    public String generaCodiceTabella(HttpServletRequest aRequest, String aTipo, String aParametro, String aCodice, String aRowFmtText)
    {
        FormatFileProcessor vProcessor = new FormatFileProcessor(aRequest);
        StringBuffer vRes = new StringBuffer();
        for (int r = 0; r < iRighe.size(); r++)
        {
            String[] vValori = getValoriRiga((String)iRighe.elementAt(r));
            Hashtable vVar = new Hashtable();
            for (int i = 0; i < vValori.length; i++)
                vVar.put("WTX_CAMPO" + (i + 1), vValori[i]);
            if (aTipo != null)
                vVar.put("WTX_TIPO", aTipo);
            if (aParametro != null)
                vVar.put("WTX_PARAMETRO", aParametro);
            if (aCodice != null)
                vVar.put("WTX_CODICE", aCodice);
            vRes.append(vProcessor.processFile(aRowFmtText, vVar));
        }
        return vRes.toString();
    }
}
