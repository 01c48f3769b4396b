package Telbetix.smeui.uimainmodule.extmodules;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * All lookup and send methods read EXTERNAL_MODULES_LIST, which stays null until init() has run.
 */
public class UIExternalModulesManager {
    private static int EXTERNAL_MODULES_NR = -1;
    private static Hashtable EXTERNAL_MODULES_LIST = null;
    private static Document iXmlDoc = null;    
    
    static {
        // controlla che la directory relativa al file di configurazione dei moduli esterni sia presente
        File vExtDir = FileUtility.getFile("LOOCUP_SET/EXT");
        if (!FileUtility.fileExists(vExtDir)) {
            vExtDir.mkdirs();
        }
        // apre il file di configurazione dei moduli esterni e ne costruisce il documento
        UIXmlUtilities vUtilities = new UIXmlUtilities();
        // If the file cannot be loaded, init() and getNumberOfExternalModules() treat a null
        // document as having no modules.
        iXmlDoc = vUtilities.buildDocumentFromXmlFile("LOOCUP_SET/EXT/ext_module.xml");
     }
    
    
    /* metodi statici pubblici */
    
    /**
     * Inizializza il gestore dei moduli esterni
     * Necessario passare l'array delle porte su cui arriveranno le conferme dai moduli esterni
     *
     */
    public static void init(int[] aPorts) {
        /*
         * Per ciascun modulo dichiarato nel file ext_module.xml viene creato un elemento di tipo UIExternalModule
         * e viene inserito nella tabella EXTERNAL_MODULES_LIST con la chiave costituita dalla porta assegnata.
         * Gli viene attribuita una porta per la ricezione dei messaggi di conferma proveniente dal modulo esterno.
         * Sia la chiave della tabella che la porta del messaggio avvengono in ordine sequenziale.
         */
        
        EXTERNAL_MODULES_LIST = new Hashtable();
        if (iXmlDoc != null) {
            List vExtModules = iXmlDoc.getRootElement().selectNodes("ExternalModule");
            int vCounter = 0;
            Element vElem = null;
            Iterator vIter = vExtModules.iterator();
            UIExternalModule vTmpModule = null;
            while (vIter.hasNext()) {
                vElem = (Element)vIter.next();
                vTmpModule = new UIExternalModule(vElem);
                // aPorts must have at least one entry per ExternalModule element, in document
                // order, or this throws ArrayIndexOutOfBoundsException. Example: ports {5001,5002}
                // give the first module 5001 and the second 5002.
                vTmpModule.setPort(aPorts[vCounter]);
                // The process starts before the module is in the table, so a confirmation that
                // arrives quickly can find no entry for its port.
                vTmpModule.startModule();
                // A repeated port replaces the earlier module in the table, though both processes
                // have already started.
                EXTERNAL_MODULES_LIST.put(new Integer(aPorts[vCounter]), vTmpModule);
                vCounter++;
            }
        }
    }
    
    /**
     * Restituisce true se ci sono moduli esterni configurati
     * @return
     *
     */
    public static boolean hasExternalModules() {
        // The count comes from getNumberOfExternalModules(), which fills the cache on first use.
        if (getNumberOfExternalModules() > 0) {
            return true;
        }
        return false;
    }
    
    /**
     * Restituisce il numero di moduli esterni configurati
     * @return
     *
     */
    public static int getNumberOfExternalModules() {
        // Counted once from the document and cached; -1 means not yet counted.
        if (EXTERNAL_MODULES_NR == -1) {
            if (iXmlDoc != null) {
                List vExtModules = iXmlDoc.getRootElement().selectNodes("ExternalModule");
                if (vExtModules != null) {
                    EXTERNAL_MODULES_NR = vExtModules.size();
                } else {
                    EXTERNAL_MODULES_NR = 0;
                }
            } else {
                EXTERNAL_MODULES_NR = 0;
            }
        }
        return EXTERNAL_MODULES_NR;
    }
    
    /**
     * Restituisce il modulo esterno che gestisce il chiamante passato come parametro
     * @param aFunInpStr
     * @return
     *
     */
    public static UIExternalModule getExternalModuleByFunInputStructure(UIFunInputStructure aFunInpStr) {
        Enumeration vEnum = EXTERNAL_MODULES_LIST.keys();
        Integer vKey = null;
        UIExternalModule vExtMod = null;
        // Hashtable order is not defined, so when several modules share a program code, which one
        // is returned is not fixed.
        while (vEnum.hasMoreElements()) {
            vKey = (Integer)vEnum.nextElement();
            vExtMod = (UIExternalModule)EXTERNAL_MODULES_LIST.get(vKey);
            if (vExtMod.match(aFunInpStr)) {
               return vExtMod; 
            }
        }
        return null;
    }
    
    /**
     * Restituisce true se tutti i moduli esterni sono disponibili a intercettare eventi in ingresso
     * @return
     *
     */
    public static boolean isAllExternalModulesReady() {
        Enumeration vEnum = EXTERNAL_MODULES_LIST.keys();
        Integer vKey = null;
        UIExternalModule vExtMod = null;
        while (vEnum.hasMoreElements()) {
            vKey = (Integer)vEnum.nextElement();
            vExtMod = (UIExternalModule)EXTERNAL_MODULES_LIST.get(vKey);
            if (vExtMod.isReady() == false) {
                return false;
            }
        }
        // With no modules this is true.
        return true;
    }
 
    /**
     * Imposta lo stato ready di un modulo esterno; il modulo viene identificato tramite la porta su cui passava in ascolto
     * @param aPort
     *
     */
    public static void setExternalModuleReady(int aPort) {
        // An unknown port is ignored. Nothing sets a module back to not ready.
        UIExternalModule vExtMod = (UIExternalModule)EXTERNAL_MODULES_LIST.get(new Integer(aPort));
        if (vExtMod != null) {
            vExtMod.setReady(true);
        }
    }
    
    /**
     * Segnala se il modulo esterno è in stato di ready
     * Output:  true se il modulo è in stato ready
     *             false se il modulo non è in stato ready o se non esiste nessun modulo in ascolto su quella porta
     * 
     * @param aPort
     * @return
     *
     */
    public static boolean isExternalModuleReady(int aPort) {
        UIExternalModule vExtMod = (UIExternalModule)EXTERNAL_MODULES_LIST.get(new Integer(aPort));
        if (vExtMod != null) {
            return vExtMod.isReady();
        } else {
            return false;
        }
    }
    
    /**
     * Restituisce il riferimento al modulo esterno in ascolto sulla porta passata come parametro
     * Restituisce null se non esite nessun modulo in ascolto su questa porta
     * 
     * @param aPort
     * @return
     *
     */
    public static UIExternalModule getExternalModule(int aPort) {
        return (UIExternalModule)EXTERNAL_MODULES_LIST.get(new Integer(aPort));
    }
    
    /**
     * Spedisce la stringa passata come parametro al modulo esterno in ascolto su quella porta
     * Se non c'è nessun modulo in ascolto su quella porta non fa niente
     * 
     * @param aPort
     * @param aString
     *
     */
    public static void sendStringToExternalModule(int aPort, String aString) {
        UIExternalModule vModule = getExternalModule(aPort);
        if((vModule!=null) && vModule.isReady()) {
            try {
                // Each send opens a new local connection to the module's port.
                Socket vSocket = new Socket("127.0.0.1", vModule.getPort());
                PrintWriter vWriter = new PrintWriter(vSocket.getOutputStream(), true);
                // No line terminator is added, and closing the writer flushes the text.
                vWriter.print(aString);
                vWriter.close();
                vSocket.close();
            } catch (IOException ex) {
                // Write failures are only logged and the string is dropped.
                LogManager.logSYSOUT(vModule.getCode() + " external module: richiesta di scrittura non eseguita. ");
            }
        }
    }
    
    /**
     * Spedisce la stringa passata come parametro a tutti i moduli esterni
     * @param aString
     *
     */
    public static void sendStringToAllExternalModules(String aString) {
        Enumeration vEnum = EXTERNAL_MODULES_LIST.keys();
        Integer vKey = null;
        UIExternalModule vExtMod = null;
        while (vEnum.hasMoreElements()) {
            vKey = (Integer)vEnum.nextElement();
            vExtMod = (UIExternalModule)EXTERNAL_MODULES_LIST.get(vKey);
            if (vExtMod.isReady()) { 
                // The key is the module's port, and readiness is checked again inside the call.
                sendStringToExternalModule(vExtMod.getPort(), aString);
            }
        }
    }
}
