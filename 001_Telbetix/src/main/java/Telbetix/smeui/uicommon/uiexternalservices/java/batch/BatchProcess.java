package Telbetix.smeui.uicommon.uiexternalservices.java.batch;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;

/**
 * Processo batch: esegue una funzione ricevuta dal server esterno BATCH su una sessione
 * batch propria (utente, password, ambiente ed encoding della richiesta), senza interfaccia.
 */
public class BatchProcess implements Runnable {

	private String iRequestKey;
	private String iSystem;
	private String iUser;
	private String iPassword;
	private String iEnvironment;
	private String iLoocupEncoding;
	private UIFunInputStructure iFun;
	private String iResultXml;

	public BatchProcess(String aRequestKey, String aSystem, String aUser, String aPassword, String aEnvironment,
			String aLoocupEncoding, UIFunInputStructure aFun) {
		iRequestKey = aRequestKey;
		iSystem = aSystem;
		iUser = aUser;
		iPassword = aPassword;
		iEnvironment = aEnvironment;
		iLoocupEncoding = aLoocupEncoding;
		iFun = aFun;
	}

	/**
	 * Apre la sessione batch, esegue la funzione (tolto il server BATCH, che l'ha ricevuta)
	 * e chiude la sessione. Un errore di connessione o di esecuzione esce come eccezione.
	 */
	public void run() {
		SessionManager vManager = SessionManager.getInstance();
		LoocupSession vSession = vManager.createBatchSession(iSystem, iUser, iPassword, iEnvironment);
		if (StringUtility.isNotEmpty(iLoocupEncoding)) {
			vSession.setLoocupEncodingCode(iLoocupEncoding);
			vSession.setEncCodePassed(true);
		}
		try {
			vSession.connect(false);
			UIFunInputStructure vFun = iFun.cloneIt();
			vFun.setServer("");
			vManager.openTransaction(vSession.getClientSessionID());
			try {
				iResultXml = UIXmlProvider.readXml(MainGuiFrame.getFramePrincipale(), vFun);
			} finally {
				vManager.closeTransaction();
			}
			LogManager.info(LogManager.LOGGER.BATCH, "BatchProcess " + iRequestKey + " eseguito: " + vFun.toString(false));
		} catch (Exception vExc) {
			throw new RuntimeException(vExc.getMessage() == null ? vExc.toString() : vExc.getMessage(), vExc);
		} finally {
			vManager.closeSession(vSession.getClientSessionID());
		}
	}

	public String getRequestKey() {
		return iRequestKey;
	}

	public String getUser() {
		return iUser;
	}

	public String getEnvironment() {
		return iEnvironment;
	}

	public String getLoocupEncoding() {
		return iLoocupEncoding;
	}

	public UIFunInputStructure getFun() {
		return iFun;
	}

	public String getResultXml() {
		return iResultXml;
	}
}
