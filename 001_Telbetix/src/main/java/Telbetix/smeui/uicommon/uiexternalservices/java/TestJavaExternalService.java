/*
 * Test plugin that only logs each lifecycle call and answers every read with a null response built
 * by UIXmlUtilities, tagged with the current server session ID. UIJavaExternalServerWrapper loads
 * it by name in place of the configured class when the server's TEST_XML parameter is "1".
 */
package Telbetix.smeui.uicommon.uiexternalservices.java;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

public class TestJavaExternalService implements UIJavaExternalServerInterface {

	public boolean initialize(UILoocupSession aLoocupSession, UIJavaExternalServer aJavaServer) {
		LogManager.logSYSOUT("Modulo esterno di test: ricevuta richiesta di inizializzazione");
		return true;
	}
	
	public void destroy() {
		LogManager.logSYSOUT("Modulo esterno di test: ricevuta richiesta di chiusura");
	}
	
	public String readServiceXml(UIFunInputStructure aFunInput) {
		LogManager.logSYSOUT("Modulo esterno di test: ricevuta richiesta di lettura.\n " + aFunInput.toString());

		return UIXmlUtilities.buildNullResponse("Test plugin response", "Looc.Up instance : " + MainGuiFrame.getServerSessionID(), aFunInput);
	}
}
