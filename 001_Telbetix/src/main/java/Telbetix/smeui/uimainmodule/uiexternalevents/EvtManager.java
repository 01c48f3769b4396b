package Telbetix.smeui.uimainmodule.uiexternalevents;

import java.io.File;

import Telbetix.smec_s.utility.FileUtility;

/**
 * File degli eventi esterni ricevuti e non ancora elaborati (cartella EVT della cartella
 * temporanea del client); alla chiusura del programma si cancella.
 */
public class EvtManager
{
  private static final String FILE_NAME = "pending.evt";

  private EvtManager()
  {
  }

  private static File getFile()
  {
    return new File(FileUtility.getLoocupTempFolder("EVT", ""), FILE_NAME);
  }

  public static boolean hasPendingEvent()
  {
    File vFile = getFile();
    return vFile.isFile() && vFile.length() > 0;
  }

  public static boolean deleteFile()
  {
    return getFile().delete();
  }
}
