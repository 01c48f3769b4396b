package Telbetix.smec_s.utility.lang;

/**
 * Una variabile di lingua: il codice di un messaggio e il suo testo.
 */
public class LangVariable
{
	private String iCodice;
	private String iValore;

	public LangVariable(String aCodice, String aValore)
	{
		iCodice = aCodice;
		iValore = aValore;
	}

	public String getCodice()
	{
		return iCodice;
	}

	public String getValore()
	{
		return iValore;
	}
}
