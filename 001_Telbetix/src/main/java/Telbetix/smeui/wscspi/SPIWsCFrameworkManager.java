package Telbetix.smeui.wscspi;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;

/**
 * Gestore (singleton) dell'unico framework WSCSPI in carico
 */
public class SPIWsCFrameworkManager {

	private static SPIWsCFrameworkManager iManager;

	private SPIWsCFramework iFramework;

	private SPIWsCFrameworkManager() {
	}

	public static synchronized SPIWsCFrameworkManager getInstance() {
		if (iManager == null) {
			iManager = new SPIWsCFrameworkManager();
		}
		return iManager;
	}

	/**
	 * Costruisce il framework leggendo la configurazione da LOA38_SE: solo sul server o con la
	 * variabile PROVIDER_WSCSPI_ENABLED=true, e solo se il servizio LOA38_SE esiste.
	 */
	public boolean init() {
		if (!MainApplication.SERVER && !"true".equalsIgnoreCase(UIVariableManager.getVarValue("PROVIDER_WSCSPI_ENABLED"))) {
			LogManager.info(LogManager.LOGGER.ALL, "Manca variabile di attivazione PROVIDER_WSCSPI_ENABLED=true. Non inizializzo il framework WSCSPI.");
			return false;
		}
		if (!TelbetixUtility.existObject(MainGuiFrame.getClientSessionID(), "OJ", "*PGM", "LOA38_SE")) {
			LogManager.info(LogManager.LOGGER.ALL, "Manca il servizio LOA38_SE. Non posso inizializzare il framework WSCSPI.");
			return false;
		}
		LogManager.info(LogManager.LOGGER.WSCSPI, "Costruisco infrastruttura WSCSPI");
		iFramework = new SPIWsCFramework();
		boolean vRet = iFramework.init();
		if (vRet) {
			LogManager.info(LogManager.LOGGER.WSCSPI, iFramework.printOut());
		} else {
			LogManager.info(LogManager.LOGGER.WSCSPI, "Fallita costruzione infrastruttura WSCSPI");
		}
		return vRet;
	}

	public SPIWsCFramework getFramework() {
		return iFramework;
	}

	/**
	 * True se nessun framework è in carico, altrimenti l'esito dello scollegamento
	 */
	public boolean unplugAll() {
		return iFramework == null || iFramework.unplugAll();
	}
}
