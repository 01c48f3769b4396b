/*
 * Records the process IDs of each client session in small files under the temp directory, and
 * later kills processes left behind by sessions that died. A session first calls initializePIDFile
 * to write its own PID, then registerDelphiPID to append helper PIDs. controlZombieSessions reads
 * each recent file and treats any file containing a dead PID as a dead session; it kills that
 * session's surviving processes and deletes the file. deletePidFile removes this session's own
 * file. getInstance creates the single instance on first use.
 */
package Telbetix.smeui.uimainmodule;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.SystemUtils;
import Telbetix.smec_s.utility.lang.LangManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ZombieSessionsManager {

    private static ZombieSessionsManager   instance;

    /**
     * Directory holding one .pid file per client session; the constructor creates it when missing,
     * and a failed mkdirs is only logged.
     */
    private File                           PID_FILES_DIR  = null;

    /**
     * This session's file, named after the client session ID; null until initializePIDFile runs.
     */
    private File                           PID_FILE       = null;

    public static ZombieSessionsManager getInstance() {
        if( instance == null )
            instance = new ZombieSessionsManager();
        return instance;
    }

    private ZombieSessionsManager() {
        PID_FILES_DIR = new File(System.getProperty("java.io.tmpdir") + "LOOCUP" + File.separator + "PIDS");
        if( !PID_FILES_DIR.exists() || !PID_FILES_DIR.isDirectory() ) {
            if( !PID_FILES_DIR.mkdirs() )
                LogManager.error("ZombieSessionsManager: Impossibile creare la cartella " + PID_FILES_DIR);
        }
    }

    public synchronized void initializePIDFile() {
        // Overwrites the file with the bare current PID, so the content starts without a
        // separator, for example 1200.
        String vFileContent = SystemUtils.getCurrentProcessPID();
        PID_FILE = new File(PID_FILES_DIR, MainGuiFrame.getClientSessionID() + ".pid");
        FileUtility.write(vFileContent, PID_FILE);
        LogManager.log(LogManager.LOGGER.ALL, "Inzializzato PID_FILE " + PID_FILE + " PID=" + vFileContent);
    }

    /**
     * Appends ";" plus the PID of the helper selected by aSmeTray, giving for example 1200;3400;
     * an empty string is written when that module is not ready or its PID is -1. initializePIDFile
     * must run first, because synchronizing on a null PID_FILE throws NullPointerException.
     */
    public synchronized void registerDelphiPID(boolean aSmeTray) {
        String vFileContent = "";
        if( aSmeTray ) {
            if( MainApplication.SMETRAY_MODULE_READY && MainApplication.SMETRAY_PID != -1 ) {
                vFileContent = ";" + MainApplication.SMETRAY_PID;
            }
        } else {
            if( MainApplication.TELNET5250_MODULE_READY && MainApplication.SMEUICLT_PID != -1 ) {
                vFileContent = ";" + MainApplication.SMEUICLT_PID;
            }
        }
        synchronized (PID_FILE) {
            FileUtility.write(vFileContent, PID_FILE, true);
            LogManager.log(LogManager.LOGGER.ALL, "Aggiunto a PID_FILE " + PID_FILE + " PID=" + vFileContent);
        }
    }

    public void controlZombieSessions() {
        if( MainApplication.DEBUG )
            LogManager.logSYSOUT("Controllo esistenza sessioni corrotte");
        Vector<String> vLoocupProcPids = new Vector<String>();
        Vector<String> vPidsToKill = new Vector<String>();
        Vector<File> vFilesToDelete = new Vector<File>();
        // Running processes are read once as a PID-to-name map, and every liveness check below
        // uses this snapshot.
        Hashtable<Integer, String> vRunningProcesses = SystemUtils.listRunningProcesses();
        if( PID_FILES_DIR.exists() && PID_FILES_DIR.isDirectory() ) {
            // Only .pid files modified less than 57,600,000 ms ago (16 × 3,600,000) are read;
            // older files are neither checked nor deleted.
            File[] vPidFiles = PID_FILES_DIR.listFiles(new FilenameFilter() {
                public boolean accept(File aDir, String aName) {
                    if( aName.endsWith(".pid") ) {
                        File f = new File(aDir, aName);
                        //CONSIDERO SOLO I FILE PID PIU' RECENTI DI 16 ORE
                        if( System.currentTimeMillis() - f.lastModified() < 57600000L ) {
                            return true;
                        }
                    }
                    return false;
                }
            });
            for (int vI = 0; vI < vPidFiles.length; vI++) {
                String[] vPids = StringUtility.words(FileUtility.readFileInVar(vPidFiles[vI]), ";");
                // A session counts as alive until one of its PIDs is missing from the snapshot;
                // after that its remaining PIDs are not checked but are still recorded in
                // vLoocupProcPids. An entry that does not parse is logged and does not mark the
                // session dead.
                boolean vAliveLoocup = true;
                for (int vI2 = 0; vI2 < vPids.length; vI2++) {
                    if( vAliveLoocup ) {
                        try {
                            int vIntPid = Integer.parseInt(vPids[vI2]);
                            if( !vRunningProcesses.containsKey(vIntPid) ) {
                                vAliveLoocup = false;
                            }
                        } catch (NumberFormatException vEx) {
                            LogManager.logSYSOUT("Numero PID " + vPids[vI2] + ": non valido");
                        }
                    }
                    vLoocupProcPids.addElement(vPids[vI2]);
                }
                // For a dead session, each PID still running is queued for killing and the file is
                // queued for deletion; for example, 1200;3400 with only 3400 running queues 3400.
                if( !vAliveLoocup ) {
                    for (int vI2 = 0; vI2 < vPids.length; vI2++) {
                        try {
                            int vIntPid = Integer.parseInt(vPids[vI2]);
                            if( vRunningProcesses.containsKey(vIntPid) ) {
                                vPidsToKill.addElement(vPids[vI2]);
                            }
                        } catch (NumberFormatException vEx) {
                            LogManager.logSYSOUT("Numero PID " + vPids[vI2] + ": non valido");
                        }
                    }
                    vFilesToDelete.addElement(vPidFiles[vI]);
                }
            }
        }
        //CONTROLLO SULLA CONSOLE SE PROCESSI NON PRESENTI IN UN FILE
        if( SystemUtils.isConsoleSession() ) {
            // On a console session, a running process with one of the four listed executable names
            // is also queued when it appears in no file read above and is not this process.
            Enumeration<Integer> vEnum = vRunningProcesses.keys();
            while (vEnum.hasMoreElements()) {
                Integer vTmpPid = vEnum.nextElement();
                String vName = vRunningProcesses.get(vTmpPid);
                if( "Smetray.exe".equalsIgnoreCase(vName) || "SmeuiClt.exe".equalsIgnoreCase(vName) || "SmeBase_w.exe".equalsIgnoreCase(vName)||
                    "SmeBase.exe".equalsIgnoreCase(vName) ) {
                    //CONTROLLO SOLO SE NON L'HO PUSHATO PRIMA E SE NON E' IL MIO PID
                    if( !vLoocupProcPids.contains(new String(vTmpPid + "")) && SystemUtils.getCurrentProcessPIDAsInt() != vTmpPid ) {
                        vPidsToKill.addElement(new String(new String(vTmpPid + "")));
                    }
                }
            }
        }
        if( vPidsToKill.size() > 0 ) {
            LogManager.logSYSOUT("Trovati " + vPidsToKill.size() + " processi corrotti.");
            // vRes starts at YES_OPTION, so with AUTO_KILL_ZOMBIE set the kill runs without
            // asking.
            int vRes = JOptionPane.YES_OPTION;
            if( !MainApplication.AUTO_KILL_ZOMBIE ) {
                vRes = JOptionPane.showConfirmDialog(null, LangManager.getMessage("SGO.0026"), LangManager.getMessage("SGO.0027"),
                        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            }
            if( vRes == JOptionPane.YES_OPTION ) {
                for (int vI = 0; vI < vPidsToKill.size(); vI++) {
                    String vStringPid = vPidsToKill.elementAt(vI);
                    try {
                        int vPid = Integer.parseInt(vStringPid);
                        SystemUtils.killProcess(vPid);
                    } catch (NumberFormatException vEx) {
                        LogManager.logSYSOUT("Numero PID " + vStringPid + ": non valido");
                    }
                }
            }
        }
        // Dead-session files are deleted whatever the dialog answer was, including when no kill
        // ran.
        for (int vI = 0; vI < vFilesToDelete.size(); vI++) {
            vFilesToDelete.elementAt(vI).delete();
        }
    }

    public void deletePidFile() {
        // Removes only this session's file, and does nothing before initializePIDFile has set
        // PID_FILE.
        if( PID_FILE != null && PID_FILE.exists() ) {
            PID_FILE.delete();
        }
    }
}
