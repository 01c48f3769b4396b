package Telbetix.smec_s.datiBase;

/**
 * Object of a list built on the client (answers of a prompt, ODBC sources), served by
 * GestoreOggettiLocali: code and description only.
 */
public class OggettoLocale extends OggettoGenerico
{
	public OggettoLocale(String aCodice, String aDescrizione)
	{
		super(aCodice, aDescrizione, true);
	}
}
