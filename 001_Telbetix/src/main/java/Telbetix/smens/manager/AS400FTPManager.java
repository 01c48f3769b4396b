package Telbetix.smens.manager;

import Telbetix.smens.ExitCode;
import Telbetix.smens.SystemManager;
import Telbetix.smens.utility.FileUtility;
import Telbetix.smens.utility.SmeNSUtility;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400FTP;
import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.as400.access.QSYSObjectPathName;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * AS400FTPManager : invio e ricezione di file verso un sistema AS tramite FTP
 */
public class AS400FTPManager extends FTPManager {

    /**
     * Metodo statico che invia un file locale su un sistema AS.
     *
     * @param aIP
     *            IP o nome del sistema remoto
     * @param aUser
     *            Utente di connessione al sistema remoto
     * @param aPasswd
     *            Password per la connessione
     * @param aOrigFile
     *            File locale da inviare
     * @param aDestDir
     *            Percorso di destinazione sul sistema AS
     * @param aDestFileName
     *            Nome del file di destinazione
     * @param aDataType
     *            Tipo di trasferimento dati
     * @return true se l'invio e' avvenuto
     * @throws java.io.IOException
     */
    synchronized public static boolean put(String aIP, String aUser, String aPasswd,
                                           String aOrigFile, String aDestDir, String aDestFileName, int aDataType) throws IOException {
        // Same connection set-up as get: one new connection per call, serialised with get on the
        // class lock.
        AS400 vHost = new AS400(aIP, aUser, aPasswd);
        // Imposto a not available la gui del sistema remoto
        try {
            vHost.setGuiAvailable(false);
        } catch (PropertyVetoException e1) {
            SystemManager.println("Errore su disabilitazione Gui As400: " + e1.toString());
        }

        AS400FTP vFTP = new AS400FTP(vHost);
        SystemManager.println("Server FTP su AS creato.");
        vFTP.setDataTransferType(aDataType);

        // Creo un path da cui prendere il file da spedire
        File vFile = FileUtility.getFile(aOrigFile.trim());

        // Controllo che il file locale esista
        try {
        if (vFile.exists()) {
            // The destination must form a valid QSYS path, for example aDestDir
            // "/QSYS.LIB/LIB1.LIB/F1.FILE" with aDestFileName "M1.MBR".
            QSYSObjectPathName vQSOPN = new QSYSObjectPathName(aDestDir + "/" + aDestFileName);
            SystemManager.println("Lancio il metodo put dell'origine: " + vFile.getPath() + " - nella destinazione: " + vQSOPN.getPath() +
                                  " - sul sistema: " + vFTP.getSystem().getSystemName());
            if (vFTP.put(vFile.getPath(), vQSOPN.getPath())) {
                SystemManager.println("Invio su server FTP AS avvenuto.");
                // The result is also left in the static EXIT_CODE: 110 when sent, 119 when the put
                // fails, 117 when the local file is missing. The finally below disconnects on
                // every path.
                SystemManager.EXIT_CODE = ExitCode.FTP_PUT_OK;
                return true;
            } else {
                SystemManager.println("Invio del " + vFile.getPath() + " fallito.");
                SystemManager.EXIT_CODE = ExitCode.FTP_PUT_ERROR;
                return false;
            }
        } else {
            SystemManager.println("No esiste il file locale: " + vFile.getPath());
            SystemManager.EXIT_CODE = ExitCode.FTP_PUT_NO_SOURCE;
            return false;
        }
        } finally {
            vFTP.disconnect();
        }
    }

    /**
     * Metodo statico richiamato per la ricezione di un file o una directory ricevendola da un sistema AS
     *
     * @param aIP
     *            IP o nome del sistema remoto
     * @param aUser
     *            Utente di connessione al sistema remoto
     * @param aPasswd
     *            Password per la connessione
     * @param aOrigFile
     *            Punto di origine da ricevere dal sistema AS
     * @param aDestDir
     *            Punto di destinazione in locale da scrivere dopo la ricezione
     * @param aDestFileName
     *            Nome del file di destinazione in locale
     * @param aDataType
     *            Tipo di trasferimento dati [TYPE_ASCII || TYPE_BINARY]
     * @return true se la ricezione e' avvenuta senza eccezioni
     */
    synchronized public static boolean get(String aIP, String aUser, String aPasswd, String aOrigFile,
                                           String aDestDir, String aDestFileName, int aDataType) throws IOException {

        // A fresh connection is built on each call. Being static synchronized, get and put share
        // one class lock, so transfers run one at a time.
        AS400 vHost = new AS400(aIP, aUser, aPasswd);
        // Imposto a not available la gui del sistema remoto
        try {
            // With the GUI disabled the toolbox opens no sign-on or message dialog, and problems
            // surface as exceptions instead.
            vHost.setGuiAvailable(false);
        } catch (PropertyVetoException e1) {
            SystemManager.println("Errore su disabilitazione Gui As400: " + e1.toString());
        }

        AS400FTP vFTP = new AS400FTP(vHost);
        SystemManager.println("Server FTP su AS creato.");
        vFTP.setDataTransferType(aDataType);

        // Creo un path da cui mettere il file da ricevere
        File vFile = FileUtility.getFile(aDestDir.trim(), aDestFileName.trim());
        // Ora preparo il file che riceve
        vFile = SmeNSUtility.getFileWithMkDirs(vFile.getAbsolutePath());
        QSYSObjectPathName vQSOPN = new QSYSObjectPathName(aOrigFile);

        SystemManager.println("Lancio il metodo get dell'origine: " + vQSOPN.getPath() + " - nella destinazione: " + vFile.getPath() +
                              " - sul sistema: " + vFTP.getSystem().getSystemName());
        try {
            String vQsysPath = vQSOPN.getPath();
            vQSOPN.getObjectType();
            // Richiamo la manageGet che scende ricorsivamente nell'oggetto
            manageGet(vFTP, vQsysPath, aDestDir, aDestFileName, aDataType);
            vFTP.disconnect();
            // true only means no exception was raised. The outcome of each member is left in
            // SystemManager.EXIT_CODE: 100 if received, 109 if the transfer failed.
            return true;
        } catch (FileNotFoundException fnfe) {
            SystemManager.println(fnfe.toString());
            SystemManager.println("Ricezione del " + aOrigFile + " fallita.");
            vFTP.disconnect();
            boolean vRet = false;
            SystemManager.debugln("Torno false");
            // 107 means the remote object was not found; 109 covers any other exception.
            SystemManager.EXIT_CODE = ExitCode.FTP_GET_NO_SOURCE;
            return vRet;
        } catch (Exception fnfe) {
            SystemManager.println(fnfe.toString());
            SystemManager.println("Eccezione generica.");
            vFTP.disconnect();
            boolean vRet = false;
            SystemManager.debugln("Torno false");
            SystemManager.EXIT_CODE = ExitCode.FTP_GET_ERROR;
            return vRet;
        }
    }

    /**
     * @param aFtpClient
     * @param aSource
     * @param aDestDir
     * @param aDestFileName
     * @param aDataType
     */
    private static void manageGet(AS400FTP aFtpClient, String aSource, String aDestDir, String aDestFileName, int aDataType) throws
        FileNotFoundException, IOException {
        // Walks the object by type. For FILE it recurses into each member, and for LIB into each
        // object it contains. MBR and SAVF are fetched with FTP get, and any other type is
        // streamed through the IFS.
        aFtpClient.setDataTransferType(aDataType);
        QSYSObjectPathName vQSOPN = new QSYSObjectPathName(aSource);
        String vQsysPath = vQSOPN.getPath();
        String vType = vQSOPN.getObjectType();
        String vLibName = vQSOPN.getLibraryName();
        String vFileName = vQSOPN.getObjectName();
        File vFile = null;
        // Creo un path da cui mettere il file da ricevere
        if (!vType.equalsIgnoreCase("FILE") && !vType.equalsIgnoreCase("LIB")) {
            // Caso particolare: devo provare se creare una directory da
            // path_relativo oppure se lasciare quello di partenza
            if (aDestFileName != null && !aDestFileName.trim().equalsIgnoreCase(""))
                vFile = FileUtility.getFile(aDestDir.trim(), aDestFileName.trim());
            else
                vFile = FileUtility.getFile(aDestDir.trim());
            // Ora preparo il file che riceve
            vFile = SmeNSUtility.getFileWithMkDirs(vFile.getAbsolutePath());
        }
        // Se e' un file ne ricevo i membri
        if (vType.equalsIgnoreCase("FILE")) {
            aFtpClient.cd(vQsysPath);
            String[] vList = aFtpClient.ls();
            // With a single member the caller's destination name is kept. With several, each
            // member is saved under its own name (see the recursive call below).
            if (vList.length == 1) {
                int vSlashIndex = vList[0].indexOf("/");
                // Prendo il membro
                String vMemberName = vSlashIndex > -1 ? vList[0].substring(vSlashIndex + 1) : vList[0];
                if (vMemberName != null && vMemberName.endsWith(".MBR")) {
                    // Definisco e penso al default della libreria
                    QSYSObjectPathName vNewQSOPN = new QSYSObjectPathName("/QSYS.LIB/" + vLibName + ".LIB/" + vFileName + ".FILE/" +
                        vMemberName);
                    // Caso particolare: devo provare se creare una directory da
                    // path_relativo oppure se lasciare quello di partenza
                    if (aDestFileName != null && !aDestFileName.trim().equalsIgnoreCase(""))
                        vFile = FileUtility.getFile(aDestDir.trim(), aDestFileName.trim());
                    else
                        vFile = FileUtility.getFile(aDestDir.trim());
                    vFile = SmeNSUtility.getFileWithMkDirs(vFile.getAbsolutePath());
                    manageGet(aFtpClient, vNewQSOPN.getPath(), aDestDir, aDestFileName, aDataType);
                }
            } else {
                for (int i = 0; i < vList.length; i++) {
                    int vSlashIndex = vList[i].indexOf("/");
                    // Prendo il membro
                    String vMemberName = vSlashIndex > -1 ? vList[i].substring(vSlashIndex + 1) : vList[i];
                    if (vMemberName != null && vMemberName.endsWith(".MBR")) {
                        // Definisco e penso al default della libreria
                        QSYSObjectPathName vNewQSOPN = new QSYSObjectPathName("/QSYS.LIB/" + vLibName + ".LIB/" + vFileName +
                            ".FILE/" + vMemberName);
                        manageGet(aFtpClient, vNewQSOPN.getPath(), aDestDir, vMemberName, aDataType);
                    }
                }
            }
        } else if (vType.equalsIgnoreCase("LIB")) {
            aFtpClient.cd(vQsysPath);
            String[] vList = aFtpClient.ls();
            for (int i = 0; i < vList.length; i++) {
                // Each object of the library gets its own local subdirectory, joined with the
                // platform separator and with dots turned into underscores, for example "F1.FILE" becomes
                // "F1_FILE".
                vLibName = vQSOPN.getObjectName();
                vFileName = vList[i];
                // Definisco e penso al default della libreria
                QSYSObjectPathName vNewQSOPN = new QSYSObjectPathName("/QSYS.LIB/" + vLibName + ".LIB/" + vList[i]);
                // Sostituisco i punti nel nome usato per la directory locale
                if (vFileName.indexOf(".")> -1)
                    vFileName = SmeNSUtility.replacePattern(vFileName, ".", "_");
                manageGet(aFtpClient, vNewQSOPN.getPath(), aDestDir + File.separator + vFileName, aDestFileName, aDataType);
            }
        } else if (vType.equalsIgnoreCase("MBR")) {
            if (aFtpClient.get(vQsysPath, vFile.getPath().trim())) {
                SystemManager.println("Ricezione membro " + vQsysPath + " da FTP AS avvenuto.");
                // Su Linux/Unix aggiungo un fine riga in coda al file ricevuto
                if (System.getProperty("os.name").equalsIgnoreCase("Linux") ||
                    System.getProperty("os.name").equalsIgnoreCase("Unix")) {
                    FileOutputStream vFileAccess = null;
                    vFileAccess = new FileOutputStream(vFile.getPath(), true);
                    vFileAccess.write((System.getProperty("line.separator")).getBytes());
                    vFileAccess.close();
                }
                // The code is set once per member, so in a FILE or LIB walk the last member
                // decides the final value.
                SystemManager.EXIT_CODE = ExitCode.FTP_GET_OK;
            } else {
                SystemManager.println("Ricezione del " + aSource + " fallita, mi disconnetto.");
                SystemManager.EXIT_CODE = ExitCode.FTP_GET_ERROR;
            }
        } else if (vType.equalsIgnoreCase("SAVF")) {
            if (aFtpClient.get(vQsysPath, vFile.getPath().trim())) {
                SystemManager.println("Ricezione SAVF " + vQsysPath + " da FTP AS avvenuto.");
                // Su Linux/Unix aggiungo un fine riga in coda al file ricevuto, in an ASCII transfer
                // only: a save file received in binary must stay as sent to be restored.
                if (aDataType == AS400FTP.ASCII && (System.getProperty("os.name").equalsIgnoreCase("Linux") ||
                    System.getProperty("os.name").equalsIgnoreCase("Unix"))) {
                    FileOutputStream vFileAccess = null;
                    vFileAccess = new FileOutputStream(vFile.getPath(), true);
                    vFileAccess.write((System.getProperty("line.separator")).getBytes());
                    vFileAccess.close();
                }
                SystemManager.EXIT_CODE = ExitCode.FTP_GET_OK;
            } else {
                SystemManager.println("Ricezione del " + aSource + " fallita, mi disconnetto.");
                SystemManager.EXIT_CODE = ExitCode.FTP_GET_ERROR;
            }
        }
        // Altrimenti copio il file dall'IFS tramite stream
        else {
            AS400 vAS = aFtpClient.getSystem();
            IFSFileInputStream vStreamIn = null;
            FileOutputStream vFileAccess = null;
            try {
                // Stream sulla sorgente remota
                vStreamIn = new IFSFileInputStream(vAS, aSource);
                // The stream is copied in 1024-byte chunks until read returns -1. The local file
                // is opened in append mode, so any existing content is kept ahead of the new
                // bytes.
                byte[] vBuff = new byte[1024];
                int vLength = vStreamIn.read(vBuff);
                // Stream sulla destinazione locale
                vFileAccess = new FileOutputStream(vFile.getPath(), true);
                while (vLength > -1) {
                    // Scrivo l'array di byte
                    vFileAccess.write(vBuff, 0, vLength);
                    vLength = vStreamIn.read(vBuff);
                }
                vStreamIn.close();
                vFileAccess.flush();
                vFileAccess.close();
            } catch (Exception ige) {
                SystemManager.println("Ricezione del " + aSource + " fallita: " + ige.toString());
                SystemManager.EXIT_CODE = ExitCode.FTP_GET_ERROR;
                if (vStreamIn != null)
                    try { vStreamIn.close(); } catch (IOException ioe) {}
                if (vFileAccess != null)
                    try { vFileAccess.close(); } catch (IOException ioe) {}
            }
        }
    }
}
