package Telbetix.smec_s.businnesObj.attributi;

import Telbetix.smec_s.datiBase.GestoreOggettiTelbeTix;
import Telbetix.smec_s.datiBase.OggettoGenerico;
import Telbetix.smec_s.net.NetDataFieldException;

import java.util.Vector;

public class GestoreAttributiNumeri extends GestoreOggettiTelbeTix {
	boolean iLastElement = false;
	String iTipoObj;
	String iParametroObj;
	String iCodiceObj;
	
	String iTipoObj2;
	String iParametroObj2;
	String iCodiceObj2;
	
	AttributiBO iBO;
	String iConnectionKey = null;
	
  /**
   * Costruttore
   * 
   * @param Tipo e Parametro del tipo di oggetto che eredita l'oggetto odierno
   */
  public GestoreAttributiNumeri(String aConnectionKey, String aTipoObj, String aParametroObj, String aCodiceObj, String aTipoObj2, String aParametroObj2, String aCodiceObj2) {
  	// The connection key goes both to the superclass and to iConnectionKey, which every execute
  	// call uses.
  	super(aConnectionKey, aTipoObj, aParametroObj);
  	iTipoObj = aTipoObj;
  	iParametroObj = aParametroObj;
  	iCodiceObj = aCodiceObj;	
  	
  	iTipoObj2 = aTipoObj2;
  	iParametroObj2 = aParametroObj2;
  	iCodiceObj2 = aCodiceObj2;
  	
  	iConnectionKey = aConnectionKey;
  }
  
  /**
   * Recupera tutti i possibili valori dell'attributo in questione. 
   * @param aCodiceAttributo
   * @return
   */
  public Vector leggiValoriAttributo (String aCodiceAttributo){
		  // A fresh BO per call keeps request fields from an earlier call from carrying over.
		  // Codice2, for example, is set only by leggiValoriAttributo.
		  iBO = new AttributiBO();

		  iBO.setTipoMessaggio("JA");
		  iBO.setMessaggio("VENATT");
		  iBO.setFunzione("SCAOGG");
		  
		  // Attributo
		  iBO.setTipo1("OA");
		  // Parameter 1 is the upper-cased type followed by the upper-cased parameter. A null type
		  // or parameter throws NullPointerException.
		  iBO.setParametro1(iTipoObj.toUpperCase()+iParametroObj.toUpperCase());
		  iBO.setCodice1(aCodiceAttributo);
		  
		  // Padre attributo
		  iBO.setCodice2(iCodiceObj);
		  
		  // Figlio
		  iBO.setTipo3(iTipoObj2);
		  iBO.setParametro3(iParametroObj2);
		  iBO.setCodice3(iCodiceObj2);

		  // readAll needs iBO to have been built by one of the leggi* methods. Before that,
		  // readFirst throws NullPointerException, since only NetDataFieldException is caught.
		  return readAll();
  }
  
  /**
   * Recupera tutti i possibili valori dell'attributo in questione
   * previsti per la tipologia dell' oggetto passato come figlio 
   * @param aCodiceAttributo
   * @return
   */  
  public Vector leggiValoriUtilizzati (String aCodiceAttributo){
	  iBO = new AttributiBO();

	  iBO.setTipoMessaggio("JA");
	  iBO.setMessaggio("VENATT");
	  iBO.setFunzione("SCAUTI");
	  
	  // Attributo
	  iBO.setTipo1("OA");
	  iBO.setParametro1(iTipoObj.toUpperCase()+iParametroObj.toUpperCase());
	  iBO.setCodice1(aCodiceAttributo);
	  
	  // Figlio
	  iBO.setTipo3(iTipoObj2);
	  iBO.setParametro3(iParametroObj2);
	  iBO.setCodice3(iCodiceObj2);

	  return readAll();
  }  

  /**
   * Recupera tutti i possibili valori dell'attributo in questione
   * previsti per la tipologia dell' oggetto passato come figlio 
   * @param aCodiceAttributo
   * @return
   */  
  public Vector leggiValoriPossibili (String aCodiceAttributo){
	  iBO = new AttributiBO();

	  iBO.setTipoMessaggio("JA");
	  iBO.setMessaggio("VENATT");
	  iBO.setFunzione("SCATUT");
	  
	  // Attributo
	  iBO.setTipo1("OA");
	  iBO.setParametro1(iTipoObj.toUpperCase()+iParametroObj.toUpperCase());
	  iBO.setCodice1(aCodiceAttributo);
	  
	  // Figlio
	  iBO.setTipo3(iTipoObj2);
	  iBO.setParametro3(iParametroObj2);
	  iBO.setCodice3(iCodiceObj2);

	  return readAll();
  }  
  
  /**
   * The loop ends when readNext sees a FINE or error receipt or fails to read. Null results are
   * skipped, not taken as the end.
   */
  public Vector readAll() {
    Vector vResult = new Vector();
    Attributo vFirst = (Attributo)readFirst();

    if (vFirst != null) {
      vResult.addElement(vFirst);

      // Ripete la lettura fino a che non ha letto l'ultimo elemento
      while (!isLastElement()) {
        Attributo vSucc = (Attributo) readNext();
        if (vSucc != null)
          vResult.addElement(vSucc);
      }
    }
    return vResult;
  }  
  
  /**
   * POS positions on the first record. An empty code together with an empty heading means no
   * record.
   */
  public OggettoGenerico readFirst() {
  	iLastElement = false;
  	Attributo vResult = null;
  	try {
  		iBO.setMetodo("POS");
  		iBO.execute(iConnectionKey);
  		
  		if ((iBO.getCodice().length() == 0) &&
  				(iBO.getIntestazione().length() == 0)) {  		    		
 					vResult = null;
 				} else {
 					vResult = new Attributo(iTipoObj,iParametroObj, iBO.getCodice(), iBO.getIntestazione(), iBO);
 				}  				
  		// Il record che porta la ricevuta FINE non viene restituito
  		if (iBO.getRicevutaRitorno().equals("FINE")) {
  			// If the first reply already carries FINE, readAll returns an empty vector.
  			iLastElement = true;
  			vResult = null;
  		}
  		  		  	  		
  	} catch (NetDataFieldException NdfExc) {}
  		  		
  	return vResult;
  }
  
  
  /**
   * LET reads the next record. Here the FINE record is dropped, while GestoreCompletoAttributi
   * keeps it.
   */
  public OggettoGenerico readNext() {
  	Attributo vResult = null;
  	try {
  		iBO.setMetodo("LET");
  		iBO.execute(iConnectionKey);
  		vResult = new Attributo(iTipoObj,iParametroObj, iBO.getCodice(), iBO.getIntestazione(), iBO);
  		if (iBO.getRicevutaRitorno().equals("FINE") || iBO.getRicevutaRitorno().startsWith("ERROR")) {
  			iLastElement = true;
  			vResult = null;
  		}
  	} catch (NetDataFieldException NdfExc) {
  		iLastElement = true;
  	}

  	return vResult;
  }
	
  /**
   * @return ritorna v o f a seconda che sia o meno l'ultima elemento letto
   */
  private boolean isLastElement() {
  	return iLastElement;
  }  	
	
}
