/*
 * Evaluates a conditional tag: it compares two factors with a named operator and returns the
 * processed THEN or ELSE text. Each factor first has any *BLANK prefix turned into an empty string
 * and is then passed through WebUpUtility.elaboraFattore. The comparison is a case-insensitive
 * string comparison. The chosen branch goes through getResult, which also runs elaboraFattore on
 * non-empty text.
 */
package Telbetix.smeww.TagParser.IfTag;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.utility.WebUpUtility;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class IfTagFunction extends FunzioneGenerica 
{

  public IfTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException
  {
    super(aRequest,aFunStr);
  }


  public void setParametriRichiesti()
  {
    Hashtable vListaParametriRichiesti = new Hashtable() ;
    vListaParametriRichiesti.put("WTX_FATTORE1",new Parametro("WTX_FATTORE1",true));
    vListaParametriRichiesti.put("WTX_FATTORE2",new Parametro("WTX_FATTORE2",true));
    vListaParametriRichiesti.put("WTX_OPERATORE",new Parametro("WTX_OPERATORE",true));
    vListaParametriRichiesti.put("WTX_THEN",    new Parametro("WTX_THEN",true));
    vListaParametriRichiesti.put("WTX_ELSE",    new Parametro("WTX_ELSE",false));
    
    iListaParametriRichiesti = vListaParametriRichiesti;
  }

  
  public String execute() throws FuncExecException
  {
    getSessione();
    HttpServletRequest vRequest = getRequest();
	
    String vFattore1 = getValoreParametro("WTX_FATTORE1");
    // startsWith matches any value that begins with *BLANK, so "*BLANKS" also becomes empty before
    // it is processed.
    if ( vFattore1.startsWith("*BLANK") )
    {
      vFattore1 = "";
    }

    vFattore1 = WebUpUtility.elaboraFattore(vRequest,vFattore1);
    
	
    String vFattore2 = getValoreParametro("WTX_FATTORE2");
    if ( vFattore2.startsWith("*BLANK") )
    {
      vFattore2 = "";
    }


    vFattore2 = WebUpUtility.elaboraFattore(vRequest,vFattore2);    

    String vOperatore = getValoreParametro("WTX_OPERATORE");
    String vThen      = getValoreParametro("WTX_THEN");
    String vElse      = getValoreParametro("WTX_ELSE");

    boolean vTrueCond    = false;
    
    // The comparison is by text, not by number. "10" against "9" gives a negative result, so "10"
    // GT "9" is false, while "abc" EQ "ABC" is true.
    int vCompare = vFattore1.compareToIgnoreCase(vFattore2);

    // Operator names are matched case-sensitively. "eq" or any unrecognised operator leaves
    // vTrueCond false, so the ELSE branch is returned.
    if (vOperatore.equals("EQ"))
    {
      if (vCompare == 0 )
      {
        vTrueCond  = true;
      }
    }
    else if (vOperatore.equals("NE"))
    {
      if (vCompare != 0 )
      {
        vTrueCond  = true;
      }
    }
    else if (vOperatore.equals("GT"))
    {
      if (vCompare > 0 )
      {
        vTrueCond  = true;
      }
    }
    else if (vOperatore.equals("GE"))
    {
      if (vCompare > 0  || vCompare == 0)
      {
        vTrueCond  = true;
      }
    }
    else if (vOperatore.equals("LT"))
    {
      if (vCompare < 0)
      {
        vTrueCond  = true;
      }
    }
    else if (vOperatore.equals("LE"))
    {
      if (vCompare < 0 || vCompare == 0)
      {
        vTrueCond  = true;
      }
    }

    
    if ( vTrueCond) //TRUE
    {
      return getResult(vThen);
    }
    else //FALSE
    {
      return getResult(vElse);
    }
    
  }


  /**
   * Empty text returns "" without calling elaboraFattore. A blank WTX_ELSE therefore produces no
   * output when the condition fails.
   */
  public String getResult(String aResult)
  {
    if(StringUtility.isEmptyString(aResult))
    {
      return "";
    }
    return WebUpUtility.elaboraFattore(getRequest(),aResult);

  }

  public void setCodiceFunzione() 
  {
    iCodiceFunzione = "WTX_IF";
  }

}
