/*
 * Singleton entry point to the field framework: it gates and builds a UIFieldFramework, then
 * answers UI function requests by dispatching on the request's method code. executeFun checks that
 * the framework exists and is initialized, runs the matching branch, and then serializes whatever
 * that branch produced. A branch can produce a grid, a dom4j tree document or nothing; nothing
 * becomes a generic error grid. The lookup helpers at the bottom delegate to the current framework
 * instance, so init (or a successful FMK.INI) must come first. Missing sections surface as
 * SezUnsupportedException thrown through getSez.
 */
package Telbetix.smeui.uifield;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uidatastructure.uitreexml.UITreeNode;
import Telbetix.smeui.uidatastructure.uitreexml.UITreeXmlObject;
import Telbetix.smeui.uifield.datastructure.Network;
import Telbetix.smeui.uifield.datastructure.Sez;
import Telbetix.smeui.uifield.datastructure.SezConf;
import Telbetix.smeui.uifield.datastructure.Sub;
import Telbetix.smeui.uifield.interaction.UIFieldConnectorInterface;
import Telbetix.smeui.uifield.interaction.UIFieldEvent;
import Telbetix.smeui.uifield.interaction.datastructure.FieldConnectorInput;
import Telbetix.smeui.uifield.interaction.datastructure.FieldConnectorResponse;
import Telbetix.smeui.uifield.utility.Utilities;
import Telbetix.smeui.uifield.utility.queue.FileBackedQueue;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.SezUnsupportedException;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.Element;

public class UIFieldFrameworkManager {
	
	// Singleton che gestisce le funzioni rivolte al framework UIField.
	
	private static UIFieldFrameworkManager iManager;
	/**
	 * Holds the current framework. It stays null until init runs and is replaced wholesale by
	 * FMK.INI. Every delegating accessor below dereferences it without a null check.
	 */
	private UIFieldFramework iFramework;
	
	/**
	 * Method codes as they appear in a function request: the constant name with its dot restored,
	 * e.g. NTW_LST carries "NTW.LST". executeFun matches some branches against these constants and
	 * others against literal strings.
	 */
	public enum Method {
		
		NTW_LST("NTW.LST"),
		NTW_TRE("NTW.TRE"),
		SEZ_LST("SEZ.LST"),
		SEZ_ATR("SEZ.ATR"),
		SUB_LST("SUB.LST"),
		SUB_VAR("SUB.VAR"),
		SUB_MSG("SUB.MSG"),	
		EVT_RSP("EVT.RSP"),
		SND_PNG("SND.PNG");

	    private String iMethod;

	    Method(String aMethod) {
	        this.iMethod = aMethod;
	    }

	    public String getMethod(){
	        return this.iMethod;
	    }
	    
	    /**
	     * Case-insensitive reverse lookup over all constants, e.g. "sub.var" yields SUB_VAR. Null
	     * input, or a code that matches no constant, yields null rather than an exception.
	     */
	    public static Method fromString(String text) {
	        if (text != null) {
	          for (Method b : Method.values()) {
	            if (text.equalsIgnoreCase(b.iMethod)) {
	              return b;
	            }
	          }
	        }
	        return null;
	    }
	}
	
	private UIFieldFrameworkManager(){
	}

	/**
	 * Creates the instance lazily on first call and returns that same instance afterwards.
	 * Creating it does not build the framework; init does that.
	 */
	public static UIFieldFrameworkManager getInstance(){
		if(iManager==null){
			iManager = new UIFieldFrameworkManager();
		}
		return iManager;
	}
	
	/**
	 * Returns false without building anything unless two gates pass. On a non-server instance the
	 * PROVIDER_FIELD_ENABLED variable must equal "true", ignoring case. The program LOA37_SE must
	 * exist for the client session. On a server instance only the second check applies.
	 */
	public boolean init(){
		if(!MainApplication.SERVER && !"true".equalsIgnoreCase(UIVariableManager.getVarValue("PROVIDER_FIELD_ENABLED"))){
			LogManager.info(LogManager.LOGGER.ALL, "Manca variabile di attivazione PROVIDER_FIELD_ENABLED=true. Non inizializzo l'interfaccia con il campo.");
			return false;
		}	
		if(!TelbetixUtility.existObject(MainGuiFrame.getClientSessionID(), "OJ", "*PGM", "LOA37_SE") ) {
			LogManager.info(LogManager.LOGGER.ALL, "Manca il servizio LOA37_SE. Non posso inizializzare l'interfaccia con il campo.");
			return false;
		}
		
		LogManager.info(LogManager.LOGGER.ALL, "Costruisco infrastruttura LOA37 - UIFIELD: ");
		// The framework is assigned before init runs, so it stays set even when init fails;
		// executeFun's isInitialized check is what keeps a failed instance from being used.
		iFramework = new UIFieldFramework();
		boolean vRet = iFramework.init();
		if(vRet) {
			// printOut is called only after a successful init, and its text is logged as the
			// structure that was built.
			String vStruttura = iFramework.printOut();
			LogManager.info(LogManager.LOGGER.ALL, "Costruita infrastruttura LOA37 - UIFIELD: ");
			LogManager.info(LogManager.LOGGER.ALL, vStruttura);
		}else {
			LogManager.info(LogManager.LOGGER.ALL, "Fallita costruzione infrastruttura LOA37 - UIFIELD");
		}
		return vRet;
		
		
	}
	
	/**
	 * Builds an empty tree whose single root node wraps an Oggetto with empty first two codes and
	 * "root" in the last two.
	 */
	private UITreeXmlObject createTree() {
		UITreeXmlObject vXmlObject = new UITreeXmlObject();
		UITreeNode vTreeNode = new UITreeNode(new Oggetto("", "", "root", "root"));
		vXmlObject.setRoot(vTreeNode);
		return vXmlObject;
	}
	
	/**
	 * Result assembly: each branch leaves either vGrid or vTreeDoc set, and the tail below
	 * serializes vGrid first, then vTreeDoc, else an error grid. Method codes are compared
	 * case-insensitively. A missing section raised by getSez propagates to the caller as
	 * SezUnsupportedException instead of becoming an error grid. The return is null only when
	 * Utilities.getErrorTable returns null on an error path.
	 */
	public String executeFun(UIFunInputStructure aFunInputStructure, MainGuiFrame aFrame) throws SezUnsupportedException {
		String vRet = null;
		// Every request, FMK.INI included, is refused here unless a framework already exists and
		// reports itself initialized. FMK.INI therefore only rebuilds an already working
		// framework.
		if(getFramework() == null || !getFramework().isInitialized()){
			// Framework nullo o non inizializzato
			ArrayList<String[]> vErrorList = new ArrayList<String[]>();
			vErrorList.add(new String[]{"*ERROR","Framework nullo o non inizializzato"});
			UIGridXmlObject vErrorGrid = Utilities.getErrorTable(vErrorList);
			if(vErrorGrid!=null){
				vRet = vErrorGrid.getXml("Errore generico",aFunInputStructure!=null?aFunInputStructure.toString():"Fun nulla","","");
			}
		}else{
			if(aFunInputStructure != null) {
				
				UIGridXmlObject vGrid = null;  
				Document vTreeDoc = null;
				
				// Drains the whole shared event queue, whatever network or section codes are
				// passed. The count is captured before draining, so the message reports how many
				// events were removed. An empty or missing queue still returns the grid, with no
				// rows, rather than the error grid.
				if("CLR.QUE".equalsIgnoreCase(aFunInputStructure.getMetodo())) {	// Svuoto la coda eventi
					
					String vNetworkId = aFunInputStructure.getCodiceOggetto1();
					String vSezId = aFunInputStructure.getCodiceOggetto2();
					
					vGrid = new UIGridXmlObject(new UIGridColumn[]{new UIGridColumn("MSG", "Messaggio", "", "999", "O", "", "", "", "", "")});
					FileBackedQueue<UIFieldEvent> vQueue = getFramework().iEventQueue;
					
					int vQueueSize = vQueue==null?0:vQueue.size();
									
					if(vQueue!=null && vQueueSize>0) {
						// Drains by size instead of by iterator, removing from the head until the
						// queue reports zero.
						while(vQueue.size()>0) {
							vQueue.remove();
						}
						vGrid.addRow(new UIGridRow("", "", "", new String[] {"Rimossi " + vQueueSize + " eventi"}));
						LogManager.info(LogManager.LOGGER.FIELD, "Rimossi " + vQueueSize + " eventi da cosa Framework");
					}else {
						LogManager.warn(LogManager.LOGGER.FIELD, "Coda eventi vuota");
					}
					
				}else if("SEZ.QUE".equalsIgnoreCase(aFunInputStructure.getMetodo())) {	// Consulto la coda eventi
					
					String vNetworkId = aFunInputStructure.getCodiceOggetto1();
					String vSezId = aFunInputStructure.getCodiceOggetto2();
					
					vGrid = new UIGridXmlObject(new UIGridColumn[]{	new UIGridColumn("KEY", "Key", "", "30", "O", "", "", "", "", ""),
																	new UIGridColumn("VAL", "Value", "", "999", "O", "", "", "", "", "")});
					FileBackedQueue<UIFieldEvent> vQueue = getFramework().iEventQueue;
					
					int vQueueSize = vQueue==null?0:vQueue.size();
					int vQueueSez = 0;
					String vQueueSubId = "";
									
					// Lists only the queued events whose source sub is a key of the sub map for
					// the requested network and section. Each match becomes one row of sub id and
					// event data.
					if(vQueue!=null && vQueueSize>0) {
						HashMap<String,Sub> vListSub = getFramework().getSubMap(vNetworkId, vSezId);		// lista sub della sez che si sta esaminando
						// Iterates over a copy of the queue contents, so the queue itself is only
						// read and never consumed here.
						ArrayList<UIFieldEvent> vList = new ArrayList<UIFieldEvent>(vQueue.asList());
						
						Iterator<UIFieldEvent> vIter = vList.iterator();
						while(vIter.hasNext()) {
							UIFieldEvent vUiFieldEvent = vIter.next();
							vQueueSubId = vUiFieldEvent.getSourceSubId();
							if(vListSub.containsKey(vQueueSubId)) {
								vGrid.addRow(new UIGridRow("", "", "", new String[] {vQueueSubId,vUiFieldEvent.getDataTable().toString()}));
								vQueueSez++;
							}
						}
						// The log text names the source sub of the last event scanned, matching or
						// not, together with the count of rows added.
						String vSubAllStr = vGrid.getRowsCount()+" elementi associati alla sez "+vQueueSubId;
						LogManager.info(LogManager.LOGGER.FIELD, "Consultazione coda con "+vSubAllStr + " su " + vQueueSize + " elementi globali");
					}else {
						LogManager.warn(LogManager.LOGGER.FIELD, "Consultazione coda: vuota");
					}
					
				}else if("FMK.INI".equalsIgnoreCase(aFunInputStructure.getMetodo())) {	// Inizializzazione Framework UIField

					// Replaces the manager's framework with a fresh instance before init runs. If
					// init fails, the new uninitialized instance stays current, and later requests
					// are refused by the guard above.
					iFramework = new UIFieldFramework();

					boolean vIniOk = iFramework.init();
					
					if(vIniOk) {
						vGrid = new UIGridXmlObject(new UIGridColumn[]{	new UIGridColumn("KEY", "Key", "", "30", "O", "", "", "", "", ""),
								new UIGridColumn("VAL", "Value", "", "999", "O", "", "", "", "", "")});
						vGrid.addRow(new UIGridRow("", "", "", new String[] {"*OK","Inizializzazione interfaccia col campo effettuata"}));
						LogManager.info(LogManager.LOGGER.FIELD, "Inizializzazione interfaccia col campo effettuata");
					}
					else {
						ArrayList<String[]> vErrorList = new ArrayList<String[]>();
						vErrorList.add(new String[]{"*ERROR","Inizializzazione interfaccia col campo fallita"});
						vGrid = Utilities.getErrorTable(vErrorList);
						LogManager.warn(LogManager.LOGGER.FIELD, "Inizializzazione interfaccia col campo fallita");
					}

				}else if("FMK.PNG".equalsIgnoreCase(aFunInputStructure.getMetodo())) {	// Ping generale
					
					vGrid = new UIGridXmlObject(new UIGridColumn[]{	new UIGridColumn("KEY", "Key", "", "30", "O", "", "", "", "", ""),
																	new UIGridColumn("VAL", "Value", "", "999", "O", "", "", "", "", "")});
					
					// Pings every network through pingNetwork, which adds one row per section to
					// the shared grid. The row key is the section key, so identical section keys
					// in different networks give identical keys in the grid.
					Set<String> networkKeys = getFramework().getNetworkMap().keySet();
					for(String networkKey:networkKeys) {
						Network vNetwork = getFramework().getNetworkMap().get(networkKey);
						pingNetwork(vNetwork, vGrid);
					}
					
				// Inizializzazione di una singola network identificata da NETID
				} else if("NTW.INI".equalsIgnoreCase(aFunInputStructure.getMetodo())) {	

					String vNetworkName = aFunInputStructure.getCodiceOggetto1();
					// An unknown network leaves vNetwork null, which takes the failure branch
					// without calling init.
					Network vNetwork = getNetwork(vNetworkName);	// Recupero la network
						
					// Re-initializes the network in place, passing the network's own id and name
					// back to it along with the current framework.
					if(vNetwork!=null && vNetwork.init(getFramework(),vNetwork.getId(),vNetwork.getName())) {
						vGrid = new UIGridXmlObject(new UIGridColumn[]{	new UIGridColumn("KEY", "Key", "", "30", "O", "", "", "", "", ""),
								new UIGridColumn("VAL", "Value", "", "999", "O", "", "", "", "", "")});
						vGrid.addRow(new UIGridRow("", "", "", new String[] {"COD",vNetworkName}));
						vGrid.addRow(new UIGridRow("", "", "", new String[] {"ESITO","*OK"}));
						vGrid.addRow(new UIGridRow("", "", "", new String[] {"MSG","Inizializzazione Network " + vNetworkName + " effettuata"}));
						LogManager.info(LogManager.LOGGER.FIELD, "Inizializzazione Network " + vNetworkName + " effettuata");
					}
					else {
						ArrayList<String[]> vErrorList = new ArrayList<String[]>();
						vErrorList.add(new String[]{"COD", vNetworkName});
						vErrorList.add(new String[]{"ESITO","*ERROR"});
						vErrorList.add(new String[]{"MSG","Inizializzazione Network " + vNetworkName + " fallita"});
						vGrid = Utilities.getErrorTable(vErrorList);
						LogManager.warn(LogManager.LOGGER.FIELD, "Inizializzazione Network " + vNetworkName + " fallita");
					}
						
				// Ping di singola network identificata da NETID
				} else if("NTW.PNG".equalsIgnoreCase(aFunInputStructure.getMetodo())) {	

					vGrid = new UIGridXmlObject(new UIGridColumn[]{	new UIGridColumn("KEY", "Key", "", "30", "O", "", "", "", "", ""),
																	new UIGridColumn("VAL", "Value", "", "999", "O", "", "", "", "", "")});
					
					String vNetworkName = aFunInputStructure.getCodiceOggetto1();
					// Looks up the network map directly by the given code. An unknown code gives a
					// single localized error row instead of an exception.
					Network vNetwork = getFramework().getNetworkMap().get(vNetworkName);
					if(vNetwork==null) {
						vGrid.addRow("", "", "", new String[] {LangManager.getMsgDef("MSG.0002", "Errore"), LangManager.getMsgDef("MSG.0993", "Network %0 non trovata",vNetworkName)});
					}else {
						pingNetwork(vNetwork, vGrid);
					}
					
				// Scollego le sezioni di una network identificata da NETID
				} else if("NTW.UNP".equalsIgnoreCase(aFunInputStructure.getMetodo())) {
					
					String vNetworkName = aFunInputStructure.getCodiceOggetto1();
					// Unplugs every section of the network and reports each result. A null section
					// map, for example for an unknown network, yields an empty grid.
					HashMap<String,Sez> vStructure = getSezMap(vNetworkName); 	// Recupero lista sezioni della network
					
					vGrid = new UIGridXmlObject(new UIGridColumn[]{ 
							new UIGridColumn("COD", "Cod", "", "15", "O", "", "", ""),
							new UIGridColumn("SEZ", LangManager.getMsgDef("MSG.0492", "Sezione"), "", "15", "O", "", "", ""), 
							new UIGridColumn("STATUS", "Unplug", "", "5", "O", "", "", "")});
					
					if (vStructure!=null) {
						Iterator<String> vKeysEnum = vStructure.keySet().iterator();
						while (vKeysEnum.hasNext()) {
							String vKey = vKeysEnum.next();
							Sez vSez = vStructure.get(vKey);
							String vId = vSez.getId();
							boolean vUnplugStatus = unplugSez(vSez);
							// Rows carry the section name first and the section id second, under
							// the COD and SEZ headings.
							vGrid.addRow(new UIGridRow("", "", "", new String[] { vSez.getName(),
									vId,Boolean.toString(vUnplugStatus)}));
						}
					}
					
				} else if (Method.NTW_LST.getMethod().equalsIgnoreCase(aFunInputStructure.getMetodo())) {		// Lista Network
					
					HashMap<String,Network> vNetworkMap = getNetworkMap();
					
					vGrid = new UIGridXmlObject(new UIGridColumn[]{ new UIGridColumn("COD", "Cod", "", "15", "O", "MBSCP_SET", "", ""),
																	new UIGridColumn("NET", "Network", "", "15", "O", "", "", ""),
																	new UIGridColumn("NAME", "Name", "", "30", "O", "", "", "")});
					
					Iterator<String> vKeysEnum = vNetworkMap.keySet().iterator();
					while (vKeysEnum.hasNext()) {
						String vKey = vKeysEnum.next();
						Network vNetwork = vNetworkMap.get(vKey);
						String vName = vNetwork.getName();
						String vId = vNetwork.getId();
						// The COD value is the map key with "LOA37_" in front, so key N1 becomes
						// LOA37_N1, followed by the network id and name.
						vGrid.addRow(new UIGridRow("", "", "", new String[] {"LOA37_" + vKey,vId,vName}));
					}
					
				} else if (Method.NTW_TRE.getMethod().equalsIgnoreCase(aFunInputStructure.getMetodo())) {	// Albero Network
					
					HashMap<String,Network> vNetworkMap = getNetworkMap();

					// Fetches a group tree from another service through a fixed function string.
					// The tree is then pruned to the groups that are configured networks.
					String vFun	= "F(TRE;LOA07_SE;LIS.EXP) 1(;GRU;) 2(;;) P(Scp(LOA37_) AuEx(1)  FGr() FSe() FSu()  Sscp(1) ClrMem(1))";
					UIFunInputStructure vStruct = UIFunInputStructure.getFunInputStructure(vFun);
					if(vStruct != null) {
						String vXml = UIXmlProvider.readXml(vStruct);
						vTreeDoc = UIXmlUtilities.buildDocumentFromXmlString(vXml);
						if(vTreeDoc!=null) {
							// The root's Oggetto children are copied into a separate list before
							// iterating. Detaching an element while walking the document's own
							// child list would change that list during iteration.
							ArrayList<Element> vGroupElList = new ArrayList<Element>(vTreeDoc.getRootElement().elements("Oggetto"));
							Iterator vIterator = vGroupElList.iterator();
							while(vIterator.hasNext()) {
								Element vElement = (Element)vIterator.next();
								// Keeps an Oggetto only if its Codice attribute is a key of the
								// network map. A missing attribute reads as an empty string, and
								// that element is detached unless the map has an empty key.
								if(vNetworkMap.keySet().contains(vElement.attributeValue("Codice",""))) {
									continue;
								}
								vElement.detach();
							}
							// Rewrites the Service element so the returned tree names this service
							// and the original request. The fetched XML must contain a Service
							// element under its root.
							vTreeDoc.getRootElement().element("Service").addAttribute("Servizio", "JA_00_51");
							vTreeDoc.getRootElement().element("Service").addAttribute("Funzione",aFunInputStructure.toString());
						}
					}

				} else if("SEZ.INI".equalsIgnoreCase(aFunInputStructure.getMetodo())){	// Inizializzo Sez.
						
					String vNetworkName = aFunInputStructure.getCodiceOggetto1();
					String vSezName = aFunInputStructure.getCodiceOggetto2();
					// getSez throws for an unknown network or section, so an unknown section ends
					// the call with an exception and never reaches init.
					Sez vSez = getSez(vNetworkName,vSezName);

					if(vSez.init(getFramework(),vSez.getId(),vSez.getName())) {
						vGrid = new UIGridXmlObject(new UIGridColumn[]{	new UIGridColumn("KEY", "Key", "", "30", "O", "", "", "", "", ""),
								new UIGridColumn("VAL", "Value", "", "999", "O", "", "", "", "", "")});
						vGrid.addRow(new UIGridRow("", "", "", new String[] {"COD",vSezName}));
						vGrid.addRow(new UIGridRow("", "", "", new String[] {"ESITO","*OK"}));
						vGrid.addRow(new UIGridRow("", "", "", new String[] {"MSG","Inizializzazione Sez " + vSezName + " effettuata"}));
						LogManager.info(LogManager.LOGGER.FIELD, "Inizializzazione Sez " + vSezName + " effettuata");
					}
					else {
						ArrayList<String[]> vErrorList = new ArrayList<String[]>();
						vErrorList.add(new String[]{"COD", vSezName});
						vErrorList.add(new String[]{"ESITO","*ERROR"});
						vErrorList.add(new String[]{"MSG","Inizializzazione Sez " + vSezName + " fallita"});
						vGrid = Utilities.getErrorTable(vErrorList);
						LogManager.warn(LogManager.LOGGER.FIELD, "Inizializzazione Sez " + vSezName + " fallita");
					}
					
				} else if("SEZ.PNG".equalsIgnoreCase(aFunInputStructure.getMetodo())){	// Ping sezione
						
					vGrid = new UIGridXmlObject(new UIGridColumn[]{	new UIGridColumn("KEY", "Key", "", "30", "O", "", "", "", "", ""),
																	new UIGridColumn("VAL", "Value", "", "999", "O", "", "", "", "", "")});
							
					String vNetworkName = aFunInputStructure.getCodiceOggetto1();
					String vSezName = aFunInputStructure.getCodiceOggetto2();
						
					// pingSez returns false when the section has no field connector or the
					// connector's ping fails. An unknown section instead throws out of executeFun
					// through getSez.
					if(pingSez(vNetworkName, vSezName)) {
						vGrid.addRow(new UIGridRow("", "", "", new String[] {vSezName,"*OK"}));
						LogManager.info(LogManager.LOGGER.FIELD, "Ping Sez " + vSezName + " effettuata");
					}
					else {
						ArrayList<String[]> vErrorList = new ArrayList<String[]>();
						vErrorList.add(new String[]{vSezName,"*ERROR"});
						vGrid = Utilities.getErrorTable(vErrorList);
						LogManager.warn(LogManager.LOGGER.FIELD, "Ping Sez " + vSezName + " fallita");
					}

				} else if("SEZ.UNP".equalsIgnoreCase(aFunInputStructure.getMetodo())){	// Scollego sezione
					
					String vNetworkName = aFunInputStructure.getCodiceOggetto1();
					String vSezName = aFunInputStructure.getCodiceOggetto2();
					// Same lookup rule as SEZ.INI: an unknown section throws before unplugSez is
					// reached, so the failure branch covers only a failed unplug.
					Sez vSez = getSez(vNetworkName,vSezName);
					
					if(unplugSez(vSez)) {
						vGrid = new UIGridXmlObject(new UIGridColumn[]{	new UIGridColumn("KEY", "Key", "", "30", "O", "", "", "", "", ""),
								new UIGridColumn("VAL", "Value", "", "999", "O", "", "", "", "", "")});
						vGrid.addRow(new UIGridRow("", "", "", new String[] {"COD",vSezName}));
						vGrid.addRow(new UIGridRow("", "", "", new String[] {"ESITO","*OK"}));
						vGrid.addRow(new UIGridRow("", "", "", new String[] {"MSG","Unplug Sez " + vSezName + " effettuata"}));
						LogManager.info(LogManager.LOGGER.FIELD, "Unplug Sez " + vSezName + " effettuata");
					}
					else {
						ArrayList<String[]> vErrorList = new ArrayList<String[]>();
						vErrorList.add(new String[]{"COD", vSezName});
						vErrorList.add(new String[]{"ESITO","*ERROR"});
						vErrorList.add(new String[]{"MSG","Unplug Sez " + vSezName + " fallita"});
						vGrid = Utilities.getErrorTable(vErrorList);
						LogManager.warn(LogManager.LOGGER.FIELD, "Unplug Sez " + vSezName + " fallita");
					}

				} else if (Method.SEZ_LST.getMethod().equalsIgnoreCase(aFunInputStructure.getMetodo())) {		// Lista Sez.
					
					String vNetworkName = aFunInputStructure.getCodiceOggetto1();
					// A null section map yields an empty grid. Otherwise each row holds map key,
					// section id and section name.
					HashMap<String,Sez> vStructure = getSezMap(vNetworkName);
					
					vGrid = new UIGridXmlObject(new UIGridColumn[]{ new UIGridColumn("COD", "Cod", "", "15", "O", "", "", ""),
																	new UIGridColumn("SEZ", LangManager.getMsgDef("MSG.0492", "Sezione"), "", "15", "O", "", "", ""),
																	new UIGridColumn("NAME", "Name", "", "30", "O", "", "", "")});
					if (vStructure!=null) {
						Iterator<String> vKeysEnum = vStructure.keySet().iterator();
						while (vKeysEnum.hasNext()) {
							String vKey = vKeysEnum.next();
							Sez vSez = vStructure.get(vKey);
							String vName =  vSez.getName();
							String vId = vSez.getId();
							vGrid.addRow(new UIGridRow("", "", "", new String[] {vKey,vId,vName}));
						}
					}
					
				} else if (Method.SEZ_ATR.getMethod().equalsIgnoreCase(aFunInputStructure.getMetodo())) {
					
					String vNetworkName = aFunInputStructure.getCodiceOggetto1();
					String vSezName = aFunInputStructure.getCodiceOggetto2();
					// Because getSez throws on a missing section, the exception below with its own
					// message is reached only if getSez ever returns null.
					Sez vSez = getSez(vNetworkName,vSezName);
					
					vGrid = new UIGridXmlObject(new UIGridColumn[]{	new UIGridColumn("COD", "Cod", "", "15", "O", "", "", ""),
																	new UIGridColumn("NAME", "Name", "", "30", "O", "", "", ""),
																	new UIGridColumn("VAL", "Value", "", "255", "O", "", "", "") });
					if(vSez==null){
						throw new SezUnsupportedException("Sez "+vSezName+" inesistente nel framework UIFieldFramework.");
					}else{
						// Seven fixed attribute rows come first, then one row per configuration
						// key. For those rows the key fills both the code and the name column.
						vGrid.addRow(new UIGridRow("", "", "", new String[]{"SEZ","Sez",vSez.getId()}));
						vGrid.addRow(new UIGridRow("", "", "", new String[]{"NAME","Name",vSez.getName()}));
						vGrid.addRow(new UIGridRow("", "", "", new String[]{"CLS","Class",vSez.getPluginClass()}));
						vGrid.addRow(new UIGridRow("", "", "", new String[]{"TYP","Type",""+vSez.getType()}));
						vGrid.addRow(new UIGridRow("", "", "", new String[]{"TOG","TOg",""+vSez.getTOgg()}));
						vGrid.addRow(new UIGridRow("", "", "", new String[]{"OGG","Ogg",""+vSez.getOgg()}));
						vGrid.addRow(new UIGridRow("", "", "", new String[]{"PGM","Pgm",""+vSez.getPgm()}));
						SezConf vConf = vSez.getConf();
						if(vConf!=null){
							ArrayList<String> vKeyList = new ArrayList<String>(vConf.getKeys());
							for(String vKey:vKeyList){
								String vValue = vConf.getValue(vKey);
								vGrid.addRow(new UIGridRow("", "", "", new String[]{vKey, vKey, vValue}));
				    		}
				    	}
					}
					
				} else if(Method.SUB_LST.getMethod().equalsIgnoreCase(aFunInputStructure.getMetodo())) {
					
					String vNetworkName = aFunInputStructure.getCodiceOggetto1();
					// An unknown network leaves vSubTable null and returns an empty grid. An
					// unknown section throws. The third object code is read but the listing covers
					// every sub of the section.
					Network vNet = getNetwork(vNetworkName);
					HashMap<String,Sub> vSubTable = null;
					if(vNet!=null){
						String vSezName = aFunInputStructure.getCodiceOggetto2();
						Sez vSez = getSez(vNet.getId(),vSezName);
						if(vSez==null){
							throw new SezUnsupportedException("Sez "+vSezName+" inesistente nel framework UIFieldFramework.");
						}
						String vSubName = aFunInputStructure.getCodiceOggetto3();
						vSubTable = getSubMap(vNet.getId(), vSez.getId());
					}
					
					vGrid = new UIGridXmlObject(new UIGridColumn[]{ new UIGridColumn("COD", "Cod", "", "15", "O", "", "", ""),
																	new UIGridColumn("SUB", LangManager.getMsgDef("MSG.0989", "Subsezione"), "", "15", "O", "", "", ""),
																	new UIGridColumn("NAME", "Name", "", "30", "O", "", "", "")});
					
					if (vSubTable!=null) {
						Iterator<String> vKeysEnum = vSubTable.keySet().iterator();
						while (vKeysEnum.hasNext()) {
							String vKey = vKeysEnum.next();
							Sub vSub = vSubTable.get(vKey);
							String vName = vSub.getName();
							String vId = vSub.getId();
							vGrid.addRow(new UIGridRow("", "", "", new String[] {vKey,vId,vName}));
						}
					}

					
				} else if(Method.SUB_VAR.getMethod().equalsIgnoreCase(aFunInputStructure.getMetodo())) {
				
					String vNetworkName = aFunInputStructure.getCodiceOggetto1();
					Network vNet = getNetwork(vNetworkName);
					Sub vSub = null;
					if(vNet!=null){
						String vSezName = aFunInputStructure.getCodiceOggetto2();
						Sez vSez = getSez(vNet.getId(),vSezName);
						if(vSez==null){
							throw new SezUnsupportedException("Sez "+vSezName+" inesistente nel framework UIFieldFramework.");
						}
						String vSubName = aFunInputStructure.getCodiceOggetto3();
						// getSub is not wrapped like getSez, so an unknown sub leaves vSub null.
						// The request then ends in the generic error grid through the tail below.
						vSub = getSub(vNet.getId(),vSez.getId(),vSubName);
					}
					
					if(vSub!=null){
						// The sub's configuration table is returned as is. vRet is also computed
						// here, and the tail below recomputes it with identical arguments from the
						// same grid.
						vGrid = vSub.getConf().getConfTable();
						if(vGrid!=null){
							vRet = vGrid.getXml("", aFunInputStructure.toString(), vGrid.getTitolo1(), vGrid.getTitolo2());
						}
					}
					
				} else if(Method.SUB_MSG.getMethod().equalsIgnoreCase(aFunInputStructure.getMetodo())){
					
					String vNetworkName = aFunInputStructure.getCodiceOggetto1();
					String vSezName = aFunInputStructure.getCodiceOggetto2();
					String vSubName = aFunInputStructure.getCodiceOggetto3();
					
					Network vNet = getNetwork(vNetworkName);
					Sub vSub = null;
					if(vNet!=null){
						Sez vSez = getSez(vNet.getId(),vSezName);
						if(vSez==null){
							throw new SezUnsupportedException("Sez "+vSezName+" inesistente nel framework UIFieldFramework.");
						}
						vSub = getSub(vNet.getId(),vSez.getId(),vSubName);
					}
					
					if(vSub!=null){
						// Returns the sub's message configuration table. An unknown network or sub
						// leaves vGrid null and produces the generic error grid.
						vGrid = vSub.getMessage().getConfTable();
					}
					
				} else if("SND.OUT".equalsIgnoreCase(aFunInputStructure.getMetodo())){
						
						// Sends an outbound message to the section's field connector and returns
						// the connector's response as key/value rows. A missing sub is tolerated:
						// the input then carries no sub id.
						String vNetworkName = aFunInputStructure.getCodiceOggetto1();
						Network vNet = getNetwork(vNetworkName);
						String vSezName = aFunInputStructure.getCodiceOggetto2();
						Sez vSez = null;
						Sub vSub = null;
						if(vNet!=null){
							vSez = getSez(vNet.getId(),vSezName);
							if(vSez==null){
								throw new SezUnsupportedException("Sez "+vSezName+" inesistente nel framework UIFieldFramework.");
							}
							String vSubName = aFunInputStructure.getCodiceOggetto3();
							vSub = getSub(vNet.getId(), vSez.getId(), vSubName);
						}
						// With an unknown network vSez is never looked up and stays null, so this
						// branch throws as well.
						if(vSez==null){
							throw new SezUnsupportedException(vSezName+" non esistente");
						}else{
							vGrid = new UIGridXmlObject(new UIGridColumn[]{ new UIGridColumn("KEY", "Key", "", "30", "O", "", "", "", "", ""),
																			new UIGridColumn("VAL", "Value", "", "999", "O", "", "", "", "", "")});
							UIFieldConnectorInterface vAdapter = getFramework().getFieldConnector(vSez.getId());
							if(vAdapter!=null){
								FieldConnectorInput vInputStruct = new FieldConnectorInput();
								if(vSub!=null){
									vInputStruct.setSubId(vSub.getId());
								}
								String vMsgInput = aFunInputStructure.getInputValue("MSGOUT");
								// The MSGOUT input value is parsed into an ordered parameter map,
								// and each pair becomes connector input data in that order. A null
								// map adds no data.
								LinkedHashMap<String,String> vParams = UIFunInputStructure.buildOrdererParamVarsList(vMsgInput);
								if(vParams!=null){
									Iterator<String> vKeyEnum = vParams.keySet().iterator();
									while(vKeyEnum.hasNext()){
										String vKey = vKeyEnum.next();
										String vValue = vParams.get(vKey);
										vInputStruct.addData(vKey, vValue);
									}
								}
								Iterator vKeysIter = vInputStruct.getKeys().iterator();
								// Builds a log line such as "A= 1; B= 2; ". Trimming gives "A= 1;
								// B= 2;", and dropping the final semicolon gives "A= 1; B= 2".
								String vInputDataString = "";
								while(vKeysIter.hasNext()){
									String vKey = (String)vKeysIter.next();
									String vValue = vInputStruct.getData(vKey);
									vInputDataString += vKey + "= " + vValue +"; ";
								}
								vInputDataString = vInputDataString.trim();
								if(vInputDataString.endsWith(";")){
									vInputDataString = vInputDataString.substring(0, vInputDataString.length()-1);
								}
								LogManager.info(LogManager.LOGGER.FIELD, "Invoco "+vInputDataString+" su adapter "+vAdapter.getClass().getName());
								// The connector call is synchronous. Every key in its response
								// becomes one Key/Value row, in the order the response enumerates
								// its keys.
								FieldConnectorResponse vResp = vAdapter.invoke(vInputStruct);
								Enumeration<String> vRespKeys = vResp.getKeys();
								while(vRespKeys.hasMoreElements()){
									String vKey = vRespKeys.nextElement();
									String vValue = vResp.getData(vKey);
									vGrid.addRow("", "", "", new String[]{vKey,vValue});
								}
								LogManager.info(LogManager.LOGGER.FIELD, "Risposta "+vGrid.getXml());
							}else{
								// Without a connector registered for the section id, the grid gets
								// a single localized error row and no invocation happens.
								vGrid.addRow("", "", "", new String[]{LangManager.getMsgDef("MSG.0002", "Errore"), LangManager.getMsgDef("MSG.0992", "Adapter per Sez. %0 non trovato",vSez.getId())});
							}
						}
				} else if(Method.EVT_RSP.getMethod().equalsIgnoreCase(aFunInputStructure.getMetodo())) {
				
					UIFieldFramework vFrameWork = getFramework();
					// The response table maps a function string to a response file. Each kept
					// entry becomes a row with the function, the file's absolute path, its name
					// and its parent folder.
					HashMap<String,File> vResponseTable = vFrameWork.getResponseTable();
					vGrid = new UIGridXmlObject(new UIGridColumn[]{ new UIGridColumn("RSP", "Response", "", "255", "O", "", "", ""),
																	new UIGridColumn("FILP", "Percorso", "", "255", "O", "J7XML", "", ""),
																	new UIGridColumn("FILN", "Nome", "", "255", "O", "", "", ""),
																	new UIGridColumn("FILD", "Folder", "", "255", "O", "J6", "", "")});
					String vCodiceSub = aFunInputStructure.getCodiceOggetto(1);
					if(vResponseTable!=null){
						Iterator<String> vKeysEnum = vResponseTable.keySet().iterator();
						while(vKeysEnum.hasNext()){
							String vKey = vKeysEnum.next();
							UIFunInputStructure vStruct = UIFunInputStructure.getFunInputStructure(vKey);
							// The filter applies only when object code 1 of the request is
							// non-empty. It then drops keys that do not parse as a function and
							// keys whose object code 1 differs, ignoring case; with code S1, only
							// functions whose first object is S1 remain.
							if(!StringUtility.isEmptyString(vCodiceSub) && (vStruct==null || !vStruct.getCodiceOggetto(1).equalsIgnoreCase(vCodiceSub))){
								continue;
							}
							File vFile = vResponseTable.get(vKey);
							String vName = vFile.getName();
							// Assumes each response file has a parent directory, since
							// getParentFile is dereferenced directly.
							String vParentPath = vFile.getParentFile().getAbsolutePath();
							vGrid.addRow(new UIGridRow("", "", "", new String[]{vKey,vFile.getAbsolutePath(),vName,vParentPath}));
						}
					}
				} else if("SES.INF".equalsIgnoreCase(aFunInputStructure.getMetodo())) {
					
					// Asks another service for details of the framework's own client session, then
					// builds the grid from the returned XML document.
					String vFun = "F(EXB;JA_00_46;INF.DET) P(SESID("+iFramework.getSession().getClientSessionID()+"))";
					UIFunInputStructure vStruct = UIFunInputStructure.getFunInputStructure(vFun);
					if(vStruct!=null){
						String vXml = UIXmlProvider.readXml(vStruct);
						vGrid = new UIGridXmlObject(UIXmlUtilities.buildDocumentFromXmlString(vXml));
					}
				}
				// A grid wins over a tree document. A recognized method that produced neither, or
				// an unrecognized method, ends in the generic function error grid.
				if(vGrid!=null){
					vRet = vGrid.getXml("", aFunInputStructure.toString(), vGrid.getTitolo1(), vGrid.getTitolo2());
				}else if(vTreeDoc!=null){
					vRet = vTreeDoc.asXML();
				}else{
					ArrayList<String[]> vErrorList = new ArrayList<String[]>();
					vErrorList.add(new String[]{"*ERROR","La funzione ha generato errore"});
					UIGridXmlObject vErrorGrid = Utilities.getErrorTable(vErrorList);
					if(vErrorGrid!=null){
						vRet = vErrorGrid.getXml("Errore di funzione", aFunInputStructure.toString(),"","");
					}
				}
			}else{
				// A null request on an initialized framework gets its own error grid, labelled
				// with "Fun nulla" in place of the request text.
				ArrayList<String[]> vErrorList = new ArrayList<String[]>();
				vErrorList.add(new String[]{"*ERROR","Fun nulla"});
				UIGridXmlObject vErrorGrid = Utilities.getErrorTable(vErrorList);
				if(vErrorGrid!=null){
					vRet = vErrorGrid.getXml("Errore generico","Fun nulla","","");
				}
			}
		}
		return vRet;
	}
	
	/**
	 * Adds one row per section key of the network structure: *OK when the ping succeeds, *ERROR
	 * when it fails or the section lookup throws. The exception is caught for each section, so one
	 * bad section does not stop the others.
	 */
	private void pingNetwork(Network aNetwork,UIGridXmlObject aGrid) {
		Set<String> sezKeys = aNetwork.getNetworkStructure().keySet();
		for(String sezKey:sezKeys) {
			try {
				if(pingSez(aNetwork.getId(), sezKey)) {
					aGrid.addRow(new UIGridRow("", "", "", new String[] {sezKey,"*OK"}));
				}else {
					aGrid.addRow(new UIGridRow("", "", "", new String[] {sezKey,"*ERROR"}));
				}
			} catch (SezUnsupportedException ex) {
				ex.printStackTrace();
				aGrid.addRow(new UIGridRow("", "", "", new String[] {sezKey,"*ERROR"}));
			}
		}
	}
	
	/**
	 * Looks up the section, then its field connector by section id, and returns true only if that
	 * connector exists and its ping returns true. Because getSez throws for an unknown section,
	 * the null check after it does not turn that case into false.
	 */
	private boolean pingSez(String aNetworkName,String aSezName) throws SezUnsupportedException {
		boolean vRet = false;		
		Sez vSez = getSez(aNetworkName, aSezName);
		if(vSez==null){
			return false;
		}else{
			UIFieldConnectorInterface vAdapter = getFramework().getFieldConnector(vSez.getId());
			if(vAdapter!=null){
				vRet = vAdapter.ping()==true;
			}else{
				vRet = false;
			}
		}
		return vRet;
	}	
	
	public UIFieldFramework getFramework(){
		return this.iFramework;
	}
	
	/**
	 * These accessors delegate to the current framework without a null check. Calling them before
	 * a framework exists fails with NullPointerException.
	 */
	public HashMap<String,Sez> getSezMap(String aNetworkId) {
		return getFramework().getSezMap(aNetworkId);
	}
	
	public HashMap<String,Sub> getSubMap(String aNetworkId,String aSezId) {
		return getFramework().getSubMap(aNetworkId, aSezId);
	}
	
	public Network getNetwork(String aNetworkId) {
		return getFramework().getNetwork(aNetworkId);
	}

	/**
	 * Converts a null lookup result into SezUnsupportedException. This is why executeFun's section
	 * branches end with an exception instead of an error grid when a section is missing.
	 */
	public Sez getSez(String aNetworkId,String aSezId) throws SezUnsupportedException {
		Sez vRet = null;
		vRet = getFramework().getSez(aNetworkId, aSezId);
		if(vRet==null){
			throw new SezUnsupportedException("Sezione "+aSezId+" non esistente.");
		}
		return vRet;
	}
	
	/**
	 * Unlike getSez, a missing sub comes back as null and callers must check for it.
	 */
	public Sub getSub(String aNetworkId,String aSezId, String aSubId) {
		return getFramework().getSub(aNetworkId, aSezId, aSubId);
	}
	
	public HashMap<String,Network> getNetworkMap(){
		return getFramework().getNetworkMap();
	}
	
	public boolean unplugSez(Sez aSez){
		return getFramework().unplugSez(aSez);
	}
	
	public boolean unplugNetwork(Network aNet){
		return getFramework().unplugNetwork(aNet);
	}
	
	/**
	 * With no framework there is nothing to stop, so the result is true. Otherwise the result is
	 * whatever the framework's stop reports.
	 */
	public boolean unplugAll(){
		if(getFramework()!=null){
			return getFramework().stop();
		}else{
			return true;
		}
		
	}

}
