/*
 * Loads networks from the server and routes field events back to it. init builds the NET_LIST
 * command with the server name, reads the XML reply, and initializes one Network for each
 * "Oggetto" element, storing it by code. Field connectors are created by reflection from a class
 * name and register this object as their event listener. Each event's data is flattened into an
 * INPUT string and sent with EVT_FWD; the XML reply is saved to a temp file, indexed by the
 * command string. The unplug and lookup methods walk the maps from network to Sez to Sub.
 */
package Telbetix.smeui.loa38;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.loa38.datastructure.Network;
import Telbetix.smeui.loa38.datastructure.Sez;
import Telbetix.smeui.loa38.datastructure.Sub;
import Telbetix.smeui.loa38.interaction.UILOA38ConnectorInterface;
import Telbetix.smeui.loa38.interaction.UILOA38Event;
import Telbetix.smeui.loa38.interaction.UILOA38EventForwarder;
import Telbetix.smeui.loa38.interaction.UILOA38EventListener;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.Element;

@Deprecated
public class UILOA38Framework  implements UILOA38EventListener, UILOA38EventForwarder{


	/**
	 * Each constant holds a command template with %s placeholders, which getConfiguratedFunction
	 * fills in.
	 */
	public  enum Function {
		NET_LIST("F(TRE;LOA38_SE;LIS.GRU ) 1(V3;LSE;%s)"),
		SEZ_CLS("F(EXB;LOA38_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::A38.CLSSEZ)) INPUT()"),
		SEZ_CNF("F(EXB;LOA38_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::A38.CNFSEZ)) INPUT()"),
		SEZ_LIST("F(EXB;LOA38_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::SEZ)) INPUT()"),
		SUB_LIST("F(EXB;LOA38_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::SUB)) INPUT()"),
		SUB_MSG( "F(EXB;LOA38_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::A38.MSGOGG)) INPUT()"),
		SUB_MET( "F(EXB;LOA38_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::A38.SUBMET)) INPUT()"),
		SUB_VAR( "F(EXB;LOA38_SE;MAT.TAG) 1(;;%s) 2(;;) P(Tag(::A38.SUBVAR)) INPUT()"),
		EVT_FWD("F(EXB;LOA38_SE;SND.MSG) 1(%s;%s;%s) INPUT(MSG(%s))");
		
		String iFun;
		
		Function(String aFunction){
			iFun=aFunction;
		}
		
		public String getFunction(){
			return iFun;
		}
		/**
		 * Only a null array returns the template unchanged; a call with no arguments passes an
		 * empty array, so String.format still runs and each %s then needs an argument.
		 */
		public String getConfiguratedFunction(Object... args){
			String vRet = iFun;
			if(args!=null){
				vRet =  String.format(getFunction(),args);
			}
			return vRet;
		}
	}

	/**
	 * Keyed by the id given to addFieldConnector; unplugSez looks connectors up here by
	 * Sez.getId().
	 */
	HashMap<String, UILOA38ConnectorInterface> iFieldConnectorList = new HashMap<String, UILOA38ConnectorInterface>();


	/**
	 * Keyed by the network code read from the server reply; filled by init.
	 */
	HashMap<String, Network> iNetworkMap = new HashMap<String, Network>();

	/**
	 * Keyed by the full EVT_FWD command string, so sending the same command again replaces the
	 * earlier file.
	 */
	HashMap<String, File> iResponseTable =  new HashMap<String, File>();

	private boolean iIsInitialized = false;

	/**
	 * The server code falls back to "" when there is no server or its name is null, and it is then
	 * formatted into NET_LIST. The result, also stored in iIsInitialized, is true if at least one
	 * network initializes.
	 */
	public boolean init() {
		boolean vReturn = false;

		String vServerCode = "";
		if (MainApplication.getLoocupServer() != null) {
			vServerCode = MainApplication.getLoocupServer().getServerName();
			if (vServerCode==null){
				vServerCode="";
			}
		}
		if (MainApplication.getLoocupServer() == null){
			LogManager.warn(LogManager.LOGGER.A38, "LOA38Framework inizio attivazione tutte le reti: NON ATTIVA MODALITA' SERVER.");
		}
		else if (StringUtility.isNotEmpty(vServerCode)){
			LogManager.info(LogManager.LOGGER.A38, "LOA38Framework inizio attivazione reti per TelbetixProvider: "+vServerCode);
		}
		else{
			LogManager.warn(LogManager.LOGGER.A38, "LOA38Framework inizio attivazione tutte le reti: PRESENTI VARIABILI A38_xxx");
		}

		String vFun = Function.NET_LIST.getConfiguratedFunction(vServerCode);
		UIFunInputStructure vStruct = UIFunInputStructure.getFunInputStructure(vFun);
		String vList = UIXmlProvider.readXml(vStruct);
		Document vNetworksDocument = UIXmlUtilities.buildDocumentFromXmlString(vList);
		ArrayList<Element> vNetworksList = new ArrayList<Element>(vNetworksDocument.getRootElement().elements("Oggetto") );
		// Inizio l'installazione dei Network
		if (vNetworksList!=null && !vNetworksList.isEmpty()){
			Iterator<Element> vNetworksIter = vNetworksList.iterator();
			while(vNetworksIter.hasNext()){
				Element vNetworkXmlElement = vNetworksIter.next();
				Oggetto vNetworkDataObj = UIXmlUtilities.oggettoFromXmlElement(vNetworkXmlElement);

				if (vNetworkDataObj !=null){
					vNetworkDataObj.getTipo();
					vNetworkDataObj.getParametro();
					String vCodice = vNetworkDataObj.getCodice();
					String vDesc = vNetworkDataObj.getDescrizione();


					LogManager.log(LogManager.LOGGER.A38, "Trovata rete "+vCodice+" - "+vDesc );

					Network vNetwork = new Network();

					try {
						// A network whose init returns false or throws is logged and left out of
						// the map, and the loop goes on with the next element.
						if (vNetwork.init(this, vCodice, vDesc))
						{
							// Network inizializzato
							getNetworkMap().put(vCodice, vNetwork);
							vReturn=true;
						}
						else{
							LogManager.error("Errore di inizializzazione del Network A38 con codice: "+vCodice);
						}
					} catch (Exception e) {
						LogManager.error("Errore di inizializzazione del Network A38 con codice: "+vCodice,e);
					}
				}
			}
		}
		iIsInitialized = vReturn;
		System.out.println("Fine inizializzazione Network A38, esito: "+iIsInitialized);
		LogManager.log("A38", "Fine inizializzazione Network A38, esito: "+iIsInitialized);
		return vReturn;
	}

	@Override
	public String fieldEventPerformed(UILOA38Event aEvent) {
		String vRet=null;
		HashMap<String, String> vTable = aEvent.getDataTable();
		Iterator<String> vKeys = vTable.keySet().iterator();
		String vSourceSubId = aEvent.getSourceSubId();
		
		String vInputToAs400 = "";
		while (vKeys.hasNext()) {
			String vKey = vKeys.next();
			String vValue = vTable.get(vKey);
			vInputToAs400 = vInputToAs400.concat(vKey + "(" + vValue + ")");
			if (vKeys.hasNext()) {
				vInputToAs400 = vInputToAs400.concat(" ");
			}
		}
		LogManager.debug(LogManager.LOGGER.A38, "Preparato INPUT("+vInputToAs400+") per SUB "+vSourceSubId);
		vRet = forwardEventToDestination("SE", "SUB", vSourceSubId, vInputToAs400);
		return vRet;
	}

	public UILOA38ConnectorInterface getFieldConnector(String aId) {
		return getFieldConnectorList().get(aId);
	}

	/**
	 * An empty class name returns false and changes nothing. The class needs a no-argument
	 * constructor it can reach. The connector is stored before it gets this listener, and an
	 * existing id is replaced. A failed cast, lookup or instantiation is logged and returns false.
	 */
	public boolean addFieldConnector(String aId, String aGeneratorClass) {
		boolean vResult = false;
		if (StringUtility.isNotEmptyString(aGeneratorClass)) {
			try {
				Class<?> vGeneratorClass = Class.forName(aGeneratorClass);
				UILOA38ConnectorInterface vEventGenerator = (UILOA38ConnectorInterface) vGeneratorClass.newInstance();
				getFieldConnectorList().put(aId, vEventGenerator);
				// Da adesso cominciano gli eventi
				vEventGenerator.addEventListener(this);
				vResult = true;
			} catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException exc) {
				LogManager.error("Errore nella creazione istanza di classe: " + aGeneratorClass,exc);
			}

		}
		return vResult;

	}


	public HashMap<String, UILOA38ConnectorInterface> getFieldConnectorList() {
		return iFieldConnectorList;
	}

	public void setFieldConnectorList(HashMap<String, UILOA38ConnectorInterface> aFieldConnectorList) {
		this.iFieldConnectorList = aFieldConnectorList;
	}

	public HashMap<String, Network> getNetworkMap() {
		return iNetworkMap;
	}

	@Override
	public String forwardEventToDestination(String aSourceTipo,String aSourcePar,String aSourceCod, String aInputData) {
		String vRet=null;
		String vFun = Function.EVT_FWD.getConfiguratedFunction(aSourceTipo,aSourcePar,aSourceCod,aInputData);
		if (UIFunctionDecoder.isValidSyntaxFormat(vFun)){
			UIFunInputStructure  vStruct =  UIFunInputStructure.getFunInputStructure(vFun);
			vRet = UIXmlProvider.readXml(vStruct);

			File vResponseFile =  FileUtility.getFile(
					FileUtility.getLoocupTempFolderPath(MainGuiFrame.getServerSessionID(),"A38"),System.currentTimeMillis()+".xml");

			Document vResponseDoc =  UIXmlUtilities.buildDocumentFromXmlString(vRet);

			UIXmlUtilities.buildXmlFileFromDocument(vResponseDoc, vResponseFile);
			addResponse(vFun, vResponseFile);
		}
		return vRet;
	}

	protected HashMap<String, File> getResponseTable() {
		return iResponseTable;
	}


	public File getResponse(String aKey) {
		return getResponseTable().get(aKey);
	}

	public File addResponse(String aKey,File aResponseFile) {
		return getResponseTable().put(aKey, aResponseFile);
	}

	/**
	 * A null Sez returns false. A Sez with no connector counts as unplugged and returns true;
	 * otherwise the connector's own unplug result is returned.
	 */
	public boolean unplugSez(Sez aSez){
		boolean vRet=false;
		if (aSez!=null){
			UILOA38ConnectorInterface vConnector = this.getFieldConnector(aSez.getId());
			if(vConnector!=null){
				vRet=vConnector.unplug();
			}
			else{
				vRet=true;
			}
		}
		return vRet;
	}

	/**
	 * A null network returns false, and a network with no Sez map returns true. unplugSez runs
	 * before the AND, so every Sez is unplugged even after one fails, and the result is true only
	 * if all succeed.
	 */
	public boolean unplugNetwork(Network aNet){
		boolean vRet=false;
		boolean vUnplugStatus=false;
		if (aNet!=null){
			vRet=true;
			HashMap<String, Sez>  vStructure = getSezMap(aNet.getId());
			if(vStructure!=null){
				Iterator<String> vKeysEnum = vStructure.keySet().iterator();
				while(vKeysEnum.hasNext()){
					String vKey = vKeysEnum.next();
					Sez vSez = vStructure.get(vKey);
					vUnplugStatus= unplugSez(vSez);
					vRet=vRet&&vUnplugStatus;
				}
			}
		}
		return vRet;
	}

	/**
	 * Every network is unplugged whatever the earlier results, and an empty network map gives
	 * true.
	 */
	public boolean unplugAll(){
		boolean vRet=true;
		String vKey=null;
		boolean vUnplugStatus=false;

		HashMap<String, Network> vNetworkMap = getNetworkMap();
		Iterator<String> vKeysEnum = vNetworkMap.keySet().iterator();

		while(vKeysEnum.hasNext()){
			vKey = vKeysEnum.next();
			Network vNetwork = vNetworkMap.get(vKey);


			vNetwork.getName();
			vNetwork.getId();

			vUnplugStatus=unplugNetwork(vNetwork);
			vRet=vRet&&vUnplugStatus;
		}
		return vRet;
	}

	public HashMap<String, Sez> getSezMap(String aNetworkId) {
		HashMap<String, Sez> vRet = null;
		HashMap<String, Network> vNetworkMap = getNetworkMap();
		Network vNet = vNetworkMap.get(aNetworkId);
		if (vNet != null) {
			vRet = vNet.getNetworkStructure();
		}
		return vRet;
	}

	/**
	 * Returns null when either the network or the Sez is missing.
	 */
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

	public Sez getSez(String aNetworkId, String aSezId) {
		Sez vRet = null;
		HashMap<String, Sez> vSezTable = getSezMap(aNetworkId);
		if (vSezTable != null) {
			vRet = vSezTable.get(aSezId);
		}
		return vRet;
	}

	/**
	 * Returns null when the network, the Sez or the Sub is missing.
	 */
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

	public Network getNetwork(String aNetworkId) {
		Network vRet = null;
		HashMap<String, Network> vNetworkTable =   getNetworkMap();
		if (vNetworkTable != null) {
			vRet = vNetworkTable.get(aNetworkId);
		}
		return vRet;
	}
}
