package Telbetix.smec_s.datiBase;

/**
 * Questa č la classe contenente i metodi e le definizioni di base per la
 * visualizzazione e il controllo degli oggetti non tipizzati.
 */

public abstract class GestoreOggettiNonTipizzati extends GestoreOggettiGenerici
{
	
	public GestoreOggettiNonTipizzati(String aConnectionKey)
	{
		super(aConnectionKey);
	}
	
	
	/**
	 * Subclasses inherit this type and hasOggettoTipizzato false, but must still supply readAll,
	 * readFirst and readNext.
	 */
	@Override
	public int getTipoGestore()
	{
		return GestoreOggettiGenerici.GESTORE_OGGETTO_NON_TIPIZZATO;
	}
	
	
	@Override
	public boolean hasOggettoTipizzato()
	{
		return false;
	}
}
