package Telbetix.smec_s.businnesObj.oggetti;

import Telbetix.smec_s.datiBase.OggettoTelbeTix;
import Telbetix.smec_s.utility.TelbetixIconUtility;
import Telbetix.smec_s.utility.StringUtility;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Generic object identified by type, parameter and code.
 */
public class Oggetto extends OggettoTelbeTix implements Serializable{
  private static final long serialVersionUID = -1968150453815658321L;

	// Costruttore della classe
  public Oggetto(String aTipo, String aParametro, String aCodice, String aDescrizione) {
    super(aTipo, aParametro, aCodice, aDescrizione, true);
  }

  /** Creo l'URL in base al tipo del parametro e il codice, non la descrizione che può essere un valore a progressivo: es: 00110
	 */
	@Override
	public URL getImmagine() {
		try {
			// The icon path depends only on type, parameter and code. The description is not used
			// because it may be just a running number.
			return new URL("file:"+TelbetixIconUtility.getIconUrl(getTipo(), getParametro(), getCodice(), null));

		} catch (MalformedURLException exc) {
			// A malformed path gives a null image instead of an exception.
			return null;
		}
	}

  /**
   * Restituisce l'icona associata all'oggetto corrente
   * @return ImageIcon
   */
  public ImageIcon getImmagineAsIcon(){
    return TelbetixIconUtility.getIcon(getTipo(), getParametro(), getCodice(), null);
  }

  /* (non-Javadoc)
   * @see Telbetix.smec_s.datiBase.OggettoTelbeTix#getSubtipoOggetto()
   */
  @Override
  public int getSubtipoOggetto() {
    // Subtype 3 marks a generic object. Parametro uses 2.
    return 3;
  }


  /*
   * Converte l'oggetto in una stringa
   */
  @Override
  public String toString(){
    String vStr = getTipo()+"-"+getParametro()+"-"+getCodice();
    
    // The ": description" part is added only when the description is not empty, for example
    // "AB-CD-001: text".
    if (StringUtility.isNotEmpty(getDescrizione())){
      vStr += ": "+getDescrizione();
    }
    
    return vStr;
  }

}
