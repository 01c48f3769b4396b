package Telbetix.smeui.uiutilities;

import Telbetix.smec_s.utility.StringUtility;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 *	Classe utilities richiamabile da tutte le classi che ne dovessero
 *  fare uso
 */
public class UICommonUtilities {
    
    /**
     * Attributo indicante il codice Azione della configurazione
     * richiesto dal metodo getConfigurazione.
     */
    public static final int CONFIG_AZI = 1;
    
    /**
     * Attributo indicante il codice tipo del codice orig/gen richiesto
     * dal metodo getConfigurazione.
     */
    public static final int CONFIG_OG_TIPO = 2;
    
    /**
     * Attributo indicante il codice Parametro del codice orig/gen richiesto
     * dal metodo getConfigurazione.
     */
    public static final int CONFIG_OG_PARAM = 3;
    
    /**
     * Attributo indicante il codice zona del codice orig/gen richiesto
     * dal metodo getConfigurazione.
     */
    public static final int CONFIG_OG_COD = 4;
    
    /**
     * I seguenti metodi gestiscono le condizioni sugli oggetti grafici.
     * Dando come parametri la condizione e la stringa di indicatori,
     * se la condizione è soddisfatta il metodo ritorna vero
     */
    
    
    public static boolean testindicatori(String aSe, String aIndicatori) {
        
        // A null or empty condition always yields true.
        boolean vPrint = false;
        
        if(aSe != null && !StringUtility.isEmptyString(aSe)) {
            
            StringBuffer vSeSB = new StringBuffer();
            String vSe = null;            
            // Spaces are removed first, so "01 A 02" reads as "01A02".
            if(aSe.indexOf(' ') >= 0) {
	            // elimino gli spazi
	            for(int i = 0; i < aSe.length(); i++) {
	                char vC = aSe.charAt(i);
	                if(vC != ' ') {
	                    vSeSB.append(vC);
	                }
	            }
	            vSe = vSeSB.toString();
	        } else {
	            vSe = new String(aSe);
	        }
            
            // 'O' indica OR, 'A' indica AND
            int vPosOr = vSe.indexOf('O');
            int vPosAnd = vSe.indexOf('A');
            
            // Only an operator after position 0 splits, and OR is split before AND, so OR binds
            // loosest: "01A02O03" is (01 AND 02) OR 03. The split does not look at parentheses.
            if(vPosOr > 0) {
                vPrint = evaluate(vSe.substring(0, vPosOr), aIndicatori) ||
                evaluate(vSe.substring(vPosOr + 1), aIndicatori);
            } else if(vPosAnd > 0) {
                vPrint = evaluate(vSe.substring(0, vPosAnd), aIndicatori)&&
                evaluate(vSe.substring(vPosAnd + 1), aIndicatori);
            } else {
                vPrint = evaluate(vSe, aIndicatori);
            }
            
        } else {
            vPrint = true;
        }
        
        return vPrint;
	}

	
    /**
     *  Valuta ricorsivamente la condizione: se contiene una 'O' la divide e calcola l'OR delle due parti,
     *  altrimenti se contiene una 'A' calcola l'AND delle due parti,
     *  altrimenti applica la condizione agli indicatori
     *  
     * @param aSe
     * @param aIndicatori
     * @return
     */
	private static boolean evaluate(String aSe, String aIndicatori) {
        
        // Empty parts count as true, so "01A" depends on 01 alone and "01O" is always true.
        boolean vPrint = true;
        if(aSe != null && !StringUtility.isEmptyString(aSe)) {
            
            int vPosOr = aSe.indexOf('O');
            int vPosAnd = aSe.indexOf('A');
            
            
	        if(vPosOr > 0) {
	            vPrint = evaluate(aSe.substring(0, vPosOr), aIndicatori) ||
	            		evaluate(aSe.substring(vPosOr + 1), aIndicatori);
	        
	        } else if(vPosAnd > 0) {
	            vPrint = evaluate(aSe.substring(0, vPosAnd), aIndicatori) &&
	            		evaluate(aSe.substring(vPosAnd + 1), aIndicatori);
	        
	        } else {
	            vPrint = computeValue(aSe, aIndicatori);
	        }
            
        } else {
            return true;
        }
        
        return vPrint;
    }

    
	/**
	 * Vuole una stringa fatta di una serie di indicatori numerici di due cifre, eventualmente preceduti da 'N'
	 * (negazione), e li applica alla stringa di indicatori (fatta da 1 e 0).
	 * Un indicatore semplice deve valere '1', uno negato deve valere '0'
	 * 
	 * @param aSe
	 * @param aIndicatori
	 * @return
	 */
	
	private static boolean computeValue(String aSe, String aIndicatori) {
        
        // Terms are two-digit, 1-based indicator numbers chained with an implicit AND, and an 'N'
        // before a term negates it. Example: "01N03" is true against "100" (position 1 is '1',
        // position 3 is '0') and false against "101".
        boolean vResult = true;
        
        if(aSe != null && !StringUtility.isEmptyString(aSe)) {
            
	        // Se la condizione inizia con una parentesi, ne considero solo il contenuto
		    String vSe = null;
		    int vPos1 = aSe.indexOf('(');
		    int vPos2 = aSe.indexOf(')');
		    // Only a leading '(' is handled. The text up to the first ')' is kept and the rest is
		    // dropped, and a missing ')' makes substring throw.
		    if(vPos1 == 0) {
		        vSe = aSe.substring(vPos1+1, vPos2);
		    } else {
		        vSe = new String(aSe);
		    }
		    
	        int vDelta = 0;
	        for(int i = 0; i < vSe.length(); i += vDelta + 2) { //faccio una sorta di Substring ciclata
	            vDelta = 0;
	            if(vSe.charAt(i) == 'N') {
	                vDelta = 1;
	            }
	            // Indicator characters other than '0' and '1' fail neither test. A non-numeric
	            // term, "00", or a term cut short at the end throws.
	            if(aIndicatori.charAt(Integer.parseInt(vSe.substring(i+vDelta, i+vDelta+2))-1) == '0' && vDelta == 0) {
	                return false;
	            }
	            if(aIndicatori.charAt(Integer.parseInt(vSe.substring(i+vDelta, i+vDelta+2))-1) == '1' && vDelta == 1) {
	                return false;
	            }
	        }
	        
	        //valore true
	        return true;
        }
        
        // Reached only for a null or empty condition.
        return vResult;
    }

	
	/**
	 * Metodo generale che restituisce il valore del tag della configurazione.
	 * 
	 * Richiede la stringa di configurazione completa e l'item richiesto e restituisce
	 * il valore di quell' item. 
	 * 
	 * @param aConfigurazione
	 * @param aSelezione stabilisce l'item richiesto. 1 Azione; 2 tipo OrigGen; 3 valore parametro OrigGen; 
	 * 4 Codice OrigGen
	 * 
	 * @return
	 */
	
	public static String getConfigurazione(String aConfigurazione, int aSelezione) {
	    
	    // Example: "A(X) O(T;P;C)" gives X for selection 1, and T, P and C for selections 2, 3 and
	    // 4.
	    String vResult = null;
	    

	    // Tutti i 4 casi ammissibili
	    if(aSelezione < 1 || aSelezione > 4) {
	        return null;
	    }
	    
	    if(aConfigurazione == null || StringUtility.isEmptyString(aConfigurazione)) {
	        return null;
	    }
	    
        int vCommaNumber = -1; // numero di token da saltare
        if(aSelezione == CONFIG_AZI) { // A(..)
	        int vAziPos = aConfigurazione.indexOf("A(");
	        if(vAziPos < 0) {
	            return null;
	        } else {
	            // A missing ')' after "A(" makes indexOf return -1 and substring throw.
	            vResult = aConfigurazione.substring(vAziPos + 2, aConfigurazione.indexOf(')', vAziPos + 2));
	        }
	        
        } else { // O(..)
	        int vOGPos = aConfigurazione.indexOf("O(");
	        if(vOGPos < 0) {
	            return null;
	        } else {
                
                switch(aSelezione) {
	                case CONFIG_OG_TIPO: 
	                    vCommaNumber = 0; // primo token: tipo
	                	break;
	                case CONFIG_OG_PARAM: 
	                    vCommaNumber = 1; // secondo token: parametro
	                	break;
	                case CONFIG_OG_COD: 
	                    vCommaNumber = 2; // terzo token: codice
	                	break;
	                default: break;
                }
                
	            // estraggo il contenuto tra parentesi
	            vResult = aConfigurazione.substring(vOGPos + 2, aConfigurazione.indexOf(')', vOGPos + 2));
	           
	            // salto i token precedenti quello richiesto
	            StringTokenizer vStrTok = new StringTokenizer(vResult, ";");
	            // StringTokenizer skips empty tokens, so in "T;;C" the parameter reads as "C" and
	            // asking for the code throws NoSuchElementException.
	            for(int i = 0; i < vCommaNumber; i++) {
	                vStrTok.nextToken();
	            }
	            vResult = vStrTok.nextToken();
	        }
        }
        
	    
        return vResult;
	}

	/**
	 * Richiede l'azione della configurazione
	 * 
	 * @param aConfigurazione
	 * @return
	 */
	
	public static String getAzioneConfig(String aConfigurazione) {
	    return getConfigurazione(aConfigurazione, CONFIG_AZI);
    }
	
	/**
	 * Richiede il tipo della configurazione
	 * 
	 * @param aConfigurazione
	 * @return
	 */
	
	public static String getTipoConfig(String aConfigurazione) {
	    return getConfigurazione(aConfigurazione, CONFIG_OG_TIPO);
	}

	/**
	 * Richiede il parametro della configurazione
	 * 
	 * @param aConfigurazione
	 * @return
	 */
	
	public static String getParamConfig(String aConfigurazione) {
	    return getConfigurazione(aConfigurazione, CONFIG_OG_PARAM);
	}

	/**
	 * Richiede il codice della configurazione
	 * 
	 * @param aConfigurazione
	 * @return
	 */

	public static String getCodiceConfig(String aConfigurazione) {
	    return getConfigurazione(aConfigurazione, CONFIG_OG_COD);
	}
	
	/**
	 * Metodo che restituisce una tabella avente come chiavi gli elementi "key" passati come parametro e 
	 * come valori la stringa individuata tra la chiave e il primo Tag di chiusura successivo.
	 * 
	 * @param aToDecode stringa da cui recuperare il valore della specifica posta tra i TAG
	 * @param aKeys array di stringhe il cui i-esimo elemento rappresenta il i-esimo TAG all'interno del quale 
	 * 			    ricercare il valore associato alla chiave
	 * @param aTagCloser stringa rappresentante il TAG di chiusura
	 * 
	 * @return Hashtable con chiavi le stringhe di input del parametro aKeys e come valori i campi 
	 * 					 trovati
	 */
	public static Hashtable getTableValueFromSpec(String aToDecode, String[] aKeys, String aTagCloser) {
		
		// inizializzazioni
		Hashtable vRetTable = new Hashtable();
		// Found keys are ordered by their first position in aToDecode, and keys not found are left
		// out of the result. Two keys found at the same position keep only the later one in aKeys,
		// e.g. "<a" and "<ab" both at 0.
		TreeMap vSet = new TreeMap();
		
		for(int i = 0 ;i < aKeys.length; i++) {
			String vKeyToSearch = aKeys[i];
			int vKeyIndex = aToDecode.indexOf(vKeyToSearch);
			if(vKeyIndex > -1) {
				vSet.put(new Integer(vKeyIndex), vKeyToSearch);
			}
		}
		
		Set vOrderedKey  = vSet.keySet();
		Iterator vKeyIter = vOrderedKey.iterator();
		String vFinalValue = null;
		// stringa senza il token di inizio
		while(vKeyIter.hasNext())
		{
			Integer vKey = (Integer)vKeyIter.next();
			String vValue = (String)vSet.get(vKey);
			String vStringaSenzaToken = aToDecode.substring((vKey.intValue()+vValue.length()));
			// The value runs to the first closer after the key, even if another key lies in
			// between. Example: "<a>1</><b>2</>" with keys "<a>" and "<b>" and closer "</>" gives
			// <a> mapped to 1 and <b> mapped to 2.
			int vCloseFIndex = vStringaSenzaToken.indexOf(aTagCloser);
			if(vCloseFIndex > -1)
			{
				vFinalValue = vStringaSenzaToken.substring(0,vCloseFIndex);
				vRetTable.put(vValue, vFinalValue);
			}	
		}
		return vRetTable;
	}
	
	
}
