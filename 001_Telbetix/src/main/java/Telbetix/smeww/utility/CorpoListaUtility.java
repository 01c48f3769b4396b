/*
 * Builds the body rows of an HTML table from a Vector of business objects, rendering each object
 * into one cell through a FormatFileProcessor bound to the request. Each method puts the object's
 * fields into a Hashtable under WTX_ keys and hands it, together with an include file or tag text,
 * to processFile, whose output becomes the cell content. In the list methods cells are grouped
 * aElRow to a row and at most aNrOgg objects are rendered. The ParG30 variant instead cuts
 * fixed-width result strings into fields and gives each string a full-width row of its own.
 */
package Telbetix.smeww.utility;

import Telbetix.smec_s.businnesObj.attributi.Attributo;
import Telbetix.smec_s.businnesObj.parg30.CampoParG30;
import Telbetix.smec_s.datiBase.OggettoTelbeTix;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.TagParser.FormatFileProcessor;

import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class CorpoListaUtility
{
    /**
     * Renders up to aNrOgg Attributo elements, each exposing fifteen WTX_ variables to aFileInc.
     * Each element of aLisObj must be an Attributo or the cast throws ClassCastException, and
     * aElRow must be positive because zero makes the width division throw ArithmeticException.
     */
    public static String creaCorpoListaAsAttributi(final HttpServletRequest aRequest, final String aFileInc, final Vector aLisObj, final int aElRow, final int aNrOgg)
    {
        String vResult = "";
        String vRiga = "";
        
        // The count is capped at the list size so elementAt never runs past the end; for example
        // aNrOgg 10 over 7 objects renders 7.
        int vTempNrOgg = aNrOgg;
        
        if( aLisObj.size() < aNrOgg )
        {
            vTempNrOgg = aLisObj.size();
        }
        
        // Integer percent per cell, truncated: aElRow 3 gives 33, so three cells total 99%.
        final int vWidth = 100/aElRow; 
        
        final FormatFileProcessor vProcessor = new FormatFileProcessor(aRequest);
        
        for(int i = 1; i <= vTempNrOgg; i++)
        {
            final Attributo vTempAtt = (Attributo)aLisObj.elementAt(i-1);
            // A fresh table per element, so no variable carries over from the previous cell.
            final Hashtable vListVar = new Hashtable();            

            vListVar.put("WTX_TIPO", vTempAtt.getTipo());
            vListVar.put("WTX_PARAMETRO", vTempAtt.getParametro());
            vListVar.put("WTX_CODICE", vTempAtt.getCodice());
            vListVar.put("WTX_DESCRIZIONE", vTempAtt.getDescrizione());
            vListVar.put("WTX_DATA", vTempAtt.getData());
            vListVar.put("WTX_VALORE", vTempAtt.getValore());
            vListVar.put("WTX_NUMATTRIBUTO", vTempAtt.getNumAttributo());
            vListVar.put("WTX_DATA_INIZIO", vTempAtt.getDataInizioValidita());
            vListVar.put("WTX_DATA_FINE", vTempAtt.getDataFineValidita());
            vListVar.put("WTX_TIPO_VALORE", vTempAtt.getTipoValore());
            vListVar.put("WTX_PARAMETRO_VALORE", vTempAtt.getParametroValore());
            vListVar.put("WTX_DECODIFICA_VALORE", vTempAtt.getDecodifica());
            vListVar.put("WTX_CATEGORIA", vTempAtt.getCategoria());
            vListVar.put("WTX_LIVELLO", vTempAtt.getLivello());
            vListVar.put("WTX_DEVIAZIONE", vTempAtt.getDeviazione());

            vRiga += "<td width=\"" + vWidth + "%\">" + vProcessor.processFile(aFileInc, vListVar) + "</TD>";
            
            // Closes a row after every aElRow-th cell and after the last cell; with aElRow 3 and 7
            // objects, rows close at i 3, 6 and 7, and the last row holds a single cell with no
            // padding.
            if( ((i%aElRow) == 0) || (i == vTempNrOgg) )
            {
                vResult += "<tr>" + vRiga + "</tr>";

                // Without this reset each row would repeat the cells of all earlier rows.
                vRiga = "";
            }
        }
        
        return vResult; 
    }

    /**
     * Same layout as above for OggettoTelbeTix elements, exposing only tipo, parametro, codice and
     * descrizione.
     */
    public static String creaCorpoLista(final HttpServletRequest aRequest, final String aFileInc, final Vector aLisObj, int aElRow, final int aNrOgg)
    {
        final StringBuffer vResult = new StringBuffer();

        int vTempNrOgg = aNrOgg;
        
        if( aLisObj.size() < aNrOgg )
        {
            vTempNrOgg = aLisObj.size();
        }
        
        final int vWidth = 100/aElRow; 
        
        final FormatFileProcessor vProcessor = new FormatFileProcessor(aRequest);
        
        // Collects the cells of the row being built and is replaced by a new buffer each time a
        // row is flushed into vResult.
        StringBuffer vRiga = new StringBuffer();
        
        // Each element must be an OggettoTelbeTix or the cast below throws ClassCastException.
        for(int i = 1; i <= vTempNrOgg; i++)
        {
        	if( (i-1) < aLisObj.size() )
        	{
        		final OggettoTelbeTix vTempObj = (OggettoTelbeTix)aLisObj.elementAt(i-1);
        		final Hashtable vListVar = new Hashtable();            
        		if( vTempObj instanceof OggettoTelbeTix )
        		{
        			vListVar.put("WTX_TIPO", vTempObj.getTipo());
        			vListVar.put("WTX_PARAMETRO", vTempObj.getParametro());
        			vListVar.put("WTX_CODICE", vTempObj.getCodice());
        			vListVar.put("WTX_DESCRIZIONE", vTempObj.getDescrizione());
        		}
        		vRiga.append("<td width=\"");
        		vRiga.append(vWidth);
        		vRiga.append("%\">");        		 
        		// A null or blank rendering is replaced by &nbsp; so every cell holds some
        		// content; non-blank output is trimmed before it is appended.
        		String vTmp = vProcessor.processFile(aFileInc, vListVar);
        		if(vTmp != null)
        		{
        		    vTmp = vTmp.trim();
        		    if(StringUtility.isEmpty(vTmp))
        		    {
        		        vTmp = "&nbsp;";
        		    }
        		}
        		else
        		{
        		    vTmp = "&nbsp;";
        		}
        		vRiga.append(vTmp);
        		vRiga.append("</TD>");
        	}
        	else
        	{
        		vRiga.append("<td width=\"");
        		vRiga.append(vWidth);
        		vRiga.append("%\">&nbsp;</TD>");
        	}
            if( ((i%aElRow) == 0) || (i == vTempNrOgg) )
            {
            	vResult.append("<tr>");
            	vResult.append(vRiga.toString());
            	vResult.append("</tr>");
                vRiga = new StringBuffer();
            }
        }
        
        return vResult.toString(); 
    }
    
    /**
     * Variant for choice inputs: instead of an include file, the text passed to processFile is
     * aTagInput completed with a closing bracket and followed by aTesto, with only WTX_TIPO,
     * WTX_PARAMETRO and WTX_CODICE set. A cell is marked checked when its codice matches any entry
     * of aValori; a null aValori marks none.
     */
    public static String creaCorpoLista(HttpServletRequest aRequest, String aTagInput, String aTesto, Vector aLisObj, int aElRow, int aNrOgg, String[] aValori)
    {
        String vResult = "";
        String vRiga = "";
        
        int vTempNrOgg = aNrOgg;
        
        if( aLisObj.size() < aNrOgg )
        {
            vTempNrOgg = aLisObj.size();
        }

        String vCodice;        
        int vWidth = 100/aElRow; 
        
        FormatFileProcessor vProcessor = new FormatFileProcessor(aRequest);
        
        for(int i = 1; i <= vTempNrOgg; i++)
        {
            OggettoTelbeTix vTempObj = (OggettoTelbeTix)aLisObj.elementAt(i-1);
            String vRigaDaValutare = aTagInput;
            
            boolean vIsSelected = false;
            
            Hashtable vListVar = new Hashtable();            
            if( vTempObj instanceof OggettoTelbeTix )
            {
                vListVar.put("WTX_TIPO", vTempObj.getTipo());
                vListVar.put("WTX_PARAMETRO", vTempObj.getParametro());
                vCodice = vTempObj.getCodice();
                vListVar.put("WTX_CODICE", vCodice);
                
                if( aValori != null )
                {
                    // Stops at the first matching entry, so duplicates in aValori have no further
                    // effect.
                    for(int j = 0; j < aValori.length; j++)
                    {
                        if(StringUtility.equals(vCodice, aValori[j], true))
                        {
                            vIsSelected = true;
                            break;
                        }
                    }
                }
            }

            // aTagInput gets its closing bracket here, preceded by " checked" only for selected
            // codes.
            if( vIsSelected )
            {
                vRigaDaValutare += " checked >";
            }
            else
            {
                vRigaDaValutare += ">"; 
            }
            
            // A null aTesto adds nothing rather than the text "null".
            vRigaDaValutare += (aTesto==null ? "" : aTesto);
            
            vRiga += "<td width=\"" + vWidth + "%\">" + vProcessor.processFile(vRigaDaValutare, vListVar) + "</TD>";
            
            if( ((i%aElRow) == 0) || (i == vTempNrOgg) )
            {
                vResult += "<tr>" + vRiga + "</tr>";

                vRiga = "";
            }
        }
        
        return vResult; 
    }

    /**
     * Renders one full-width row per string in aExecResult. Each string is a fixed-width record
     * cut into consecutive fields whose lengths come from the CampoParG30 descriptors in
     * aStrOutput, in order; field j is exposed as WTX_TIPOn, WTX_PARAMETROn and WTX_CODICEn with n
     * equal to j+1.
     */
    public static String creaCorpoListaAsParG30(final HttpServletRequest aRequest, final String aFileInc, final Vector aStrOutput, final Vector aExecResult)
    {
        final FormatFileProcessor vProcessor = new FormatFileProcessor(aRequest);
        final int vWidth = 100; 
        String vResult = "";
          
        String vRiga = "";
            
        for(int i = 0; i < aExecResult.size(); i++)
        {
            final String vRow = (String)aExecResult.elementAt(i);
            
            LogManager.logSYSOUT("Riga da elaborare: " + vRow + ".");
            
            final Hashtable vListVar = new Hashtable();
            
            // Offset of the next field within the record, restarted at 0 for each record.
            int vPointer = 0;
                
            for(int j = 0; j < aStrOutput.size(); j++)
            {
                final CampoParG30 vDom = (CampoParG30)aStrOutput.elementAt(j);
                
                vListVar.put("WTX_TIPO"+(j+1), vDom.getTipo());
                vListVar.put("WTX_PARAMETRO"+(j+1), vDom.getParametro());
                // Example: lengths 3 and 5 on record ABC12345 give WTX_CODICE1 ABC and WTX_CODICE2
                // 12345. A record shorter than the summed lengths makes substring throw
                // StringIndexOutOfBoundsException.
                final String vValue = vRow.substring(vPointer, (vPointer+vDom.getLunghezzaRisposta()));
                vListVar.put("WTX_CODICE"+(j+1), vValue);
                   
                vPointer += vDom.getLunghezzaRisposta();
            }
                
            vRiga += "<td width=\"" + vWidth + "%\">" + vProcessor.processFile(aFileInc, vListVar) + "</TD>";
            // Each record is flushed as its own row, so vRiga never holds more than one cell.
            vResult += "<tr>" + vRiga + "</tr>";
            vRiga = "";
        }
        
        return vResult; 
    }
}
