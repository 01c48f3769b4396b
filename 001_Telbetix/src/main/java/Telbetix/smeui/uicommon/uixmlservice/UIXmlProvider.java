package Telbetix.smeui.uicommon.uixmlservice;

import org.dom4j.Document;
import org.dom4j.Element;

import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

/**
 * Lettura dell'XML di una funzione attraverso UIXmlService, per la sessione della transazione
 * corrente.
 */
public class UIXmlProvider
{
  public UIXmlProvider()
  {
  }

  public static String readXml(UIFunInputStructure aFunInput)
  {
    return readXml(MainGuiFrame.getFramePrincipale(), aFunInput, false);
  }

  /**
   * @param aForceNoCache la risposta non e' presa dalla cache
   */
  public static String readXml(UIFunInputStructure aFunInput, boolean aForceNoCache)
  {
    return readXml(MainGuiFrame.getFramePrincipale(), aFunInput, aForceNoCache);
  }

  public static String readXml(MainGuiFrame aFrame, UIFunInputStructure aFunInput)
  {
    return readXml(aFrame, aFunInput, false);
  }

  public static String readXml(MainGuiFrame aFrame, UIFunInputStructure aFunInput, boolean aForceNoCache)
  {
    if (aFunInput == null)
      return null;
    UIXmlService vService = new UIXmlService(aFrame, aFunInput);
    return vService.requestXML(MainGuiFrame.getClientSessionID(), MainGuiFrame.getServerSessionID(), aForceNoCache);
  }

  /**
   * XML per l'evento aEvt: il suo documento statico se ne ha uno, altrimenti quello richiesto.
   */
  public static String readXml(MainGuiFrame aFrame, UIFunInputStructure aFunInput, GenericGuiEvent aEvt)
  {
    if (aEvt != null && aEvt.hasStaticXML())
      return aEvt.getXMLAsString();
    return readXml(aFrame, aFunInput, false);
  }

  /**
   * XML per l'evento (il suo documento statico se ne ha uno), con le opzioni del servizio XML.
   * @param aUseXMLCut la richiesta lunga e' spezzata in blocchi
   * @param aCacheTime durata in cache in millisecondi (null: quella della politica dell'utente)
   */
  public static String readXml(MainGuiFrame aFrame, UIFunInputStructure aFunInput, boolean aForceNoCache, GenericGuiEvent aEvt,
      boolean aUseXMLCut, Long aCacheTime)
  {
    if (aEvt != null && aEvt.hasStaticXML())
      return aEvt.getXMLAsString();
    if (aFunInput == null)
      return null;
    UIXmlService vService = new UIXmlService(aFrame, aFunInput);
    return vService.requestXML(MainGuiFrame.getClientSessionID(), MainGuiFrame.getServerSessionID(), aForceNoCache,
        aCacheTime == null ? -1 : aCacheTime.longValue(), -1, aUseXMLCut);
  }

  /**
   * Vero se la risposta ha almeno un messaggio nell'elemento Messaggi.
   */
  public static boolean existMessages(String aXml)
  {
    Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(aXml);
    if (vDoc == null)
      return false;
    Element vMessaggi = vDoc.getRootElement().element("Messaggi");
    return vMessaggi != null && vMessaggi.elements().size() > 0;
  }
}
