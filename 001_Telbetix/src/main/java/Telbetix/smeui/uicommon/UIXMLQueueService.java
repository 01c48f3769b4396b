/*
 * Reads one XML message from a named queue and returns it with the sequence number carried in its
 * header; the message may arrive as several queue records. ciclicXmlReadFromQueue first takes a
 * per-queue lock object from the static LOCK_HASH map while holding the static LOCK. Callers on
 * the same queue name are therefore served one at a time across all instances, while reads on
 * different queues run in parallel. Each record carries a 73-character header whose marker decides
 * whether another record is read, and record bodies are joined until one marked FINE arrives.
 */
package Telbetix.smeui.uicommon;

import Telbetix.smec_s.net.AbstractNetServer;
import Telbetix.smec_s.net.NetCommunicationException;
import Telbetix.smec_s.utility.LogLoocup;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.session.SessionManager;

import com.ibm.as400.access.ObjectDoesNotExistException;

import java.io.IOException;
import java.util.Hashtable;

public class UIXMLQueueService extends UIQueueService {                
    //LOCK_HASH si comporta cosi': quando si entra dentro il metodo ciclicXmlReadFromQueue 
    //allora viene detto, ad esso, da quale coda si vuole leggere. A quel punto, viene 
    //controllato se sulla coda passata e' gia' bloccato un thread oppure no.
    private static Hashtable<String, Object> LOCK_HASH = new Hashtable<> (); 
    /**
     * Guards only the lookup-and-insert on LOCK_HASH: the get followed by put must be atomic, or
     * two threads could create different lock objects for the same queue. Entries are added and
     * never removed, so each queue name keeps one lock object for the life of the class.
     */
    private static Object LOCK = new Object();

    /**
     * Header size in characters; below, offsets 60-63 are read as the sequence number and 63-73 as
     * the continuation marker.
     */
    public static final int HEADER_LENGTH = 73;
    String iClassName = "UIXMLQueueService";

    
    public UIXmlQueueRead ciclicXmlReadFromQueue(String aKey,  String aQueueName, int aWait) {
    	String vData = null;
        int vReadCount=0;
        int vWait = aWait;
        Object vLockObj = null;
        synchronized(LOCK) {
             vLockObj =  LOCK_HASH.get(aQueueName);
             if (vLockObj == null) {
                 vLockObj = new Object();
                 LOCK_HASH.put(aQueueName, vLockObj);
             }
             //Solo in server un'attesa negativa viene sostituita dal timeout della transazione.
             if ((aWait < 0) && (MainApplication.SERVER)){
                 vWait = SessionManager.getInstance().getTransaction().getTimeout();
             }
        }
        
        // Held for the whole multi-record read, so records belonging to two different messages on
        // the same queue cannot be mixed into one result.
        synchronized(vLockObj) {
            StringBuilder vResult = new StringBuilder();
            String vSequenza = null;
                do {
                    vReadCount++;
                    try {                    	
                    	vData = AbstractNetServer.getInstance().readFromQueue(aKey, QUEUES_LIB, aQueueName, vWait);
                    } catch (NetCommunicationException exc) {
                        // A communication failure is logged and reported to the session manager,
                        // then handled like an empty read.
                        LogManager.error(exc);
                        if (exc.getCause() instanceof IOException) {
                        }
                        if (exc.getCause() instanceof ObjectDoesNotExistException) {
                        }
                        SessionManager.getInstance().notifyConnectionLost(aKey, aQueueName, exc);
                        vData = null;
                    }
                    
                    // A null read discards any partial message and returns null; the
                    // connection-lost notice here is sent only when a positive wait was used.
                    if (vData == null) {
                        if (vWait>0) {
                            SessionManager.getInstance().notifyConnectionLost(aKey, aQueueName, null);
                        }
                        return null;
                    }
                    
                    // toSizedString brings short records up to the header length before the
                    // fixed-offset header substrings below are taken.
                    if (vData.length() < HEADER_LENGTH) {
                        vData = StringUtility.toSizedString(vData, HEADER_LENGTH, true);
                    }
                    
                    if (LogManager.isLogComEnabled()) {
                        if (iClassName == null) iClassName = this.getClass().getSimpleName();
                        LogLoocup.log(LogManager.LOGGER.QUE, "C1.REA", iClassName, "READ."+String.valueOf(vReadCount), aQueueName, "length: "+ (vData==null? 0: vData.length()) + " "+vData);

                        // vResult holds only the records appended before this one, so the first
                        // read sees an empty string; from the second record on, an error is logged
                        // when the joined text does not begin with <?xml.
                        String vCheck = vResult.toString();
                        if (vCheck != null && vCheck.length() >= 6 && !vCheck.substring(0,5).equals("<?xml")) {
                            if (iClassName == null) iClassName = this.getClass().getSimpleName();
                            LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_ERR, "C2.ERR", iClassName, "READ."+String.valueOf(vReadCount), aQueueName, "ERRORE ---"+ vCheck);
                        }
                    }
                    
                    // An empty record ends the loop, and the text gathered so far becomes the
                    // result.
                    if (StringUtility.isEmptyString(vData)) {
                        break;
                    }
                        
                    String vHeader = null;
                    String vLivello = null;
                    String vContStr = null;
                    String vTmpStr = null;
                    //Recupero informazioni dall'header
                    try {
                        vHeader = vData.substring(0, HEADER_LENGTH);
                        vLivello = vHeader.substring(45, 60);
                        // vSequenza is overwritten by every record, so the value returned is the
                        // one from the last record read.
                        vSequenza = vHeader.substring(60, 63);
                        vContStr = vHeader.substring(63).trim();
                    } catch (IndexOutOfBoundsException exc) {
                        if (iClassName == null) iClassName = this.getClass().getSimpleName();
                        LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_ERR, "C3.ERR", iClassName, "READ."+String.valueOf(vReadCount), aQueueName, "ERRORE: Header del messaggio XML non corretto: " + vData);
                        break;
                    }

                    try {
                        vTmpStr = vData.substring(HEADER_LENGTH);
                    } catch (IndexOutOfBoundsException exc) {
                        if (iClassName == null) iClassName = this.getClass().getSimpleName();
                        LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_ERR, "C4.ERR", iClassName, "READ."+String.valueOf(vReadCount), aQueueName, "ERRORE: l'XML letto è vuoto");
                        vTmpStr = "";
                    }
        
                    // Any marker other than FINE, in any letter case, means more records follow.
                    // Example: records marked CONT then FINE give the first body unchanged
                    // followed by the second body with trailing spaces removed; only the final
                    // record is right-trimmed.
                    if (vContStr.equalsIgnoreCase("FINE")){
                        vResult.append(StringUtility.rightTrim(vTmpStr));
                        break;
                    } else {
                        vResult.append(vTmpStr);
                    }
                    
                } while (true);
        
                UIXmlQueueRead vXmlQueueRead = new UIXmlQueueRead();
                numRead++;
                if (numRead < 0) {
                    for(int  i=0;i<3000000;i++){
                        if (vResult.lastIndexOf("</Base>")>0){
                        }
                        vResult.append('A');
                    }
                }
                vXmlQueueRead.setXml(vResult.toString());
                vXmlQueueRead.setSeqNum(vSequenza);
                return vXmlQueueRead;
                
        }
    }
    private static int numRead=0;
    
}
