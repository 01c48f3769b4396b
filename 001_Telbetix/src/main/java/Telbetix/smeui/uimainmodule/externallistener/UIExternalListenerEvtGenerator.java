package Telbetix.smeui.uimainmodule.externallistener;

import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;

public class UIExternalListenerEvtGenerator {
	
	/**
	 * Genera eventi di tipo InternalEvt utilizzando le informazioni contenute nella struttuta 
	 * InputFunction.
	 * Può essere utilizzato per generare eventi di tipo custom che per poter essere processati
	 * devono contenere informazioni di routing (in questo caso il listener chiamante)
	 * @param aMainGuiFrame frame a cui viene richiesta l'azione
	 * @param aSrc Oggetto che ha richiamato l'evento
	 * @param aFunInputStructure Struttura contenente i parametri della funzione InternalEvt
	 */
	public static void sendEvt( 	MainGuiFrame aMainGuiFrame,
									Object aSrc, 
									UIFunInputStructure aFunInputStructure) {
		// The source is passed to the decoder so the built event carries routing data for the
		// calling listener.
		GenericGuiEvent vEvt = new FunctionToGuiEventDecoder( aSrc).getGuiEvent( aFunInputStructure);
		// When the structure decodes to no event, nothing is sent and the caller is not told.
		if ( vEvt != null) {
			aMainGuiFrame.guiActionRequested( vEvt);
		}
	}
}
