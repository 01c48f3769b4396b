package Telbetix.smeww.TagParser;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Definizione della classe che si occupa di eseguire e parsare il contenuto di un formato.
 */
public class FormatFileProcessor
{
	HttpSession iSessione		= null;
	HttpServletRequest iRequest	= null;

    /**
     * Costruttore di classe.
     * @param aRequest Request della Servlet chiamata che determina l'avvio del processore.
     */
	public FormatFileProcessor(HttpServletRequest aRequest)
	{
		iRequest	= aRequest;
		// getSession(false) does not create a session, so iSessione is null when the request has
		// none.
		iSessione	= aRequest.getSession(false);
	}

    /**
     * Processa il documento specificato e ritorna la stringa contenete il risultato dell'elaborazione.
     * Viene effettuato un salvataggio delle variabili di sessione e dopo il ripristino.
     * @param aFileContent Documento da parsare.
     * @param aVarList Variabili di sessione da modificare.
     * @return Ritorna il risultato del parsing.
     */
    public String processFile(String aFileContent, Hashtable aVarList)
   	{
		String vReturnValue = "";

        // Each current value is saved, with null as empty, before the new value is written, so it
        // can be put back after parsing. A null new value is written as empty. A variable whose
        // read fails is neither overwritten nor restored.
        Hashtable vOldVarList = new Hashtable();
        Enumeration vEnum = aVarList.keys();
        while (vEnum.hasMoreElements())
        {
			String vVarName = (String)vEnum.nextElement();
			try
			{
				String vVarValue = GestoreVariabili.leggiVariabile(iSessione,vVarName);
				if (vVarValue == null)
					vVarValue = "";
				vOldVarList.put(vVarName,vVarValue);

				String vNewVarValue = (String)aVarList.get(vVarName);
				if (vNewVarValue == null)
					vNewVarValue = "";
				GestoreVariabili.scriviVariabile(iSessione,vVarName,vNewVarValue);
			}
			catch (VarExecException exc)
			{
			}
		}

        TagProcessorEngine vTagEngine = new TagProcessorEngine(iRequest);
        vReturnValue = vTagEngine.processFile(aFileContent);

        // Only saved variables are restored, including those whose write failed. Variables that
        // only the parsed content sets keep their values.
        Enumeration vEnum1 = vOldVarList.keys();
        while (vEnum1.hasMoreElements())
        {
			String vVarName = (String)vEnum1.nextElement();
			try
			{
				GestoreVariabili.scriviVariabile(iSessione, vVarName, (String)vOldVarList.get(vVarName));
			}
			catch (VarExecException exc)
			{
			}
		}

		return vReturnValue;
	}
}
