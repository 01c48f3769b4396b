package Telbetix.smec_s.businnesObj.parg30;

import Telbetix.smec_s.datiBase.OggettoLocale;
import Telbetix.smec_s.utility.StringUtility;

import java.util.Vector;

/**
 * La classe rappresenta una domanda PARG30. Ogni domanda è relativa ad un campo del tipo "CampoParG30".
 * Il valore del campo, se c'è, è rappresentato da una lista di oggetti di tipo "OggettoLocale".
 */
public class DomandaG30 {

	/**
	 * Tipi di domanda.
	 */
	public static final String TELBETIX_OBJ = "TELBETIX_OBJ";
	/**
	 * Question kinds returned by getTipoDomanda.
	 */
	public static final String VALUE_FROM_SET = "VALUE_FROM_SET";
	public static final String VALUE = "VALUE";
	
	// Dati membro

	// Riferimento al campo PARG30 da cui deriva la domanda.
	CampoParG30 iCampoParG30 = null;
	
	// Descrizione della domanda.
	String iDescrizione = null;
	
	// Tipo del campo cui si riferisce la domanda.
	String iTipo = null;
	
	// Parametri del campo cui si riferisce la domanda.
	String iParametro = null;
	
	// Lunghezza della risposta.
	int iLunghezzaRisposta = 0;
	
	// Decimali della risposta.
	String iDecimaliRisposta = null;
	
	// Obbligatorio.
	String iObbligatorio = null;
	
	// Lista di valori possibili.
	Vector iListaValori = null;
	
	// Posizione dell'elemento corrente della lista di valori.
	int iCurrValue ;

	/**
	 * Costruttore della classe.
	 * @param	aDescObj	Descrizione del campo PARG30 cui si riferisce la domanda.
	 */
	public DomandaG30(CampoParG30 aDescObj) {
		
		super();
		
		// Assegna la descrizione
		iCampoParG30 = aDescObj;
		
		// Recupera le informazioni dalla descrizione	
		iDescrizione = aDescObj.getDescrizione();
		// These values are copied once. Later changes to the CampoParG30 do not reach this
		// question.
		iTipo = aDescObj.getTipo();
		iParametro = aDescObj.getParametro();
		iLunghezzaRisposta = aDescObj.getLunghezzaRisposta();
		iDecimaliRisposta = aDescObj.getDecimaliRisposta();
		iObbligatorio = aDescObj.getObbligatorio();
		
		// Crea la lista dei valori
		iListaValori = new Vector(0, 1);
		
		// Inizializza la posizione corrente della lista valori
		iCurrValue = -1;
	}

	@Override
	public String toString(){
		String v = "DomandaG30: Descrizione =" + iDescrizione + " Tipo=" + iTipo + " Parametro=" + iParametro 
					+ " LunghezzaRisposta=" + iLunghezzaRisposta + " DecimaliRisposta=" + iDecimaliRisposta 
					+ " Obbligatorio=" + iObbligatorio
					+ " ListaValori="; 
		// Only the codes of the values are listed, each followed by ";". Every element must be an
		// OggettoLocale.
		if (iListaValori!=null) {
			for (int i=0; i<iListaValori.size(); i++) {
				OggettoLocale o = (OggettoLocale)iListaValori.elementAt(i);
				v += o.iCodice + ";";
			}
		}
		return v;
	}
	
	/**
	 * Restiuisce il tipo di domanda.
	 * @return La costante che identifica il tipo di domanda.
	 */
	public String getTipoDomanda() {
		
		// Domanda non vuota sottoforma di value
		String vTipoDomanda = DomandaG30.VALUE;
		
		// Controllo il tipo
		if (!StringUtility.isEmptyString(iTipo)) {
		
			// Se il tipo è V allora è un insieme di valori
			if (iTipo.equalsIgnoreCase("V")) {
				// Type "V" in either case means the answer is chosen from a range of values, given
				// by getValueStart and getValueEnd.
				vTipoDomanda = DomandaG30.VALUE_FROM_SET;
				
			// Domanda con valore standard
			} else {
				// Any other non-empty type asks for an object of that type. An empty type gives
				// VALUE.
				vTipoDomanda = DomandaG30.TELBETIX_OBJ;
			}
		}
		
		// Restituisce il tipo di domanda
		return vTipoDomanda;
	}
	
	// Proprietà descrizione
	public String getDescrizione() { return iDescrizione; }
	
	// Tipo campo di riferimento.
	public String getTipo() { return iTipo; }
	
	// Parametro campo di riferimento. Se è nullo e il tipo è pieno indica una query.
	public String getParametro() { return iParametro; }
	
	// Lunghezza della risposta.
	public int getLunghezzaRisposta() { return iLunghezzaRisposta; }
	
	// Decimali della risposta.
	public String getDecimaliRisposta() { return iDecimaliRisposta; }
	
	// Numero di decimali della risposta, -1 se alfanumerica.
	public int getNumeroDecimaliRisposta() {
		// Se il campo corrente è numerico
		if(IsNumeric()) return new Integer(iDecimaliRisposta).intValue();
		// Il campo corrente è alfanumerico
		else return -1;
	}
	
	// Indica se il numero è numerico o alfanumerico
	public boolean IsNumeric() {
		// Only null or "" counts as alphanumeric. getNumeroDecimaliRisposta then parses this
		// string, so it must hold digits.
		boolean vResult = true; 
		if (iDecimaliRisposta == null || iDecimaliRisposta.equals("")) {
			vResult = false;
		}
		return vResult;
	}
	
	/**
	 * Aggiunge un valore alla lista dei valori (se si tratta di lista di valori).
	 * @param aObjLoc Oggetto da aggiungere.
	 */
	public void addValore(OggettoLocale aObjLoc) { iListaValori.addElement(aObjLoc); }

	/**
	 * Restituisce il primo valore della lista dei valori.
	 * @return Primo oggetto della lista dei valori.
	 */
	public OggettoLocale getFirstValore() {
		
		// Se la lista è vuota restituisce null
		if (iListaValori.size()==0) return null;
		
		// Altrimenti la deve valorizzare ed estrarre il primo valore
		else {
			// Resets the cursor, so iteration can start again at any time.
			iCurrValue = 0;
			return ((OggettoLocale)iListaValori.elementAt(iCurrValue));
		}
	}
	
	/**
	 * Restituisce il prossimo valore della lista dei valori.
	 * Restituisce null quando si arriva al fondo della lista.
	 * @return Prossimo oggetto della lista dei valori.
	 */
	public OggettoLocale getNextValore() {
		
		// Recupera la dimensione della lista
		int vVectorValueSize = iListaValori.size();
		
		// Se è vuota restituisce null
		if (vVectorValueSize==0) {
			// The cursor starts at -1, so calling getNextValore before getFirstValore returns the
			// first element.
			return null;
		}
		
		// Se non è stata raggiunta la fine dell'elenco lo scorre e 
		// restituisce l'elemento successivo.
		if (iCurrValue < (vVectorValueSize - 1)) { 
			// Once the last element is reached, further calls keep returning null until
			// getFirstValore resets the cursor.
			iCurrValue++;
			return ((OggettoLocale)iListaValori.elementAt(iCurrValue));
		} else {
			return null;
		}
	}
	
	/**
	 * Restituisce il valore della lista dei valori nella posizione indicata.
	 * @return Oggetto della lista dei valori nella posizione indicata.
	 */
	public OggettoLocale getValoreAt(int aPosizione) {
		
		// Se la posizione è accettabile restituisce l'oggetto richiesto
		if (aPosizione>=0 && aPosizione < iListaValori.size()) {
			// An index out of range gives null instead of an exception.
			return ((OggettoLocale)iListaValori.elementAt(aPosizione));
		
		// Altrimenti la posizione richiesta è errata -> Restituisce null.
		} else {
			return null;			
		}
	}
	
	/**
	 * Restituisce il numero dei valori presenti nella lista dei valori.
	 * @return Numero dei valori della lista.
	 */
	public int getNumeroValori() { return iListaValori.size(); }
	
	// Recupera l'inizio dell'intervallo per i value
	// Da prendere solo se il tipo è V
	public int getValueStart(){
		// The parameter must have at least six digits. "003007" gives start 2, a zero-based index
		// that is one less than the first three digits.
		String vCodice = iParametro.substring(0, 3);
		return new Integer(vCodice).intValue()-1;
	}
	
	// Recupera la fine dell'intervallo per i value
	// Da prendere solo se il tipo è V
	public int getValueEnd(){
		// The end is not lowered by one. "003007" gives end 7, so start 2 to end 7 covers the
		// values in positions 3 to 7.
		String vCodice = iParametro.substring(3, 6);
		return new Integer(vCodice).intValue();
	}
       
	/**
	 * Indica se la domanda è obbligatoria.
	 * @return Obbligatoria.
	 */
	public boolean isObbigatoria() {
		boolean vResult = false;
		// Only "O" or "o" counts as mandatory. The value must not be null.
		if (iObbligatorio.equals("O") || iObbligatorio.equals("o")) {
			vResult = true;
		}
		return vResult;
	}

	/**
	 * Restituisce il campo ParG30 che ha dato origine alla domanda corrente.
	 * @return Campo ParG30 relativo.
	 */
	public CampoParG30 getCampoParG30() { return iCampoParG30; }
}
