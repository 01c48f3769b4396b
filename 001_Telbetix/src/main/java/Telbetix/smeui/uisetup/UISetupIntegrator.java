package Telbetix.smeui.uisetup;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Classe di integrazione (wrapper) per comunicare al server tramite le EXB le nuove configurazioni o lette delle relative vecchie configurazioni.
 */
public class UISetupIntegrator {

	
	/**
	 * Same lookup with no input payload sent to the server.
	 */
	public static Element getDefaultSetup(MainGuiFrame aMainGuiFrame, String aForma, String aName, String aSetupNodeName){
		return UISetupIntegrator.getDefaultSetup(aMainGuiFrame, aForma, aName, aSetupNodeName, null);
	}
	
	/**
	 * Restituisce l'xsetup di default presente nel programma
	 * 
	 * @param aMainGuiFrame
	 * @param aForma
	 * @param aName
	 * @param aSetupNodeName
	 * @return
	 */
	public static Element getDefaultSetup(MainGuiFrame aMainGuiFrame, String aForma, String aName, String aSetupNodeName, String aToPutInInput) {
		MainGuiFrame vMainFrame = aMainGuiFrame;
		Element vRetElement = null;
		
		//chiamo l'exb da field
		UIFunInputStructure vStruct = new UIFunctionDecoder("F(EXB;LOSER_07;STD.CON)P(Tip(" + aForma + ") Nam(" + aName + ") OUT(--X))").getFunInput();
		
		// The input payload is set only when given; otherwise the call carries only the P(...)
		// parameters.
		if(aToPutInInput!=null){
			vStruct.setInput(aToPutInInput);
		}
		String vRet = new UIXmlProvider().readXml(vMainFrame, vStruct, true, null, true, null);
		
		Document vDefaultSetupDoc = UIXmlUtilities.buildDocumentFromXmlString(vRet);
		if (vDefaultSetupDoc != null) {
			// The "//" path searches the whole reply and takes the first matching node. The result
			// is null when the reply does not parse or has no such node.
			Element vDefaultREPSetup = (Element) vDefaultSetupDoc.getRootElement().selectSingleNode("//" + aSetupNodeName);
			if(vDefaultREPSetup!=null){
				vRetElement=vDefaultREPSetup;
			}
		}
		return vRetElement;
	}

	/**
	 * 
	 * Restituisce un setup completato dal server se compatibile con quello proposto dall'utente
	 * 
	 * @param aMainGuiFrame
	 * @param aSetupNodeName
	 * @param aContext
	 * @return
	 */
	public static Element getCompletedSetup(MainGuiFrame aMainGuiFrame, String aSetupNodeName, String aContext){
		 // Same request with no user setup sent as input, so no SetupName parameter is added.
		 return UISetupIntegrator.getCompletedSetup(aMainGuiFrame, aSetupNodeName, aContext,null);
	}
	
	/**
	 * 
	 * Restituisce un setup completato dal server se compatibile con quello proposto dall'utente
	 * 
	 * @param aMainGuiFrame
	 * @param aSetupNodeName
	 * @param aContext
	 * @return
	 */
	public static Element getCompletedSetup(MainGuiFrame aMainGuiFrame, String aSetupNodeName, String aContext, Element aToPutInInput) {
		MainGuiFrame vMainFrame = aMainGuiFrame;
		Element vInputEl = aToPutInInput; 
		String vStringToPutIn = "";
		String vName = "";
		String vNamePar = "";
		
		if(vInputEl!=null){
			vName = vInputEl.attributeValue("Name", "");
			// SetupName is added only for a non-empty Name attribute. The trailing space keeps it
			// apart from the closing parenthesis of P(...).
			if(StringUtility.isNotEmpty(vName)){
				vNamePar = "SetupName(" + vName + ") ";
			}
		}
		
		Element vRetElement = null;
		//chiamo l'exb de caricamento del setup completo
		
		UIFunInputStructure vStruct = new UIFunctionDecoder("F(EXB;LOSER_07;STD.COM)P(Ctx(" + aContext+")" + " Tip(" + aSetupNodeName+") " + vNamePar + ")").getFunInput();
		
		if(aToPutInInput!=null){
			// The server receives the element's content as produced by stripContentFromElement,
			// not the element object.
			String vToInput = UIXmlUtilities.stripContentFromElement(aToPutInInput);
			vStruct.setInput(vToInput);
		}
		// Each request and reply is logged twice, to the BAS logger at level 2 and to standard
		// output.
		LogManager.log(LogManager.LOGGER.BAS, LogManager.T_INFO, "Chiedo al server: " + vStruct.toString());
		LogManager.logSYSOUT("Chiedo al server: " + vStruct.toString());
		String vRet = new UIXmlProvider().readXml(vMainFrame, vStruct, true, null, true, null);
		LogManager.log(LogManager.LOGGER.BAS, LogManager.T_INFO, "Ottenuto dal server: " + vRet);
		LogManager.logSYSOUT("Ottenuto dal Server: " + vRet);
		Document vDefaultSetupDoc = UIXmlUtilities.buildDocumentFromXmlString(vRet);
		if (vDefaultSetupDoc != null) {
			Element vDefaultREPSetup = (Element) vDefaultSetupDoc.getRootElement().selectSingleNode("//" + aSetupNodeName);
			if(vDefaultREPSetup!=null){
				// The returned element still belongs to the parsed reply document. The comment
				// added next records the exact call that produced it.
				vRetElement=vDefaultREPSetup;
				//AGGIUNGO UN COMMENTO PER VEDERE DA DOVE ARRIVA QUESTO ELEMENTO IN UN APROVA A VIDEO
				vRetElement.addComment("Setup modificato tramite la chiamata: " + vStruct.toString());
			}
		}
		return vRetElement;
	}

	
	/**
	 * Notification without an input payload.
	 */
	public static void setCompletedFun(MainGuiFrame aMainGuiFrame, String aSetupNodeName, String aContext){
		UISetupIntegrator.setCompletedFun(aMainGuiFrame, aSetupNodeName, aContext,null);
	}
	
	/**
	 * 
	 * Comunica al server che l'esecuzione della funzione e' stata completata
	 * 
	 * @param aMainGuiFrame
	 * @param aSetupNodeName
	 * @param aContext
	 */
	public static void setCompletedFun(MainGuiFrame aMainGuiFrame, String aSetupNodeName, String aContext, Element aToPutInInput) {
		MainGuiFrame vMainFrame = aMainGuiFrame;
		Element vInputEl = aToPutInInput; 
		String vStringToPutIn = "";
		String vName = "";
		String vNamePar = "";
		
		if(vInputEl!=null){
			vName = vInputEl.attributeValue("Name", "");
			if(StringUtility.isNotEmpty(vName)){
				vNamePar = "SetupName(" + vName + ") ";
			}
		}
		
		Element vRetElement = null;
		
		//chiamo l'exb di notifica del completamento della funzione
		UIFunInputStructure vStruct = new UIFunctionDecoder("F(EXB;LOSER_07;FUN.CON)P(Ctx(" + aContext+")" + " Tip(" + aSetupNodeName+") " + vNamePar + ")").getFunInput();
		
		if(aToPutInInput!=null){
			String vToInput = UIXmlUtilities.stripContentFromElement(aToPutInInput);
			vStruct.setInput(vToInput);
		}
		LogManager.log(LogManager.LOGGER.BAS, LogManager.T_INFO, "Esecuzione funzione completata, comunico al server: " + vStruct.toString());
		LogManager.logSYSOUT("Esecuzione funzione completata, comunico al Server: " + vStruct.toString());
		// This call is a notification; the reply is only logged and nothing from it reaches the
		// caller.
		String vRet = new UIXmlProvider().readXml(vMainFrame, vStruct, true, null, true, null);
		LogManager.log(LogManager.LOGGER.BAS, LogManager.T_INFO, "Ottenuto dal server: " + vRet);
		LogManager.logSYSOUT("Ottenuto dal Server: " + vRet);
		Document vDefaultSetupDoc = UIXmlUtilities.buildDocumentFromXmlString(vRet);
	}
}
