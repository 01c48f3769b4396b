/*
 * Sends text to external helper processes over short-lived TCP connections, opening one connection
 * per call, and probes whether such a process is listening. Only three ports are accepted, all
 * read from MainGuiFrame: SMETRAY_PORT and SMEUICTL_PORT use the hosts set in MainApplication, and
 * JAVA_PORT uses iAddress. The public methods are static and synchronized on the class, so a probe
 * and a write never overlap. In server, service or web-app mode, a write to SMEUICTL_PORT for a
 * non-default session opens no socket and hands the text to the session transaction instead.
 */
package Telbetix.smeui.uimainmodule;

import Telbetix.smec_s.utility.LogLoocup;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.SocketUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smec_s.utility.thread.ThreadUtility;
import Telbetix.smeui.uimainmodule.session.SessionManager;

import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.swing.JOptionPane;

/**
 * 
 * CONTIENE TUTTE LE FUNZIONI DI COMUNICAZIONE UTILIZZABILI PER INVIARE MESSAGGI
 * AI MODULI ESTERNI TRAMITE SOCKET.
 * 
 */

public class UISocketClient {

    public static final char  END_OF_PRINT = '\3';
    
    /**
     * Host used for JAVA_PORT only; the other two ports take their host from MainApplication.
     */
    private static String     iAddress     = "localhost";

    /**
     * 
     * Funzione che mi restituisce TRUE se c'è 1 istanza del modulo esterno viceversa FALSE
     * 
     * @param aExternalModulePort
     * @return
     */
    public static synchronized boolean isActiveServer (int aExternalModulePort, int aTimeOut) {

        // Returns true only when a connect succeeds within aTimeOut milliseconds. Any other port
        // number returns false without opening a connection, and any exception, such as a refusal
        // or a timeout, also gives false.
        boolean vResult = false;
        if (aExternalModulePort == MainGuiFrame.SMETRAY_PORT || aExternalModulePort == MainGuiFrame.SMEUICTL_PORT
                || aExternalModulePort == MainGuiFrame.JAVA_PORT) {
            int vPort = aExternalModulePort;
            Socket vSock = new Socket();
            try {
                // Binding to null takes an ephemeral local port before the timed connect; the
                // socket is closed right after the check, so the probe leaves nothing open.
                vSock.bind(null);
                if (MainGuiFrame.SMETRAY_PORT == aExternalModulePort) {
                    vSock.connect(new InetSocketAddress(MainApplication.SMETRAY_IP, vPort), aTimeOut);
                } else if (MainGuiFrame.SMEUICTL_PORT == aExternalModulePort) {
                    vSock.connect(new InetSocketAddress(MainApplication.SMEUICLT_IP, vPort), aTimeOut);
                } else {
                    vSock.connect(new InetSocketAddress(iAddress, vPort), aTimeOut);
                }
                if (vSock.isConnected()) {
                    vResult = true;
                }
                vSock.close();
            } catch (Exception exc) {
                vResult = false;
                // The socket is still closed on failure so a half-opened socket is released; an
                // error from close is ignored because the result is already false.
                try {
                    vSock.close();
                } catch (Exception vCloseExc) {
                }
            }
        }
        return vResult;
    }

    public static synchronized void writeOnSocket(int aExternalModulePort, String aStr) throws Exception {

        // Unknown ports are logged and dropped with a plain return, so the caller gets no
        // exception.
        if (aExternalModulePort != MainGuiFrame.SMETRAY_PORT && aExternalModulePort != MainGuiFrame.SMEUICTL_PORT
                && aExternalModulePort != MainGuiFrame.JAVA_PORT) {
            LogManager.error("Errore in classe UISocketClient: ExternalModuleType sconosciuto");
            LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_ERR, "0", "UISocketClient", "WRITE", "PORTA=" + aExternalModulePort,
                    "ExternalModuleType sconosciuto");
            return;
        }
        int vPort = aExternalModulePort;
        Socket vSock = null;
        PrintWriter vOut = null;
        try {
            if (MainGuiFrame.SMETRAY_PORT == aExternalModulePort) {
                vSock = new Socket(MainApplication.SMETRAY_IP, vPort);
            } else if (MainGuiFrame.SMEUICTL_PORT == aExternalModulePort) {
                // In server, service or web-app mode, a session other than the default one does
                // not use the socket; the text becomes the transaction response.
                if ((MainApplication.SERVER || MainApplication.SERVICE || MainApplication.isWEBAPP())
                        && !SessionManager.getInstance().getDefaultSessionID().equalsIgnoreCase(MainGuiFrame.getClientSessionID())) {
                    int maxLogLength = 1000000;
                    //LIMITO IL LOGGINGS DELLE RISPOSTE A 1 MILIONE DI CARATTERI PER NON RIEMPIRE I LOG INUTILMENTE
                    if (aStr != null && aStr.length() > maxLogLength) {
                        if (LogManager.isLogComEnabled()) {
                            LogLoocup.log(LogManager.LOGGER.QUE, "1", "UISocketClient", "WRITE", "WEB", "WARNING: PRINTED ONLY FIRST "
                                    + maxLogLength + "  CHARS OF " + aStr.length() + ": " + aStr.substring(0, maxLogLength));
                        }
                    } else {
                        if (LogManager.isLogComEnabled()) {
                            LogLoocup.log(LogManager.LOGGER.QUE, "1", "UISocketClient", "WRITE", "WEB", aStr);
                        }
                    }
                    SessionManager.getInstance().getTransaction().setResponse("a", aStr);
                    // When the transaction carries a GUI event and the main frame exists, the
                    // frame is told the event finished and the response listener is not called;
                    // otherwise a registered listener receives the text.
                    if (SessionManager.getInstance().getTransaction().getEvt() != null
                            && MainGuiFrame.getFramePrincipale() != null) {
                        MainGuiFrame.getFramePrincipale().notifyFinishedGuiEvent(SessionManager.getInstance().getTransaction().getEvt());
                        return;
                    }
                    if (SessionManager.getInstance().getTransaction().hasResponseListener()) {
                        SessionManager.getInstance().getTransaction().notifyResponse(aStr);
                    }
                    return;
                }
                vSock = new Socket(MainApplication.SMEUICLT_IP, vPort);
            } else {
                vSock = new Socket(iAddress, vPort);
            }

            // Example: a 1,500,000-character message logs only its first 1,000,000 characters plus
            // the full length; shorter or null text is logged whole.
            int maxLogLength = 1000000;
            //LIMITO IL LOGGINGS DELLE RISPOSTE A 1 MILIONE DI CARATTERI PER NON RIEMPIRE I LOG INUTILMENTE
            if (aStr != null && aStr.length() > maxLogLength) {
                if (LogManager.isLogComEnabled()) {
                    LogLoocup.log(LogManager.LOGGER.QUE, "1", "UISocketClient", "WRITE", "PORTA=" + vPort, "WARNING: PRINTED ONLY FIRST "
                            + maxLogLength + "  CHARS OF " + aStr.length() + ": " + aStr.substring(0, maxLogLength));
                }
            } else {
                if (LogManager.isLogComEnabled()) {
                    LogLoocup.log(LogManager.LOGGER.QUE, "1", "UISocketClient", "WRITE", "PORTA=" + vPort, aStr);
                }
            }
            // PrintWriter auto-flush covers println and format but not print, so the text reaches
            // the socket when the writer is closed in the finally block.
            vOut = new PrintWriter(vSock.getOutputStream(), true);
            vOut.print(aStr);
        } catch (ConnectException exc) {
            LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_ERR, "2", "UISocketClient", "WRITE", "PORTA=" + vPort, "ERRORE: Impossibile comunicare su porta " + vPort);
            int vEsito = -1;
            if (vEsito < 0) {
                if( !ThreadUtility.isThreadAWTLocked() ) {
                    JOptionPane.showMessageDialog(null, LangManager.getMessage("MSG.0075", vPort + ""), LangManager.getMessage("MSG.0002"),
                            JOptionPane.ERROR_MESSAGE);
                }
                //Se il modulo esterno non risponde chiudiamo Loocup con l'uscita di emergenza
                LogManager.error("Chiudo Loocup: Impossibile comunicare con il modulo esterno " + exc.getMessage(), exc);
                SessionManager.getInstance().manageSystemExit(-1);
            }
            return;
        } catch (Exception exc) {
            // Any other failure is logged, shows the same dialog under the same AWT check, and is
            // rethrown to the caller.
            LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_ERR, "3", "UISocketClient", "WRITE", "PORTA=" + vPort, "ERRORE: Impossibile comunicare su porta"
                    + vPort);
            LogManager.error("ERRORE: Impossibile comunicare su porta" + vPort, exc);
            if( !ThreadUtility.isThreadAWTLocked() ) {
                JOptionPane.showMessageDialog(null, LangManager.getMessage("MSG.0075", vPort + ""), LangManager.getMessage("MSG.0002"),
                        JOptionPane.ERROR_MESSAGE);
            }
            throw (exc);
        } finally {
            // Writer and socket are closed on every path, including the early returns of the web
            // branch, where both are still null.
            if (vOut != null)
                vOut.close();
            if (vSock != null)
                vSock.close();
        }
    }

    /**
     * 
     * Metodo che cerca di far ripartire un server e torna il numero di porta del nuovo modulo esterno altrimenti ritorna -1 senza riuscire a far ripartire il server
     * 
     */
    private static int restartCrashedExternalModule (int aPort) {

        // A new port is chosen first by SocketUtility.findFreeSocket, called with 6000 and 1, and
        // only its first element is used.
        int vNewPort[] = SocketUtility.findFreeSocket(6000, 1);
        //ASPETTO FINCHE' LA PORTA JAVA RISULTA ATTIVA
        while( isActiveServer (MainGuiFrame.JAVA_PORT,200) ) {
            // Each round probes JAVA_PORT with a 200 ms connect timeout and then sleeps 100 ms, so
            // the loop ends only once nothing accepts connections on that port; an interrupted
            // sleep is ignored.
            try {
                Thread.sleep (100);
            } catch (Exception vExc) {
            }
        }
        boolean vResult = false;
        // The matching static port field in MainGuiFrame is overwritten before launching, so later
        // writes to that module go to the new port; the process gets /SERVERPORT set to JAVA_PORT
        // and /MYPORT set to the new port.
        if( aPort == MainGuiFrame.SMETRAY_PORT ) {
            MainGuiFrame.SMETRAY_PORT = vNewPort[0];
            try {
                LogManager.logSYSOUT("Restart SmeTray module on port " + MainGuiFrame.SMETRAY_PORT);
                Runtime.getRuntime().exec(MainApplication.SMETRAY_EXE + " /SERVERPORT=" + MainGuiFrame.JAVA_PORT + " /MYPORT="
                        + MainGuiFrame.SMETRAY_PORT);
                vResult = true;
            } catch (Exception exc) {
                LogManager.error("SmeTray restart procedure failed", exc);
            }
        } else if( aPort == MainGuiFrame.SMEUICTL_PORT ) {
            MainGuiFrame.SMEUICTL_PORT = vNewPort[0];
            try {
                LogManager.logSYSOUT("Restart SmeuiClt module on port " + MainGuiFrame.SMEUICTL_PORT);
                Runtime.getRuntime().exec(
                        MainApplication.SMEUICLT_EXE + " /profile=\"Java Proxy\" /SERVERPORT=" + MainGuiFrame.JAVA_PORT + " /MYPORT="
                                + MainGuiFrame.SMEUICTL_PORT);
                vResult = true;
            } catch (Exception exc) {
                LogManager.error("SmeuiClt restart procedure failed", exc);
            }
        }
        // Returns the new port when the launch call did not throw, and -1 when it threw or aPort
        // matched neither module.
        if (vResult) {
            return (vNewPort[0]);
        } else {
            return (-1);
        }

    }
}
