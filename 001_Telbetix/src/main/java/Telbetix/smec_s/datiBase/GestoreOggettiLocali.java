/*
 * Serves a caller-supplied Vector as the whole data set. readAll hands it to the base class, which
 * loads it lazily, while the single-object reads readFirst and readNext return null.
 */
package Telbetix.smec_s.datiBase;

import java.util.Vector;

public class GestoreOggettiLocali extends GestoreOggettiGenerici
{
	Vector iListaOggettiLocali = null;
	
	public GestoreOggettiLocali(String aConnectionKey)
	{
		super(aConnectionKey);
	}

	public GestoreOggettiLocali(String aConnectionKey, Vector aListaOggettiLocali)
	{
		super(aConnectionKey);
		iListaOggettiLocali = aListaOggettiLocali;
	}
	
	
	/**
	 * Permette di modificare l'origine della lista di oggetti,
	 * vincolando alla nuova lista passata come parametro.
	 */
	public void setListaOggettiLocali(Vector aListaObj)
	{
		// The base class reads the list only on its first lazy load, so a list set after that load
		// is not picked up.
		iListaOggettiLocali = aListaObj;
	}
	
	
	@Override
	public int getTipoGestore()
	{
		return GESTORE_OGGETTO_LOCALE;
	}


	@Override
	public boolean hasOggettoTipizzato()
	{
		return false;
	}


	@Override
	public Vector readAll()
	{
		return iListaOggettiLocali;
	}

	
	@Override
	public OggettoGenerico readFirst()
	{	
		return null;	
	}

	
	@Override
	public OggettoGenerico readNext()
	{
		return null;	
	}
}
