/*
 * Static helpers that build the request for setup handling. paramsToFun fills a function input
 * structure for one fixed component and service. The form goes in object slot 1. Context, user and
 * setup name fill slots 2 to 4, and an optional filter form fills slot 6. Named parameters and
 * input are added only when their arguments are given. getG30Param builds the option string from
 * flags.
 */
package Telbetix.smeui.uisetup;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

public class SetupUtility {
	
	public static final UIFunInputStructure paramsToFun(String aMetodo, String aParametro, 
	                                                    Oggetto aForm,String aContesto, String aUtente, 
	                                                    String aNomeSetup,String aCfgDesc, String aSetup, Oggetto aFormDaFiltrare,
	                                                    String[] aListaSezioni)
		{
		UIFunInputStructure fun = new UIFunInputStructure();	
		// Component and service are fixed here, and only the method varies from call to call.
		fun.setCompServFunMetodo("INT", "JA_00_01", aMetodo );
		fun.setOggetto(1, aForm);
		
		//CONTESTO 
		if(aContesto==null)
			{
			fun.setOggetto(2, new Oggetto("**", "", "", ""));
			}
		else
			{
			fun.setOggetto(2, new Oggetto("**", "", aContesto, ""));
			}
		
		if(aUtente==null)
			{
			fun.setOggetto(3, new Oggetto("OJ", "*USRPRF", "", ""));	
			}
		else
			{
			fun.setOggetto(3, new Oggetto("OJ", "*USRPRF", aUtente, ""));
			}
		
		if(aNomeSetup==null)
			{
			fun.setOggetto(4, new Oggetto("**", "", "", ""));	
			}
		else
			{
			fun.setOggetto(4, new Oggetto("**", "", aNomeSetup, ""));	
			}
	
		if(aFormDaFiltrare!=null)
			{
			fun.setOggetto(6, aFormDaFiltrare);
			}
		
		if (aParametro != null)
			{
			fun.setParametro(aParametro);	
			}
		
		// Joins with commas but no trailing comma: {"A","B"} gives "A,B". An empty array still
		// sets SECLS, to "".
		if (aListaSezioni != null)
		 {
			String secList = "";
			for (int i = 0; i < aListaSezioni.length; i++)
				{
				secList += aListaSezioni[i];
				if (i + 1 < aListaSezioni.length)
					{
					secList += ",";
					}
				}
			fun.setParamValue("SECLS", secList);
		 }
		
		// The description and the setup input are added only when StringUtility.isNotEmpty accepts
		// them.
		if(StringUtility.isNotEmpty(aCfgDesc))
			{
			fun.setParamValue("Des",aCfgDesc);		
			}
		
		if(StringUtility.isNotEmpty(aSetup))
			{
				fun.setInput(aSetup);
			}
		return fun;
		}
	/**Crea la stringa dei parametri G30 in base ai valori passati
	 * @param aXmlResponseType tipo di risposta Xml, -1 se non richiesta<br>*/
	public static final String getG30Param(Boolean  aEseguiRisalita, int aXmlResponseType, Boolean aIsEditable, Boolean aResponseFlat)
		{
		// The Boolean arguments are unboxed, so passing null for any of them throws
		// NullPointerException. Example: (true, 2, false, true) yields "RIS(1)
		// XMLRS(2)MODSET(R)RFLAT(1)". MODSET is always present.
		String vG30Param = "";
		if(aEseguiRisalita)
			{
			vG30Param += "RIS(1)";
			}
		if (aXmlResponseType != -1)
			{
			vG30Param += " XMLRS(" + aXmlResponseType + ")";
			}
		
		vG30Param += "MODSET(" + (aIsEditable ? "W" : "R") + ")";
		if(aResponseFlat)
			{
			vG30Param +=  "RFLAT(1)";
			}
		return vG30Param;
		}
}
