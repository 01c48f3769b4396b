package Telbetix.smens.manager;

import Telbetix.smens.SystemManager;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.Vector;

/**
 * AS400Manager : Classe che si occupa di gestire le connessioni verso macchine
 * AS400 con la libreria jt400. Puo' gestire comandi OS400 o programmi stato-less su server AS400
 */
public class AS400Manager {

    /**
     * Metodo statico synchronized utilizzato per runnare un programma con o senza parametri su sistema AS.
     * All'invocazione e' prevista la possibilita' di passare dei parametri
     * ed un programma da runnare:
     *
     * @param aIP
     *            Nome del sistema da chiamare. Valorizzabile con un indirizzo IP a singolo host o un nome fisico
     * @param aUser
     *            Utente di connessione al sistema remoto
     * @param aPasswd
     *            Password di connessione al sistema remoto
     * @param aProg
     *            Programma da runnare sul sistema AS
     * @param aParameters
     *            Parametri con cui far partire il programma aProg, e' un vettore di stringhe da passare al
     *            programma chiamato
     */
    synchronized public static void runIt(String aIP, String aUser, String aPasswd, String aProg, Vector aParameters) {
        // A new connection is built for each call. Both runIt overloads are static synchronized
        // and share the class lock, so only one runs at a time.
        AS400 vAS = new AS400(aIP, aUser, aPasswd);
        // Imposto a not available la gui del sistema remoto
        try {
            vAS.setGuiAvailable(false);
        } catch (PropertyVetoException e1) {
            SystemManager.println("Errore su disabilitazione Gui As400: " + e1.toString());
        }

        // Each element must be a String. It is sent as an input-only parameter from getBytes(), in
        // the default charset, with no conversion in this code. An empty vector calls the program
        // with no parameters.
        ProgramParameter[] vParam = new ProgramParameter[aParameters.size()];
        // Crea i parametri da dare al programma con l'array di byte
        String vTemp = null;
        for (int i = 0; i < aParameters.size(); i++) {
            vTemp = (String) aParameters.elementAt(i);
            vParam[i] = new ProgramParameter(vTemp.getBytes());
        }
        // Crea la chiamata al programma con l'elenco dei parametri
        ProgramCall vProgCall = new ProgramCall(vAS, aProg, vParam);
        // Run del programma e sua eventuale esecuzione con eccezioni
        try {
            // run returns false when the program ends with errors, and the help text of each
            // returned message is then printed. The method returns no status, so failures are only
            // logged.
            if (!vProgCall.run()) {
                AS400Message[] vMsg = vProgCall.getMessageList();
                SystemManager.println("Esecuzione del programma AS richiesto fallita!");
                for (int i = 0; i < vMsg.length; i++) {
                    SystemManager.println(vMsg[i].getHelp());
                }
            }
        } catch (ObjectDoesNotExistException e) {
            SystemManager.debugln(e.toString());
        } catch (InterruptedException ex) {
            SystemManager.debugln(ex.toString());
        } catch (IOException exc) {
            SystemManager.debugln(exc.toString());
        } catch (ErrorCompletingRequestException exce) {
            SystemManager.debugln(exce.toString());
        } catch (AS400SecurityException excep) {
            SystemManager.debugln(excep.toString());
        } finally {
            vAS.disconnectAllServices();
        }
    }

    /**
     * Metodo statico utilizzato per runnare un comando OS400 su sistema AS
     *
     * @param aIP
     * @param aUser
     * @param aPasswd
     * @param aComm
     */
    synchronized public static void runIt(String aIP, String aUser, String aPasswd, String aComm) {
        AS400 vAS = new AS400(aIP, aUser, aPasswd);
        // Imposto a not available la gui del sistema remoto
        try {
            vAS.setGuiAvailable(false);
        } catch (PropertyVetoException e1) {
            SystemManager.println("Errore su disabilitazione Gui As400: " + e1.toString());
        }
        String vTemp = null;

        // Crea la chiamata al comando
        CommandCall vCommCall = new CommandCall(vAS, aComm);
        // Run del comando e sua eventuale esecuzione con eccezioni
        try {
            if (!vCommCall.run()) {
                SystemManager.println("Esecuzione del comando AS richiesto fallita!");
            }
        } catch (InterruptedException ex) {
            SystemManager.debugln(ex.toString());
        } catch (IOException exc) {
            SystemManager.debugln(exc.toString());
        } catch (ErrorCompletingRequestException exce) {
            SystemManager.debugln(exce.toString());
        } catch (AS400SecurityException excep) {
            SystemManager.debugln(excep.toString());
        } finally {
            vAS.disconnectAllServices();
        }
    }
}
