package Telbetix.smeui.uiconnectors.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Telbetix.smeui.uiconnectors.mis.TrayIconManager;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import asupstandin.AsupStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * The spooler from Telbetix to Profile, started as its tray program starts it, against the ASUP
 * stand-in: the host's queued operations become fixed-width record files for Profile.
 */
public class ApplicationTest {

  @Test
  public void hostOperationsBecomeProfileRecordFiles() throws Exception {
    AsupStandIn vStandIn = AsupStandIn.start("TESTUSR", "secret", new File("src/test/resources/profile/fixtures"), AsupStandIn.DEFAULT_PORT);
    System.setProperty("Telbetix.smec_s.net.server", "ASUP");
    File vOut = Files.createTempDirectory("profile-out").toFile();
    TrayIconManager.DIRECTION = "SP";
    Application vAppl = new Application(new String[] { "-o", vOut.getPath(), "-t", "1", "-u", "testusr", "-p", "secret", "-s", "localhost",
        "-c", "src/test/resources/profile/telbetix-profile.xml" }, null);
    File[] vFiles = null;
    try {
      vAppl.work();
      for (int i = 0; i < 100 && (vFiles == null || vFiles.length == 0); i++) {
        Thread.sleep(100);
        vFiles = vOut.listFiles((aDir, aName) -> aName.startsWith("PPSSTK."));
      }
    } finally {
      vAppl.closeAll();
      vStandIn.stop();
      System.clearProperty("Telbetix.smec_s.net.server");
    }
    assertNotNull(vFiles);
    assertEquals(1, vFiles.length);
    String vHeader = "SPSTNA0000" + String.format("%-15s%-15s", "procad", "PPSUSER");
    String vBody = String.format("%-40s%-10s%-40s%-10s%-4s%10s", "PADRE01", "", "FIGLIO01", "", "10", "");
    assertEquals(vHeader + vBody, new String(Files.readAllBytes(vFiles[0].toPath()), "UTF-8"));
  }

  /** A row from Profile shorter than its layout is skipped; the file is still done (renamed XX). */
  @Test
  public void aShortRowFromProfileIsSkippedAndItsFileIsDone() throws Exception {
    Application.CONF_DOC = UIXmlUtilities.buildDocumentFromXmlFile(new File("src/test/resources/profile/telbetix-profile.xml"));
    File vIn = Files.createTempDirectory("profile-in").toFile();
    File vData = new File(vIn, "CADTS01");
    Files.write(vData.toPath(), "SPTSNA".getBytes("UTF-8"));
    new SpoolerFromProfile(vIn, vIn, 1, null).processCADTSFile(vData);
    assertTrue(new File(vIn, "XXCADTS01").exists());
  }

  /** Operations of the same kind written in one poll go to files of their own, documents (DO) too. */
  @Test
  public void operationsOfOnePollGetFileNamesOfTheirOwn() throws Exception {
    Application.CONF_DOC = UIXmlUtilities.buildDocumentFromXmlFile(new File("src/test/resources/profile/telbetix-profile.xml"));
    SpoolerFromTelbetix vSpooler = new SpoolerFromTelbetix(Files.createTempDirectory("profile-out").toFile(), 1, new Application(null, null));
    Set<String> vNames = new HashSet<String>();
    for (String vKind : new String[] { "ST", "DO" }) {
      for (int i = 0; i < 20; i++) {
        vNames.add(vSpooler.getFileNameFromData(new ArrayList(Arrays.asList("SP", vKind))));
      }
    }
    assertEquals(40, vNames.size());
  }
}
