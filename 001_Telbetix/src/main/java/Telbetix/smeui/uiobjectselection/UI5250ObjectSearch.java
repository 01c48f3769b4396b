package Telbetix.smeui.uiobjectselection;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommon.uixmlservice.UIRequestXmlService;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.EncodingManager;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;

import java.awt.Window;
import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Runs a search call for one object type and param, and turns the first answer into an Oggetto.
 */
public class UI5250ObjectSearch {
  
  private String iTipo;
  private String iParametro;
  private String iCodice;
  private String iSelectedObjCode;

  private GenericGuiEvent i5250SearchFunctionCallEvent;
  private UIFunInputStructure i5250SearchFunction;
  
  private Window iContainer;

  public UI5250ObjectSearch(Window aContainer, String aTipo, String aParametro, String aCodice) {
    
    iContainer = aContainer;
    iTipo = aTipo;
    iParametro = aParametro;
    iCodice = aCodice;
    
    if (StringUtility.isEmptyString(iCodice)) {
      // An empty code is sent as "!", so the call string always has a code field. For example,
      // type "AR" with param "" ends in "AR;;!)".
      iCodice = "!";
    }
    String v5250SearchCall = EncodingManager.filterForbiddenChars( "A(B£RICE01;;) 1(" ) + iTipo + ";" + iParametro + ";" + iCodice + ")";
    i5250SearchFunction = new UIFunctionDecoder(v5250SearchCall).getFunInput();
  }
  
  /**
   * Takes a ready-made search call; iCodice stays null on this path.
   */
  public UI5250ObjectSearch(Window aContainer, String aTipo, String aParametro, UIFunInputStructure aFun ) {
    
    iContainer = aContainer;
    iTipo = aTipo;
    iParametro = aParametro;
    i5250SearchFunction = aFun;
  }
  
  // Parser XML senza risoluzione di entita' e DTD esterni
  private static Document parseXml(String aXml) throws DocumentException {
    SAXReader vReader = new SAXReader();
    try {
      vReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      vReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      vReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    } catch (SAXException vExc) {
      // A parser that rejects a feature is only logged, and parsing goes on with that feature at
      // its default.
      LogManager.error(vExc);
    }
    return vReader.read(new StringReader(aXml));
  }
  
  public Oggetto doSearch() {
    
    String vSelectedObjCode = null;
    String vSelectedObjDesc = "";
    MainGuiFrame vMainGuiFrame = null;
    
    // Falls back to the main frame whenever the container is not itself the main frame.
    if (iContainer instanceof MainGuiFrame) {
      vMainGuiFrame = (MainGuiFrame) iContainer;
    } else {
      vMainGuiFrame = MainGuiFrame.getFramePrincipale();
    }

    UIRequestXmlService vReqService =
        new UIRequestXmlService( vMainGuiFrame, i5250SearchFunction );
    String vSearchResponse = vReqService.readXml();
    LogManager.info(LogManager.LOGGER.ALL, vSearchResponse);
    Document vSearchResponseAsDocXML = null;
    try {
      vSearchResponseAsDocXML = parseXml(vSearchResponse);
      // Ottengo la risposta secondo l'uno o l'altro metodo
      // Se e' un ogetto oggn catturo il codice oggetto dalla response
      Element vObjElement = (Element)vSearchResponseAsDocXML.selectSingleNode("//Oggetto");
      if (vObjElement != null) {
        // Prendo il cod e la desc
        vSelectedObjCode = vObjElement.attributeValue("Codice");
        vSelectedObjDesc = vObjElement.attributeValue("Testo");
      } else {
        // Altrimenti devo prendere il primo codice dalla response xml
        // Testo  costruito con chiave e valore record, potrebbero non compare testi
        UIGridXmlObject vGrid = new UIGridXmlObject(vSearchResponseAsDocXML);
        // The response may be a single Oggetto element or a grid. For a grid, only the first row
        // is read.
        if (vGrid.getRowsCount() <= 0) {
          // NO RESPONSE
          return null;
        } else {
          // One or more records
          // Questo passaggio serve ad ottenere il codice. I nomi dei conpi possono cambiare.
          if (vGrid.existColumnByCode("ID_LI")) {
            vSelectedObjCode = vGrid.getValueForCell(0, "ID_LI");
            vSelectedObjDesc = vGrid.getValueForCell(0, "ID_DE");
          }
          // Column pairs are tried in a fixed order, ID_LI/ID_DE then CODI/VALO then K01/D01. The
          // first pair that gives a code wins.
          if (vSelectedObjCode == null && vGrid.existColumnByCode("CODI")) {
            vSelectedObjCode = vGrid.getValueForCell(0, "CODI");
            vSelectedObjDesc = vGrid.getValueForCell(0, "VALO");
          }
          if (vSelectedObjCode == null && vGrid.existColumnByCode("K01")) {
            vSelectedObjCode = vGrid.getValueForCell(0, "K01");
            vSelectedObjDesc = vGrid.getValueForCell(0, "D01");
          }
        }
      }
    } catch (DocumentException vExc) {
      // ERROR
      return null;
    }
    // Type and param come from this search, not from the response. Any XML parse failure, an empty
    // grid or a missing code gives null.
    if (vSelectedObjCode != null) {
      // Se non c'è descrizione siccome il parametro è deriva da una ricerca avrà solo il codice ...
      // nella descrizione mettiamo ""
      if (vSelectedObjDesc == null)
        vSelectedObjDesc = "";
      return new Oggetto(iTipo, iParametro, vSelectedObjCode, vSelectedObjDesc);
    } else {
      return null;
    }
  }
}
