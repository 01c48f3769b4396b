/*
 * Prepares a request for tag processing: the constructor clears WTX_TIPO, WTX_PARAMETRO and
 * WTX_CODICE, copies each request parameter not starting with "$" into the session under its
 * upper-case name, and records the names copied. processFile then runs TagProcessorEngine over the
 * content and removes the recorded variables except "§" session ones, so parameters are visible
 * only while tags run. The constructor therefore has to run before processFile.
 */
package Telbetix.smeww.TagParser;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.config.MultipleCfgFile;

import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class IncFileProcessor
{
	HttpServletRequest iRequest = null;
	FunctionExecution iFuncExec = null;
	public final static String iTagInizioFunzione = MultipleCfgFile.getIniTagString();
	public final static String iTagFineFunzione = MultipleCfgFile.getEndTagString();
	public final static int iIniTagLength = iTagInizioFunzione.length();
	public final static int iEndTagLength = iTagFineFunzione.length();
	Vector iListaParametri = null;
	
	public IncFileProcessor (HttpServletRequest aRequest)
	{
		iRequest = aRequest;
		GestoreVariabili.rimuoviVariabile(iRequest, "WTX_TIPO");
		GestoreVariabili.rimuoviVariabile(iRequest, "WTX_PARAMETRO");
		GestoreVariabili.rimuoviVariabile(iRequest, "WTX_CODICE");
		
		iListaParametri = new Vector();
		
		Enumeration vLisPar = iRequest.getParameterNames();
		while (vLisPar.hasMoreElements())
		{
			String vParName = (String) vLisPar.nextElement();
			// "$" names are skipped, since scriviVariabile would refuse them as pre-assigned or
			// work variables.
			if (!vParName.startsWith("$"))
			{
				String vParValue = iRequest.getParameter(vParName);
				try 
				{
					// Only successful writes are recorded, so a parameter that fails, for instance
					// with no session or a '#' in its name, is neither stored nor later removed.
					GestoreVariabili.scriviVariabile(iRequest, vParName.toUpperCase(), vParValue);
					iListaParametri.addElement(vParName.toUpperCase());
				}
				catch (VarExecException exc) 
				{
					LogManager.logSYSOUT("Parametro " + vParName + " non salvato nella sessione");
				}
			}
			else
			{
			    LogManager.logSYSOUT("Il parametro " + vParName + " non è stato elaborato (inizia per $)");
			}
		}
		iRequest.getSession(false);
	}
	
	public String processFile (String aFileContent)
	{
		TagProcessorEngine vEngine = new TagProcessorEngine(iRequest);
		String vResult = vEngine.processFile(aFileContent);
		String vVarName = null;
		for (int i = 0;i<iListaParametri.size();i++)
		{
			vVarName = (String) iListaParametri.elementAt(i);
			// "§" parameters stay in the session after processing; all others are removed.
			if (!GestoreVariabili.tipoVariabile(vVarName).equals(GestoreVariabili.SESSION_VAR))
				GestoreVariabili.rimuoviVariabile(iRequest, vVarName);
		}
		return vResult;
	}
	
	protected String eseguiFunzione(String aFunString)
	{		
		if (iFuncExec == null) 
			iFuncExec = new FunctionExecution(iRequest);
		try
		{
			return iFuncExec.execFunction(aFunString);
		}
		catch (FuncExecException exc)
		{
			// Errors come back as inline bracketed text holding the tag and the message, so one
			// bad tag does not stop the rest of the output.
			return "[ERRORE nel tag \"" + aFunString + "\": " + exc.toString() + "]";
		}
		catch (VarExecException exc)
		{
			return "[ERRORE nel tag \"" + aFunString + "\": " + exc.toString() + "]";
		}
	}
	
	public boolean isInizioFunzione(String aString, int aPos)
	{
		return StringUtility.isContainingStringAtPosition(aString, iTagInizioFunzione, aPos, false);
	}
	
	public boolean isFineFunzione(String aString, int aPos)
	{
		return StringUtility.isContainingStringAtPosition(aString, iTagFineFunzione, aPos, false);
	}
}
