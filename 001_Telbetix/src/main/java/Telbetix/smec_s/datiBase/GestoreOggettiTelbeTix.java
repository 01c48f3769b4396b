package Telbetix.smec_s.datiBase;

/**
 * Base of the managers of typed objects of the server: the type and parameter of the objects
 * read.
 */
public abstract class GestoreOggettiTelbeTix extends GestoreOggettiGenerici
{
	protected String iTipoCodice = null;
	protected String iParametroCodice = null;

	public GestoreOggettiTelbeTix(String aConnectionKey, String aTipoCodice, String aParametroCodice)
	{
		super(aConnectionKey);
		iTipoCodice = aTipoCodice;
		iParametroCodice = aParametroCodice;
	}

	@Override
	public int getTipoGestore()
	{
		return GESTORE_OGGETTO_TELBETIX;
	}

	@Override
	public boolean hasOggettoTipizzato()
	{
		return true;
	}
}
