/*
 * Sends a function request to its external server through the XML provider, then sends the
 * returned XML either to the log for batch requests or to the main frame for online display. A
 * request that names no server does nothing at all.
 */
package Telbetix.smeui.uicommon.uiexternalservices;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

public class UIExternalServiceRequester {
  
  public static void requestService(MainGuiFrame aMainGuiFrame, UIFunInputStructure aFunInputStructure) {
    if(StringUtility.isNotEmptyString(aFunInputStructure.getServer())){
      String vXml = UIXmlProvider.readXml(aMainGuiFrame, aFunInputStructure);
      
      // The XML is read before this check, so an FBK request still reaches the server; only the
      // handling of its reply is skipped.
      if(!aFunInputStructure.getProgramma().equalsIgnoreCase("FBK")) {
        //-- Se viene tornata una stringa vuota la chiamata non informa l'utente ---/
        if(StringUtility.isNotEmptyString(vXml)){
          
          //-- chiamata in batch se batchMode impostato true ----------------------/
          if("BATCH".equals(aFunInputStructure.getServer()) || MainGuiFrame.isBatchMode(aFunInputStructure)){
            // Server code BATCH takes this path even when batch mode is off, and the XML goes only
            // to the debug log, never to the UI.
            LogManager.info(LogManager.LOGGER.ALL, "Richiesta funzione batch:" +  aFunInputStructure.toString() + ". XML restituito loggato.");
            LogManager.debug(LogManager.LOGGER.ALL, vXml);
          }
          //-- chiamata online ----------------------------------------------------/
          else{
            aMainGuiFrame.loadModuleFromXML(vXml);
          }
          
        }
        else if(MainApplication.DEBUG){
          // An empty reply is silent except in debug mode.
          LogManager.logSYSOUT("UIExternalServiceRequester: il server esterno non ha tornato un file XML");
        }
      }
    }
  }
}
