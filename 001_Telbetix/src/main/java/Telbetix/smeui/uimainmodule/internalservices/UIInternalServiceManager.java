package Telbetix.smeui.uimainmodule.internalservices;

import org.dom4j.Document;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.iotspi.SPIIoTFrameworkManager;
import Telbetix.smeui.uicart.UICart;
import Telbetix.smeui.uicart.UICartManagerDialog;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uidynamicimage.UIImageManager;
import Telbetix.smeui.uifield.UIFieldFrameworkManager;
import Telbetix.smeui.uiflow.UIFlowService;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIExternalConnector;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.UIPreferredDialog;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiobjectselection.UIObjectServiceManager;
import Telbetix.smeui.uistatistics.UIstatisticsManager;
import Telbetix.smeui.uiunittest.UIUnitTestService;
import Telbetix.smeui.uiutilities.UIXmlUtilities;
import Telbetix.smeui.uiutilities.file.UIFileServicesManager;
import Telbetix.smeui.uiutilities.notification.ProviderSendReportingController;

/**
 * Servizi interni del client: funzioni con componente INT, o servizi JA_00_nn e BC_SERVER, a cui
 * risponde il client stesso senza il sistema centrale.
 * <ul>
 * <li>IMD immagini dinamiche dall'XML della funzione EXB (UIImageManager)</li>
 * <li>JA_00_00 SND.REP segnalazione di un problema (ProviderSendReportingController)</li>
 * <li>JA_00_05 file e risorse (gestore del tipo del primo oggetto, poi UIFileServicesManager)</li>
 * <li>JA_00_08 comunicazioni esterne (UIExternalConnector)</li>
 * <li>JA_00_14 statistiche sul numero o sulla serie dell'INPUT (UIstatisticsManager)</li>
 * <li>JA_00_20 LIS.VAR lista delle variabili di sessione</li>
 * <li>JA_00_21 storia dei flussi (UIFlowService)</li>
 * <li>JA_00_24 CMD.* comandi ai nodi client (in modalita' server)</li>
 * <li>JA_00_46 sessioni: PING.SES, LIS.SES, INF.DET, INF.STR, INF.SPR</li>
 * <li>JA_CART GESFUN, GESOBJ gestione dei preferiti (UICartManagerDialog)</li>
 * <li>JA_00_29 testo dell'INPUT da modificare (Contenuto; l'editor e' il modulo della finestra)</li>
 * <li>JA_00_51 framework di campo LOA37 (quello IoT se costruito, altrimenti UIFIELD)</li>
 * <li>BC_SERVER business continuity (BCServerManager)</li>
 * <li>UNITTEST test unitari (UIUnitTestService): FUN.NEW, FUN.STD, CLS.TST, CLS.ALL, CLS.BTC, ERR.QUE</li>
 * <li>gli altri: servizi annotati (UIInternalServiceCaller)</li>
 * </ul>
 */
public class UIInternalServiceManager
{
  private UIInternalServiceManager()
  {
  }

  public static boolean isLoocupInternalService(UIFunInputStructure aFunInput)
  {
    if (aFunInput == null)
      return false;
    String vFunzione = aFunInput.getFunzione() == null ? "" : aFunInput.getFunzione().toUpperCase();
    return "INT".equalsIgnoreCase(aFunInput.getProgramma()) || "IMD".equalsIgnoreCase(aFunInput.getProgramma())
        || vFunzione.startsWith("JA_00_") || "BC_SERVER".equals(vFunzione);
  }

  /**
   * XML della risposta del servizio interno (una risposta vuota se il servizio non ne da'; nessuna
   * per JA_CART, che lavora nel suo dialogo).
   */
  public static String manageInternalservice(MainGuiFrame aFrame, UIFunInputStructure aFunInput)
  {
    String vFunzione = aFunInput.getFunzione() == null ? "" : aFunInput.getFunzione().toUpperCase();
    String vMetodo = aFunInput.getMetodo() == null ? "" : aFunInput.getMetodo().toUpperCase();
    String vResult = null;
    try
    {
      if ("IMD".equalsIgnoreCase(aFunInput.getProgramma()))
        vResult = UIImageManager.getInstance().getImage(aFrame, aFunInput, null);
      else if ("JA_00_05".equals(vFunzione))
        vResult = manageFileService(aFrame, aFunInput);
      else if ("JA_00_00".equals(vFunzione) && "SND.REP".equals(vMetodo))
        vResult = new ProviderSendReportingController().getResult(aFunInput);
      else if ("JA_00_46".equals(vFunzione))
        vResult = manageSessionService(aFunInput, vMetodo);
      else if ("JA_00_20".equals(vFunzione))
      {
        Document vDoc = UIVariableManager.getVarListAsTableXML();
        vResult = vDoc == null ? null : vDoc.asXML();
      }
      else if ("JA_00_21".equals(vFunzione))
        vResult = UIFlowService.manageInternalService(aFunInput, aFrame);
      else if ("JA_00_08".equals(vFunzione))
        vResult = UIExternalConnector.executeFunction(aFrame, aFunInput);
      else if ("JA_00_14".equals(vFunzione))
        vResult = new UIstatisticsManager().requestFunction(aFunInput);
      else if ("JA_00_24".equals(vFunzione))
        vResult = manageNodeCommand(aFunInput);
      else if ("BC_SERVER".equals(vFunzione))
        vResult = MainApplication.getBCServerManager().manageRequest(aFrame, aFunInput);
      else if ("JA_00_51".equals(vFunzione))
        vResult = SPIIoTFrameworkManager.getInstance().getFramework() != null ? SPIIoTFrameworkManager.getInstance().executeFun(aFunInput, aFrame)
            : UIFieldFrameworkManager.getInstance().executeFun(aFunInput, aFrame);
      else if ("JA_00_29".equals(vFunzione))
      {
        // il testo dell'INPUT come Contenuto, modificato dall'editor (UIDocEditor) che la finestra apre
        Document vDoc = UIXmlUtilities.buildNullResponseAsDocument("", "", aFunInput);
        vDoc.getRootElement().addElement("Contenuto").addCDATA(aFunInput.getInput() == null ? "" : aFunInput.getInput());
        vResult = vDoc.asXML();
      }
      else if ("JA_CART".equals(vFunzione))
      {
        // il dialogo fa il suo lavoro: nessuna risposta da mostrare
        new UICartManagerDialog(aFrame, aFrame, "GESOBJ".equals(vMetodo) ? UICart.OBJECTS : UICart.FUNCTIONS, UIPreferredDialog.MANAGE).setVisible(true);
        return null;
      }
      else if ("UNITTEST".equals(vFunzione))
        vResult = new UIUnitTestService(aFrame, aFunInput).getResult();
      else
        vResult = new UIInternalServiceCaller().callService(aFunInput);
    }
    catch (Exception exc)
    {
      LogManager.error("UIInternalServiceManager " + aFunInput, exc);
      return UIXmlUtilities.buildErrorXml(aFunInput, "Errore nel servizio interno " + vFunzione + ": " + exc.getMessage(), exc);
    }
    return vResult != null ? vResult : UIXmlUtilities.buildNullResponse("", "", aFunInput);
  }

  private static String manageSessionService(UIFunInputStructure aFunInput, String aMetodo)
  {
    UIGridXmlObject vGrid = null;
    if ("LIS.SES".equals(aMetodo))
      vGrid = SessionManager.getInstance().getListSessionInfo(aFunInput);
    else if ("INF.DET".equals(aMetodo))
      vGrid = SessionManager.getInstance().getSessionInfo(aFunInput);
    else if ("INF.STR".equals(aMetodo))
      vGrid = SessionManager.getInstance().getSessionStartupInfo(aFunInput);
    else if ("INF.SPR".equals(aMetodo))
      vGrid = SessionManager.getInstance().getOAVTable();
    else if ("PING.SES".equals(aMetodo))
    {
      String vCodCon = aFunInput.getParamValue("CodCon");
      boolean vValid = vCodCon == null || SessionManager.getInstance().isValidSession(vCodCon);
      Document vDoc = UIXmlUtilities.buildNullResponseAsDocument("PING", vCodCon == null ? "" : vCodCon, aFunInput);
      UIXmlUtilities.addMessage(vValid ? 20 : 90, vValid ? "OK" : "ERROR", vDoc);
      UIXmlUtilities.setEsito(vDoc, vValid);
      return vDoc.asXML();
    }
    return vGrid == null ? null : vGrid.getXml(aMetodo, aFunInput.toString());
  }

  /**
   * Servizi sui file e sulle risorse: prima il gestore del tipo del primo oggetto (J8 risorse, ...),
   * poi, se non risponde, i servizi sui file.
   */
  private static String manageFileService(MainGuiFrame aFrame, UIFunInputStructure aFunInput)
  {
    UIObjectServiceManager vManager = UIObjectServiceManager.getServiceManager(aFrame, aFunInput);
    String vResult = vManager == null ? null : vManager.requestService();
    return vResult != null && vResult.length() > 0 ? vResult : new UIFileServicesManager(aFrame).requestService(aFunInput);
  }

  /**
   * Comandi ai client collegati al nodo server: al codice dell'oggetto 1 (*ALL tutti).
   */
  private static String manageNodeCommand(UIFunInputStructure aFunInput)
  {
    if (MainApplication.SERVER && MainApplication.getLoocupServer() != null)
    {
      MainApplication.getLoocupServer().requestCommandToNode(aFunInput.getCodiceOggetto1(), aFunInput);
      return null;
    }
    LogManager.info(LogManager.LOGGER.SERVER, "Comando " + aFunInput + " ignorato: non in modalita' server");
    return null;
  }
}
