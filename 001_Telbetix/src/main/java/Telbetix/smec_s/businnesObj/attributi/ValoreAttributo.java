/*
 * Holds one code/description pair read by GestoreValoriAttributo.readAll, passing both unchanged
 * to the superclass constructor.
 */
package Telbetix.smec_s.businnesObj.attributi;

import Telbetix.smec_s.datiBase.OggettoNonTipizzato;

public class ValoreAttributo extends OggettoNonTipizzato
{
	public ValoreAttributo(String aCodice, String aDescrizione)
	{
		super(aCodice, aDescrizione);
	}
	
	public int getSubtipoOggetto() {return 15;}
}
