package Telbetix.smeui.uicommon.uiexternalservices.java.dirlookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession;
import Telbetix.smeui.uicommon.uiexternalservices.java.UIJavaExternalServer;
import Telbetix.smeui.uimainmodule.MainGuiFrame;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The DIR_LOOKUP service polls its folder every 5 seconds.
 */
public class DirectoryLookupJavaExternalServiceTest {

  /** A folder that is gone for a while (e.g. a share offline) does not stop the polling. */
  @Test(timeout = 30000)
  public void aMissingFolderDoesNotStopThePolling() throws Exception {
    File vDir = Files.createTempDirectory("lookup").toFile();
    DirectoryLookupJavaExternalService vService = new DirectoryLookupJavaExternalService();
    assertTrue(vService.initialize(new UILoocupSession(), new UIJavaExternalServer("DL", "Lookup", "localhost", null, "DirUrl=" + vDir.getPath())));
    try {
      assertTrue(vDir.delete());
      Thread.sleep(6000);
      assertTrue(vService.isAlive());
    } finally {
      vService.destroy();
    }
  }

  /** A folder that is not empty cannot be deleted: it is sent once, not again on each pass. */
  @Test(timeout = 30000)
  public void anEntryThatCannotBeDeletedIsSentOnce() throws Exception {
    File vDir = Files.createTempDirectory("lookup").toFile();
    new File(vDir, "sub/a.txt").getParentFile().mkdir();
    new File(vDir, "sub/a.txt").createNewFile();
    List<String> vSent = new Vector<String>();
    SwingUtilities.invokeAndWait(() -> UILoocupSession.MAINFRAME = new MainGuiFrame("DL") {
      public void guiActionRequested(String aFunction) {
        vSent.add(aFunction);
      }
    });
    DirectoryLookupJavaExternalService vService = new DirectoryLookupJavaExternalService();
    assertTrue(vService.initialize(new UILoocupSession(), new UIJavaExternalServer("DL", "Lookup", "localhost", null, "DirUrl=" + vDir.getPath())));
    try {
      Thread.sleep(7000);
      assertEquals(1, vSent.size());
    } finally {
      vService.destroy();
    }
  }
}
