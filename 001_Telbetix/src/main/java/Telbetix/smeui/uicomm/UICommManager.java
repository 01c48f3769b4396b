package Telbetix.smeui.uicomm;

import Telbetix.smec_s.utility.BrowserLauncher;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicomm.msn.MSNConnector;
import Telbetix.smeui.uicomm.msn.MSNManageEvent;
import Telbetix.smeui.uicomm.tel.TELManageEvent;
import Telbetix.smeui.uicommand.uimessage.UIMessageAdministrator;
import Telbetix.smeui.uicommand.uimessage.UIMessageInfo;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.io.IOException;
import java.util.Hashtable;

/**
 * MANAGER DI SMEUI PER OPERAZIONI DI COMUNICAZIONE;
 * CONTIENE LE FUNZIONI DI INIZIALIZZAZIONE E DI GESTIONE DEI MODULI ESTERNI.
 *
 */
public class UICommManager {

	/**
	 * These codes are matched exactly against the "Mod" parameter, but ignoring case against the
	 * first object parameter in sendMessage and makeCall.
	 */
	static final String SKY = "SKY";
	static final String MSN = "MSN";
	static final String TEL = "TEL";
	static final String MAIL = "MAIL";
	
	// Gestore Messaggi da MSN
	static MSNManageEvent iMme;
	
	// Gestore Telefonate da IMS
	static TELManageEvent iTme;
	
	/**
	 * STARTEXTERNALMODULES Avvio i moduli esterni identificati dai parametri
	 * presenti nel codice parametro. In questa release: - browser Sky, - servizio
	 * MSN (MSNManageEvent), - servizio TEL (TELManageEvent).
	 * 
	 * @param aFunInput
	 */
	public static void startExternalModules(UIFunInputStructure aFunInput) {

		// The parameter list may be null. A null list or a missing "Mod" entry both mean every
		// module is started. A "Mod" value starts only that module.
		Hashtable vHash = aFunInput.getParamVarList();
		Object vModule;

		// E' arrivato da IMS
		if (vHash != null && (vModule = vHash.get("Mod")) != null) {

			// Avvio il modulo esterno in base al parametro
			if (vModule.toString().equals(SKY)) {
				// Modulo SKY: nessuna operazione
			} else if (vModule.toString().equals(MSN)) {
				// Avvio Modulo MSN
				iMme = new MSNManageEvent();
			} else if (vModule.toString().equals(TEL)) {
				// Avvio Modulo TEL
				iTme = new TELManageEvent();
			} else {
				// An unknown "Mod" value starts nothing. It shows the message and also adds it as
				// XML to the message administrator.
				UIMessageInfo vMsg = new UIMessageInfo(90, UICommManager.class, LangManager.getMessage("MSG.0002"),
						LangManager.getMessage("MSG.0068"));
				vMsg.showMessage(null);
				UIMessageAdministrator.getInstance().addMessagesGroup(vMsg
						.getMessageAsXml());
			}

		} else {

			// Non è arrivato da IMS, si tratta di un bottone che deve semplicemente
			// inizializzare e startare i servizi.
			iMme = new MSNManageEvent();
			iTme = new TELManageEvent();
		}

	}

	/**
	 * Works like startExternalModules. "Mod" stops one module, and no parameter stops all of them.
	 * For MSN the connector is disconnected before the handler is dropped.
	 */
	public static void stopExternalModules(UIFunInputStructure aFunInput) {

		Hashtable vHash = aFunInput.getParamVarList();
		Object vModule;

		// E' arrivato da IMS
		if (vHash != null && (vModule = vHash.get("Mod")) != null) {

			// Spengo il modulo esterno in base al parametro
			if (vModule.toString().equals(SKY)) {
				// Modulo SKY: nessuna operazione

			} else if (vModule.toString().equals(MSN)) {
				// Spengo Modulo MSN
				MSNConnector.disconnect();
				iMme = null;
			} else if (vModule.toString().equals(TEL)) {
				// Spengo Modulo TEL
				TELManageEvent.stopService();
			} else {
				UIMessageInfo vMsg = new UIMessageInfo(90, UICommManager.class, LangManager.getMessage("MSG.0002"),
						LangManager.getMessage("MSG.0068"));
				vMsg.showMessage(null);
				UIMessageAdministrator.getInstance().addMessagesGroup(vMsg
						.getMessageAsXml());
			}

		} else {

			// Non è arrivato da IMS, si tratta di un bottone che deve semplicemente
			// fermare tutti i servizi.
			MSNConnector.disconnect();
			iMme = null;
			TELManageEvent.stopService();
			iTme = null;
		}

	}

	/**
	 * Invia Messaggio
	 */
	public static void sendMessage(UIFunInputStructure aFun) {

		// The channel is matched ignoring case. A value that matches no branch does nothing, and a
		// null value throws NullPointerException. iMme is still null here if the modules were
		// never started.
		String vObj = aFun.getParametroOggetto1();

		if (vObj.equalsIgnoreCase(SKY)) {

			// Invio messaggio con SKY
			UICommManagerUtility.sendMessage(aFun);

		} else if (vObj.equalsIgnoreCase(MSN)) {

			// Invio messaggio sotto forma di Instant Message con Messenger
			UICommManagerUtility.sendMessage(aFun, iMme);

		} else if (vObj.equalsIgnoreCase(MAIL)) {

			// Invio messaggio sotto forma di Mail con il Client Mail di default
			UICommManagerUtility.sendMail(aFun);

		}

	}

	/**
	 * Effettua Chiamata
	 */
	public static void makeCall(UIFunInputStructure aFun) {

		String vObj = aFun.getParametroOggetto1();

		// Only SKY and TEL are handled. Any other value places no call.
		if (vObj.equalsIgnoreCase(SKY)) {

			// Chiamata con SKY
			UICommManagerUtility.makeCall(aFun);

		} else if (vObj.equalsIgnoreCase(TEL)) {

			// Chiamata con il modulo TEL
			UICommManagerUtility.makeCall(aFun, iTme);

		}

	}
	
	public static void openBrowser(UIFunInputStructure aFunInput) {
		
		// The first object code is used as the URL. A launch IOException is only logged.
		String url = aFunInput.getCodiceOggetto1();
		try {
			BrowserLauncher.openURL(url);
		} catch (IOException e) {
			LogManager.error(e);
		} 

	}

}
