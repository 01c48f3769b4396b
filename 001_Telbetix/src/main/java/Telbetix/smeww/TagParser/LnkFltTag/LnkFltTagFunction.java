/*
 * Builds the link to a filter page. setParametriRichiesti declares the accepted names, and execute
 * clears the session message, copies the tag's values into the instance fields and calls
 * buildLink. buildLink joins those fields with filter values kept in the session into one query
 * string. It reads only the fields, so execute must have set them first.
 */
package Telbetix.smeww.TagParser.LnkFltTag;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.utility.IncludeFileFinder;
import Telbetix.smeww.utility.WebUpUtility;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Output di funzione LnkFltTag, codice funzione: WTX_LNKFLT
 * 
 * Costruisce il link alla pagina di filtro
 *
 */

public class LnkFltTagFunction extends FunzioneGenerica
{
	/**
	 * These tag values are set by execute and read by buildLink, and they stay null until execute
	 * runs.
	 */
	String iTipo;
	String iParametro;
	String iPagFmt;
	String iCodFiltro;
	String iRetCode;
	
	public LnkFltTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException 
	{
		super(aRequest,aFunStr);
		iTipo = null;
		iParametro = null;
		iPagFmt = null;
		iCodFiltro = null;
		iRetCode = null;
	}

	@Override
	public void setParametriRichiesti()
	{
		Hashtable vListaParametriRichiesti = new Hashtable();
		vListaParametriRichiesti.put("WTX_TIPO", new Parametro("WTX_TIPO",true));
	
		vListaParametriRichiesti.put("WTX_PARAMETRO", new Parametro("WTX_PARAMETRO",true));
		vListaParametriRichiesti.put("WTX_PAGFMT", new Parametro("WTX_PAGFMT",true));
		vListaParametriRichiesti.put("WTX_RETCODE", new Parametro("WTX_RETCODE",true));
		// Adds WTX_FORMFILTRO1 to WTX_FORMFILTRO49, all flagged false, after the four names
		// flagged true.
		for(int i=1;i<50;i++)
		{
			vListaParametriRichiesti.put("WTX_FORMFILTRO"+i, new Parametro("WTX_FORMFILTRO"+i,false));
	
		}

		iListaParametriRichiesti = vListaParametriRichiesti;
		inserisciCampiFiltro(true);
	}

	@Override
	public String execute() throws FuncExecException 
	{
		//pulisce da eventuali messaggi precedenti
		getSessione().setAttribute("WTX_MSG","");
		iTipo = getValoreParametro("WTX_TIPO");
		iParametro  = getValoreParametro("WTX_PARAMETRO");
		iPagFmt  = getValoreParametro("WTX_PAGFMT");
		iRetCode  = getValoreParametro("WTX_RETCODE");
		iCodFiltro  = getValoreParametro("WTX_CODFILTRO");
		return buildLink();
	}

	public String buildLink()
	{
		WebUpUtility.getLangCode(getSessione());
    		
		// The base address depends on the page format, and the whole query is appended after it.
		String vDocURL  = IncludeFileFinder.getFiltroIncludeFile(getSessione(), iPagFmt);

		String vResult = null;
  		getSessione();

  		// An empty type yields an empty string instead of a link, and nothing from the session is
  		// read.
  		if (iTipo.equals("") || iTipo == null)
  		{
  			vResult = "";
  			return "";
  		}
  		else 
        {
  			iTipo = WebUpUtility.controllaSpaziInStringa(iTipo);
            if (iParametro.equals("") || iParametro == null)
            {
            	vResult = vDocURL + "?WTX_TIPO=" + iTipo;
            }
            else
            {
            	iParametro = WebUpUtility.controllaSpaziInStringa(iParametro);
            	vResult = vDocURL + "?WTX_TIPO=" + iTipo + "&WTX_PARAMETRO="
                        + iParametro ;
            }
            if (iCodFiltro != null && !StringUtility.isEmptyString(iCodFiltro))
            {
                iCodFiltro = WebUpUtility.controllaSpaziInStringa(iCodFiltro);
            	vResult = vResult + "&WTX_CODFILTRO=" + iCodFiltro;
            }
            // Scans session indexes 1 to 50 and skips missing or empty values. WTX_FORMFILTROi is
            // sent under the same name, but WTX_FILTROi is sent as WTX_FORMi, so a session value
            // WTX_FILTRO3="X" adds "&WTX_FORM3=X".
            for(int i=1;i<=50;i++)
            {
            	String vLett = (String)getSessione().getValue("WTX_FORMFILTRO"+i);

            	if(vLett!= null && !StringUtility.isEmptyString(vLett))
            	{
                    vLett = WebUpUtility.controllaSpaziInStringa(vLett);
            		vResult = vResult + "&WTX_FORMFILTRO"+i+"="+vLett;
            	}
            	vLett = (String)getSessione().getValue("WTX_FILTRO"+i);
            	if(vLett!= null && !StringUtility.isEmptyString(vLett))
            	{
                    vLett = WebUpUtility.controllaSpaziInStringa(vLett);
           			vResult = vResult + "&WTX_FORM"+i+"="+vLett;
            	}
            }
            
            iPagFmt = WebUpUtility.controllaSpaziInStringa(iPagFmt);
            iRetCode = WebUpUtility.controllaSpaziInStringa(iRetCode);
            // Page format and return code always close the query. For example, with type CL, page
            // format F1, return code R and nothing else set, the result is
            // "base?WTX_TIPO=CL&WTX_PAGFMT=F1&WTX_RETCODE=R", for values the space check leaves
            // unchanged.
            vResult = vResult + "&WTX_PAGFMT=" + iPagFmt + "&WTX_RETCODE=" + iRetCode;
            return vResult;
        }
        
	}
	
	@Override
	public void setCodiceFunzione() {
		// The code by which the parser selects this function.
		this.iCodiceFunzione="WTX_LNKFLT";
		
	}

}
