/*
 * Carries a numeric error code and the variable concerned, and toString turns them into an Italian
 * message, inserting the name for the session and unknown-variable codes. Because toString
 * replaces the usual class-and-message form, the tag processors embed exactly that message in
 * their inline error text.
 */
package Telbetix.smeww.TagParser;

public class VarExecException extends Exception
{
	public final static int ERRORE_GENERICO = 0;
	public final static int SESS_NOT_EXIST 	= 1;
	public final static int VAR_NOT_EXIST 	= 2;
	public final static int WRONG_SYNTAX 	= 3;
	public final static int WRONG_VAR_NAME 	= 4;
	public final static int SYSTEM_VAR 		= 5;
        public final static int WORK_VAR                = 6;
	/**
	 * Zero is ERRORE_GENERICO, so the no-argument constructor reports a generic error with an
	 * empty name.
	 */
	int iCodice = 0;
	String iNomeVar = "";

	public VarExecException()
	{
	}
	
	public VarExecException(int aCodice)
	{
		iCodice = aCodice;
	}
	
	public VarExecException(int aCodice, String aNomeVar)
	{
		iCodice = aCodice;
		iNomeVar = aNomeVar;
	}
	
    public String toString()
	{
        String vErrMsg = "";
        // A code outside the listed constants yields an empty message.
        switch (iCodice)
	    {
		case (VarExecException.ERRORE_GENERICO):
		{
			vErrMsg = "Errore non definito";
			break;
		}
		case (VarExecException.SESS_NOT_EXIST):
		{
			vErrMsg = "Non posso risolvere la variabile " + iNomeVar + " perchè la sessione non è definita";
			break;
		}
		case (VarExecException.VAR_NOT_EXIST):
		{
			vErrMsg = "La variabile " + iNomeVar + " non è tra quelle conosciute.";
			break;
		}
		case (VarExecException.WRONG_SYNTAX):
		{
			vErrMsg = "Errore di sintassi. Controlla che le variabili siano comprese tra #";
			break;
		}
		case (VarExecException.WRONG_VAR_NAME):
		{
			vErrMsg = "Il nome assegnato ad una variabile non può contenere #";
			break;
		}
		case (VarExecException.SYSTEM_VAR):
		{
			vErrMsg = "Una variabile predefinita non puo' essere assegnata dall'utente";
			break;
		}
                case (VarExecException.WORK_VAR):
                {
                        vErrMsg = "Variabile di lavoro di WebUp. Non usabile dall'utente";
                        break;
                }
	   }
        return vErrMsg;
	}
}
