package Telbetix.smeui.uimainmodule.extmodules;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import org.dom4j.Element;

/**
 * An external OS process started with its own port; it counts as ready only after setReady(true)
 * is called.
 */
public class UIExternalModule {
    private int iPort = -1;
    private boolean iReady = false;
    private String iExecutable = null;
    private String iCode = null;
    private String iDescription = null;
    private String iProgramCode = null;
    
    /* costruttori pubblici */
    
    /**
     * Costruttore
     * 
     * @param aXmlElement interno al file delle descrizioni dei moduli esterni
     *
     */
    public UIExternalModule(Element aXmlElement) {
        // With a null element every field stays null, and match() then throws on iProgramCode.
        if (aXmlElement != null) {
            iCode = aXmlElement.attributeValue("code");
            iDescription = aXmlElement.attributeValue("description");
            // The Executable and ProgramCode children are required: selectSingleNode returns null
            // when they are missing, and getText() then throws NullPointerException.
            iExecutable = ((Element)aXmlElement.selectSingleNode("Executable")).getText();
            iProgramCode = ((Element)aXmlElement.selectSingleNode("ProgramCode")).getText();
        }
    }

    /**
     * Restituisce la porta su cui ci si aspetta che il modulo esterno sia in ascolto
     * @return
     *
     */
    public int getPort() {
        return iPort;
    }
    
    /**
     * Imposta la porta su cui ci si aspetta che il modulo esterno sia in ascolto
     */
    public void setPort(int aPort) {
        iPort = aPort;
    }
    
    /**
     * Restituisce true se il modulo esterno è disponibile a intercettare eventi in ingresso
     * @return
     *
     */
    public boolean isReady() {
        return iReady;
    }
    
    /**
     * Imposta lo stato di ready del modulo esterno
     *
     */
    public void setReady(boolean aState) {
        iReady = aState;
    }
    
    /**
     * Restituisce il codice descrittivo del modulo esterno
     * @return
     *
     */
    public String getCode() {
        return iCode;
    }

    /**
     * Descrizione del modulo esterno
     * @return
     *
     */
    public String getDescription() {
        return iDescription;
    }
    
    /**
     * Imposta la descrizione del modulo esterno
     *
     */
    public void setDescription(String aDescription) {
        iDescription = aDescription;
    }
    
    /**
     * Comando OS da lanciare per l'avvio del modulo esterno
     * @return
     *
     */
    public String getExecutable() {
        return iExecutable;
    }
    
    /**
     * Codice programma associato al modulo esterno
     * @return
     *
     */
    public String getProgramCode() {
        return iProgramCode;
    }
    
    /**
     * Imposta comando OS da lanciare per l'avvio del modulo esterno
     *
     */
    public void setExecutable(String aExecutable) {
        iExecutable = aExecutable;
    }
    
    /**
     * Imposta il codice programma associato al modulo esterno
     *
     */
    public void setProgramCode(String aProgramCode) {
        iProgramCode = aProgramCode;
    }
    
    /**
     * Avvia il modulo esterno con i parametri definiti
     *
     */
    public void startModule() {
        try {
            LogManager.logSYSOUT("Avvio modulo " + iCode + " su porta " + iPort);
            // Example: port 5001 gives "<executable> /SERVERPORT=<JAVA_PORT> /MYPORT=5001".
            // exec(String) splits on whitespace, so an executable path with spaces becomes
            // separate arguments.
            Runtime.getRuntime().exec(iExecutable + " /SERVERPORT=" + MainGuiFrame.JAVA_PORT  + " /MYPORT=" + iPort);
        } catch (Exception exc) {       
            LogManager.logSYSOUT("Errore avvio modulo esterno " + iCode);
            LogManager.error(exc);
        }
    }
    
    /**
     * Verifica se il modulo è interessato a gestire la funzione passata come parametro
     * @param aFunInpStr
     * @return
     *
     */
    public boolean match (UIFunInputStructure aFunInpStr) {
        // The comparison ignores case, and iProgramCode must not be null.
        if (iProgramCode.equalsIgnoreCase(aFunInpStr.getProgramma())) {
            return true;
        }
        return false;
    }
}
