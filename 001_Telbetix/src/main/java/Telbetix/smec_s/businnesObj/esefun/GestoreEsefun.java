package Telbetix.smec_s.businnesObj.esefun;

import Telbetix.smec_s.businnesObj.parg30.CampoParG30;
import Telbetix.smec_s.businnesObj.parg30.DomandaG30;
import Telbetix.smec_s.businnesObj.parg30.Parg30BO;
import Telbetix.smec_s.datiBase.OggettoLocale;
import Telbetix.smec_s.net.NetDataFieldException;

import java.util.Vector;

/**
 * Gestisce le operazioni di avvio, controllo dati e successiva
 * esecuzione delle funzioni presenti su iSeries tramite il protocollo ESEFUN.
 * La classe è in grado di gestire sia funzioni di tipo classico
 * (con prompt e parametri, come le funzioni DSF), sia avviare funzioni direttamente
 * da un cursore puntato a un riga di un subfile (come le decodifiche).
 * 
 */
public class GestoreEsefun {

	/**
	 * Business Object per il colloquio Java - RPG.
	 */
  protected Parg30BO iBO = new Parg30BO();
  /**
   * Chiave di connessione.
   */
  protected String iConnectionKey;

  /**
   * Costruttore della classe
   * @param aConnectionKey Chiave di connessione.
   */
  public GestoreEsefun(String aConnectionKey) {
    // iBO stays a fresh Parg30BO with no start conditions. setCondizioni supplies them.
    iConnectionKey = aConnectionKey;
  }
  
  /**
   * Costruttore della classe.
   * @param aConnectionKey Chiave di connessione.
   * @param aTipo Tipo del primo oggetto.
   * @param aParametro Libreria del primo oggetto.
   * @param aCodice Nome del primo oggetto.
   * @param aGruppoFunc Tipo della funzione.
   * @param aCodiceFunc Parametro della funzione.
   */
  public GestoreEsefun(String aConnectionKey, String aTipo, String aParametro,  String aCodice,
  							 				 String aGruppoFunc, String aCodiceFunc) {
  	//condizioni di partenza
  	iBO.setTipo1 (aTipo);
  	iBO.setParametro1 (aParametro);
  	iBO.setCodice1 (aCodice);
  	// The second object is always of type FU, and the function is given by group and code.
  	iBO.setTipo2 ("FU");
  	iBO.setParametro2 (aGruppoFunc);
  	iBO.setCodice2 (aCodiceFunc);
    iConnectionKey = aConnectionKey;
  }
  
  /**
   * Definisce le condizioni di partenza (oggetto a cui applicare la funzione e funzione).
   * @param aTipo Tipo del primo oggetto.
   * @param aParametro Libreria del primo oggetto.
   * @param aCodice Nome del primo oggetto.
   * @param aGruppoFunc Tipo della funzione.
   * @param aCodiceFunc Parametro della funzione.
   */  
  public void setCondizioni(String aTipo, String aParametro,  String aCodice,
		  					String aGruppoFunc, String aCodiceFunc) {
	//crea un nuovo contenitore per il business object
	iBO = new Parg30BO();
	//condizioni di partenza
	iBO.setTipo1 (aTipo);
	// iBO was just replaced, so only these six fields are set. Nothing from an earlier run carries
	// over.
	iBO.setParametro1 (aParametro);
	iBO.setCodice1 (aCodice);
	iBO.setTipo2 ("FU");
	iBO.setParametro2 (aGruppoFunc);
	iBO.setCodice2 (aCodiceFunc);		  
  }

  /**
   * Richiede alla funzione remota la struttura dei parametri di input
   * del prompt.
   * @return Vector di oggetti DomandaG30 che la costituiscono.
   * @see #readOutputStruct()
   */
  public Vector readInputStruct() {
		// STRINP results are grouped into DomandaG30 objects with their value lists.
		return readQuestionList("STRINP");
  }
  
  /**
   * Richiede alla funzione remota la struttura dei parametri di output
   * del prompt.
   * @return Vector di oggetti CampoParG30 che la costituiscono.
   * @see #readInputStruct()
   */
  public Vector readOutputStruct() {
	// STROUT returns the raw CampoParG30 list, because values are grouped only for STRINP.
	return readQuestionList("STROUT");
  }
  
  /**
   * Effettua il controllo dei valori immessi.
   * @param aInput Stringa contenente i dati da controllare nel formato della ricevuta di I/O
   * @return <CODE>true</CODE> se i dati sono tutti validi e accetta il tasto di conferma. <BR>
   *         <CODE>false</CODE> se i dati non sono validi.
   * @see #getErrorMessage()
   */
  public boolean executeVerify(String aInput) {
  	// Message fields are set on every call because setCondizioni may have replaced iBO.
  	iBO.setTipoMessaggio ( "JA" );
	iBO.setMessaggio( "ESEFUN" );
	iBO.setFunzione( "VER" );
    iBO.setMetodo("");
    try {
    	// If the answers cannot be set, the data are reported as not valid and execute does not
    	// run.
    	iBO.setRisposte( aInput) ;
    }
    catch( Exception exp) {
    	return false;
    }
	iBO.execute( iConnectionKey );
	String vRicevuta = iBO.getRicevutaRitorno(); 
	
	// Only a receipt starting with ERROR fails. Any other text, including an empty one, counts as
	// valid.
	if( vRicevuta.startsWith("ERROR") ) return false;
	
	return true;
  }
  
  /**
   * Rilegge il messaggio d' errore (se in precedenza è stato dato
   * un errore durante l'esecuzione della funzione remota).
   * @return Stringa contenente il messaggio, <BR>
   * blank se non c' era nessun errore.
   * @see #executeVerify(String)
   */
  public String getErrorMessage() {
    String vErrMsg = iBO.getRicevutaRitorno();
    try {
	// This drops the first 12 characters of the receipt, e.g. a 12-character receipt gives "". A
	// shorter receipt is returned whole.
	return vErrMsg.substring(12);
    }
    catch( IndexOutOfBoundsException exc) {
    	return vErrMsg;
    }
  }
  
  /**
   * Esegue la funzione impostata posizionando un subfile su un parametro
   * e restituisce una lista di stringhe contenenti le varie righe.
   * @param aCodiceRicerca Stringa da usare per posizionare il punto di partenza del subfile.
   * @param aInput Stringa contenete i parametri di input
   * @return Struttura contenete le righe lette.
   */
  public Vector executeFunction(String aCodiceRicerca, String aInput) {
  	
  	Vector vResult = new Vector();
  	
  	iBO.setTipoMessaggio ( "JA" );
  	iBO.setMessaggio( "ESEFUN" );
  	iBO.setFunzione( "ESE" );
   	iBO.setMetodo("POS");
   	// Codice3 positions the subfile at the search code.
   	iBO.setCodice3( aCodiceRicerca );
   	try {
	   	iBO.setRisposte(aInput);
	} catch (NetDataFieldException exc) {
		return vResult;
	}
    iBO.execute( iConnectionKey );

    // FINE (in any case) on the first POS means no rows, so an empty vector is returned.
    if( iBO.getRicevutaRitorno().equalsIgnoreCase("FINE") ) {
      return vResult;
    }
	vResult.addElement( iBO.getResponseD2() ); //salva il primo record
	// Later rows are read with LET. The loop ends when a receipt equals FINE or starts with
	// ERROR.
	iBO.setMetodo( "LET" );
    while( true ) {
	  iBO.execute( iConnectionKey );
      if( iBO.getRicevutaRitorno().equalsIgnoreCase("FINE")
          || iBO.getRicevutaRitorno().startsWith("ERROR") ) {
	    return vResult;
      }
	  vResult.addElement( iBO.getResponseD2() ); //salva il risultato
	}
  }

  /**
   * Verifica se la stringa passata contiene una funzione
   * gestita tramite Parg30BO (ovvero tramite le librerie
   * di interpretazione Servizi\70G3xxx)
   * @param aFunctionCode Codice della funzione da testare
   * @return <CODE>true</CODE> se è gestita tramite Parg30BO,
   *      <CODE>false</CODE> altrimenti.
   */
  public static boolean isParG30Function(String aFunctionCode) {
  	// Any code starting with g or G counts, e.g. "g30" gives true. A null argument throws.
  	if(aFunctionCode.toUpperCase().startsWith("G")) {
  		return true;
  	}
  	return false;
  }
  
  // ----- METODI PRIVATI ----- 
  private Vector readQuestionList( String aFunzione) {
	//liste necessarie per la gestione dei dati letti e la generazione della struttura
	Vector vListaOggettiLetti = new Vector();
	Vector vListaValori = new Vector();
	//oggetto usato per la descrizione
	CampoParG30 vDescObj;
	//valori temporanei restituiti dal business object
	OggettoLocale vLocObj;
	String vRicevuta = null; //indica se è avvenuto un eccezione o ci sono ancora dati
	String vFlag = null; //serve per escludere letture non avvenute
	//leggi domanda
  	iBO.setTipoMessaggio ( "JA" );
  	iBO.setMessaggio( "ESEFUN" );
	iBO.setFunzione( aFunzione );
    iBO.setMetodo( "POS" );
    //collegati
  	iBO.execute( iConnectionKey );
	try {
	  vRicevuta = iBO.getRicevutaRitorno();
	  vFlag = iBO.getFlag();
	}
	catch( Exception exp) {}
    //se la funzione non prevede parametri salta
	if( vRicevuta.equals("FINE") || vFlag.equals("+") ) {
	}
	else { //altrimenti crea una nuova struttura e leggi LET 
		// The POS response already carries the first question, so it is stored before switching to
		// LET.
		vDescObj = new CampoParG30( iBO );
		vListaOggettiLetti.addElement( vDescObj ); //aggiungi il nuovo oggetto
		//LEGGI TUTTE LE DOMANDE
    	iBO.setMetodo( "LET" );
		// Questions stop at receipt FINE or flag "+". After "+" the value loop below still runs,
		// while FINE skips it.
		while( !vRicevuta.equals("FINE") && !vFlag.equals("+") ) {
			//leggi
  		    iBO.execute( iConnectionKey );
  		    if( iBO.getRicevutaRitorno().startsWith("ERROR") ) return new Vector();
  		    //aggiungi alla lista un nuovo oggetto descrizione
            vDescObj = new CampoParG30( iBO );
            // Rows with an empty description are not kept.
            if( !vDescObj.getDescrizione().equals("") )
              vListaOggettiLetti.addElement( vDescObj );
  		    try {
 		      vRicevuta = iBO.getRicevutaRitorno();
 		      vFlag = iBO.getFlag();
 		    }
 		    catch( Exception exp) {}
 		}//fine while LET domande
	}// fine else
	// LEGGI TUTTE LE RISPOSTE
	while( !vRicevuta.equals("FINE") ) {
	  // Each execute returns one code and description pair. The FINE response itself is not
	  // stored.
	  iBO.execute( iConnectionKey );
	  //leggi la struttura
	  String vCodValore = null;
	  String vDescValore = null;
	  try {
	 	vRicevuta = iBO.getRicevutaRitorno();
	 	vCodValore = iBO.getCodValore();
	 	vDescValore = iBO.getDescValore();
	  }
	  catch( Exception exp) {}
	  if( vRicevuta.startsWith("ERROR") ) return new Vector();
	 		if( !vRicevuta.equals("FINE") ) {
	 		  vLocObj = new OggettoLocale( vCodValore, vDescValore );
	 		  vListaValori.addElement( vLocObj ); //aggiungi la risposta
	 		}
	}// fine while LET risposte
	  
	  // This compares references. It holds only because readInputStruct passes the same string
	  // literal, and literals are interned.
	  if( aFunzione == "STRINP" )
		//genera la lista di descrizioni con liste di valori
		return generaListaRigheG30( vListaOggettiLetti, vListaValori );
	  
	  else return vListaOggettiLetti;
  }
  
  /**
   * Genera la struttura di parametri di input o di output.
   * Converte cioè la struttura generata dalla lettura del subfile su iSeries
   * in una struttura di oggetti DomandaG30 di facile gestione.
   * @param aListaOggettiLetti Vector contenente gli oggetti {@link CampoParG30}
   * (letti separatamente su iSeries).
   * @param aListaValori contenente le liste di valori (come oggetti {@link OggettoLocale}).
   * @return Vector contenente gli oggetti di tipo {@link DomandaG30}.
   */
  private Vector generaListaRigheG30( Vector aListaOggettiLetti, Vector aListaValori ) {
	                         
	DomandaG30 vDomanda;
	CampoParG30 vDescObj;
	String vTipo;
	Vector vListaRighe = new Vector();
	String vDescrizione = null;
	
	for( int i=0; i < aListaOggettiLetti.size(); i++ ) {
		//leggi i dati per la creazione del contenitore dati di particolari (struttura di appoggio)
		vDescObj = (CampoParG30) aListaOggettiLetti.elementAt( i );
		vDescrizione = vDescObj.getDescrizione();
		vTipo = vDescObj.getTipo();
		//crea una nuova struttura interna
		vDomanda = new DomandaG30( vDescObj );
		vListaRighe.addElement( vDomanda );
		//per i dati di tipo V genera una lista di valori
		if( vTipo.equalsIgnoreCase("V") ) {
			// Values are taken by index from the values of all questions, start inclusive and end
			// exclusive, e.g. start 2 and end 5 adds values 2, 3 and 4. An index past the list
			// throws ArrayIndexOutOfBoundsException.
			for( int j=vDomanda.getValueStart(); j< vDomanda.getValueEnd(); j++) {
		    	vDomanda.addValore( (OggettoLocale) aListaValori.elementAt(j) );
			}
		}
	}//fine for i
	return vListaRighe;
  }//FINE generaListaRigheG30()

}

// -----------------------------------------------------------------------------
