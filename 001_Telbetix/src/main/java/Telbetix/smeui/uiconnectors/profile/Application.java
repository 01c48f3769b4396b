package Telbetix.smeui.uiconnectors.profile;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlService;
import Telbetix.smeui.uiconnectors.mis.TrayIconManager;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.File;

import org.dom4j.Document;

/**
 * Spooler fra Profile e Telbetix, avviato da TrayIconManager: legge il documento di configurazione,
 * si collega a Telbetix e avvia lo spooler della direzione TrayIconManager.DIRECTION (PS: i file
 * di Profile verso Telbetix; altrimenti le operazioni di Telbetix in file per Profile) e lo Stopper.
 * Argomenti: -i cartella dei file da Profile, -o cartella dei file per Profile, -t secondi fra un
 * ciclo e il successivo, -u utente, -p password, -s sistema, -c file di configurazione
 * (telbetix-profile.xml nella cartella di lavoro se manca).
 */
public class Application
{
  /** Configurazione: NOMI, CONTENUTO-PROFILE e CONTENUTO-TELBETIX. */
  public static Document CONF_DOC = null;

  /** Prefissi dei file scritti da Profile. */
  public static final String FILE_ART_DA_PROFILE = "CADTS";
  public static final String FILE_DIST_DA_PROFILE = "CADSTK";
  public static final String FILE_OK_DA_PROFILE = "CADRO";
  public static final String FILE_ERR_DA_PROFILE = "CADRF";
  public static final String FILE_DOC_DA_PROFILE = "CADDOC";

  /** Esito restituito a Profile al posto di SC. */
  public static final String RESULT = "RO";

  private static String iSessionID = null;

  File iInDir = FileUtility.getFile("in");
  File iOutDir = FileUtility.getFile("out");
  File iConfFile = FileUtility.getFile("telbetix-profile.xml");
  int iSleep = 30;
  String iSystem = null;
  String iUser = null;
  String iPassword = null;
  LoocupSession iSession = null;
  UIXmlService iService = new UIXmlService();
  SpoolerFromProfile iSpoolerFromProfile = null;
  SpoolerFromTelbetix iSpoolerFromTelbetix = null;
  TrayIconManager iIcon = null;

  public Application(String[] aArgs, TrayIconManager aIcon)
  {
    iIcon = aIcon;
    for (int i = 0; aArgs != null && i + 1 < aArgs.length; i++)
    {
      String vArg = aArgs[i];
      if ("-i".equalsIgnoreCase(vArg))
        iInDir = FileUtility.getFile(aArgs[++i]);
      else if ("-o".equalsIgnoreCase(vArg))
        iOutDir = FileUtility.getFile(aArgs[++i]);
      else if ("-t".equalsIgnoreCase(vArg))
        iSleep = Integer.parseInt(aArgs[++i]);
      else if ("-u".equalsIgnoreCase(vArg))
        iUser = aArgs[++i];
      else if ("-p".equalsIgnoreCase(vArg))
        iPassword = aArgs[++i];
      else if ("-s".equalsIgnoreCase(vArg))
        iSystem = aArgs[++i];
      else if ("-c".equalsIgnoreCase(vArg))
        iConfFile = FileUtility.getFile(aArgs[++i]);
    }
  }

  /** Session ID del server di Telbetix a cui vanno le richieste. */
  public static String getSessionID()
  {
    return iSessionID;
  }

  public UIXmlService getService()
  {
    return iService;
  }

  public void work()
  {
    CONF_DOC = UIXmlUtilities.buildDocumentFromXmlFile(iConfFile);
    if (CONF_DOC == null)
    {
      LogManager.logSYSOUT("Configurazione non letta: " + iConfFile.getAbsolutePath());
      return;
    }
    try
    {
      iSession = SessionManager.getInstance().createSession(iSystem, iUser, iPassword, "", true, null);
      SessionManager.getInstance().openTransaction(iSession.getClientSessionID());
      iSession.connect(false);
      iSessionID = iSession.getServerSessionID();
    }
    catch (Exception exc)
    {
      LogManager.error(exc);
      return;
    }
    if ("PS".equalsIgnoreCase(TrayIconManager.DIRECTION))
    {
      iSpoolerFromProfile = new SpoolerFromProfile(iInDir, iOutDir, iSleep, this);
      iSpoolerFromProfile.start();
    }
    else
    {
      iSpoolerFromTelbetix = new SpoolerFromTelbetix(iOutDir, iSleep, this);
      iSpoolerFromTelbetix.start();
    }
    Stopper vStopper = new Stopper(this);
    vStopper.setDaemon(true);
    vStopper.start();
  }

  public void closeAll()
  {
    if (iSpoolerFromProfile != null)
      iSpoolerFromProfile.stopIt();
    if (iSpoolerFromTelbetix != null)
      iSpoolerFromTelbetix.stopIt();
    iSpoolerFromProfile = null;
    iSpoolerFromTelbetix = null;
    if (iSession != null)
      SessionManager.getInstance().closeSession(iSession.getClientSessionID());
    iSession = null;
  }
}
