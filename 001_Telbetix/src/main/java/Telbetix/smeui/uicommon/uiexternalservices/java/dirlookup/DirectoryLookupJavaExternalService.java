/*
 * Watches one configured directory on its own thread and forwards every entry it finds to the main
 * frame as a command string. initialize reads the "DirUrl" server parameter, resolves it with
 * FileUtility and starts the thread only when it names an existing directory; otherwise it returns
 * false and nothing runs. The loop in run ends only when the thread is interrupted, which is how
 * destroy stops it. readServiceXml returns null, so this service answers no XML requests.
 */
package Telbetix.smeui.uicommon.uiexternalservices.java.dirlookup;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession;
import Telbetix.smeui.uicommon.uiexternalservices.java.UIJavaExternalServer;
import Telbetix.smeui.uicommon.uiexternalservices.java.UIJavaExternalServerInterface;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Polls the directory every 5 seconds. Each entry is handed to the main frame as a J1 object and
 * then deleted, so the next pass does not send it again; one that cannot be deleted is remembered
 * as sent while it stays in the directory.
 */
public class DirectoryLookupJavaExternalService extends Thread implements UIJavaExternalServerInterface
{
    private UILoocupSession iLoocupSession;
    private String iLookupDirURL;
    private File iLookupDir;
    /**
     * Entries already sent that could not be deleted; only the polling thread reads and writes
     * this set.
     */
    private Set<File> iSentFiles = new HashSet<File>();
    
    public boolean initialize(UILoocupSession aLoocupSession, UIJavaExternalServer aServer)
    {
        iLoocupSession = aLoocupSession; 
        iLookupDirURL = aServer.getParameterValue("DirUrl");
        iLookupDir = FileUtility.getFile(iLookupDirURL);
        
        if (iLookupDir == null || !FileUtility.fileExists(iLookupDir) || !iLookupDir.isDirectory()) return false;
        
        start();
        
        return true;
    }

    public String readServiceXml(UIFunInputStructure aFunInput)
    {
        return null;
    }
    
    public void destroy()
    {
        interrupt();
    }

    public void run()
    {
        while (true)
        {
            File[] vFileList = iLookupDir.listFiles();
            // listFiles gives null if the directory can't be read, and the set is then kept as it
            // is. Otherwise it is cut to the entries still listed, so a remembered entry that
            // disappears and later comes back is sent again.
            if (vFileList != null) iSentFiles.retainAll(Arrays.asList(vFileList));
            if (vFileList != null && vFileList.length > 0)
            {
                File vFile = null;
                String vTipo = null;
                String vParametro= null;
                String vCodice= null;
                for (int i = 0; i < vFileList.length; i++)
                {
                    vFile = vFileList[i];
                    if (iSentFiles.contains(vFile)) continue;
                    vTipo = "J1";
                    vParametro = null;
                    if (vFile.isDirectory()) vParametro = "PATHDIR";
                    else vParametro = "PATHFILE";
                    try
                    {
                        vCodice = vFile.getCanonicalPath();
                    }
                    catch (IOException exc)
                    {
                        vCodice = vFile.getPath();
                    }
                    // For a file whose canonical path is /data/in/a.txt, the command ends in
                    // 1(J1;PATHFILE;/data/in/a.txt).
                    iLoocupSession.MAINFRAME.guiActionRequested("F(EXD;*SCO;) 1(" + vTipo + ";" + vParametro + ";" + vCodice + ")");
                    
                    // A directory that still holds entries can't be deleted, so it is sent once
                    // and then skipped on later passes.
                    if (!vFile.delete()) iSentFiles.add(vFile);
                }
            }
            try 
            {
                // An interrupt that arrives during the scan sets the thread's flag, so this sleep
                // throws at once and run returns.
                sleep(5000);
                yield();
            }
            catch (InterruptedException exc)
            {
                // Interrupted by destroy(): stop looking up the directory
                return;
            }
        }
        
    }
}
