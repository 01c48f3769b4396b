package Telbetix.smeui.uiutilities;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.MainGuiFrame;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

// TODO Aggiungere gestione policy tramite file settings
/**
 *  Classe contenente metodi utilizzati per la gestione delle cache policy
 *
 */
public class UICachePolicy {
    
    /**
     *  Parametri della funzione (il terzo elemento contiene il funzionamento)
     */
    String[] iFunInp                = null;
    
    /**
     *   Mappa contenente, come value, la combinazione tempo/livello 
     *   (separati da SEPARATOR) e, come key, i primi tre caratteri 
     *   del funzionamento  
     */
    Hashtable iTimes                = new Hashtable();
    
    /**
     *  Tempo di vita in cache
     */
    long iTime                      = 0;
    
    /**
     *  Livello di cache
     */
    int iLevel                      = 0;
    
    /**
     *  Carattere utilizzato per il join di tempo e livello nei value 
     *  di iTimes
     */
    protected static final String SEPARATOR  = "-";
    
    /**
     *  Costruttore 
     *  
     */
    public UICachePolicy(String[] aFunInp) {
        // The table is filled once here. setTime and setLevel read the first three characters of
        // aFunInp[2], so that element must exist and hold at least three characters whenever the
        // table is not empty.
        iFunInp = aFunInp;
        loadTableFromXmlAnswer();
    }
    
    
    /**
     *  Legge il file Setup_Main.xml dell'utente e, per ogni coppia di risposte consecutive
     *  (livello di caching e timeout), crea nella tabella iTimes un elemento avente come key 
     *  i primi tre caratteri del funzionamento (attributo Dom della prima risposta) e come value 
     *  il timeout seguito da SEPARATOR e dal livello di caching
     */
    public void loadTableFromXmlAnswer() {
        
        Document vDocXmlAnswer = UIXmlUtilities.buildDocumentFromXmlFile(UICacheEngine.CACHE_WORK_PATH + MainGuiFrame.getUser() 
                                                                + "/" + "Setup_Main" + ".xml");
        
        // With no setup file the table stays empty, so setTime returns one day and setLevel
        // returns 9.
        if(vDocXmlAnswer == null) { // File di setup inesistente
            return;
        }
        
        Element vRootEl         = vDocXmlAnswer.getRootElement();
        List vAnswers           = vRootEl.selectNodes("Base/Risposte/Risposta");
        
        // attributi (con la copia del funzionamento) e timeout
        // TODO Metterli in un array associativo in modo da testarli in un for
        Element vAnswerCacheLevel         = null;
        String vDomAttValCacheLevel       = "";
        String vRisAttValCacheLevel       = "";
        Element vAnswerCacheTime          = null;
        String vDomAttValCacheTime        = "";
        String vRisAttValCacheTime        = "";
        
        // Key
        String vKey                       = "";
        
        // Value
        String vObject                    = "";
        
        // nella lista i campi sono ordinati opportunamente
        for (int i = 0; i < vAnswers.size()-1; i += 2 ) {
            // Answers are read in pairs, level first and timeout second. With an odd count the
            // last answer is ignored: five answers give pairs 0-1 and 2-3.
            vAnswerCacheLevel         = (Element)vAnswers.get(i);
            vDomAttValCacheLevel       = vAnswerCacheLevel.attributeValue("Dom");  
            vRisAttValCacheLevel       = vAnswerCacheLevel.attributeValue("Ris");  

            vAnswerCacheTime          = (Element)vAnswers.get(i + 1);
            vDomAttValCacheTime        = vAnswerCacheTime.attributeValue("Dom");  
            vRisAttValCacheTime        = vAnswerCacheTime.attributeValue("Ris");  
            
            // Dom must have at least three characters. A later pair with the same three characters
            // replaces the earlier one.
            vKey                      = vDomAttValCacheLevel.substring(0, 3);
            
            // vRisAttValCacheLevel in coda per renderlo facilmente estraibile
            vObject                  = vRisAttValCacheTime.trim() + SEPARATOR + vRisAttValCacheLevel.trim();
            
            // Example: timeout Ris "H" and level Ris "2" store "H-2". computeTime reads the first
            // character and computeLevel the last.
            iTimes.put(vKey, vObject);
        }
    }
    
    /**
     *  Pone il timeout
     *  
     *  @return             tempo di vita in cache (in millisecondi) del messaggio inviato
     */
    public long setTime() {
		// The default is 24*3600*1000 = 86,400,000 ms. The comparison trims and ignores case, and
		// the loop does not stop at a match, so if two keys match, the one the Hashtable
		// enumerates last wins.
		Enumeration vGrapichObjectKeys   = iTimes.keys();
	    String vKey                      = new String();
        
        // tempo di default
	    // TODO ricavare le costanti di conversione da una unica parte
		iTime                             = 24*3600*1000;	
		
		while (vGrapichObjectKeys.hasMoreElements()) {
		    vKey                          = vGrapichObjectKeys.nextElement().toString();
		    if (iFunInp[2].substring(0,3).trim().equalsIgnoreCase(vKey.substring(0,3).trim())) {
	            iTime                      = computeTime(iTimes.get(vKey).toString());
		    }
        }
		return iTime;
	}
    
	public int setLevel() {
	    Enumeration vGrapichObjectKeys   = iTimes.keys();
	    String vKey                      = new String();
	    // valore qualsiasi che dovrebbe identificare un valore sballato 
	    iLevel                           = 9;
	    while (vGrapichObjectKeys.hasMoreElements()) {
	        vKey                          = vGrapichObjectKeys.nextElement().toString(); 
            if (iFunInp[2].substring(0,3).trim().equalsIgnoreCase(vKey.substring(0,3).trim())) {
                iLevel                     = computeLevel(iTimes.get(vKey).toString());
            }
        }
	    
	    LogManager.logSYSOUT("iLevel=" + iLevel);
	    
	    return iLevel;
	}
	
	/**
	 * Only the first character counts, and only in upper case. M gives 60,000 ms, H 3,600,000 and
	 * D 86,400,000. Anything else, including an empty timeout that leaves "-" first, gives one
	 * day.
	 */
	protected long computeTime(String aFlagPriorityTimeLevel) {
	    
	    Character vFlagTime = new Character(aFlagPriorityTimeLevel.charAt(0));
        
	    switch (vFlagTime.charValue()) {
        
	        case 'M': return 60*1000;
        
	        case 'H': return 60*60*1000;
        
	        case 'D': return 24*3600*1000;
        
	        // Tempo di default (ovvero un giorno)
	        default: return 24*3600*1000;
        
        }
	}
	
	protected int computeLevel(String aFlagPriorityTimeLevel) {
	    
	    // The level is the single last character and must be a digit 0-9. An empty level leaves
	    // "-" last, and parseInt throws NumberFormatException.
	    return Integer.parseInt(aFlagPriorityTimeLevel.substring(aFlagPriorityTimeLevel.length()-1));
	}
}
