package Telbetix.smec_s.businnesObj.datses;

import Telbetix.smec_s.net.AbstractNetServer;
import Telbetix.smec_s.net.NetDataFieldException;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;

/**
 * Classe che ha lo scopo di gestire le sessioni di lavoro.
 * Per ottenere informazioni sulle sessioni di lavoro consultare
 * le specifiche di DATSES.
 * 
 */
public class GestoreDatSes {
    /**
     * Attributo che contiene la chiave univoca di connessione.
     */
    protected String iConnectionKey;
    /**
     * Business Object per il colloquio Java - RPG.
     */
    protected DatSesBO iDatSesBO = null;
        
    /**
     * Crea un Business Object per la gestione delle sessioni
     * @param aConnectionKey Chiave di connessione.
     */
    public GestoreDatSes(String aConnectionKey) {
        iConnectionKey = aConnectionKey;
        // Istanziamo il Business Object
        iDatSesBO = new DatSesBO();
        // Message type and message are set once here. Each method then sets its own function and
        // method on this shared object.
        iDatSesBO.setTipoMessaggio( "JA" );
        iDatSesBO.setMessaggio( "DATSES" );
    }

    /**
     * Crea una sessione master.
     * @param aUser Utente che ha richiesto l' associazione.
     * @return Oggetto Sessione, <BR> <CODE>null</CODE> se ha riscontrato qualche errore.
     */
    public Sessione creaSessioneMaster(String aUser){
        // The start time is taken before the request fields are set, so the logged time covers
        // setup and execute.
        long fTimeStart = System.currentTimeMillis();
    	iDatSesBO.setFunzione("CON");
    	iDatSesBO.setMetodo("MAS");
  	    // Codice1 is cleared because the stop methods leave a session code on this shared object.
  	    iDatSesBO.setCodice1("");
  	    iDatSesBO.setParametro3(aUser);
  	    iDatSesBO.execute(iConnectionKey);  	    
        try{
            Sessione vSessione = new Sessione();
            // Any of the three getters may throw. If one does, null is returned and no partly
            // filled Sessione escapes.
            vSessione.setSessionID(iDatSesBO.getSesID());
            vSessione.setAmbiente(iDatSesBO.getAmbiente());
            vSessione.setWorkID(iDatSesBO.getWorkID());
            LogManager.logStartup ("AS4","CRESESM"
                    ,"GestoreDatSes crea sessione master"
                    ,"t_exec(ms): " +  StringUtility.toSizedString ("" +(System.currentTimeMillis()-fTimeStart),8,false,' ')
                    ,iDatSesBO.toString());
            // This reads the session ID and work ID again from the response, after they were
            // copied into vSessione.
            LogManager.logSYSOUT("GestoreDatSes: Creata sessione= " + iDatSesBO.getSesID() + " id sessione univoco=" +iDatSesBO.getWorkID());
            return vSessione;
        }
        catch(NetDataFieldException e){
            LogManager.error("Errore creazione sessione master",e);
            return null;            
        }
    }    
    
    /**
     * Associa la connessione corrente alla sessione master per le sue applicazioni.
     * @param aUser Utente che ha richiesto l' associazione.
     * @param aEnvironment Codice dell'ambiente della sessione secondaria.
     * @return String Codice associato alla sessione secondaria richiesta ( ID sessione ), <BR> <CODE>null</CODE> se ha riscontrato qualche errore.
     */    
    public String creaSessioneSecondaria(String aUser,String aEnvironment) {
        iDatSesBO.setFunzione("CON");
        iDatSesBO.setMetodo("SES");
  	      // Codice1 is cleared for the same reason as in creaSessioneMaster. Codice3 is not reset
  	      // by the stop methods, so this environment stays on the object for later requests.
  	      iDatSesBO.setCodice1("");
          iDatSesBO.setCodice3(aEnvironment);
  	      iDatSesBO.setParametro3(aUser);
  	      iDatSesBO.execute(iConnectionKey);
  	      String vSessID = null;
      	  try{
      		  // On a field read error the error is logged and null is returned.
      		  vSessID = iDatSesBO.getSesID();
      	  }
      	  catch(NetDataFieldException vExc){
                LogManager.error("Errore creazione sessione secondaria",vExc);
      	  }

      return vSessID;
    }

    /**
     * Distrugge la sessione applicativa.
     * @param aCodiceSessione Codice della sessione.
     * @param aUser Utente che ha richiesto l' associazione.
     */    
    public void stopSessioneSecondaria(String aCodiceSessione,String aUser){    	
    	LogManager.logSYSOUT("GestoreDatSes: Closing secondary session " + aCodiceSessione + " for connection " + iConnectionKey);
        // Codice3 is not set here, so any value left by creaSessioneSecondaria or cambiaAmbiente
        // is still sent.
        iDatSesBO.setFunzione("DIS");
        iDatSesBO.setMetodo("SES");
    	iDatSesBO.setCodice1(aCodiceSessione);
  	    iDatSesBO.setParametro3(aUser);
  	    iDatSesBO.execute(iConnectionKey);    	
    }
    
    /**
     * Distrugge la sessione master.
     * @param aCodiceSessione Codice della sessione.
     * @param aUser Utente che ha richiesto l' associazione.
     */    
    public void stopSessioneMaster(String aCodiceSessione, String aUser){
    	LogManager.logSYSOUT("GestoreDatSes: Closing master session " + aCodiceSessione + " for connection " + iConnectionKey);
        iDatSesBO.setFunzione("DIS");
        iDatSesBO.setMetodo("MAS");
  	    iDatSesBO.setCodice1(aCodiceSessione);
  	    iDatSesBO.setParametro3(aUser);
  	    iDatSesBO.execute(iConnectionKey);        
    }
    
     /**
      * Metodo is not set here. The request carries whichever method the previous call on this
      * object left.
      */
     public void cambiaAmbiente(String aUser, String aEnvCode){
     	LogManager.logSYSOUT("GestoreDatSes: Cambio Ambiente - Inizio");
            
        iDatSesBO.setFunzione("CHG");
  	    iDatSesBO.setParametro3(aUser);
  	    iDatSesBO.setCodice3(aEnvCode);
        // Timing starts after the fields are set, so only execute is measured.
        long fTimeStart = System.currentTimeMillis();
  	    iDatSesBO.execute(iConnectionKey);

        LogManager.logStartup ("AS4","COLCHG"
                ,"GestoreDatSes: Cambio Ambiente"
                ,"t_exec(ms): " +  StringUtility.toSizedString ("" +(System.currentTimeMillis()-fTimeStart),8,false,' ')
                ,iDatSesBO.toString());
  	    
  	    // Rilascia le risorse legate alla connessione
  	    AbstractNetServer.getInstance().releaseResources(iConnectionKey);
          // The release is logged with the connection key as its detail.
          LogManager.logStartup ("AS4","RELRES"
                  ,"GestoreDatSes: cambiaAmbiente - release resource"
                  ,iConnectionKey);
  	};     
  
    public void setMasterKey(String aMasterKey){
  	  // Codice6 is set nowhere else in this class. The master key therefore stays on the object
  	  // for every later request.
  	  iDatSesBO.setCodice6(aMasterKey);    
    } 
    
} //Fine GestoreDatSes
// -----------------------------------------------------------------------------
