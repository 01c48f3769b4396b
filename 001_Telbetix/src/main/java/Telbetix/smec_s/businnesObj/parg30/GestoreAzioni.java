package Telbetix.smec_s.businnesObj.parg30;

import Telbetix.smec_s.net.NetDataFieldException;
import Telbetix.smec_s.utility.LogManager;

import java.util.Vector;

/**
 * Gestore di azioni.
 */


public class GestoreAzioni  {
  // Dati membro
  Parg30BO iBO = new Parg30BO();
  /**
   * All calls go through this single business object, so each request overwrites the settings of
   * the previous one.
   */
  String iConnectionKey = null;

  /**
   *	Costruttore oggetto locale.
   */
  public GestoreAzioni(String aConnectionKey, String aContesto, String aTipoObj, String aParametroObj, String aCodiceObj,
                        String aTipoFunc, String aGruppoFunc, String aCodiceFunc) {
                        
    // Memorizza la connectionKey.
    iConnectionKey = aConnectionKey;
    
    // Imposta il contesto e gli oggetti sul BO.
    iBO.setContesto(aContesto);
    // The object (1) and the function (2) form the condition used by the PARG30 calls.
    iBO.setTipo1(aTipoObj);
    iBO.setParametro1(aParametroObj);
    iBO.setCodice1(aCodiceObj);
    iBO.setTipo2(aTipoFunc);
    iBO.setParametro2(aGruppoFunc);
    iBO.setCodice2(aCodiceFunc);
    
  }

  /**
    *	Costruttore oggetto locale.
    */
  public GestoreAzioni(String aConnectionKey, String aTipoObj, String aParametroObj, String aCodiceObj,
                        String aTipoFunc, String aGruppoFunc, String aCodiceFunc) {
    // Same as the full constructor, with an empty context.
    this(aConnectionKey, "", aTipoObj, aParametroObj, aCodiceObj, aTipoFunc, aGruppoFunc, aCodiceFunc);                    
  }
    
  /**
   *    Costruttore oggetto locale.
   */
  public GestoreAzioni(String aConnectionKey) {
    // Memorizza la connectionKey.
    iConnectionKey = aConnectionKey;
  }
  
  /**
   *  Imposta gli oggetti delle condizioni.
   */
  public void setCondizioni (String aTipoObj, String aParametroObj, String aCodiceObj,
                        String aTipoFunc, String aGruppoFunc, String aCodiceFunc) {
    // Imposta gli oggetti sul BO.
    iBO.setTipo1(aTipoObj);
    iBO.setParametro1(aParametroObj);
    iBO.setCodice1(aCodiceObj);
    iBO.setTipo2(aTipoFunc);
    iBO.setParametro2(aGruppoFunc);
    iBO.setCodice2(aCodiceFunc);

  }
  
  
  /**
    *	Lettura di tutto il parg30.
    *
    *	@return	Vector contenente la lista degli oggetti letti.
    */
   public Vector readAll() {
     // Vector relativo alla lista degli oggetti.
     Vector vListaOggettiLetti = new Vector();
     Vector vListaCampiInput = new Vector();
     // Stringa con la ricevuta
     String vRicevuta = null;
 
     String vFlag = null;

     // Assegna i valori ai dati relativi alla chiamata
     iBO.setTipoMessaggio("JA");
     // The first call uses method POS and already returns the first field. Later calls switch to
     // LET.
     iBO.setMessaggio("PARG30");
     iBO.setFunzione("SCA"); // Scansione
     iBO.setMetodo("POS"); // Posizionamento sulla prima azione
     // Chiama la macro attraverso il Business Object.
     iBO.execute(iConnectionKey);
 
     // Legge la risposta dal Business Object.
     try{
       // A null receipt makes the comparison below throw, so this must yield a value.
       vRicevuta = iBO.getRicevutaRitorno();
       vFlag = iBO.getFlag();
     }catch(Exception exp){}
 
     // Cambia la funzione nella lettura
     iBO.setMetodo("LET"); // Lettura
 
 
     // A first receipt of "FINE" gives an empty list.
     if (!vRicevuta.equals("FINE")){
       vListaOggettiLetti.addElement(new CampoParG30(iBO));
 
       // Finché non e' finita la ricevuta.
       while(!vRicevuta.equals("FINE")){
         // Legge un altro oggetto dalla lista.
         iBO.execute(iConnectionKey);
 
         CampoParG30 vParG30Obj;
         // The field that comes back with the "FINE" receipt is still added before the loop stops.
         vParG30Obj = new CampoParG30(iBO);
 
         // Aggiunge l'elemento al vector
         vListaOggettiLetti.addElement(vParG30Obj);
         try{
           // Legge la ricevuta
           vRicevuta = iBO.getRicevutaRitorno();
         }catch(Exception exp){}
       }
     }
 
     // The result holds CampoParG30 elements in the order they were read.
     return vListaOggettiLetti;
  }

  /**
   * Lettura dei campi di input del parg30; i campi con flag "+" estendono
   * la lunghezza del campo precedente.
   *
   * @return  Vector contenente la lista dei campi di input.
   */
  public Vector leggiListaCampiInput(){
    // Mandatory: the first field read must not have flag "+", because lastElement needs a previous
    // field.
    Vector vListaCampi = new Vector();
    Vector vLettura = readAll();
    for (int i=0;i<vLettura.size();i++){
      CampoParG30 vTemp = (CampoParG30)vLettura.elementAt(i);
      // The flag must not be null.
      if (vTemp.getFlag().equals("+")){
        // This changes the shared CampoParG30 object in place. Lengths 10 and 5 become one field
        // of length 15.
        CampoParG30 vTmpObj = (CampoParG30)vListaCampi.lastElement();
        int iTotLen = vTmpObj.getLunghezzaRisposta()+vTemp.getLunghezzaRisposta();
        vTmpObj.setLunghezzaRisposta(iTotLen);
      }else{
        vListaCampi.addElement(vTemp);
      }
    }
    return vListaCampi;
  }

  /**
    *	Esegue la verifica delle condizioni dei parametri.
    *
    *	@param	aInput		Stringa contenente le risposte alle domande.
    *	@return						True se le condizioni sono verificate.
    */
   public boolean eseguiVerifica(String aInput) {
 
 
     // Assegna i valori ai dati relativi alla chiamata
     iBO.setTipoMessaggio("JA");
     iBO.setMessaggio("PARG30");
     // VER only checks the answers. ESE in eseguiAzione runs the action.
     iBO.setFunzione("VER"); // Verifica
     iBO.setMetodo("");
 
     // Passo i parametri.
     try{
       iBO.setRisposte(aInput);
     }catch(NetDataFieldException exc){
       LogManager.error(exc);
       return false;
     }
 
     // Chiama il PR attraverso il Business Object.
     iBO.execute(iConnectionKey);
 
     String vRicevuta = iBO.getRicevutaRitorno();
 
     // Only the receipt "ERRORE", in any case, means failure. Any other receipt counts as
     // verified.
     if (vRicevuta.equalsIgnoreCase("ERRORE")){
       return false;
     }
 
     return true;
   }
   
   /**
    *	Esegue l'azione con i parametri passati.
    *
    *	@param	aInput		Stringa contenente le risposte alle domande.
    *	@return						True se la funzione e' stata eseguita.
    */
  public boolean  eseguiAzione(String aInput) {
 
 
    // Assegna i valori ai dati relativi alla chiamata
    iBO.setTipoMessaggio("JA");
    iBO.setMessaggio("PARG30");
    iBO.setFunzione("ESE"); // Esegui
    iBO.setMetodo("");
 
    // Passo i parametri.
    try{
      iBO.setRisposte(aInput);
    }catch(NetDataFieldException exc){
      LogManager.error(exc);
      return false;
    }
 
    // Chiama il PR attraverso il Business Object.
    iBO.execute(iConnectionKey);
 
    String vRicevuta = iBO.getRicevutaRitorno();
 
    // Only the receipt "ERRORE", in any case, means failure. Any other receipt counts as executed.
    if (vRicevuta.equalsIgnoreCase("ERRORE")){
      return false;
    }
 
    return true;
  }

}
