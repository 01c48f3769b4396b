/*
 * Reads the attributes attached to one or two parent objects over a connection. It either pages
 * through a list, with a POS request followed by LET requests, or looks up a single attribute by
 * code with a VTS request. All calls share one AttributiBO, so each request overwrites the fields
 * of the one before it. readAll drives the paging: readFirst resets the end flag and readNext
 * clears it before each request, so the latest reply alone decides whether paging stops. Each
 * reply becomes an Attributo built from the BO's reply fields.
 */
package Telbetix.smec_s.businnesObj.attributi;

import Telbetix.smec_s.datiBase.GestoreOggettiTelbeTix;
import Telbetix.smec_s.datiBase.OggettoGenerico;
import Telbetix.smec_s.net.NetDataFieldException;
import Telbetix.smec_s.utility.StringUtility;

import java.util.Vector;

/**
 * gestore degli attributi a qualsiasi livello
 *
 */
public class GestoreCompletoAttributi extends GestoreOggettiTelbeTix {
	/**
	 * Set by readFirst on a FINE receipt, and by readNext on FINE, on ERROR or on a failed read.
	 */
	boolean iLastElement = false;
	/**
	 * Set only by readFirst, on an ERROR receipt or a failed read. readAll resets it and uses it
	 * to tell a failed first read from an empty one.
	 */
	boolean iErroreLettura = false;
	String iTipoPadre = null;
	String iParametroPadre = null;
	String iCodicePadre = null; 
	/**
	 * The second-parent fields default to empty strings, so constructors that omit them still send
	 * empty values rather than null.
	 */
	String iTipoPadre2 = "";
	String iParametroPadre2 = "";
	String iCodicePadre2 = "";
	private String iFilePath;
	
	/**
	 * One BO shared by every request this instance makes.
	 */
	AttributiBO iBO = new AttributiBO();	
	String iConnectionKey = null;
	
	public GestoreCompletoAttributi(String aConnectionKey, String aTipoPadre, String aParametroPadre, String aCodicePadre) {
		super(aConnectionKey, aTipoPadre , aParametroPadre);
		iConnectionKey = aConnectionKey;

		iTipoPadre = aTipoPadre;
		iParametroPadre = aParametroPadre;
		iCodicePadre = aCodicePadre;
	}
	/**
	 * Leaves iCodicePadre null, so readAll, readFirst and readNext return null at once and only
	 * cercaAttributo does any work.
	 */
	public GestoreCompletoAttributi(String aConnectionKey, String aTipoPadre, String aParametroPadre) {
		super(aConnectionKey, aTipoPadre , aParametroPadre);
		iConnectionKey = aConnectionKey;

		iTipoPadre = aTipoPadre;	
		iParametroPadre = aParametroPadre;
	}
	
	public GestoreCompletoAttributi(String aConnectionKey, String aTipoPadre, String aParametroPadre, String aCodicePadre, String aTipoPadre2, String aParametroPadre2, String aCodicePadre2) {
		
		this(aConnectionKey, aTipoPadre, aParametroPadre, aCodicePadre);
						
		iTipoPadre2 = aTipoPadre2;
		iParametroPadre2 = aParametroPadre2;
		iCodicePadre2 = aCodicePadre2;		
	}
	
	/**
	 * Costruttore GestoreCompletoAttributi con percorso di partenza da cui cercare il file attributi
	 * @param aConnectionKey
	 * @param aTipoPadre
	 * @param aParametroPadre
	 * @param aCodicePadre
	 * @param aTipoPadre2
	 * @param aParametroPadre2
	 * @param aCodicePadre2
	 * @param aFilePath
	 */
	public GestoreCompletoAttributi(String aConnectionKey, String aTipoPadre, String aParametroPadre, String aCodicePadre, String aTipoPadre2, String aParametroPadre2, String aCodicePadre2, String aFilePath) {	
		this(aConnectionKey, aTipoPadre, aParametroPadre, aCodicePadre);						
		iTipoPadre2 = aTipoPadre2;
		iParametroPadre2 = aParametroPadre2;
		iCodicePadre2 = aCodicePadre2;		
		iFilePath = aFilePath;
	}		

	public Vector readAll() {				
		if (iCodicePadre == null) return null;
		
		Vector vResult = new Vector();
		
		iErroreLettura = false;
		Attributo vFirst = (Attributo)readFirst();
		// Null means either no parent code or a failed first read. A first reply with a blank code
		// and heading and no error gives an empty vector instead.
		if (vFirst == null && iErroreLettura) return null;
  	if (vFirst != null) {
  		
  		vResult.addElement(vFirst);
  		
  		// The loop is skipped when readFirst already saw FINE. readNext clears the flag, so the
  		// loop ends on a LET reply carrying FINE or an error receipt, or on a failed read.
  		while (!isLastElement()) {
  			
  			Attributo vSucc = (Attributo) readNext();
  			if (vSucc != null){
  				vResult.addElement(vSucc);	    					
  			}
  		}
  	}									
		return vResult;
  }

	public OggettoGenerico readFirst() {
		if (iCodicePadre == null) return null;
		
		iLastElement = false;
  	Attributo vResult = null;
  	
  	try {
  		iBO.setTipoMessaggio("JA");
  		iBO.setMessaggio("ATTOGG");
  		iBO.setFunzione("ATT");
  		iBO.setMetodo("POS");
  		  		
  		// Primo padre
  		iBO.setTipo1(iTipoPadre);
  		iBO.setParametro1(iParametroPadre);
  		iBO.setCodice1(iCodicePadre);
  		
  		// Secondo padre
  		iBO.setTipo2(iTipoPadre2);
  		iBO.setParametro2(iParametroPadre2);
  		iBO.setCodice2(iCodicePadre2);
  		
  		iBO.execute(iConnectionKey);
  		// An ERROR receipt stops here with null and flags the failure for readAll.
  		if (iBO.getRicevutaRitorno().startsWith("ERROR")) { iErroreLettura = true; return null; }
  		
  		if ((iBO.getCodice().length() == 0) &&
  				(iBO.getIntestazione().length() == 0)) {  		    		
 					vResult = null;
 				} else {
 					vResult = new Attributo(iTipoPadre,iParametroPadre, iBO.getCodice(), iBO.getIntestazione(), iBO);
 				}  				
  		
  		// Unlike ERROR, a FINE reply still returns its record. For example, a parent with a single
  		// attribute yields one element, and readAll skips its loop.
  		if (iBO.getRicevutaRitorno().equals("FINE"))	iLastElement = true;		  		
  	} catch (NetDataFieldException NdfExc) { iErroreLettura = true; }
  		  		
  	return vResult;
	}

	public OggettoGenerico readNext() {
		if (iCodicePadre == null) return null;
		
		iLastElement = false;
  	Attributo vResult = null;
  	
  	try {
  		// The message type is not set here, so readNext depends on the value left in iBO by
  		// readFirst or cercaAttributo.
  		iBO.setMessaggio("ATTOGG");
  		iBO.setFunzione("ATT");
  		iBO.setMetodo("LET");
  		  		
  		// Primo padre
  		iBO.setTipo1(iTipoPadre);
  		iBO.setParametro1(iParametroPadre);
  		iBO.setCodice1(iCodicePadre);
  		
  		// Secondo padre
  		iBO.setTipo2(iTipoPadre2);
  		iBO.setParametro2(iParametroPadre2);
  		iBO.setCodice2(iCodicePadre2);
  		
  		iBO.execute(iConnectionKey);
  		if (iBO.getRicevutaRitorno().startsWith("ERROR")) { iLastElement = true; return null; }
  		// There is no blank check here, so a LET reply with an empty code and heading still yields
  		// an Attributo.
  		vResult = new Attributo(iTipoPadre,iParametroPadre, iBO.getCodice(), iBO.getIntestazione(), iBO);
  		if (iBO.getRicevutaRitorno().equals("FINE"))	iLastElement = true;  			  		  		
  	} catch (NetDataFieldException NdfExc) { iLastElement = true; }

  	return vResult;
	}
  
  /**
   * @return ritorna v o f a seconda che sia o meno l'ultima elemento letto
   */
  private boolean isLastElement() {
  	return iLastElement;
  }
  
  /**
   * Metodo che cerca se un attributo esiste e lo restituisce. In caso contrario ritorna null;
   * @param aCodiceAttributo
   * @return
   */
  public Attributo cercaAttributo (String aCodiceAttributo){
	  	Attributo vResult = null;
	  	
	  	try {
	  		iBO.setTipoMessaggio("JA");
	  		iBO.setMessaggio("ATTOGG");
	  		iBO.setFunzione("ATT");
	  		iBO.setMetodo("VTS");
	  		  		
	  		// Primo padre
	  		iBO.setTipo1(iTipoPadre);
	  		iBO.setParametro1(iParametroPadre);
	  		// With a null parent code, Codice1 keeps whatever value iBO already held from an
	  		// earlier request.
	  		if (iCodicePadre != null) iBO.setCodice1(iCodicePadre);
	  				  		
	  		// Secondo padre
	  		iBO.setTipo2(iTipoPadre2);
	  		iBO.setParametro2(iParametroPadre2);
	  		iBO.setCodice2(iCodicePadre2);
	  		
	  		// Attributo
	  		iBO.setCodice3(aCodiceAttributo);
	  		  		
	  		// The path is sent only when non-empty, so only the eight-argument constructor can
	  		// supply it. Otherwise FilePath keeps its previous value in iBO.
	  		if (StringUtility.isNotEmptyString(iFilePath)) {
		  		iBO.setFilePath(iFilePath);
		  	}
	  		  		
	  		iBO.execute(iConnectionKey);
	  		
	  		// The receipt is not checked here. A reply counts as not found only when both code and
	  		// heading are empty, and a failed read also returns null.
	  		if ((iBO.getCodice().length() == 0) &&
	  				(iBO.getIntestazione().length() == 0)) {  		    		
	 					vResult = null;
	 				} else {
	 					vResult = new Attributo(iTipoPadre,iParametroPadre, iBO.getCodice(), iBO.getIntestazione(), iBO);
	 				}  				
	  		
	  	} catch (NetDataFieldException NdfExc) {}
	
	  	return vResult;
	}
}
