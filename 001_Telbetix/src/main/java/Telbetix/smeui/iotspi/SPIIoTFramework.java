package Telbetix.smeui.iotspi;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.LogManager.LOGGER;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.iotspi.datastructure.Network;
import Telbetix.smeui.iotspi.interaction.IoTEventConverter;
import Telbetix.smeui.iotspi.interaction.SPIIoTEventJSONable;
import Telbetix.smeui.iotspi.utility.SPIIoTFrameworkStatisticalUtility;
import Telbetix.smeui.iotspi.utility.queue.FileBackedQueue;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uiiot.datastructure.interfaces.SezInterface;
import Telbetix.smeui.uiiot.datastructure.interfaces.SubInterface;
import Telbetix.smeui.uiiot.interaction.interfaces.UIIoTConnectorInterface;
import Telbetix.smeui.uiiot.interaction.interfaces.UIIoTEventInterface;
import Telbetix.smeui.uiiot.interaction.interfaces.UIIoTEventListener;
import Telbetix.smeui.uiiot.interfaces.UIIoTFrameworkInterface;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.session.LoocupConnectionException;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uimainmodule.variables.UIVariable;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Framework IoT (LOA37 - IOTSPI): network, sezioni e sub lette da LOA37_SE, connettori di campo
 * caricati per nome; gli eventi dei connettori vanno in una coda su file e sono inoltrati a
 * Telbetix da un consumatore periodico.
 */
public class SPIIoTFramework implements UIIoTEventListener, UIIoTFrameworkInterface {

	static String EVENT_PULSE = "IOTSPI_EVENT_PULSE";

	static File QUEUE_FILE = null;

	public static enum Function {

		NET_LIST("F(TRE;LOA37_SE;LIS.GRU ) 1(V3;LSE;%s)"),

		SEZ_CLS("F(EXB;LOA37_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::A37.CLSSEZ)) INPUT()"),
		SEZ_CNF("F(EXB;LOA37_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::A37.CNFSEZ)) INPUT()"),
		SEZ_LIST("F(EXB;LOA37_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::SEZ)) INPUT()"),

		SUB_LIST("F(EXB;LOA37_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::SUB)) INPUT()"),
		SUB_MSG("F(EXB;LOA37_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::A37.MSGVAR)) INPUT()"),
		SUB_VAR("F(EXB;LOA37_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::A37.SUBVAR)) INPUT()"),

		EVT_FWD("F(EXB;LOA37_SE;SND.MSG) 1(%s;%s;%s) 4(I3;1;%s) 5(V3;LSE;%s) INPUT()");

		String iFun = null;

		private Function(String aFunction) {
			iFun = aFunction;
		}

		public String getFunction() {
			return iFun;
		}

		public String getConfiguratedFunction(Object... args) {
			String vRet = iFun;
			if (args != null) {
				vRet = String.format(this.getFunction(), args);
			}
			return vRet;
		}
	}

	HashMap<String, UIIoTConnectorInterface> iFieldConnectorList = new HashMap<String, UIIoTConnectorInterface>();

	HashMap<String, Network> iNetworkMap = new HashMap<String, Network>();

	HashMap<String, File> iResponseTable = new HashMap<String, File>();

	private boolean iIsInitialized = false;

	public FileBackedQueue<SPIIoTEventJSONable> iEventQueue = null;

	private ScheduledExecutorService iConsumerExecutor;
	long iEventRateMillisPeriod = 500;

	LoocupSession iSession = null;

	SPIIoTFrameworkStatisticalUtility iStatisticalUtility = SPIIoTFrameworkStatisticalUtility.getInstance();

	public LoocupSession initSession() throws LoocupConnectionException {
		LoocupSession vDftSession = SessionManager.getInstance().getDefaultSession();
		LoocupSession vSession = SessionManager.getInstance().createSession(vDftSession.getServer(), vDftSession.getUser(),
				vDftSession.getPassword(), vDftSession.getEnvironmentCode(), false, null);

		vSession.setLoocupRemoteResourceSession(false);
		SessionManager.getInstance().openTransaction(vSession.getClientSessionID());
		boolean vConnected = false;
		try {
			vSession.setCCSID(vDftSession.getCCSID());
			vSession.setTimeout(5);

			vSession.connect(false);
			vSession.initEnvironment(true);
			vConnected = true;
		} finally {
			SessionManager.getInstance().closeTransaction();
			if (!vConnected) {
				vSession.disconnect();
			}
		}
		LogManager.info(LOGGER.IOTSPI, "Creata sessione dedicata per framework IOTSPI: " + vSession.getServerSessionID());
		return vSession;
	}

	public boolean init() {
		try {
			File vDir = new File(FileUtility.getLoocupAPPDATAFolder(), "IOTSPI");
			if (!vDir.exists()) {
				vDir.mkdirs();
			}
			QUEUE_FILE = FileUtility.getFileWitchCheck(vDir,
					MainGuiFrame.getSystem() + "-" + MainGuiFrame.getUser() + "-" + MainGuiFrame.getEnvironmentCode() + ".queue");
			iEventQueue = new FileBackedQueue<SPIIoTEventJSONable>(QUEUE_FILE, new IoTEventConverter());
			int vQueueSize = iEventQueue.size();
			LogManager.log(LOGGER.IOTSPI, "Istanziata coda con " + vQueueSize + " elementi già presenti");
			if (vQueueSize > 0) {
				LogManager.log(LOGGER.IOTSPI, "Contenuto: " + iEventQueue.printQueue());
			}
		} catch (IOException ex) {
			LogManager.error(LOGGER.IOTSPI.getCode(), "Coda eventi non creata", ex);
			return false;
		}

		String vEventRateMillisPeriodString = UIVariableManager.getVarValue(EVENT_PULSE, "500");
		try {
			long vEventRateMillisPeriod = Long.parseLong(vEventRateMillisPeriodString);
			iEventRateMillisPeriod = vEventRateMillisPeriod > 0 ? vEventRateMillisPeriod : iEventRateMillisPeriod;
		} catch (NumberFormatException vEx) {
			vEx.printStackTrace();
		}

		ArrayList<UIVariable> vVarList = UIVariableManager.selectVarList("A37_");
		String vServerCode = "";
		if (MainApplication.getLoocupServer() != null
				&& (vVarList.size() == 0 || (vVarList.size() == 1 && "A37_ES".equalsIgnoreCase(vVarList.get(0).getCodVariabile())))) {
			vServerCode = MainApplication.getLoocupServer().getServerName();
			if (vServerCode == null) {
				vServerCode = "";
			}
		}

		boolean vOneNetworkAtLeast = false;
		try {
			String vFun = Function.NET_LIST.getConfiguratedFunction(vServerCode);
			UIFunInputStructure vStruct = UIFunInputStructure.getFunInputStructure(vFun);
			String vList = UIXmlProvider.readXml(vStruct);
			Document vNetworksDocument = UIXmlUtilities.buildDocumentFromXmlString(vList);
			ArrayList<Element> vNetworksList = new ArrayList<Element>(vNetworksDocument.getRootElement().elements("Oggetto"));

			for (Element vNetworkXmlElement : vNetworksList) {
				Oggetto vNetworkDataObj = UIXmlUtilities.oggettoFromXmlElement(vNetworkXmlElement);
				if (vNetworkDataObj != null) {
					String vCodice = vNetworkDataObj.getCodice();
					String vDesc = vNetworkDataObj.getDescrizione();
					LogManager.log(LOGGER.IOTSPI, "Trovata rete " + vCodice + " - " + vDesc);

					boolean vIsInList = false;
					for (UIVariable vSingleVar : vVarList) {
						if (("A37_" + vCodice).equalsIgnoreCase(vSingleVar.getCodVariabile())) {
							vIsInList = true;
						}
					}
					if (vIsInList || vVarList.size() < 1) {
						Network vNetwork = new Network();
						vOneNetworkAtLeast = true;
						if (vNetwork.init(this, vCodice, vDesc)) {
							getNetworkMap().put(vCodice, vNetwork);
						}
					}
				}
			}
			if (vOneNetworkAtLeast) {
				try {
					this.iSession = initSession();
				} catch (LoocupConnectionException ex) {
					LogManager.error(LOGGER.IOTSPI.getCode(), "Sessione dedicata per il framework non creata", ex);
				}
			}

			// consumatore della coda eventi
			iConsumerExecutor = Executors.newSingleThreadScheduledExecutor();
			iConsumerExecutor.scheduleWithFixedDelay(new EventConsumer(), 0L, iEventRateMillisPeriod, TimeUnit.MILLISECONDS);
			LogManager.info(LOGGER.IOTSPI, "Consumatore eventi IOTSPI avviato con " + EVENT_PULSE + "= " + iEventRateMillisPeriod);
		} catch (Exception e) {
			LogManager.error(LOGGER.IOTSPI.getCode(), "Inizializzazione framework IOTSPI fallita", e);
			return false;
		}

		iIsInitialized = true;
		return true;
	}

	/**
	 * Preleva l'evento in testa alla coda e lo inoltra a Telbetix; lo rimuove solo se l'inoltro
	 * ha dato risposta.
	 */
	class EventConsumer implements Runnable {
		public void run() {
			try {
				getStatisticalUtility().manageHistory();
				getStatisticalUtility().setQueueSize(iEventQueue.size());
				SPIIoTEventJSONable vEvent = iEventQueue.peek();
				if (vEvent != null) {
					long vPre = System.currentTimeMillis();
					String vResult = null;
					LoocupSession vSession = getSession();
					if (vSession != null) {
						SessionManager.getInstance().openTransaction(vSession.getClientSessionID());
					}
					try {
						vResult = forwardEventToDestination("SE", "SUB.A37", vEvent.getSourceSubId(), vEvent.getTimestamp(), vEvent.getDataTable());
					} finally {
						if (vSession != null) {
							SessionManager.getInstance().closeTransaction();
						}
					}
					if (StringUtility.isNotEmpty(vResult)) {
						iEventQueue.remove();
						getStatisticalUtility().addConsumedEvent();
						getStatisticalUtility().setEventProcessTime(System.currentTimeMillis() - vPre);
					} else {
						getStatisticalUtility().addErrorEvent();
						LogManager.info(LOGGER.IOTSPI, "Evento non processato. Mantengo evento nella coda.");
					}
				} else if (iEventQueue.size() > 0) {
					LogManager.info(LOGGER.IOTSPI, "Evento inconsistente. Elimino evento nella coda.");
					iEventQueue.remove();
				}
			} catch (RuntimeException ex) {
				getStatisticalUtility().addErrorEvent();
				LogManager.error(LOGGER.IOTSPI.getCode(), "Errore inoltro evento", ex);
			}
		}
	}

	public boolean stop() {
		boolean vStoppedExecutor = true;
		if (iConsumerExecutor != null) {
			iConsumerExecutor.shutdownNow();
			try {
				vStoppedExecutor = iConsumerExecutor.awaitTermination(5000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException ex) {
				vStoppedExecutor = false;
			}
			iConsumerExecutor = null;
		}
		boolean vUnplugged = unplugAll();
		return vUnplugged && vStoppedExecutor;
	}

	/**
	 * Riceve un evento dai connettori e lo mette in coda
	 */
	public String fieldEventPerformed(UIIoTEventInterface aEvent) {
		SPIIoTEventJSONable vEvt;
		if (aEvent instanceof SPIIoTEventJSONable) {
			vEvt = (SPIIoTEventJSONable) aEvent;
		} else {
			vEvt = new SPIIoTEventJSONable(aEvent.getSourceSubId());
			vEvt.getDataTable().putAll(aEvent.getDataTable());
		}
		iEventQueue.add(vEvt);
		getStatisticalUtility().addIncomingEvent();
		try {
			LogManager.debug(LOGGER.IOTSPI, "Inserito evento in coda: " + vEvt.toJSON());
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public UIIoTConnectorInterface getFieldConnector(String aId) {
		return iFieldConnectorList.get(aId);
	}

	public void addFieldConnector(String aId, String aGeneratorClass) throws ClassNotFoundException, InstantiationException,
			IllegalAccessException {
		if (StringUtility.isNotEmptyString(aGeneratorClass) && StringUtility.isNotEmptyString(aId)) {
			Class<?> vGeneratorClass = Class.forName(aGeneratorClass);
			UIIoTConnectorInterface vConnector = (UIIoTConnectorInterface) vGeneratorClass.newInstance();
			iFieldConnectorList.put(aId, vConnector);
			vConnector.addEventListener(this);
		} else {
			throw new RuntimeException("Errore: ID o classe non specificati.");
		}
	}

	public HashMap<String, Network> getNetworkMap() {
		return iNetworkMap;
	}

	/**
	 * Inoltra l'evento a LOA37_SE (SND.MSG) e salva la risposta in un file temporaneo
	 */
	public synchronized String forwardEventToDestination(String aSourceTipo, String aSourcePar, String aSourceCod, Long aTimestamp,
			HashMap<String, String> aEventData) {
		String vRet = null;
		String vFun = Function.EVT_FWD.getConfiguratedFunction(aSourceTipo, aSourcePar, aSourceCod, aTimestamp,
				System.getProperty("Telbetix.smeui.uiserverside.name"));

		if (UIFunctionDecoder.isValidSyntaxFormat(vFun)) {
			UIFunInputStructure vStruct = UIFunInputStructure.getFunInputStructure(vFun);
			if (aEventData != null) {
				String vInputToAs400 = "";
				Iterator<String> vKeys = aEventData.keySet().iterator();
				while (vKeys.hasNext()) {
					String vKey = vKeys.next();
					vInputToAs400 = vInputToAs400.concat(vKey + "(" + escapeEventDataValue(aEventData.get(vKey)) + ")");
					if (vKeys.hasNext()) {
						vInputToAs400 = vInputToAs400.concat(" ");
					}
				}
				vStruct.setInput("MSG(" + vInputToAs400 + ")");
			}
			LogManager.info(LOGGER.IOTSPI, "SPIIoTFramework: richiedo " + vStruct);
			vRet = UIXmlProvider.readXml(vStruct);
			getStatisticalUtility().addOutgoingEvent();

			File vResponseFile = FileUtility.getFile(FileUtility.getLoocupTempFolderPath(MainGuiFrame.getServerSessionID(), "IOT"),
					(System.currentTimeMillis() + ".xml"));
			UIXmlUtilities.buildXmlFileFromDocument(UIXmlUtilities.buildDocumentFromXmlString(vRet), vResponseFile);
			iResponseTable.put(vFun, vResponseFile);
		} else {
			vRet = "*ERROR. Funzione non valida: " + vFun;
		}
		return vRet;
	}

	public HashMap<String, File> getResponseTable() {
		return iResponseTable;
	}

	public boolean unplugSez(SezInterface aSez) {
		boolean vRet = false;
		if (aSez != null) {
			UIIoTConnectorInterface vConnector = getFieldConnector(aSez.getId());
			vRet = vConnector != null ? vConnector.unplug() : true;
		}
		return vRet;
	}

	public boolean unplugNetwork(Network aNet) {
		boolean vRet = false;
		if (aNet != null) {
			vRet = true;
			HashMap<String, SezInterface> vStructure = getSezMap(aNet.getId());
			if (vStructure != null) {
				for (SezInterface vSez : vStructure.values()) {
					boolean vUnplugStatus = unplugSez(vSez);
					vRet = vRet && vUnplugStatus;
				}
			}
		}
		return vRet;
	}

	public boolean unplugAll() {
		boolean vRet = true;
		for (Network vNetwork : getNetworkMap().values()) {
			boolean vUnplugStatus = unplugNetwork(vNetwork);
			vRet = vRet && vUnplugStatus;
		}
		if (iSession != null) {
			iSession.disconnect();
		}
		return vRet;
	}

	public HashMap<String, SezInterface> getSezMap(String aNetworkId) {
		Network vNet = getNetworkMap().get(aNetworkId);
		return vNet != null ? vNet.getNetworkStructure() : null;
	}

	public HashMap<String, SubInterface> getSubMap(String aNetworkId, String aSezId) {
		SezInterface vSez = getSez(aNetworkId, aSezId);
		return vSez != null ? vSez.getSubTable() : null;
	}

	public Network getNetwork(String aNetworkId) {
		return getNetworkMap().get(aNetworkId);
	}

	public SezInterface getSez(String aNetworkId, String aSezId) {
		HashMap<String, SezInterface> vSezTable = getSezMap(aNetworkId);
		return vSezTable != null ? vSezTable.get(aSezId) : null;
	}

	public SubInterface getSub(String aNetworkId, String aSezId, String aSubId) {
		HashMap<String, SubInterface> vSubTable = getSubMap(aNetworkId, aSezId);
		return vSubTable != null ? vSubTable.get(aSubId) : null;
	}

	public boolean isInitialized() {
		return iIsInitialized;
	}

	public SPIIoTFrameworkStatisticalUtility getStatisticalUtility() {
		return iStatisticalUtility;
	}

	public String printOut() {
		String vRet = "LOA37 IOTSPI ************** ";
		for (Network vNet : getNetworkMap().values()) {
			vRet += "\r\nNet " + vNet.getName();
			for (SezInterface vSez : vNet.getNetworkStructure().values()) {
				vRet += "\r\n\tSez " + vSez.getName();
				for (SubInterface vSub : vSez.getSubTable().values()) {
					vRet += "\r\n\t\tSub " + vSub.getName();
				}
			}
		}
		return vRet;
	}

	public LoocupSession getSession() {
		if (iSession == null || !SessionManager.getInstance().isValidSession(iSession.getClientSessionID())) {
			LogManager.debug(LOGGER.IOTSPI, "Sessione dedicata per il framework scaduta o nulla");
			try {
				iSession = this.initSession();
			} catch (LoocupConnectionException ex) {
				LogManager.error(LOGGER.IOTSPI.getCode(), ex.getMessage(), ex);
			}
		}
		return iSession;
	}

	/**
	 * Racchiude tra i delimitatori di testo i valori che contengono parentesi
	 */
	public String escapeEventDataValue(String aValue) {
		String vRet = aValue;
		if (aValue != null && (aValue.indexOf("(") > -1 || aValue.indexOf(")") > -1)) {
			vRet = "_$_STXT_$_".concat(aValue).concat("_$_ETXT_$_");
		}
		return vRet;
	}
}
