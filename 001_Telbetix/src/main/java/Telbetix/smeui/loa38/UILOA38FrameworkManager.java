package Telbetix.smeui.loa38;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;

/**
 * Gestore (singleton) dell'unico framework LOA38 in carico
 */
public class UILOA38FrameworkManager {

	private static UILOA38FrameworkManager iManager;

	private UILOA38Framework iFramework;

	private UILOA38FrameworkManager() {
	}

	public static synchronized UILOA38FrameworkManager getInstance() {
		if (iManager == null) {
			iManager = new UILOA38FrameworkManager();
		}
		return iManager;
	}

	/**
	 * Costruisce il framework leggendo la configurazione da LOA38_SE: solo sul server o con la
	 * variabile PROVIDER_LOA38_ENABLED=true, e solo se il servizio LOA38_SE esiste.
	 */
	public boolean init() {
		if (!MainApplication.SERVER && !"true".equalsIgnoreCase(UIVariableManager.getVarValue("PROVIDER_LOA38_ENABLED"))) {
			LogManager.info(LogManager.LOGGER.ALL, "Manca variabile di attivazione PROVIDER_LOA38_ENABLED=true. Non inizializzo il framework LOA38.");
			return false;
		}
		if (!TelbetixUtility.existObject(MainGuiFrame.getClientSessionID(), "OJ", "*PGM", "LOA38_SE")) {
			LogManager.info(LogManager.LOGGER.ALL, "Manca il servizio LOA38_SE. Non posso inizializzare il framework LOA38.");
			return false;
		}
		LogManager.info(LogManager.LOGGER.A38, "Costruisco infrastruttura LOA38");
		iFramework = new UILOA38Framework();
		boolean vRet = iFramework.init();
		if (!vRet) {
			LogManager.info(LogManager.LOGGER.A38, "Fallita costruzione infrastruttura LOA38");
		}
		return vRet;
	}

	public UILOA38Framework getFramework() {
		return iFramework;
	}

	/**
	 * True se nessun framework è in carico, altrimenti l'esito dello scollegamento
	 */
	public boolean unplugAll() {
		return iFramework == null || iFramework.unplugAll();
	}
}
