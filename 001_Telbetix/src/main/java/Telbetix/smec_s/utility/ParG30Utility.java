package Telbetix.smec_s.utility;

import Telbetix.smec_s.businnesObj.parg30.CampoParG30;
import Telbetix.smec_s.businnesObj.parg30.DomandaG30;
import Telbetix.smec_s.datiBase.OggettoLocale;

import java.util.Vector;

public class ParG30Utility {
    
    /**
     * Builds one fixed-width string by concatenating each answer sized to its field length, in
     * question order.
     */
    public static String prepareInput(Vector aListaDomandeG30, Vector aListaValori) {
    		
		//Ciclo lista domande/valori e prepara input field per l'API
    	String vInputField = "";
		
		//Se la lista dei valori è più corta della lista delle domande, riempi il vettore con i valori mancanti
		//impostandole a stringa vuota
		if(aListaDomandeG30.size() > aListaValori.size()) {
			// Pads the caller's vector in place, so aListaValori is changed for the caller too.
			while(aListaDomandeG30.size() > aListaValori.size()) {
				aListaValori.addElement("");
			}
		}

		//Ciclo per preparare gli input field sulla base dei dati corrispondenti al campo (di elenco risposte)
		//indicato dalla domanda
		for(int i=0; i < aListaDomandeG30.size(); i++) {

			CampoParG30 vTmpField = ((DomandaG30)aListaDomandeG30.elementAt(i)).getCampoParG30();
			String vTmpFieldValue = (String)aListaValori.elementAt(i);
			int vTmpFieldLen = vTmpField.getLunghezzaRisposta();

			//Se il campo è numerico (attributo dell'elemento di elenco risposta)
			if(vTmpField.isNumeric()) {
				
				//Ottieni la precisione decimale
				int vTmpFieldDecLen = 0;
				try {
					// A decimal count that cannot be parsed is treated as zero decimals.
					vTmpFieldDecLen = new Integer( vTmpField.getDecimaliRisposta() ).intValue();
				}
				catch (NumberFormatException exc) {
					vTmpFieldDecLen = 0;
				}
								
				//Ottieni il valore numerico
				Double vTmpFieldNumValue;
				try {
					vTmpFieldNumValue = new Double( vTmpFieldValue );
				}
				catch (NumberFormatException exc) {
					// An invalid number is only logged and is sent as 0, not reported as an error.
					System.out.println("Value in field " + vTmpField.getDescrizione() + " is not a valid number");
					vTmpFieldNumValue = new Double( 0 );
				}					

				//Aggiunge tra i campi di input per la chiamata il numero adattato al campo di elenco risposte
				vInputField += StringUtility.toSizedString( vTmpFieldNumValue, vTmpFieldLen, vTmpFieldDecLen );
			}
			//Altrimenti (si presume alfanumerico)
			else {
				vInputField += StringUtility.toSizedString( vTmpFieldValue, vTmpFieldLen, true );
			}
		}

		return vInputField;
		
    }

    /**
     * Same layout as the overload above, but reads each value from the field itself.
     */
    public static String prepareInput(Vector aListaDomandeG30) {
    		
		//Ciclo lista domande e prepara input field per l'API
    	String vInputField = "";
		
		//Ciclo per preparare gli input field sulla base dei dati corrispondenti al campo (di elenco risposte)
		//indicato dalla domanda
		for(int i=0; i < aListaDomandeG30.size(); i++) {

			CampoParG30 vTmpField = ((DomandaG30)aListaDomandeG30.elementAt(i)).getCampoParG30();
			String vTmpFieldValue = vTmpField.getValore();
			int vTmpFieldLen = vTmpField.getLunghezzaRisposta();
			
			//Se il campo è numerico (attributo dell'elemento di elenco risposta)
			if(vTmpField.isNumeric()) {
				
				//Ottieni la precisione decimale
				int vTmpFieldDecLen = 0;
				try {
					vTmpFieldDecLen = new Integer( vTmpField.getDecimaliRisposta() ).intValue();
				}
				catch (NumberFormatException exc) {
					vTmpFieldDecLen = 0;
				}
								
				//Ottieni il valore numerico del campo
				Double vTmpFieldNumValue;
				try {
					vTmpFieldNumValue = new Double( vTmpFieldValue );
				}
				catch (NumberFormatException exc) {
					System.out.println("Value in " + vTmpField.getDescrizione() + " field is not a valid number");
					vTmpFieldNumValue = new Double( 0 );
				}					

				//Aggiunge tra i campi di input per la chiamata il numero adattato al campo di elenco risposte
				vInputField += StringUtility.toSizedString( vTmpFieldNumValue, vTmpFieldLen, vTmpFieldDecLen );
			}
			//Altrimenti (si presume alfanumerico)
			else {
				vInputField += StringUtility.toSizedString( vTmpFieldValue, vTmpFieldLen, true );
			}
		}

		return vInputField;
    }
    
    /**
     * Controlla i valori impostati per le domande
     *
     * @param aListaDomandeG30 - contiene le domande da controllare
     * @param aListaValori - contiene i valori (indipendentemente dal fatto che compilati o in input vuoto) 
     * impostati per le domande
     *
     * @return - vettore di stringhe (vuoto se corretto, contenente i messaggi di errore altrimenti)
     */
    public static Vector controllaInput(String aConnectionCode, Vector aListaDomandeG30, Vector aListaValori) {
		
		//Se la lista dei valori è più corta della lista delle domande, riempi il vettore con i valori mancanti
		//impostandole a stringa vuota
		if(aListaDomandeG30.size() > aListaValori.size()) {
			// Pads the caller's vector in place, as prepareInput does.
			while(aListaDomandeG30.size() > aListaValori.size()) {
				aListaValori.addElement("");
			}
		}

		//Preparation step
		Vector vMessage = new Vector(0,1); 
		for(int i=0; i<aListaDomandeG30.size(); i++) {
			
			//Ottieni domanda e valore corrispondenti
			DomandaG30 vDomanda = (DomandaG30)aListaDomandeG30.elementAt(i);
			String vValore = (String)aListaValori.elementAt(i);
			
			//Controlli
			//1. Controlla obbligatorietà
			if(vDomanda.isObbigatoria() && (vValore == null || StringUtility.isEmptyString(vValore) )) {
				vMessage.addElement("Field \""+ vDomanda.getDescrizione() + "\" is mandatory.");
			}
			//2. Controlla presenza valore tra domande TELBETIX_OBJ
			if(vDomanda.getTipoDomanda().equals("TELBETIX_OBJ")) {
				//Se il tipo di dato è una data, esegui controllo specifico
				if(vDomanda.getTipo().equals("D8")) {
					if(StringUtility.isNotEmptyString(vValore)) {
						// A D8 value is read as two-digit day, two-digit month, then four-digit
						// year. Values of any other length are not checked here.
						if(vValore.length() == 8) {
							String vGiorno = vValore.substring(0,2);
							String vMese = vValore.substring(2,4);
							String vAnno = vValore.substring(4);
							int vDay = 0;
							int vMonth = 0;
							int vYear = 0;
							
							try
							{
							    vDay = Integer.parseInt(vGiorno);
							    vMonth = Integer.parseInt(vMese);
							    vYear = Integer.parseInt(vAnno);
							}
							catch (NumberFormatException exc)
							{
							    vMessage.addElement("Value in field \"" + vDomanda.getDescrizione() + "\" is not a valid data");
							    continue;
							}

							if(!DateTimeUtility.isValidDate(vDay, vMonth, vYear)) {
								vMessage.addElement("Value in filed \"" + vDomanda.getDescrizione() + "\" is not a valid data");
							}
						}
					}	
				}
				else {				
					if(!TelbetixUtility.existObject(aConnectionCode, vDomanda.getTipo(), vDomanda.getParametro(), vValore)) {
						vMessage.addElement("Value in field  \"" + vDomanda.getDescrizione() + "\" is not a valid " + vDomanda.getTipo() + "-" + vDomanda.getParametro() + " type object");
					}
				}
			}
			//La risposta, invece, è stata impostata come elemento di un insieme di risposte predefinite
			else if(vDomanda.getTipoDomanda().equals("VALUE_FROM_SET")) {

				//Trova se tra i valori possibili, quello inserito è tra questi
				int vNumValoriPossibili = vDomanda.getNumeroValori();
				boolean vFound = false;
				
				// Codes are matched ignoring case. A question with no possible values always
				// fails.
				for(int j=0; j<vNumValoriPossibili; j++) {
					
					//Ottieni l'oggetto corrispondente all'indice
					OggettoLocale vObj = vDomanda.getValoreAt(j);
					
					//Se un elemento dell'insieme ha lo stesso codice, esci dal ciclo e dichiara il valore trovato
					if(vValore != null && vValore.equalsIgnoreCase(vObj.getCodice())) {
						vFound = true;
						break;
					}
				}
				
				//Se, dopo il ciclo, il valore della domanda non è tra la lista dei valori possibili,
				//salva un messaggio di errore
				if(!vFound) {
					vMessage.addElement("Value in field \"" + vDomanda.getDescrizione() + "\" is not in the list of allowed values.");
				}
			}
		}
		
		return vMessage;
	}
    
	/**
	 * Elabora la risposta e la inserisce nei dati dei CampoParG30
	 *
	 * @param aListaCampiG30 - la lista dei campi corrispondenti ai dati di input del
	 * programma
	 * @param aStrResponse - la risposta da suddividere tra i campi
	 */
	public static Vector elaboraRispostaParG30(Vector aListaCampiG30, String aStrResponse) {
		
		Vector vResponse = new Vector(0,1);
		
		//Reset pointer variable
		int vPointer = 0;

		//Elaborating result; missing fields are filled with blanks
		for(int j=0; j < aListaCampiG30.size(); j++) {
			
			CampoParG30 vField = (CampoParG30)aListaCampiG30.elementAt(j);
			
			String vValue = null;
			try {
				// If the response ends partway through a field, that whole field is replaced by a
				// sized empty string. The partial text is dropped.
				vValue = aStrResponse.substring(vPointer, vPointer + vField.getLunghezzaRisposta());
			}
			catch(IndexOutOfBoundsException exc) {
				vValue = StringUtility.toSizedString("", vField.getLunghezzaRisposta(), true);
			}
			vField.setValore( vValue );
			
			// The same field objects are updated and returned, not copies.
			vResponse.addElement(vField);
			
			// The pointer advances even after a failed slice, so later fields keep their
			// positions.
			vPointer += vField.getLunghezzaRisposta();
		}
	
		return vResponse;
	}

}
