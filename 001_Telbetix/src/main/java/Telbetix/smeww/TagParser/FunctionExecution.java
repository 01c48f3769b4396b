package Telbetix.smeww.TagParser;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.TagParser.ChgSrvTag.ChgSrvTagFunction;
import Telbetix.smeww.TagParser.CrtPdfTag.CrtPdfTagFunction;
import Telbetix.smeww.TagParser.DspFltTag.DspFltTagFunction;
import Telbetix.smeww.TagParser.DspFunTag.DspFunTagFunction;
import Telbetix.smeww.TagParser.DspImgLst.DspImgLstTagFunction;
import Telbetix.smeww.TagParser.DspNstTag.DspNstTagFunction;
import Telbetix.smeww.TagParser.DspNumTag.DspNumTagFunction;
import Telbetix.smeww.TagParser.DspOavChkTag.DspOavChkTagFunction;
import Telbetix.smeww.TagParser.DspOavCmbTag.DspOavCmbTagFunction;
import Telbetix.smeww.TagParser.DspOavLstTag.DspOavLstTagFunction;
import Telbetix.smeww.TagParser.DspOavNumTag.DspOavNumTagFunction;
import Telbetix.smeww.TagParser.DspOavRadTag.DspOavRadTagFunction;
import Telbetix.smeww.TagParser.DspOavSlcTag.DspOavSlcTagFunction;
import Telbetix.smeww.TagParser.DspOavTag.DspOavTagFunction;
import Telbetix.smeww.TagParser.DspObjChkTag.DspObjChkTagFunction;
import Telbetix.smeww.TagParser.DspObjCmbTag.DspObjCmbTagFunction;
import Telbetix.smeww.TagParser.DspObjDecTag.DspObjDecTagFunction;
import Telbetix.smeww.TagParser.DspObjIcnTag.DspObjIcnTagFunction;
import Telbetix.smeww.TagParser.DspObjImgTag.DspObjImgTagFunction;
import Telbetix.smeww.TagParser.DspObjLnkTag.DspObjLnkTagFunction;
import Telbetix.smeww.TagParser.DspObjLstTag.DspObjLstTagFunction;
import Telbetix.smeww.TagParser.DspObjRadTag.DspObjRadTagFunction;
import Telbetix.smeww.TagParser.DspObjSlcTag.DspObjSlcTagFunction;
import Telbetix.smeww.TagParser.DspTxtSrcTag.DspTxtSrcTagFunction;
import Telbetix.smeww.TagParser.EseFunTag.EseFunTagFunction;
import Telbetix.smeww.TagParser.ExeFunTag.ExeFunTagFunction;
import Telbetix.smeww.TagParser.IfTag.IfTagFunction;
import Telbetix.smeww.TagParser.LnkExtFunTag.LnkExtFunTagFunction;
import Telbetix.smeww.TagParser.LnkFltTag.LnkFltTagFunction;
import Telbetix.smeww.TagParser.LnkFunTag.LnkFunTagFunction;
import Telbetix.smeww.TagParser.LnkMnuTag.LnkMnuTagFunction;
import Telbetix.smeww.TagParser.LnkMrkTag.LnkMrkTagFunction;
import Telbetix.smeww.TagParser.LnkOavLstTag.LnkOavLstTagFunction;
import Telbetix.smeww.TagParser.LnkOavSlcTag.LnkOavSlcTagFunction;
import Telbetix.smeww.TagParser.LnkObjDetTag.LnkObjDetTagFunction;
import Telbetix.smeww.TagParser.LnkObjImgTag.LnkObjImgTagFunction;
import Telbetix.smeww.TagParser.LnkObjLstTag.LnkObjLstTagFunction;
import Telbetix.smeww.TagParser.LnkObjQstTag.LnkObjQstTagFunction;
import Telbetix.smeww.TagParser.LnkObjSlcTag.LnkObjSlcTagFunction;
import Telbetix.smeww.TagParser.LogOutTag.LogOutTagFunction;
import Telbetix.smeww.TagParser.RmvMrkTag.RmvMrkTagFunction;
import Telbetix.smeww.TagParser.SetGetVarTag.GetVarTagFunction;
import Telbetix.smeww.TagParser.SetGetVarTag.RmvVarTagFunction;
import Telbetix.smeww.TagParser.SetGetVarTag.SetVarTagFunction;
import Telbetix.smeww.TagParser.SetLinTag.SetLinTagFunction;
import Telbetix.smeww.TagParser.SetMrkTag.SetMrkTagFunction;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * Dispatches one tag call, such as "WTX_GETVAR ..." or "#NAME", to its handler. Every handler is
 * built with the HTTP request given to the constructor and with the whole unparsed call text.
 */
public class FunctionExecution {
	
	/**
	 * Request passed to every handler and to the variable lookup. Each handler is built with this
	 * request and used only for that call.
	 */
	HttpServletRequest iRequest = null;
	
	public FunctionExecution(HttpServletRequest aRequest){
		iRequest = aRequest;
	}//end constructor
	
	/**
	 * Runs the tag call in aFun and returns whatever the matched handler or variable lookup gives
	 * back, which may be null if they return null. Only the first whitespace-separated token picks
	 * the branch, and the match is case-insensitive. Example: "wtx_setvar a 1" gives the code
	 * "WTX_SETVAR", and SetVarTagFunction then receives "wtx_setvar a 1" exactly as passed. An
	 * empty or blank call throws FuncExecException(2), and a code that matches nothing throws
	 * FuncExecException(1), so callers can tell the two apart.
	 */
	public String execFunction(String aFun) throws FuncExecException, VarExecException{
		String vCodiceFunzione = "";
		// compatto la stringa
		StringUtility.compattaStringa(aFun);
		// StringTokenizer splits on spaces, tabs, newlines, carriage returns and form feeds, so
		// the code must be followed by whitespace. Text like "WTX_IF(x)" becomes the single token
		// "WTX_IF(X)", matches no branch and throws code 1. A null aFun makes this constructor
		// throw NullPointerException before any FuncExecException is raised.
		StringTokenizer vSt = new StringTokenizer (aFun);
		if (vSt.hasMoreTokens()){
			// Upper-casing here is what lets every comparison below use upper-case literals.
			vCodiceFunzione = vSt.nextToken().toUpperCase();
		}  
		else{
			// No token means aFun was empty or held only whitespace.
			throw new FuncExecException(FuncExecException.FUN_VUOTA);
		}
		
		String vResult = null;
		FunzioneGenerica vTagFun = null;
		 
		// Each comparison is an exact equals, so "WTX_DSPOAV" does not also catch "WTX_DSPOAVLST"
		// and the branch order does not matter. A new code needs its own equals test, placed
		// anywhere before the '#' branch.
		if (vCodiceFunzione.equals("WTX_LNKOBJDET")){
			//leggo il livello
			vTagFun = new LnkObjDetTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_LNKOBJIMG")){
			//leggo il livello
			vTagFun = new LnkObjImgTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_DSPOBJLST")){
			//leggo il livello
			vTagFun = new DspObjLstTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_DSPOAVLST")){
			//leggo il livello
			vTagFun = new DspOavLstTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_DSPOAVNUM")){
			//leggo il livello
			vTagFun = new DspOavNumTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_DSPOAV")){
			// lettura di un avp alla volta
			vTagFun = new DspOavTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_DSPOBJDEC")){
			vTagFun = new DspObjDecTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_LNKFUN")){
			vTagFun = new LnkFunTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_LNKMNU")){
			//link ad un menu'
			vTagFun = new LnkMnuTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_DSPOBJIMG")){
			//leggo il livello
			vTagFun = new DspObjImgTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_DSPOBJICN")){
			//leggo il livello
			vTagFun = new DspObjIcnTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_SETVAR")){
			//setto una variabile
			vTagFun = new SetVarTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_GETVAR")){
			//leggo una variabile
			vTagFun = new GetVarTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_RMVVAR")){
			//rimuovo una variabile
			vTagFun = new RmvVarTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_DSPOBJCMB")){
			// crea in DHTML una ComboBox relativa ad un oggetto
			vTagFun = new DspObjCmbTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_DSPOAVCMB")){
			// crea in DHTML una ComboBox relativa ad un avp
			vTagFun = new DspOavCmbTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_DSPOBJRAD")){
			// crea in DHTML un RadioButton relativo ad un oggetto
			vTagFun = new DspObjRadTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		}
		else if (vCodiceFunzione.equals("WTX_DSPOBJCHK")){
			// crea in DHTML un CheckBox relativo ad un oggetto
			vTagFun = new DspObjChkTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_DSPOAVRAD")){
			// crea in DHTML un Radio relativo ad un avp
			vTagFun = new DspOavRadTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_DSPOAVCHK")){
			// crea in DHTML un CHk relativo ad un avp
			vTagFun = new DspOavChkTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		}
		else if (vCodiceFunzione.equals("WTX_DSPNUM")){
			// visualizzo il numrero di oggetti presenti nella lista 
			vTagFun = new DspNumTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_LNKOBJLST")){
			// link all'ìoggetto alla posizione passata all'interno della lista passata in ingresso
			vTagFun = new LnkObjLstTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_LNKOAVLST")){
			// link all'avp alla posizione passata all'interno della lista passata in ingresso
			vTagFun = new LnkOavLstTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_LNKMRK")){
			// link ad un oggetto alla posizione passata all'interno della lista passata in ingresso
			vTagFun = new LnkMrkTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_SETMRK")){
			// Setto la marcatura all'oggetto alla posizione passata all'interno della lista passata in ingresso
			vTagFun = new SetMrkTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_RMVMRK")){
			// Rimuovo la marcatura dell'oggetto alla posizione passata all'interno della lista passata in ingresso
			vTagFun = new RmvMrkTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_LNKOBJSLC")){
			// Link all'oggetto selezionato alla posizione passata all'interno della lista passata in ingresso
			vTagFun = new LnkObjSlcTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_LNKOAVSLC")){
			// Link all'avp selezionato alla posizione passata all'interno della lista passata in ingresso
			vTagFun = new LnkOavSlcTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_LNKFLT")){
			// Link alla routine che gestisce il filtro
			vTagFun = new LnkFltTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_DSPFLT")){
			// Punto di attack per la visualizzazione del filtro
			vTagFun = new DspFltTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_DSPFUN")){
			// attack ad un tag  permanente
			vTagFun = new DspFunTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_DSPOBJSLC")){
			//  Permette la selezione dell'oggetto ed il link alla prima funzione della routine che gestisce l'oggetto
			vTagFun = new DspObjSlcTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_DSPOAVSLC")){
			//  Permette la selezione dell'avp
			vTagFun = new DspOavSlcTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_IF")){
			vTagFun = new IfTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_DSPTXTSRC")){
			//  Permette la visualizzazione del sorgente in formato testo
			vTagFun = new DspTxtSrcTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_DSPOBJLNK")){
			// Visualizza il link relativo ad un Component
			vTagFun = new DspObjLnkTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_EXEFUN")){
			// Esegue una funzione
			vTagFun = new ExeFunTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_DSPNST")){
			vTagFun = new DspNstTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_CHGSRV")){
			// Cambio Server
			vTagFun = new ChgSrvTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_SETLIN")){
			// Imposta una linea
			vTagFun = new SetLinTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_ESEFUN")){
			vTagFun = new EseFunTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_LNKOBJQST")){
			vTagFun = new LnkObjQstTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_CRTPDF")){
			// Crea PDF
			vTagFun = new CrtPdfTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_DSPIMGLST")){
			vTagFun = new DspImgLstTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_LNKEXTFUN")){
			// Linka a una funzione esterna
			vTagFun = new LnkExtFunTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.equals("WTX_LOGOUT")){
			// Effettua il logout
			vTagFun = new LogOutTagFunction(iRequest, aFun);
			vResult = vTagFun.eseguiFunzione();
		} 
		else if (vCodiceFunzione.startsWith("#")){
			// un codice che inizia con '#' legge la variabile omonima
			vCodiceFunzione = StringUtility.eliminaCarattere(vCodiceFunzione,'#');
			// The lookup always uses an upper-case name, so the variable must be stored under its
			// upper-case name to be found.
			vResult = GestoreVariabili.leggiVariabile(iRequest, vCodiceFunzione.toUpperCase());
		} 
		else{
			// Reached for any non-empty first token that is neither a known "WTX_" code nor a '#'
			// variable reference.
			throw new FuncExecException(FuncExecException.FUN_NON_ESISTE);
		}
		// Returned unchanged: null is passed on as null.
		return vResult;
	}//end execFunction

		
}//end FunctionExecution
