package Telbetix.smeww.TagParser.DspObjCmbTag;

import Telbetix.smec_s.businnesObj.filtri.Filtro;
import Telbetix.smec_s.businnesObj.oggetti.GestoreOggetti;
import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.ArraySort;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.TagParser.TagProcessorEngine;
import Telbetix.smeww.config.MultipleCfgFile;
import Telbetix.smeww.utility.WebUpUtility;

import java.text.Collator;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
Funzione di TAG parsing che crea un oggetto HTML di TIPO COMBO BOX
*/
public class DspObjCmbTagFunction extends FunzioneGenerica
{
	/**
	Costruttore a partire da funzione in formato String.
	*/
	public DspObjCmbTagFunction(HttpServletRequest aRequest,String aFunStr) throws FuncExecException
	{
		super(aRequest,aFunStr);
	}

	/**
	Inizializza la lista dei parametri richiesti.
	PreCondizioni: -
	PostCondizioni: viene valorizzata la iListaParametriRichiesti con l'insieme
	                dei parametri costituenti la funzione
	*/
	public void setParametriRichiesti()
	{
		Hashtable vLisPar = new Hashtable();
		vLisPar.put("WTX_TIPO",new Parametro("WTX_TIPO",true));
		vLisPar.put("WTX_PARAMETRO",new Parametro("WTX_PARAMETRO",true));
		vLisPar.put("WTX_NOME",new Parametro("WTX_NOME",true));
		vLisPar.put("WTX_FORMATO",new Parametro("WTX_FORMATO",true));
		vLisPar.put("WTX_ONCHANGE",new Parametro("WTX_ONCHANGE",false));
		vLisPar.put("WTX_RETCODE",new Parametro("WTX_RETCODE",false));
		vLisPar.put("WTX_VALORE",new Parametro("WTX_VALORE",false));
		vLisPar.put("WTX_HTMLENCODE",new Parametro("WTX_HTMLENCODE",false));
		
		//vincoli di order by (<C>ODICE O <D>ESCRIZIONE)
		vLisPar.put("WTX_ORDERBY",new Parametro("WTX_ORDERBY",false));
		//vincoli sulla select del valore passato <<INTERNO>> (<C>ODICE O <D>ESCRIZIONE)
		vLisPar.put("WTX_SELECTBY",new Parametro("WTX_SELECTBY",false));

		iListaParametriRichiesti = vLisPar;
		
		// Runs after iListaParametriRichiesti is assigned, so the filter fields are handled with
		// the fixed parameter list already in place.
		inserisciCampiFiltro();
		
	}
	
	protected String execute() throws FuncExecException
	{
		String vResult, vValue, vOnChange, vRetCode, vFormato;
		String vNome, vTipo, vParametro;
		Vector vLisObj;
		Filtro vFiltro;
		HttpSession vSession;
		String vStrCorpo;
		
		vResult = "";
		vValue = "";
		vOnChange = "";
		vRetCode = "";
		vFormato = "";
		vLisObj = null;
		vStrCorpo = "";
		
		vNome = getValoreParametro("WTX_NOME");
		vTipo = getValoreParametro("WTX_TIPO");
		vParametro = getValoreParametro("WTX_PARAMETRO");
		String vHtmlEncode = getValoreParametro("WTX_HTMLENCODE");
		
		// The defaults are no sorting (N) and selecting the option value by code (C).
		String vOrderBy = "N";
		String vSelectBy = "C";
		
		vSession = getSessione();
		
		if(isParametroPassato("WTX_FORMATO"))
		{
			vFormato = getValoreParametro("WTX_FORMATO");
		}

		vFiltro = leggiFiltroPassato();
		
		if(isParametroPassato("WTX_ONCHANGE"))
		{
			vOnChange = " ONCHANGE=\"" + getValoreParametro("WTX_ONCHANGE") + "\" ";
		}
		
		//predispongo l'eventuale order by...
		if(isParametroPassato("WTX_ORDERBY"))
		{
			// Any other value, after upper-casing, means no sorting. For example "x" becomes "X"
			// and then "N".
			vOrderBy = getValoreParametro("WTX_ORDERBY").toUpperCase();
			if(!"C".equals(vOrderBy) && !"D".equals(vOrderBy))
			{
				vOrderBy = "N";
			}
		}
		else
		{
			//Se non è esplicitato con il parametro si ordina per descrizione
			//quando il formato inizia con la descrizione
			if(vFormato.equals("D") || vFormato.equalsIgnoreCase("DC"))
			{
				vOrderBy = "D";
			}
			else
			{
				vOrderBy = "N";
			}
		}
		
		//controllo se il selectBy è per DESCRIZIONE altrimenti lascio quello standard per codice...
		if(isParametroPassato("WTX_SELECTBY"))
		{
			// Only D, in any case, switches to description. Any other value keeps selection by
			// code.
			if("D".equalsIgnoreCase(getValoreParametro("WTX_SELECTBY")))
			{
				vSelectBy = "D";
			}
		}
		
		GestoreOggetti vGesObj = new GestoreOggetti(getCodiceCollegamento(),vTipo , vParametro);
		
		// Objects keep the order filteredReadAll returns. They are reordered below only when
		// vOrderBy is C or D.
		vLisObj = vGesObj.filteredReadAll("" , "" ,  0, 0, vFiltro);
		
		Object[] vArrObj = vLisObj.toArray();
		
		if("D".equals(vOrderBy))
		{
			//ordinamento per descrizione...
			ArraySort vArraySort = new ArraySort()
			{   
				public int compareElementsAt(int aBeginLoc, int aEndLoc)
				{
					int aVal = 0;
					Oggetto vBeginObj,vEndObj;
					String vBeginDesc,vEndDesc;
					vBeginObj =((Oggetto)iArrayToSort[aBeginLoc]);
					vEndObj = ((Oggetto)iArrayToSort[aEndLoc]);
					vBeginDesc = vBeginObj.getDescrizione();
					vEndDesc = vEndObj.getDescrizione();
					// Collator.getInstance() uses the default locale, so the order follows locale
					// collation rather than raw character codes.
					aVal = Collator.getInstance().compare(vBeginDesc, vEndDesc);
					return aVal;
				}	
			};
			vArraySort.sort(vArrObj);
		}
		else if("C".equals(vOrderBy))
		{	
			//ordinamento per codice...
			ArraySort vArraySort = new ArraySort()
			{   
				public int compareElementsAt(int aBeginLoc, int aEndLoc)
				{
					int aVal = 0;
					Oggetto vBeginObj,vEndObj;
					String vBeginCode,vEndCode;
					vBeginObj =((Oggetto)iArrayToSort[aBeginLoc]);
					vEndObj = ((Oggetto)iArrayToSort[aEndLoc]);
					vBeginCode = vBeginObj.getCodice();
					vEndCode = vEndObj.getCodice();
					// The codes are compared with the same locale collation as the descriptions.
					aVal = Collator.getInstance().compare(vBeginCode, vEndCode);
					return aVal;
				}	
			};
			vArraySort.sort(vArrObj);
		}	
		
		//preparo l'intestazione... e gli elementi iniziali...
		vResult = "\n<SELECT NAME=\""+vNome+"\" ID=\""+vNome+"\" " + vOnChange + ">" +
		          "\n<OPTION value=\"\">...</OPTION>";
		
		String vSelected = "";
		String vDefaultValue = "";
		
		if(isParametroPassato("WTX_VALORE"))
		{
			vDefaultValue = getValoreParametro("WTX_VALORE");
		}
		else
		{
			// Without WTX_VALORE, the preselected value is the session attribute named after the
			// select.
			vDefaultValue = (String)vSession.getAttribute(vNome);
		}
		
		//Eseguo il ciclo dei valori e li formatto/aggiungo...
		for(int i=1 ; i <= vArrObj.length ; i++)
		{
			Oggetto vTempObj =(Oggetto)vArrObj[i-1];
			
			// Label layout: C is the code and D is the description. CD and DC join both with a
			// spaced dash, e.g. "A1&nbsp; - &nbsp;Alfa".
			if(vFormato.equals("C"))
			{
			  	vStrCorpo = WebUpUtility.encodeHTML(vTempObj.getCodice(), vHtmlEncode);
			}
			else if(vFormato.equals("D"))
			{ 
			  	vStrCorpo = WebUpUtility.encodeHTML(vTempObj.getDescrizione(), vHtmlEncode);
			}
			else if(vFormato.equals("CD"))
		  	{
			  	vStrCorpo = WebUpUtility.encodeHTML(vTempObj.getCodice(), vHtmlEncode)+"&nbsp; - &nbsp;"+ 
			  				WebUpUtility.encodeHTML(vTempObj.getDescrizione(), vHtmlEncode);
		  	}
			else if(vFormato.equals("DC"))
			{
			  	vStrCorpo = WebUpUtility.encodeHTML(vTempObj.getDescrizione(), vHtmlEncode) + 
			  				"&nbsp; - &nbsp;" + WebUpUtility.encodeHTML(vTempObj.getCodice(), vHtmlEncode);
			}
			// The preselection is matched, ignoring case, on the code or on the description
			// according to WTX_SELECTBY.
			if(("C".equals(vSelectBy) ? vTempObj.getCodice() : vTempObj.getDescrizione()).equalsIgnoreCase(vDefaultValue))
			{
				vSelected = " selected ";
			}
			else
			{
				vSelected = "";
			}
			
			// With WTX_RETCODE, the option value is whatever the nested link tag renders rather
			// than the code or description itself.
			if(isParametroPassato("WTX_RETCODE"))
			{	
				   //esiste un rimando prima ossia si prenderà il valore e lo si ripasserà al codice di rimando...
				
				   vRetCode = getValoreParametro("WTX_RETCODE");	
				   String vValueVar = "";
				   
				   if("C".equals(vSelectBy))
				   {
				   	vValueVar = vTempObj.getCodice();
				   }
				   else
				   {
				   	vValueVar = WebUpUtility.encodeHTML(vTempObj.getDescrizione(), vHtmlEncode);
				   }
				   
				   // The attributes are concatenated with no space between them, e.g.
				   // WTX_RETCODE="R"WTX_RESPONSEVAR="N"WTX_VALUEVAR="V".
				   String vRedirect = "WTX_LNKMRK" + 
				   						" " + "WTX_RETCODE="+"\""+vRetCode+"\"" + 
				   						"WTX_RESPONSEVAR="+"\""+vNome+"\"" + 
						   			  	"WTX_VALUEVAR="+"\""+vValueVar+"\""; 
                 //si processa il tag di rimando per prendere il valore di ritorno...
                 TagProcessorEngine vEngine = new TagProcessorEngine(getRequest());
				 // The nested tag is framed by the configured start and end markers and processed
				 // by a new engine once per object.
				 vValue = vEngine.processFile(MultipleCfgFile.getIniTagString() + vRedirect + MultipleCfgFile.getEndTagString());
			}	
		    else
		    {
		      if("C".equals(vSelectBy))
			   {
			   	vValue = WebUpUtility.encodeHTML(vTempObj.getCodice(), vHtmlEncode);
			   }
			   else
			   {
			   	vValue = WebUpUtility.encodeHTML(vTempObj.getDescrizione(), vHtmlEncode);
		   	   }
		    }
			
			vResult = vResult + "\n<OPTION value=\""+vValue+"\""+ vSelected + "> " + vStrCorpo + "</OPTION>"; 
		}
		//chiudo la select...
		vResult = vResult + "\n</SELECT>";
			
		return vResult;
	}
	
	/**
	Assegna il codice della funzione.
	*/
	public void setCodiceFunzione()
	{
		iCodiceFunzione = "WTX_DSPOBJCMB";
	}
	
}
