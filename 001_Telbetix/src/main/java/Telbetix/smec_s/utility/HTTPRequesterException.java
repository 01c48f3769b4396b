package Telbetix.smec_s.utility;

/**
 * Una risposta HTTP di errore (codice 400 o più) a una richiesta di HTTPRequester.
 */
public class HTTPRequesterException extends Exception
{
	private static final long serialVersionUID = 1L;
	private final int iHttpErrorCode;

	public HTTPRequesterException(int aHttpErrorCode, String aMessage)
	{
		super(aMessage);
		iHttpErrorCode = aHttpErrorCode;
	}

	public int getHttpErrorCode()
	{
		return iHttpErrorCode;
	}
}
