package Telbetix.smeui.uicommon.uiexternalservices.java.dirlookup;

import static org.junit.Assert.assertTrue;

import Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession;
import Telbetix.smeui.uicommon.uiexternalservices.java.UIJavaExternalServer;

import java.io.File;
import java.nio.file.Files;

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
}
