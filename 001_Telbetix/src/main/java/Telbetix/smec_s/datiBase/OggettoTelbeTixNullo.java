/*
 * Concrete placeholder with empty type and parameter, marked not listable, reporting subtype
 * OGGETTO_TELBETIX_GENERICO.
 */
package Telbetix.smec_s.datiBase;

public class OggettoTelbeTixNullo extends OggettoTelbeTix
{

	public OggettoTelbeTixNullo()
	{
		super("","","","",false);
	}
	public OggettoTelbeTixNullo(String aCodice, String aDescrizione)
		{
			super("","",aCodice,aDescrizione,false);
		}
	@Override
	public int getSubtipoOggetto() {
		return OggettoTelbeTix.OGGETTO_TELBETIX_GENERICO;
	}

}
