package Telbetix.smeui.uiutilities;

import java.io.File;

import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;

/**
 * Immagini degli oggetti: file &lt;cartella immagini della sessione&gt;/&lt;tipo&gt;&lt;parametro&gt;/&lt;codice&gt;.(png|jpg|gif).
 */
public class TelbetixImageUtility
{
  /** Sottocartella delle immagini sotto la cartella radice del provider. */
  public static final String DEFAULT_IMAGE_PATH = "images";

  private static final String[] EXTENSIONS = { ".png", ".jpg", ".gif" };

  private TelbetixImageUtility()
  {
  }

  /**
   * URL (file:) dell'immagine dell'oggetto, "" se non c'e'.
   * @param aExtension estensione voluta (vuota: la prima fra png, jpg, gif)
   */
  public static String getImageUrl(String aTipo, String aParametro, String aCodice, String aExtension)
  {
    LoocupSession vSession = SessionManager.getInstance().getTransaction(false);
    if (vSession == null)
      vSession = SessionManager.getInstance().getDefaultSession();
    String vBase = vSession == null ? null : vSession.getDefaultImagePath();
    if (vBase == null || vBase.length() == 0 || aCodice == null)
      return "";
    File vFolder = new File(vBase, (aTipo == null ? "" : aTipo) + (aParametro == null ? "" : aParametro));
    String[] vExtensions = (aExtension == null || aExtension.length() == 0) ? EXTENSIONS
        : new String[] { aExtension.startsWith(".") ? aExtension : "." + aExtension };
    for (String vExt : vExtensions)
    {
      File vFile = new File(vFolder, aCodice + vExt);
      if (vFile.isFile())
        return vFile.toURI().toString();
    }
    return "";
  }
}
