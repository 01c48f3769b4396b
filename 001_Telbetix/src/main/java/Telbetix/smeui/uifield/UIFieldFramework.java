/*
 * Loads field networks from a server function, keeps them by code, and queues every event that
 * registered connectors raise into a file-backed queue stored on disk. A scheduled consumer task,
 * built on that queue and on this framework, runs at a fixed delay, and forwardEventToDestination
 * sends events to the server through the EVT_FWD function. Each server reply is saved as a
 * temporary XML file and recorded in a response table keyed by the function string. init must run
 * first, since the queue, the consumer and the dedicated session are created there, and stop
 * unplugs connectors before shutting the consumer down.
 */
package Telbetix.smeui.uifield;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.LogManager.LOGGER;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uifield.datastructure.Network;
import Telbetix.smeui.uifield.datastructure.Sez;
import Telbetix.smeui.uifield.datastructure.Sub;
import Telbetix.smeui.uifield.interaction.FieldEventConverter;
import Telbetix.smeui.uifield.interaction.UIFieldConnectorInterface;
import Telbetix.smeui.uifield.interaction.UIFieldEvent;
import Telbetix.smeui.uifield.interaction.UIFieldEventForwarder;
import Telbetix.smeui.uifield.interaction.UIFieldEventListener;
import Telbetix.smeui.uifield.interaction.queue.UIFieldEventConsumerTape;
import Telbetix.smeui.uifield.utility.queue.FileBackedQueue;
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

public class UIFieldFramework implements UIFieldEventListener, UIFieldEventForwarder {
	
	/**
	 * Name of the variable that init reads to set the consumer's delay in milliseconds.
	 */
	static String EVENT_PULSE = "UIFIELD_EVENT_PULSE";
	
	/**
	 * Static, so it is shared by every instance, and each call to init overwrites it.
	 */
	static File QUEUE_FILE = null;

	/**
	 * Function templates whose %s placeholders are filled positionally by getConfiguratedFunction.
	 */
	public static enum Function {
		
		NET_LIST("F(TRE;LOA37_SE;LIS.GRU ) 1(V3;LSE;%s)"),
		
		SEZ_CLS("F(EXB;LOA37_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::A37.CLSSEZ)) INPUT()"),
		SEZ_CNF("F(EXB;LOA37_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::A37.CNFSEZ)) INPUT()"),
		SEZ_LIST("F(EXB;LOA37_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::SEZ)) INPUT()"),
		
		SUB_LIST("F(EXB;LOA37_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::SUB)) INPUT()"),
		SUB_MSG("F(EXB;LOA37_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::A37.MSGVAR)) INPUT()"),
		SUB_VAR("F(EXB;LOA37_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::A37.SUBVAR)) INPUT()"),
		
		/**
		 * Takes five arguments in order: source type, parameter, code, timestamp and the
		 * server-side name property; a Long is formatted as its decimal text and a null argument
		 * as "null".
		 */
		EVT_FWD("F(EXB;LOA37_SE;SND.MSG) 1(%s;%s;%s) 4(I3;1;%s) 5(V3;LSE;%s) INPUT()");
		
		String iFun = null;
		private Function(String aFunction) {
			iFun = aFunction;
		}
		public String getFunction() {
			return iFun;
		}
		/**
		 * A null array returns the template untouched, but a call with no arguments still formats
		 * and fails on the first %s, so callers must pass one value per placeholder; extra values
		 * are ignored by String.format.
		 */
		public String getConfiguratedFunction(Object ... args) {
			String vRet = iFun;
			if (args != null) {

				vRet = String.format(this.getFunction(),args);
			}
			return vRet;	
		}
	}

	
	/**
	 * Keyed by the id given to addFieldConnector; unplugSez looks connectors up by Sez id, so the
	 * two ids must match for a section to be unplugged.
	 */
	HashMap<String, UIFieldConnectorInterface> iFieldConnectorList = new HashMap<String, UIFieldConnectorInterface>();

	HashMap<String, Network> iNetworkMap = new HashMap<String, Network>();
	
	/**
	 * Keyed by the full EVT_FWD function string, so a later reply for the same source and
	 * timestamp replaces the earlier file.
	 */
	HashMap<String, File> iResponseTable = new HashMap<String, File>();
		
	private boolean iIsInitialized = false;
	
	/**
	 * Stays null until init succeeds, so fieldEventPerformed would throw a NullPointerException
	 * before then.
	 */
	public FileBackedQueue<UIFieldEvent> iEventQueue = null;
	
	
	private ScheduledExecutorService iConsumerExecutor;
	private Thread iConsumerThread = null;
	/**
	 * Read only when init schedules the consumer, so later changes don't alter a running schedule.
	 */
	long iEventRateMillisPeriod = 500; // mezzo secondo
	
	LoocupSession iSession = null;
	
	/**
	 * Copies server, user, password, environment and CCSID from the default session; the finally
	 * block closes the transaction even when connect or initEnvironment throws.
	 */
	public LoocupSession initSession() throws LoocupConnectionException {
		LoocupSession vDftSession = SessionManager.getInstance().getDefaultSession();
		LoocupSession vSession = SessionManager.getInstance().createSession(vDftSession.getServer(), vDftSession.getUser(), vDftSession.getPassword(), vDftSession.getEnvironmentCode(), false, null);
		
		vSession.setLoocupRemoteResourceSession(false);
		SessionManager.getInstance().openTransaction(vSession.getClientSessionID());
		vSession.setCCSID(vDftSession.getCCSID());
		vSession.setTimeout(5);
		
		try {
			vSession.connect(false);
			vSession.initEnvironment(true);
		
		} finally {
			SessionManager.getInstance().closeTransaction();
		}
		LogManager.info(LOGGER.FIELD, "Creata sessione dedicata per framework UIFIELD: "+vSession.getServerSessionID());
		return vSession;
	}
	
	/**
	 * Returns false if the queue file can't be opened or if network loading throws, but networks
	 * already added before the failure stay in the map; vRet is never set false, so success always
	 * reports true.
	 */
	public boolean init(){
		
		try {
			File vDir = new File(FileUtility.getLoocupAPPDATAFolder(), "UIFIELD");
			if (!vDir.exists()){
				vDir.mkdirs();
			}
			// The name joins system, user and environment, so each combination gets its own queue
			// file, and events left from an earlier run are reloaded and logged.
			QUEUE_FILE = FileUtility.getFileWitchCheck(vDir, MainGuiFrame.getSystem()+"-"+MainGuiFrame.getUser()+"-"+MainGuiFrame.getEnvironmentCode()+".queue");
	        
			iEventQueue = new FileBackedQueue<UIFieldEvent>(QUEUE_FILE, new FieldEventConverter());
	        int vQueueSize = iEventQueue.size();
	        LogManager.log(LOGGER.FIELD, "Istanziata coda con "+vQueueSize+" elementi già presenti");
	        if (vQueueSize > 0){
		    	StringBuffer vContent = iEventQueue.printQueue();
		        LogManager.log(LOGGER.FIELD, "Contenuto: "+vContent);
	        }
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		}
		
        String vEventRateMillisPeriodString = UIVariableManager.getVarValue(EVENT_PULSE, "500");
        try {
        	long vEventRateMillisPeriod = Long.parseLong(vEventRateMillisPeriodString);
        	// Only positive values replace the current delay: "250" gives 250 ms, "0" or "-5"
        	// keeps 500, and non-numeric text is printed and ignored.
        	iEventRateMillisPeriod = vEventRateMillisPeriod > 0 ? vEventRateMillisPeriod : iEventRateMillisPeriod;
        } catch (NumberFormatException vEx) {
			vEx.printStackTrace();
		}
		boolean vRet = true;
		
		ArrayList<UIVariable> vVarList = UIVariableManager.selectVarList("A37_");
		String vServerCode = "";
		// The server name is passed to NET_LIST only when a server is known and there are either
		// no A37_ variables or just A37_ES; otherwise the placeholder gets an empty string.
		if (MainApplication.getLoocupServer() != null && (vVarList.size() == 0 || (vVarList.size() == 1 && "A37_ES".equalsIgnoreCase(vVarList.get(0).getCodVariabile()) ) )) {
			vServerCode = MainApplication.getLoocupServer().getServerName();
			if(vServerCode ==  null){
				vServerCode = "";
			}
		}
		
		boolean vOneNetworkAtLeast = false;
		
		ArrayList<Element> vNetworksList;
	    Document vNetworksDocument;
		try {
			String vFun = Function.NET_LIST.getConfiguratedFunction(vServerCode);
			UIFunInputStructure vStruct = UIFunInputStructure.getFunInputStructure(vFun);
			String vList = UIXmlProvider.readXml(vStruct);
		    vNetworksDocument = UIXmlUtilities.buildDocumentFromXmlString(vList);
		    vNetworksList = new ArrayList<Element>(vNetworksDocument.getRootElement().elements("Oggetto"));
		    
		    if (vNetworksList != null) {
				
				Iterator<Element> vNetworksIter = vNetworksList.iterator();
				while (vNetworksIter.hasNext()) {
					Element vNetworkXmlElement = vNetworksIter.next();
					Oggetto vNetworkDataObj = UIXmlUtilities.oggettoFromXmlElement(vNetworkXmlElement);
					if (vNetworkDataObj != null) {
						vNetworkDataObj.getTipo();
						vNetworkDataObj.getParametro();
						String vCodice = vNetworkDataObj.getCodice();
						String vDesc = vNetworkDataObj.getDescrizione();
						
						LogManager.log(LOGGER.FIELD, "Trovata rete "+vCodice+" - "+vDesc);
						

						boolean vIsInList = false;
						if (vVarList.size() > 0){
							Iterator vIterVar = vVarList.iterator();
							while(vIterVar.hasNext() && !vIsInList){
								UIVariable vSingleVar = (UIVariable)vIterVar.next(); 
								// A network with code NET1 is kept only if a variable named
								// A37_NET1 exists, compared ignoring case.
								if ("A37_".concat(vCodice).toLowerCase().equalsIgnoreCase(vSingleVar.getCodVariabile())){
										vIsInList = true;
								}
							}
						}
						
						// With no A37_ variables at all, every network returned by the server is
						// accepted.
						if (vIsInList || vVarList.size() < 1){

							Network vNetwork = new Network();
							// Set before Network.init runs, so the dedicated session is opened
							// even when every network fails to initialize.
							vOneNetworkAtLeast = true;
							// Only networks whose init succeeds are stored; each receives this
							// framework as its owner.
							if (vNetwork.init(this, vCodice, vDesc)){
								getNetworkMap().put(vCodice, vNetwork);
							}
						}
						
						
					}
				}			
				if (vOneNetworkAtLeast){
					try {
						// A failed connection is only logged, and init still goes on to start the
						// consumer.
						this.iSession = initSession();
					} catch (LoocupConnectionException ex) {
						LogManager.error(LOGGER.FIELD, "Sessione dedicata per il framework non creata");
						LogManager.error(LOGGER.FIELD, ex.getMessage());
					}
				}
				
				//configuro il consumer delle reti
				iConsumerExecutor = Executors.newSingleThreadScheduledExecutor();
				UIFieldEventConsumerTape vConsumerTape = new UIFieldEventConsumerTape(iEventQueue);
				vConsumerTape.setFramework(this);
				// The executor uses this Thread only as a Runnable and calls its run method on the
				// executor's own worker thread.
				iConsumerThread = new Thread(vConsumerTape, this.getClass().getName()+"-uifield-event-thread");
				
				// With a fixed delay, the first run starts at once and each next run starts
				// iEventRateMillisPeriod after the previous one finishes, so slow runs never
				// overlap.
				iConsumerExecutor.scheduleWithFixedDelay(iConsumerThread, 0L, iEventRateMillisPeriod, TimeUnit.MILLISECONDS);
				LogManager.info(LOGGER.FIELD, "UIFieldEventConsumerTape avviato con "+EVENT_PULSE+"= "+iEventRateMillisPeriod);				

			} 
		} catch (Exception e) {
			LogManager.error(e);
			return false;
		}

		iIsInitialized = vRet;
		return vRet;
	}
	
	/**
	 * Connectors are unplugged before the consumer stops; the result is true only when both steps
	 * succeed, and an interrupted wait counts as failure.
	 */
	public boolean stop(){
		boolean vUnplugged = unplugAll();
		boolean vStoppedExecutor = false;
		try {
			vStoppedExecutor = stopConsumerExecutor();
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
		return vUnplugged && vStoppedExecutor;
	}
	
	/**
	 * Riceve un evento dai connettori della rete e lo mette in coda
	 */
	@Override
	public String fieldEventPerformed(UIFieldEvent aEvent) {
		// The event goes into the queue before JSON conversion, so a conversion error only affects
		// the debug line; the method always returns null.
		String vRet = null;
    	
		UIFieldEvent vEvt = aEvent;
    	iEventQueue.add(vEvt);
    	String vJSonEvent = null;
		try {
			vJSonEvent = vEvt.toJSON();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
    	LogManager.debug(LOGGER.FIELD, "Inserito evento in coda: "+vJSonEvent);
		return vRet;	
	}
	
	public UIFieldConnectorInterface getFieldConnector(String aId) {
		return getFieldConnectorList().get(aId);
	}
	
	/**
	 * The class is created by reflection through its no-argument constructor and must implement
	 * UIFieldConnectorInterface; registering this object as listener routes the connector's events
	 * into fieldEventPerformed. An existing id is replaced in the map, and an empty id or class
	 * name raises a RuntimeException.
	 */
	public void addFieldConnector(String aId, String aGeneratorClass) 
	throws ClassNotFoundException, InstantiationException, IllegalAccessException {

		if (StringUtility.isNotEmptyString(aGeneratorClass) && StringUtility.isNotEmptyString(aId)) {
			@SuppressWarnings("rawtypes")
			Class vGeneratorClass = Class.forName(aGeneratorClass);
			UIFieldConnectorInterface vEventGenerator = (UIFieldConnectorInterface) vGeneratorClass.newInstance();
			getFieldConnectorList().put(aId, vEventGenerator);
			vEventGenerator.addEventListener(this);
		} else {
			throw new RuntimeException("Errore: ID o classe non specificati.");
		}
	}
	
	public HashMap<String, UIFieldConnectorInterface> getFieldConnectorList() {
		return iFieldConnectorList;
	}
	
	public void setFieldConnectorList(
			HashMap<String, UIFieldConnectorInterface> aFieldConnectorList) {
		this.iFieldConnectorList = aFieldConnectorList;
	}
	
	public HashMap<String, Network> getNetworkMap() {
		return iNetworkMap;
	}
	
	
	/**
	 * Synchronized, so concurrent forwards reach the server one at a time.
	 */
	@Override
	public synchronized String forwardEventToDestination(String aSourceTipo, String aSourcePar, String aSourceCod,
			Long aTimestamp, HashMap<String, String> aEventData) {
		String vRet = null;
		
			String vFun = Function.EVT_FWD.getConfiguratedFunction(aSourceTipo, aSourcePar, aSourceCod, aTimestamp, System.getProperty("Telbetix.smeui.uiserverside.name"));

			
			// An invalid function is not sent; the caller gets a text starting with "*ERROR."
			// instead of XML.
			if (UIFunctionDecoder.isValidSyntaxFormat(vFun)){
				String vFinalFun = vFun;

				UIFunInputStructure vStruct = UIFunInputStructure.getFunInputStructure(vFun);
				// Without event data, the INPUT() left empty by the template is sent as is.
				if (aEventData != null){
					Iterator<String> vKeys = aEventData.keySet().iterator();
					String vInputToAs400 = "";
					while (vKeys.hasNext()) {
						String vKey = vKeys.next();
						String vValue = aEventData.get(vKey);
						
						vValue = escapeEventDataValue(vValue);
						
						vInputToAs400 = vInputToAs400.concat(vKey+"("+vValue+")");
						if (vKeys.hasNext()){
							vInputToAs400 = vInputToAs400.concat(" ");
						}
					}
					// For data {A="1", B="x(y)"} this gives MSG(A(1) B(_$_STXT_$_x(y)_$_ETXT_$_)),
					// though pair order follows HashMap iteration and isn't fixed.
					vInputToAs400 = "MSG("+ vInputToAs400+")";
					LogManager.debug(LOGGER.FIELD, "Preparato INPUT("+vInputToAs400+") per SUB "+aSourceCod);
					vStruct.setInput(vInputToAs400);
				}
				
				LogManager.info(LOGGER.FIELD, "UIFieldFramework: richiedo "+vStruct+" su SessionId= "+SessionManager.getInstance().getTransaction().getClientSessionID() 
						+" - "+SessionManager.getInstance().getTransaction().getConnectionObject().getMasterSessionID());
				vRet = UIXmlProvider.readXml(vStruct);
				
			   
				// The reply file is named after the current milliseconds inside the session's FLD
				// temp folder.
				File vResponseFile = FileUtility.getFile(FileUtility.getLoocupTempFolderPath(MainGuiFrame.getServerSessionID(), "FLD"), (System.currentTimeMillis()+".xml"));
				UIXmlUtilities.buildXmlFileFromDocument(UIXmlUtilities.buildDocumentFromXmlString(vRet), vResponseFile);
				LogManager.debug(LOGGER.FIELD, "UIFieldFramework: inoltro risposta a "+vStruct+" in "+vResponseFile.getAbsolutePath());
				// The key is the function without the INPUT data, so getResponse must be called
				// with the same string that EVT_FWD produced.
				addResponse(vFun, vResponseFile);
			}else{
				vRet = "*ERROR. Funzione non valida: "+vFun;
			}

		return vRet;
	}
	
	protected HashMap<String, File> getResponseTable(){
		return iResponseTable;
	}

	public File getResponse(String aKey) {
		return getResponseTable().get(aKey);
	}
	
	public File addResponse(String aKey, File aResponseFile) {
		return getResponseTable().put(aKey, aResponseFile);
	}
	
	/**
	 * A null section gives false; a section with no registered connector counts as already
	 * unplugged and gives true.
	 */
	public boolean unplugSez(Sez aSez) {
		
		boolean vRet = false;
		 
		if (aSez != null) {
			UIFieldConnectorInterface vConnector = getFieldConnector(aSez.getId());
			if (vConnector != null) {
				vRet = vConnector.unplug();
			} else {
				vRet = true;
			}
		}
		return vRet;
	}
	
	public boolean unplugNetwork(Network aNet) {
		
		boolean vRet = false;
		
		if (aNet != null) {
			vRet = true;
			HashMap<String, Sez> vStructure = getSezMap(aNet.getId());
			
			if (vStructure != null) {
				Iterator<String> vKeysEnum = vStructure.keySet().iterator();
				while (vKeysEnum.hasNext()) {
					String vKey = vKeysEnum.next();
					Sez vSez = vStructure.get(vKey);
					// The call is made before the && is evaluated, so every section is unplugged
					// even after an earlier failure.
					boolean vUnplugStatus = unplugSez(vSez);
					vRet = vRet && vUnplugStatus;	
				}
			}
		}
		return vRet;
	}
	
	/**
	 * An empty network map gives true; the dedicated session is disconnected after all networks
	 * have been processed.
	 */
	public boolean unplugAll() {
		boolean vRet = true;
		
		HashMap<String, Network> vNetworkMap = getNetworkMap();
		Iterator<String> vKeysEnum = vNetworkMap.keySet().iterator();
		while (vKeysEnum.hasNext()) {
			String vKey = vKeysEnum.next();
			Network vNetwork = vNetworkMap.get(vKey);
			vNetwork.getName();
			vNetwork.getId();
			boolean vUnplugStatus = unplugNetwork(vNetwork);
			vRet = vRet && vUnplugStatus;
		}

		if (iSession != null){
			iSession.disconnect();			
		}

		
		return vRet;
	}
	
	/**
	 * An unknown network id gives null rather than an empty map, and getSubMap and getSez pass
	 * that null on.
	 */
	public HashMap<String, Sez> getSezMap(String aNetworkId) {
		HashMap<String, Sez> vRet = null;
		
		HashMap<String, Network> vNetworkMap = getNetworkMap();
		Network vNet = vNetworkMap.get(aNetworkId) ;
		if (vNet != null) {
			vRet = vNet.getNetworkStructure();
		}
		return vRet;
	}
	
	public HashMap<String, Sub> getSubMap(String aNetworkId, String aSezId) {
		HashMap<String, Sub> vRet = null;
		HashMap<String, Sez> vSezTable = getSezMap(aNetworkId);
		if (vSezTable != null) {
			Sez vSez = vSezTable.get(aSezId);
			if (vSez != null) {
				vRet = vSez.getSubTable();
			}
		}
		return vRet;
	}
	
	public Network getNetwork(String aNetworkId) {
		Network vRet = null;
		
		HashMap<String, Network> vNetworkTable = getNetworkMap();
		if (vNetworkTable != null) {
			vRet = vNetworkTable.get(aNetworkId);
		}
		return vRet;
	}
	
	public Sez getSez(String aNetworkId, String aSezId) {
		Sez vRet = null;
		
		HashMap<String, Sez> vSezTable = getSezMap(aNetworkId);
		if (vSezTable != null) {
			vRet = vSezTable.get(aSezId);
		}
		return vRet;
	}
	
	public Sub getSub(String aNetworkId, String aSezId, String aSubId) {
		Sub vRet = null;
		
		HashMap<String, Sub> vSubTable = getSubMap(aNetworkId, aSezId);
		if (vSubTable != null) {
			vRet = vSubTable.get(aSubId);
		}
		return vRet;
	}

	public boolean isInitialized() {
		return iIsInitialized;
	}

	/**
	 * shutdownNow interrupts a running consumer pass, and the method waits up to 5 seconds; it
	 * returns true only if the executor ended in time. With no executor, for example before
	 * scheduling or on a second stop, it returns false.
	 */
	protected boolean stopConsumerExecutor() throws InterruptedException{
		boolean vRet = false;
		LogManager.info(LOGGER.FIELD, "Arresto UIFieldEventConsumerTape");
		if (iConsumerExecutor != null){
			iConsumerExecutor.shutdownNow();
			if(iConsumerExecutor.awaitTermination(5000, TimeUnit.MILLISECONDS)){
				LogManager.info(LOGGER.FIELD, "Atteso fino a 5 sec. che UIFieldEventConsumerTape si arrestasse, ok");	
				iConsumerExecutor = null;
				vRet = true;
			}else{
				LogManager.info(LOGGER.FIELD, "Atteso senza successo fino a 5 sec. che UIFieldEventConsumerTape si arrestasse, procedo con l'interrupt");
				// On timeout the executor reference is dropped anyway, so a later stop reports
				// "nullo" and returns false.
				iConsumerThread.interrupt();
				iConsumerExecutor = null;
				LogManager.info(LOGGER.FIELD, "Eseguito interrupt di UIFieldEventConsumerTape, ok");				
			}
					
		}else{
			LogManager.info(LOGGER.FIELD, "UIFieldEventConsumerTape nullo");				
		}
		return vRet;
	}
	
	
	
	/**
	 * Builds a text tree with one CRLF line per network, section and sub, indented by one tab per
	 * level; null entries are skipped.
	 */
	protected String printOut(){
		String vRet = "LOA37 ************** ";
		HashMap<String, Network> vMap = this.getNetworkMap();
		Iterator<String> vKeyIter = vMap.keySet().iterator();
		while(vKeyIter.hasNext()){
			String vNetKey = vKeyIter.next();
			
			Network vNet = vMap.get(vNetKey);
			if (vNet != null){
				vRet += "\r\nNet "+vNet.getName();
				
				HashMap<String, Sez> vSezMap = vNet.getNetworkStructure();
				Iterator<String> vSezKeyIter = vSezMap.keySet().iterator();
				while(vSezKeyIter.hasNext()){
					String vString = vSezKeyIter.next();
					Sez vSez = vSezMap.get(vString);
					if (vSez != null){

						vRet += "\r\n\tSez "+vSez.getName();
						
						HashMap<String, Sub> vSubMap = vSez.getSubTable();
						Iterator<String> vSubKeyIter = vSubMap.keySet().iterator();
						while(vSubKeyIter.hasNext()){
							String vString2 = vSubKeyIter.next();
							Sub vSub = vSubMap.get(vString2);

							if (vSub != null){
								vRet += "\r\n\t\tSub " + vSub.getName();
							}
						}
					}
				}
				
			}
		}
		return vRet;
	}

	public boolean isServerAlive() {
		return SessionManager.getInstance().getDefaultSession().checkSession();
	}
	
	/**
	 * Reuses the dedicated session while SessionManager still accepts it, otherwise creates a new
	 * one; if that fails, the previous value, which may be null or expired, is returned.
	 */
	public LoocupSession getSession(){
		LoocupSession vRet = null;
		if (iSession != null && SessionManager.getInstance().isValidSession(iSession.getClientSessionID())){
			vRet = iSession;
		}else{
			LogManager.debug(LOGGER.FIELD, "Sessione dedicata per il framework scaduta o nulla");
	        try {
				iSession = this.initSession();
			} catch (LoocupConnectionException ex) {
				LogManager.error(LOGGER.FIELD, ex.getMessage());
			}
			vRet = iSession;
		}
		return vRet;
	}

	/**
	 * Values containing either parenthesis are wrapped in start and end markers so they don't
	 * clash with the key(value) parentheses built in forwardEventToDestination; "a(b" becomes
	 * "_$_STXT_$_a(b_$_ETXT_$_", and null passes through.
	 */
	public String escapeEventDataValue(String aValue){
		String vRet = aValue;
		if (aValue != null && (aValue.indexOf("(") > -1 || aValue.indexOf(")") > -1)){
			vRet = "_$_STXT_$_".concat(aValue).concat("_$_ETXT_$_");
		}
		return vRet;
	}
	
	
	public long getEventRateMillisPeriod() {
		return iEventRateMillisPeriod;
	}

	/**
	 * Changing this after init doesn't reschedule the consumer, since the delay was fixed when the
	 * task was scheduled.
	 */
	public void setEventRateMillisPeriod(long aEventRateMillisPeriod) {
		this.iEventRateMillisPeriod = aEventRateMillisPeriod;
	}

}
