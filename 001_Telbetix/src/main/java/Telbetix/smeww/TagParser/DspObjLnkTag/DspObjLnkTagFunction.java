/*
 * Renders a WTX_DSPOBJLNK tag as a table cell holding three icon links and the object's decoded
 * description. The object is identified by required type, parameter and code values. An optional
 * WTX_LINK flag decides whether the description is itself a detail link. The links are written as
 * nested WTX_LNKOBJLST and WTX_LNKOBJDET tags, marked by the configured start and end tag strings.
 * The finished HTML is run back through IncFileProcessor so those nested tags are expanded in the
 * output.
 */
package Telbetix.smeww.TagParser.DspObjLnkTag;

import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.IncFileProcessor;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.config.MultipleCfgFile;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * Implementa la funzione di tag DspObjLnk
 * 
 */
public class DspObjLnkTagFunction extends FunzioneGenerica
{
    /**
     * Costruttore di DspObjLnkTagFunction
     * 
     * @param aRequest la Request Http che contiene l'IncFile che bisogna interpretare
     * @param aFunStr il Tag che contiene l'URL dell'IncFile
     * @exception FuncExecException 
     */
    public DspObjLnkTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException
    {
        super(aRequest, aFunStr);
    }

    /**
     *Metodo che imposta la lista di Parametri richiesti dalla funzione
     **/
    public void setParametriRichiesti()
    {
        Hashtable vListPar = new Hashtable();
       
        // Type, parameter and code are required; WTX_LINK is optional and normalised in execute.
        vListPar.put("WTX_TIPO", new Parametro("WTX_TIPO", true));
        vListPar.put("WTX_PARAMETRO", new Parametro("WTX_PARAMETRO", true));
        vListPar.put("WTX_CODICE", new Parametro("WTX_CODICE", true));
        vListPar.put("WTX_LINK", new Parametro("WTX_LINK", false));
              
        iListaParametriRichiesti = vListPar;
    }

    /**
     * Redefinita della classe FunzioneGenerica
     * Metodo che incapsula le operazioni da eseguire per la funzione.
     * @throws FuncExecException
     * @return String
     **/
    protected String execute() throws FuncExecException
    {   
        String vTipo = getValoreParametro("WTX_TIPO").toUpperCase();
        String vParametro = getValoreParametro("WTX_PARAMETRO").toUpperCase();
        String vCodice = getValoreParametro("WTX_CODICE").toUpperCase();  
        String vLink = getValoreParametro("WTX_LINK"); 
        
        
        // WTX_LINK ends up as exactly "SI" or "NO": missing, empty or unknown values become "SI",
        // so "no" becomes "NO" and "maybe" becomes "SI".
        if(vLink==null || StringUtility.isEmptyString(vLink))
        	vLink = "SI";
        else
        {
	        vLink = vLink.toUpperCase();
		    if(!vLink.equals("SI") && !vLink.equals("NO"))
		    	vLink = "SI";
    	}
        
        // The object is decoded through the connection code. An empty result is replaced by a
        // fixed "not available" text, so the cell never shows a blank description.
        String vObjDec = TelbetixUtility.decodeObject(getCodiceCollegamento(), vTipo, vParametro, vCodice);
        String vLinkProp = "";
        String vLinkFun = "";
        String vLinkNum = "";
        String vObjDecLinkDet = "";
        
        if(vObjDec.equals(""))
        {
            vObjDec = "Decodifica non disponibile";
        }

        // With "SI" the description is wrapped in an anchor whose href is a nested WTX_LNKOBJDET
        // tag carrying the same type, parameter and code.
        if(vLink.equalsIgnoreCase("SI"))
        	vObjDecLinkDet =  "<a href=\""+MultipleCfgFile.getIniTagString()+"WTX_LNKOBJDET WTX_TIPO=\"" +
					vTipo +	"\" WTX_PARAMETRO=\""+vParametro+"\" WTX_CODICE=\""+vCodice + "\""+
					MultipleCfgFile.getEndTagString()+"\">" +
					vObjDec + "</a>";
        else
        	vObjDecLinkDet = vObjDec;
        
        //Compongo i link
        if(!vTipo.equals(""))
        {
            // Properties link uses type OA with the object type alone. The functions (FU) and
            // numbers (NO) links below use type and parameter joined, so type "AB" with parameter
            // "X1" gives "ABX1". When the type is empty, all three hrefs stay empty strings.
            vLinkProp =  MultipleCfgFile.getIniTagString()+"WTX_LNKOBJLST "+
        				 "WTX_TIPO=\"OA\" WTX_PARAMETRO=\""+vTipo+"\""+
        				 "WTX_PAGFMT=\"corpolista01\""+MultipleCfgFile.getEndTagString();
            vLinkFun = 	 MultipleCfgFile.getIniTagString()+"WTX_LNKOBJLST "+
            			 "WTX_TIPO=\"FU\" WTX_PARAMETRO=\""+vTipo + vParametro +"\""+
            			 "WTX_PAGFMT=\"corpolista01\""+MultipleCfgFile.getEndTagString();
            vLinkNum = MultipleCfgFile.getIniTagString()+"WTX_LNKOBJLST "+
			 			"WTX_TIPO=\"NO\" WTX_PARAMETRO=\""+vTipo + vParametro +"\""+
			 			"WTX_PAGFMT=\"corpolista01\""+MultipleCfgFile.getEndTagString();            
        }
        
        String vResult = "<td>"+					
					     "<a href=\""+ vLinkProp + "\" >"+
					     "<img src=\"/immagini/lnk_proprieta.gif\"></a>"+
					     "<a href=\""+vLinkFun + "\" >"+
					     "<img src=\"/immagini/lnk_funzioni.gif\"></a>"+
					     "<a href=\""+ vLinkNum + "\">"+
					     "<img src=\"/immagini/lnk_numeri.gif\"></a>"+
					     "&nbsp;"+
					     vObjDecLinkDet + "</td>";
        
        // vResult holds unexpanded nested tags, so it is processed as an include file with the
        // current request before it is returned.
        IncFileProcessor vInc = new IncFileProcessor(getRequest());
        return vInc.processFile(vResult);
    }

    /**
     * Imposta il codice della funzione
     */
    public void setCodiceFunzione()
    {
        iCodiceFunzione = "WTX_DSPOBJLNK";
    }
}
