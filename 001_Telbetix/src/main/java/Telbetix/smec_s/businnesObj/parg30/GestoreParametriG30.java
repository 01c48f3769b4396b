/*
 * Fetches a parameter form from a remote service, turns it into question rows and sends the
 * answers back, all through one shared Parg30BO request object. The constructors fill the selector
 * fields. readAll first pages through field records and then through value records.
 * generaListaRigheG30 then gives each question of type V its slice of the one value list.
 * scriviRisposte reuses the same object, so the message codes and selectors set earlier are still
 * on it.
 */
package Telbetix.smec_s.businnesObj.parg30;

import Telbetix.smec_s.datiBase.OggettoLocale;

import java.util.Vector;

public class GestoreParametriG30
{
  /**
   * The constructor sets the selectors here once, and the methods overwrite only the function,
   * method and answers before each execute.
   */
  Parg30BO iParG30 = new Parg30BO();
  String iConnectionKey = null;
	
	public GestoreParametriG30(String aConnectionKey, String aContesto, String aTipoFunc, String aGruppoFunc, String aCodiceFunc)
	{
  	iConnectionKey = aConnectionKey;
  	iParG30.setContesto(aContesto);
  	iParG30.setTipo1(aTipoFunc);
  	iParG30.setParametro1(aGruppoFunc);
  	iParG30.setCodice1(aCodiceFunc);
	}
	
	public GestoreParametriG30(String aConnectionKey, String aContesto, String aCodiceFunc)
	{
  	// Leaves type and parameter empty, while the four-argument overload leaves the context empty
  	// instead.
  	this(aConnectionKey, aContesto, "", "", aCodiceFunc);
	}

	public GestoreParametriG30(String aConnectionKey, String aTipo, String aParametro, String aCodice)
	{
  	this(aConnectionKey, "", aTipo, aParametro, aCodice);
	}

	/**
	 * For example, POS returns a field with a blank flag, which is stored. LET then returns two
	 * more fields, the second with flag +, and each is stored if its description is not blank. The
	 * value phase gets value A, which is stored, and then FINE, which is dropped. Any exception or
	 * ERROR receipt yields an empty Vector, not a partial list.
	 */
	public Vector readAll()
	{
		Vector vListaOggettiLetti = new Vector();
		Vector vListaValori = new Vector();
		String vRicevuta = null;
    String vFlag = null;
		
    iParG30.setTipoMessaggio("JA");
    iParG30.setMessaggio("PARG30");
    iParG30.setFunzione("SCA");
    iParG30.setMetodo("POS");
    iParG30.execute(iConnectionKey);
    
    try 
    {
      vRicevuta = iParG30.getRicevutaRitorno();
      vFlag = iParG30.getFlag();
    }
    catch (Exception exp) { return new Vector(); }
    
    if (!vRicevuta.equals("FINE") && !vFlag.equals("+"))
    {
      // The first record is kept even with a blank description, while later records are filtered
      // below.
      vListaOggettiLetti.addElement(new CampoParG30(iParG30));
      
      iParG30.setMetodo("LET");
      while (!vRicevuta.equals("FINE") && !vFlag.equals("+"))
      {
        iParG30.execute(iConnectionKey);
        if (iParG30.getRicevutaRitorno().startsWith("ERROR")) return new Vector();
         
        //Analizzo il campo letto...
        CampoParG30 vDescObj = new CampoParG30(iParG30);
  
        //Lo memorizzo nella lista dei campi letti...
        if (!vDescObj.getDescrizione().equals(""))
          vListaOggettiLetti.addElement(vDescObj);
          
        try 
        {
          vRicevuta = iParG30.getRicevutaRitorno();
          vFlag = iParG30.getFlag();
        }
        catch (Exception exp) { return new Vector(); }
      }  
    }
        
    // The value phase runs straight away if the first response had flag +, and sends nothing if it
    // was FINE. It executes before reading, so the response that ended the field loop is never
    // read as a value.
    while (!vRicevuta.equals("FINE"))
    {
      iParG30.execute(iConnectionKey);
      if (iParG30.getRicevutaRitorno().startsWith("ERROR")) return new Vector();
    
      String vCodValore = null;
      String vDescValore = null;
    
      try 
      {
      vRicevuta = iParG30.getRicevutaRitorno();
      vCodValore = iParG30.getCodValore();
      vDescValore = iParG30.getDescValore();
      }
      catch (Exception exp) { return new Vector(); }
      
      // The FINE response carries no value to keep.
      if (!vRicevuta.equals("FINE"))
      {
        //Lo memorizzo nella lista dei valori...
        OggettoLocale vLocObj = new OggettoLocale(vCodValore, vDescValore);
        vListaValori.addElement(vLocObj);
      }
    }
    
    return generaListaRigheG30(vListaOggettiLetti, vListaValori);
	}
	
	protected Vector generaListaRigheG30(Vector aListaOggettiLetti, Vector aListaValori)
	{
	  Vector vListaRighe = new Vector();
	  String vDescrizione = null;
    
    for (int i = 0; i < aListaOggettiLetti.size(); i++)
    {
    	CampoParG30 vDescObj = (CampoParG30)aListaOggettiLetti.elementAt(i);
    	vDescrizione = vDescObj.getDescrizione();
      String vTipo = vDescObj.getTipo(); 

      DomandaG30 vDomanda = new DomandaG30(vDescObj);
      vListaRighe.addElement(vDomanda);
      
      if (vTipo.equalsIgnoreCase("V"))
      {
      	// Values are taken by index from the shared list in reading order. A question with start 2
      	// and end 5 gets values 2, 3 and 4, and the range must lie inside the list or elementAt
      	// throws.
      	for (int j = vDomanda.getValueStart(); j < vDomanda.getValueEnd(); j++)
          vDomanda.addValore((OggettoLocale)aListaValori.elementAt(j));
      }
    }
    
    return vListaRighe;
	}
	   
	/**
	 * Always returns true. A failure while setting the answers is ignored, and the request is
	 * still sent.
	 */
	public boolean scriviRisposte(String aRisposte)
	{
    iParG30.setFunzione("ESE");
    iParG30.setMetodo("");

    try { iParG30.setRisposte(aRisposte); } catch (Exception exp) { ; }
    iParG30.execute(iConnectionKey);
	
	  return true;
	}
}
