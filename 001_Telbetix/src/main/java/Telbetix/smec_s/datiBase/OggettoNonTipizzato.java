package Telbetix.smec_s.datiBase;

/**
 * Object with no type/parameter of its own (numbers, filters, values, rows): code and description
 * only, listable.
 */
public class OggettoNonTipizzato extends OggettoGenerico
{
	public OggettoNonTipizzato(String aCodice, String aDescrizione)
	{
		super(aCodice, aDescrizione, true);
	}
}
