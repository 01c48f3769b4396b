/*
 * Builds the listed attributes of one parent type and parameter, turning each code and description
 * pair passed to addElementToVector into an Attributo.
 */
package Telbetix.smec_s.businnesObj.attributi;

import Telbetix.smec_s.datiBase.GestoreOggettiTelbeTixListabili;

import java.util.Vector;

public class GestoreAttributi extends GestoreOggettiTelbeTixListabili {
	String iTipoPadre = null;
	String iParametroPadre = null;

	public GestoreAttributi(String aTipoPadre, String aParametroPadre) {
		super("SMEC_S", "OA", aTipoPadre + aParametroPadre);
		iTipoPadre = aTipoPadre;
		iParametroPadre = aParametroPadre;
		
	}

  	protected void addElementToVector(Vector aVector, String aCodice, String aDescrizione) {
  		// Empty codes are skipped and a null description becomes an empty string, so every element
  		// added has a non-empty code.
  		if (aCodice.length() != 0) {
  			if (aDescrizione == null)
  				aDescrizione = "";
  			
  			Attributo vOggettoTemp = new Attributo(iTipoPadre, iParametroPadre, aCodice, aDescrizione);
  			aVector.addElement(vOggettoTemp);
  		}		
  	}	
	
}
