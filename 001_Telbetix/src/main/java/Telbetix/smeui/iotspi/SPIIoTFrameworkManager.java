/*
 * Holds one SPIIoTFramework for the whole process and answers UI function requests against it,
 * returning XML for a grid, a tree or an error table. init creates and starts the framework only
 * on the server, or when a provider variable is "true", and only if the LOA37_SE program object
 * exists. executeFun picks a branch from the request's method code, reads the framework's network,
 * sez and sub maps, event queue, response table or statistics, and fills a grid or tree that is
 * serialised at the end. The lookup and unplug helpers only forward to the framework held at the
 * time, so they need init or an FMK.INI request to have set it first. FMK.INI replaces the held
 * framework, and every later call sees the new instance.
 */
package Telbetix.smeui.iotspi;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.iotspi.datastructure.Network;
import Telbetix.smeui.uiiot.datastructure.interfaces.SezConfInterface;
import Telbetix.smeui.uiiot.datastructure.interfaces.SezInterface;
import Telbetix.smeui.uiiot.datastructure.interfaces.SubInterface;
import Telbetix.smeui.uiiot.datastructure.iotconnector.IoTConnectorInput;
import Telbetix.smeui.uiiot.datastructure.iotconnector.IoTConnectorResponse;
import Telbetix.smeui.iotspi.interaction.SPIIoTEventJSONable;
import Telbetix.smeui.uiiot.interaction.interfaces.UIIoTConnectorInterface;
import Telbetix.smeui.uiiot.interaction.interfaces.UIIoTEventInterface;
import Telbetix.smeui.iotspi.utility.SPIIoTFrameworkStatisticalUtility;
import Telbetix.smeui.iotspi.utility.Utilities;
import Telbetix.smeui.iotspi.utility.queue.FileBackedQueue;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uidatastructure.uitreexml.UITreeNode;
import Telbetix.smeui.uidatastructure.uitreexml.UITreeXmlObject;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.SezUnsupportedException;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Reached through getInstance; every request works on the single framework held in the instance
 * field.
 */
public class SPIIoTFrameworkManager {

	/**
	 * Codici di metodo riconosciuti
	 */
	public enum Method {
		/**
		 * Each constant carries its dotted code. executeFun compares method codes as plain strings
		 * and does not go through this enum, and it handles more codes than are listed here.
		 */
		NTW_LST("NTW.LST"), NTW_TRE("NTW.TRE"), SEZ_LST("SEZ.LST"), SEZ_ATR("SEZ.ATR"), SUB_LST("SUB.LST"), SUB_VAR(
				"SUB.VAR"), SUB_MSG("SUB.MSG"), EVT_RSP("EVT.RSP"), SND_PNG("SND.PNG");

		private String iMethod;

		private Method(String aMethod) {
			this.iMethod = aMethod;
		}

		public String getMethod() {
			return iMethod;
		}

		/**
		 * Case-insensitive linear scan over the constants, so "ntw.lst" gives NTW_LST. A null or
		 * unknown text returns null rather than throwing, so callers must check for null.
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

	// singleton
	private static SPIIoTFrameworkManager iManager;

	// unico Framework in carico.
	private SPIIoTFramework iFramework;

	private SPIIoTFrameworkManager() {

	}

	/**
	 * Creates the instance lazily on the first call and returns that same object on every later
	 * call.
	 */
	public static SPIIoTFrameworkManager getInstance() {
		if (iManager == null) {
			iManager = new SPIIoTFrameworkManager();
		}
		return iManager;
	}

	/**
	 * Returns true only when the framework is built and its init succeeds. When the server flag
	 * and both provider variables are off, or the LOA37_SE program is missing, no framework is
	 * created, the instance field keeps its previous value, and false is returned. For example, a
	 * client with PROVIDER_UIIOT_ENABLED=true where the program exists goes on to build the
	 * framework.
	 */
	public boolean init() {
		// l'inizializzazione va fatta solo sul server o se il provider è attivato
		if (MainApplication.SERVER || "true".equalsIgnoreCase(UIVariableManager.getVarValue("PROVIDER_UIIOT_ENABLED"))
				|| "true".equalsIgnoreCase(UIVariableManager.getVarValue("PROVIDER_SPIIOT_ENABLED"))) {
			// Checks for the LOA37_SE program object under the current client session. Without it
			// the method logs the problem and falls through to return false.
			if (TelbetixUtility.existObject(MainGuiFrame.getClientSessionID(), "OJ", "*PGM", "LOA37_SE")) {
				LogManager.info(LogManager.LOGGER.ALL, "Costruisco infrastruttura LOA37 - IOTSPI: ");
				// The field is assigned before init runs, so a failed init still leaves a non-null
				// framework in place. executeFun also tests isInitialized, not just null, before
				// it serves any request.
				iFramework = new SPIIoTFramework();
				boolean vRet = iFramework.init();

				if (vRet) {
					// printOut is called only after a successful init, so the logged structure
					// reflects what was loaded.
					String vStruttura = iFramework.printOut();
					LogManager.info(LogManager.LOGGER.ALL, "Costruita infrastruttura LOA37 - IOTSPI: ");
					LogManager.info(LogManager.LOGGER.ALL, vStruttura);
				} else {
					LogManager.info(LogManager.LOGGER.ALL, "Fallita costruzione infrastruttura LOA37 - IOTSPI");
				}

				return vRet;
			} else {
				LogManager.info(LogManager.LOGGER.ALL,
						"Manca il servizio LOA37_SE. Non posso inizializzare l'interfaccia con il campo.");
			}
		} else {
			LogManager.info(LogManager.LOGGER.ALL,
					"Manca variabile di attivazione PROVIDER_SPIIOT_ENABLED=true. Non inizializzo l'interfaccia con il campo.");
		}
		return false;
	}

	/**
	 * Builds an empty tree whose single root node wraps an Oggetto with two empty fields and
	 * "root" in the other two.
	 */
	private UITreeXmlObject createTree() {
		UITreeXmlObject vXmlObject = new UITreeXmlObject();
		UITreeNode vTreeNode = new UITreeNode(new Oggetto("", "", "root", "root"));
		vXmlObject.setRoot(vTreeNode);
		return vXmlObject;
	}

	/**
	 * Compares the method code case-insensitively against each supported code in turn, and only
	 * the first match runs. A branch sets vGrid for tabular output or vTreeDoc for NTW.TRE. The
	 * final block serialises vGrid in preference to vTreeDoc, and falls back to a generic error
	 * grid when neither is set, which also covers unknown method codes. A null request, or a
	 * framework that is null or not initialized, gives an error grid with no dispatch at all.
	 */
	public String executeFun(UIFunInputStructure aFunInputStructure, MainGuiFrame aFrame) throws SezUnsupportedException {
		String vRet = null;

		// getFramework is called twice; both calls read the same field, so the null check protects
		// the isInitialized call.
		if (getFramework() != null && getFramework().isInitialized()) {
			if (aFunInputStructure != null) {

				UIGridXmlObject vGrid = null;
				Document vTreeDoc = null;
				/* inizio costruire gli if */

				if ("CLR.QUE".equalsIgnoreCase(aFunInputStructure.getMetodo())) {

					String vNetworkId = aFunInputStructure.getCodiceOggetto1();
					String vSezId = aFunInputStructure.getCodiceOggetto2();

					vGrid = new UIGridXmlObject(new UIGridColumn[] { new UIGridColumn("MSG", "Messaggio", "", "999", "O", "", "", "", "", "") });

					// Clears the whole framework event queue no matter which network or sez the
					// request names. A null queue counts as empty.
					FileBackedQueue<SPIIoTEventJSONable> vQueue = getFramework().iEventQueue;
					// The size is taken before anything is removed, so the row reports how many
					// events were dropped: five queued events give "Rimossi 5 eventi". With an
					// empty queue only a warning is logged, and the grid is returned with its
					// column but no rows.
					int vQueueSize = (vQueue == null ? 0 : vQueue.size());
					if (vQueue != null && vQueueSize > 0) {
						// Removes entries one by one until the live size reaches zero, which also
						// catches events added while the loop runs.
						while (vQueue.size() > 0) {
							vQueue.remove();
						}

						vGrid.addRow(new UIGridRow("", "", "", new String[] { "Rimossi " + vQueueSize + " eventi" }));
						LogManager.info(LogManager.LOGGER.IOTSPI, "Rimossi " + vQueueSize + " eventi da cosa Framework");
					} else {
						LogManager.warn(LogManager.LOGGER.IOTSPI, "Coda eventi vuota");
					}

				} else

				if ("SEZ.QUE".equalsIgnoreCase(aFunInputStructure.getMetodo())) {

					String vNetworkId = aFunInputStructure.getCodiceOggetto1();
					String vSezId = aFunInputStructure.getCodiceOggetto2();

					vGrid = new UIGridXmlObject(new UIGridColumn[] { new UIGridColumn("KEY", "Key", "", "30", "O", "", "", "", "", ""),
							new UIGridColumn("VAL", "Value", "", "999", "O", "", "", "", "", "") });

					FileBackedQueue<SPIIoTEventJSONable> vQueue = getFramework().iEventQueue;
					int vQueueSize = (vQueue == null ? 0 : vQueue.size());
					int vQueueSez = 0;
					String vQueueSubId = "";
					if (vQueue != null && vQueueSize > 0) {
						// Only events whose source sub id is a key of this sez's sub map are
						// listed. A null sub map lists nothing, but the scan still runs.
						HashMap<String, SubInterface> vListSub = getFramework().getSubMap(vNetworkId, vSezId);
						// Iterates over a copy of the queue contents, so the listing neither
						// consumes nor reorders the queued events.
						ArrayList<SPIIoTEventJSONable> vList = new ArrayList<>(vQueue.asList());
						Iterator<SPIIoTEventJSONable> vIter = vList.iterator();
						while (vIter.hasNext()) {
							UIIoTEventInterface vUiFieldEvent = vIter.next();
							vQueueSubId = vUiFieldEvent.getSourceSubId();
							if (vListSub != null && vListSub.containsKey(vQueueSubId)) {
								vGrid.addRow(new UIGridRow("", "", "", new String[] { vQueueSubId, vUiFieldEvent.getDataTable().toString() }));
								vQueueSez++;
							}
						}

						LogManager.info(LogManager.LOGGER.IOTSPI, "Consultazione coda con " + vGrid.getRowsCount() + " elementi associati alla sez "
								+ vQueueSubId + " su " + vQueueSize + " elementi globali");
					} else {
						LogManager.warn(LogManager.LOGGER.IOTSPI, "Consultazione coda: vuota");
					}

				} else

				if ("FMK.INI".equalsIgnoreCase(aFunInputStructure.getMetodo())) {

					// The old framework is unplugged first when there is one. Its result only
					// decides whether a success message is logged, and the replacement happens
					// either way.
					if (iFramework != null) {
						if (iFramework.unplugAll()) {
							LogManager.info(LogManager.LOGGER.IOTSPI, "Unplug interfaccia col campo effettuata correttamente");
						}
					}

					iFramework = null;
					// The new instance stays in the field even when its init returns false, and in
					// that case the reply is an error table instead of the OK grid.
					iFramework = new SPIIoTFramework();
					if (iFramework.init()) {
						vGrid = new UIGridXmlObject(new UIGridColumn[] { new UIGridColumn("KEY", "Key", "", "30", "O", "", "", "", "", ""),
								new UIGridColumn("VAL", "Value", "", "999", "O", "", "", "", "", "") });
						vGrid.addRow(new UIGridRow("", "", "", new String[] { "*OK", "Inizializzazione interfaccia col campo effettuata" }));
						LogManager.info(LogManager.LOGGER.IOTSPI, "Inizializzazione interfaccia col campo effettuata");
					} else {
						ArrayList<String[]> vErrorList = new ArrayList<String[]>();
						vErrorList.add(new String[] { "*ERROR", "Inizializzazione interfaccia col campo fallita" });
						vGrid = Utilities.getErrorTable(vErrorList);
						LogManager.warn(LogManager.LOGGER.IOTSPI, "Inizializzazione interfaccia col campo fallita");
					}

				} else

				if ("FMK.PNG".equalsIgnoreCase(aFunInputStructure.getMetodo())) {

					vGrid = new UIGridXmlObject(new UIGridColumn[] { new UIGridColumn("KEY", "Key", "", "30", "O", "", "", "", "", ""),
							new UIGridColumn("VAL", "Value", "", "999", "O", "", "", "", "", "") });

					// Pings every network in the framework. pingNetwork adds one OK or ERROR row
					// per sez, so with no networks the grid has headers only.
					Set<String> networkKeys = getFramework().getNetworkMap().keySet();
					for (String networkKey : networkKeys) {
						Network vNetwork = getFramework().getNetworkMap().get(networkKey);
						pingNetwork(vNetwork, vGrid);
					}

				} else

				if ("NTW.INI".equalsIgnoreCase(aFunInputStructure.getMetodo())) {

					String vNetworkName = aFunInputStructure.getCodiceOggetto1();
					// A network that is missing or whose init returns false gives the same error
					// table. The network is re-initialised with its own id and name.
					Network vNetwork = getNetwork(vNetworkName);
					if (vNetwork != null && vNetwork.init(getFramework(), vNetwork.getId(), vNetwork.getName())) {
						vGrid = new UIGridXmlObject(new UIGridColumn[] { new UIGridColumn("KEY", "Key", "", "30", "O", "", "", "", "", ""),
								new UIGridColumn("VAL", "Value", "", "999", "O", "", "", "", "", "") });
						vGrid.addRow(new UIGridRow("", "", "", new String[] { "COD", vNetworkName }));
						vGrid.addRow(new UIGridRow("", "", "", new String[] { "ESITO", "*OK" }));
						vGrid.addRow(new UIGridRow("", "", "", new String[] { "MSG", "Inizializzazione Network " + vNetworkName + " effettuata" }));
						LogManager.info(LogManager.LOGGER.IOTSPI, "Inizializzazione Network " + vNetworkName + " effettuata");
					} else {
						ArrayList<String[]> vErrorList = new ArrayList<String[]>();
						vErrorList.add(new String[] { "COD", vNetworkName });
						vErrorList.add(new String[] { "ESITO", "*ERROR" });
						vErrorList.add(new String[] { "MSG", "Inizializzazione Network " + vNetworkName + " fallita" });
						vGrid = Utilities.getErrorTable(vErrorList);
						LogManager.warn(LogManager.LOGGER.IOTSPI, "Inizializzazione Network " + vNetworkName + " fallita");
					}

				} else

				if ("NTW.PNG".equalsIgnoreCase(aFunInputStructure.getMetodo())) {

					vGrid = new UIGridXmlObject(new UIGridColumn[] { new UIGridColumn("KEY", "Key", "", "30", "O", "", "", "", "", ""),
							new UIGridColumn("VAL", "Value", "", "999", "O", "", "", "", "", "") });

					String vNetworkName = aFunInputStructure.getCodiceOggetto1();

					// Looks the network up by map key, not through getNetwork. A missing key
					// produces a localized error row in the key/value grid, not an error table.
					Network vNetwork = getFramework().getNetworkMap().get(vNetworkName);
					if (vNetwork == null) {
						vGrid.addRow("", "", "", new String[] { LangManager.getMsgDef("MSG.0002", "Errore"),
								LangManager.getMsgDef("MSG.0993", "Network %0 non trovata", vNetworkName) });
					} else {
						pingNetwork(vNetwork, vGrid);
					}

				} else

				if ("NTW.UNP".equalsIgnoreCase(aFunInputStructure.getMetodo())) {

					String vNetworkName = aFunInputStructure.getCodiceOggetto1();
					// Unplugs every sez of the network and adds one row per sez. The row holds the
					// sez name, its id and the unplug result as "true" or "false". An unknown
					// network (null map) returns headers only.
					HashMap<String, SezInterface> vStructure = this.getSezMap(vNetworkName);
					vGrid = new UIGridXmlObject(new UIGridColumn[] { new UIGridColumn("COD", "Cod", "", "15", "O", "", "", ""),
							new UIGridColumn("SEZ", LangManager.getMsgDef("MSG.0492", "Sezione"), "", "15", "O", "", "", ""),
							new UIGridColumn("STATUS", "Unplug", "", "5", "O", "", "", "") });

					if (vStructure != null) {
						Iterator<String> vKeysEnum = vStructure.keySet().iterator();
						while (vKeysEnum.hasNext()) {
							String vKey = vKeysEnum.next();
							SezInterface vSez = vStructure.get(vKey);

							String vId = vSez.getId();
							boolean vUnplugStatus = this.unplugSez(vSez);
							vGrid.addRow(new UIGridRow("", "", "", new String[] { vSez.getName(), vId, Boolean.toString(vUnplugStatus) }));
						}
					}
				} else

				if ("NTW.LST".equalsIgnoreCase(aFunInputStructure.getMetodo())) { // funzione che crea la lista
																							// secca dei NETWORK
					HashMap<String, Network> vNetworkMap = getNetworkMap();
					vGrid = new UIGridXmlObject(new UIGridColumn[] { new UIGridColumn("COD", "Cod", "", "15", "O", "MBSCP_SET", "", ""),
							new UIGridColumn("NET", "Network", "", "15", "O", "", "", ""),
							new UIGridColumn("NAME", "Name", "", "30", "O", "", "", "") });
					// Rows follow HashMap iteration order, which is not defined, so the row order
					// can differ from the order in which networks were registered.
					Iterator<String> vKeysEnum = vNetworkMap.keySet().iterator();
					while (vKeysEnum.hasNext()) {
						String vKey = vKeysEnum.next();
						Network vNetwork = vNetworkMap.get(vKey);
						String vName = vNetwork.getName();
						String vId = vNetwork.getId();

						vGrid.addRow(new UIGridRow("", "", "", new String[] { "LOA37_" + vKey, vId, vName }));
					}

				} else

				if ("NTW.TRE".equalsIgnoreCase(aFunInputStructure.getMetodo())) { // funzione che crea l'albero
																							// dei NETWORK
					HashMap<String, Network> vNetworkMap = getNetworkMap();

					// unico servizio LIS.EXP => leggo valori e poi filtro gli output in
					// base ai network presenti
					String vFun = "F(TRE;LOA07_SE;LIS.EXP) 1(;GRU;) 2(;;) P(Scp(LOA37_) AuEx(1)  FGr() FSe() FSu()  Sscp(1) Ric(1))";

					// When the string cannot be parsed, or the reply does not build a document,
					// vTreeDoc stays null and the request ends with the generic error grid.
					UIFunInputStructure vStruct = UIFunInputStructure.getFunInputStructure(vFun);
					if (vStruct != null) {
						String vXml = UIXmlProvider.readXml(vStruct);
						vTreeDoc = UIXmlUtilities.buildDocumentFromXmlString(vXml);
						Element vElement;

						// escludo elementi non mappati in registry
						if (vTreeDoc != null) {
							// Copies the root's Oggetto elements into a new list before detaching,
							// so removing them does not change the collection being iterated.
							ArrayList<Element> vGroupElList = new ArrayList<>(vTreeDoc.getRootElement().elements("Oggetto"));
							for (Iterator vIterator = vGroupElList.iterator(); vIterator.hasNext();) {
								vElement = (Element) vIterator.next();
								// Removes each element whose Codice attribute is not a network
								// key; a missing attribute reads as "". For example, with elements
								// A, B and C and networks {A, C}, only B is detached.
								if (!vNetworkMap.keySet().contains(vElement.attributeValue("Codice", ""))) {
									vElement.detach();
								}
							}

							// modifico albero xml per mostrare bene nome FRAMEWORK
							vTreeDoc.getRootElement().element("Service").addAttribute("Servizio", "JA_00_51");
							vTreeDoc.getRootElement().element("Service").addAttribute("Funzione", aFunInputStructure.toString());
						}
					}

				} else

				if ("SEZ.INI".equalsIgnoreCase(aFunInputStructure.getMetodo())) {

					String vNetworkName = aFunInputStructure.getCodiceOggetto1();
					String vSezName = aFunInputStructure.getCodiceOggetto2();
					// A sez that is missing or whose init returns false gives the same error
					// table. The sez is re-initialised with its own id and name.
					SezInterface vSez = getSez(vNetworkName, vSezName);
					if (vSez != null && vSez.init(getFramework(), vSez.getId(), vSez.getName())) {
						vGrid = new UIGridXmlObject(new UIGridColumn[] { new UIGridColumn("KEY", "Key", "", "30", "O", "", "", "", "", ""),
								new UIGridColumn("VAL", "Value", "", "999", "O", "", "", "", "", "") });
						vGrid.addRow(new UIGridRow("", "", "", new String[] { "COD", vSezName }));
						vGrid.addRow(new UIGridRow("", "", "", new String[] { "ESITO", "*OK" }));
						vGrid.addRow(new UIGridRow("", "", "", new String[] { "MSG", "Inizializzazione Sez " + vSezName + " effettuata" }));
						LogManager.info(LogManager.LOGGER.IOTSPI, "Inizializzazione Sez " + vSezName + " effettuata");
					} else {
						ArrayList<String[]> vErrorList = new ArrayList<String[]>();
						vErrorList.add(new String[] { "COD", vSezName });
						vErrorList.add(new String[] { "ESITO", "*ERROR" });
						vErrorList.add(new String[] { "MSG", "Inizializzazione Sez " + vSezName + " fallita" });
						vGrid = Utilities.getErrorTable(vErrorList);
						LogManager.warn(LogManager.LOGGER.IOTSPI, "Inizializzazione Sez " + vSezName + " fallita");
					}

				} else

				if ("SEZ.PNG".equalsIgnoreCase(aFunInputStructure.getMetodo())) {

					vGrid = new UIGridXmlObject(new UIGridColumn[] { new UIGridColumn("KEY", "Key", "", "30", "O", "", "", "", "", ""),
							new UIGridColumn("VAL", "Value", "", "999", "O", "", "", "", "", "") });

					String vNetworkName = aFunInputStructure.getCodiceOggetto1();
					String vSezName = aFunInputStructure.getCodiceOggetto2();

					// pingSez returns false for a missing sez, a missing adapter or a failed ping.
					// All three cases give the same error table.
					if (pingSez(vNetworkName, vSezName)) {
						vGrid.addRow(new UIGridRow("", "", "", new String[] { vSezName, "*OK" }));
						LogManager.info(LogManager.LOGGER.IOTSPI, "Ping Sez " + vSezName + " effettuata");
					} else {
						ArrayList<String[]> vErrorList = new ArrayList<String[]>();
						vErrorList.add(new String[] { vSezName, "*ERROR" });
						vGrid = Utilities.getErrorTable(vErrorList);
						LogManager.warn(LogManager.LOGGER.IOTSPI, "Ping Sez " + vSezName + " fallita");
					}

				} else

				if ("SEZ.UNP".equalsIgnoreCase(aFunInputStructure.getMetodo())) {

					String vNetworkName = aFunInputStructure.getCodiceOggetto1();
					String vSezName = aFunInputStructure.getCodiceOggetto2();
					// The sez may be null here. Whatever unplugSez returns for it decides between
					// the OK grid and the error table.
					SezInterface vSez = getSez(vNetworkName, vSezName);
					if (unplugSez(vSez)) {
						vGrid = new UIGridXmlObject(new UIGridColumn[] { new UIGridColumn("KEY", "Key", "", "30", "O", "", "", "", "", ""),
								new UIGridColumn("VAL", "Value", "", "999", "O", "", "", "", "", "") });
						vGrid.addRow(new UIGridRow("", "", "", new String[] { "COD", vSezName }));
						vGrid.addRow(new UIGridRow("", "", "", new String[] { "ESITO", "*OK" }));
						vGrid.addRow(new UIGridRow("", "", "", new String[] { "MSG", "Unplug Sez " + vSezName + " effettuata" }));
						LogManager.info(LogManager.LOGGER.IOTSPI, "Unplug Sez " + vSezName + " effettuata");
					} else {
						ArrayList<String[]> vErrorList = new ArrayList<String[]>();
						vErrorList.add(new String[] { "COD", vSezName });
						vErrorList.add(new String[] { "ESITO", "*ERROR" });
						vErrorList.add(new String[] { "MSG", "Unplug Sez " + vSezName + " fallita" });
						vGrid = Utilities.getErrorTable(vErrorList);
						LogManager.warn(LogManager.LOGGER.IOTSPI, "Unplug Sez " + vSezName + " fallita");
					}

				} else

				if ("SEZ.LST".equalsIgnoreCase(aFunInputStructure.getMetodo())) {

					String vNetworkName = aFunInputStructure.getCodiceOggetto1();
					// One row per sez, holding the map key, id and name. An unknown network gives
					// a null map and a grid with headers only.
					HashMap<String, SezInterface> vStructure = this.getSezMap(vNetworkName);

					vGrid = new UIGridXmlObject(new UIGridColumn[] { new UIGridColumn("COD", "Cod", "", "15", "O", "", "", ""),
							new UIGridColumn("SEZ", LangManager.getMsgDef("MSG.0492", "Sezione"), "", "15", "O", "", "", ""),
							new UIGridColumn("NAME", "Name", "", "30", "O", "", "", "") });

					if (vStructure != null) {
						Iterator<String> vKeysEnum = vStructure.keySet().iterator();
						while (vKeysEnum.hasNext()) {
							String vKey = vKeysEnum.next();
							SezInterface vSez = vStructure.get(vKey);
							String vName = vSez.getName();
							String vId = vSez.getId();

							vGrid.addRow(new UIGridRow("", "", "", new String[] { vKey, vId, vName }));
						}
					}

				} else

				if ("SEZ.ATR".equalsIgnoreCase(aFunInputStructure.getMetodo())) {

					String vNetworkName = aFunInputStructure.getCodiceOggetto1();
					String vSezName = aFunInputStructure.getCodiceOggetto2();
					SezInterface vSez = getSez(vNetworkName, vSezName);
					// Fixed rows come first, then one row per configuration key, with the key used
					// as both code and name. A missing sez leaves only the headers.
					vGrid = new UIGridXmlObject(new UIGridColumn[] { new UIGridColumn("COD", "Cod", "", "15", "O", "", "", ""),
							new UIGridColumn("NAME", "Name", "", "30", "O", "", "", ""), new UIGridColumn("VAL", "Value", "", "255", "O", "", "", "") });
					if (vSez != null) {
						vGrid.addRow(new UIGridRow("", "", "", new String[] { "SEZ", "Sez", vSez.getId() }));
						vGrid.addRow(new UIGridRow("", "", "", new String[] { "NAME", "Name", vSez.getName() }));
						vGrid.addRow(new UIGridRow("", "", "", new String[] { "CLS", "Class", vSez.getPluginClass() }));
						vGrid.addRow(new UIGridRow("", "", "", new String[] { "TYP", "Type", vSez.getType() + "" }));
						vGrid.addRow(new UIGridRow("", "", "", new String[] { "TOG", "TOg", vSez.getTOgg() + "" }));
						vGrid.addRow(new UIGridRow("", "", "", new String[] { "OGG", "Ogg", vSez.getOgg() + "" }));
						vGrid.addRow(new UIGridRow("", "", "", new String[] { "PGM", "Pgm", vSez.getPgm() + "" }));

						SezConfInterface vConf = vSez.getConf();
						if (vConf != null) {

							// The keys are copied into a list before the values are read, so
							// iteration does not run on the live key collection.
							ArrayList<String> vKeyList = new ArrayList<>(vConf.getKeys());
							for (String vKey : vKeyList) {
								String vValue = vConf.getValue(vKey);
								vGrid.addRow(new UIGridRow("", "", "", new String[] { vKey, vKey, vValue }));
							}
						}
					}

				} else

				if ("SUB.LST".equalsIgnoreCase(aFunInputStructure.getMetodo())) {

					String vNetworkName = aFunInputStructure.getCodiceOggetto1();
					String vSezName = aFunInputStructure.getCodiceOggetto2();
					// One row per sub, holding the map key, id and name. A null map gives a grid
					// with headers only.
					HashMap<String, SubInterface> vSubTable = getSubMap(vNetworkName, vSezName);
					vGrid = new UIGridXmlObject(new UIGridColumn[] { new UIGridColumn("COD", "Cod", "", "15", "O", "", "", ""),
							new UIGridColumn("SUB", LangManager.getMsgDef("MSG.0989", "Subsezione"), "", "15", "O", "", "", ""),
							new UIGridColumn("NAME", "Name", "", "30", "O", "", "", "") });
					if (vSubTable != null) {
						Iterator<String> vKeysEnum = vSubTable.keySet().iterator();
						while (vKeysEnum.hasNext()) {
							String vKey = vKeysEnum.next();
							SubInterface vSub = vSubTable.get(vKey);
							String vName = vSub.getName();
							String vId = vSub.getId();

							vGrid.addRow(new UIGridRow("", "", "", new String[] { vKey, vId, vName }));
						}
					}

				} else

				if ("SUB.VAR".equalsIgnoreCase(aFunInputStructure.getMetodo())) {

					String vNetworkName = aFunInputStructure.getCodiceOggetto1();
					String vSezName = aFunInputStructure.getCodiceOggetto2();
					String vSubName = aFunInputStructure.getCodiceOggetto3();

					// Turns the sub's configuration table into a grid. vRet is set here and then
					// set again by the final block with the same arguments. A missing sub, or a
					// null grid from the conversion, falls through to the generic error grid.
					SubInterface vSub = getSub(vNetworkName, vSezName, vSubName);
					if (vSub != null) {
						vGrid = Utilities.getGridFromTable(vSub.getConf().getConfTable());
						if (vGrid != null) {
							vRet = vGrid.getXml("", aFunInputStructure.toString(), vGrid.getTitolo1(), vGrid.getTitolo2());
						}
					}

				} else

				if ("SUB.MSG".equalsIgnoreCase(aFunInputStructure.getMetodo())) {

					String vNetworkName = aFunInputStructure.getCodiceOggetto1();
					String vSezName = aFunInputStructure.getCodiceOggetto2();
					String vSubName = aFunInputStructure.getCodiceOggetto3();

					// Unlike SUB.VAR, both failure paths build their own error table. Because
					// vGrid is then non-null, the final block overwrites vRet with getXml carrying
					// the function string, replacing the plain getXml value set here.
					SubInterface vSub = getSub(vNetworkName, vSezName, vSubName);
					if (vSub != null) {
						vGrid = Utilities.getGridFromTable(vSub.getMessage().getConfTable());
						if (vGrid != null) {
							vRet = vGrid.getXml("", aFunInputStructure.toString(), vGrid.getTitolo1(), vGrid.getTitolo2());
						} else {
							ArrayList<String[]> vErrorList = new ArrayList<String[]>();
							vErrorList.add(new String[] { "", "" });
							vGrid = Utilities.getErrorTable(vErrorList);
							LogManager.warn(LogManager.LOGGER.IOTSPI, "Informazioni relative a SUBMSG non esistente");
							vRet = vGrid.getXml();
						}
					} else {
						ArrayList<String[]> vErrorList = new ArrayList<String[]>();
						vErrorList.add(new String[] { "*ERROR", "Informazioni relative a Sub non esistente" });
						vGrid = Utilities.getErrorTable(vErrorList);
						LogManager.warn(LogManager.LOGGER.IOTSPI, "Informazioni relative a Sub non esistente");
						vRet = vGrid.getXml();
					}

				} else

				if ("SND.OUT".equalsIgnoreCase(aFunInputStructure.getMetodo())) {
					/* leggo i parametri passati al metodo FUN */
					String vNetworkName = aFunInputStructure.getCodiceOggetto1();
					// Object 1 names the network, object 2 the sez and object 3 the optional sub
					// that receives the outgoing message.
					String vSezName = aFunInputStructure.getCodiceOggetto2();
					String vSubName = aFunInputStructure.getCodiceOggetto3();

					/* prendo i puntatori alle struttre in ram */
					SezInterface vSez = getSez(vNetworkName, vSezName);
					// A sez is required: without one vGrid stays null and the request ends with
					// the generic error grid. The sub only adds its id to the input.
					SubInterface vSub = getSub(vNetworkName, vSezName, vSubName);

					/* costruisco la risposta */
					if (vSez != null) {

						vGrid = new UIGridXmlObject(new UIGridColumn[] { new UIGridColumn("KEY", "Key", "", "30", "O", "", "", "", "", ""),
								new UIGridColumn("VAL", "Value", "", "999", "O", "", "", "", "", "") });

						/* prendo puntatore a adapter sezione */
						UIIoTConnectorInterface vAdapter = getFramework().getFieldConnector(vSez.getId());

						if (vAdapter != null) {
							IoTConnectorInput vInputStruct = new IoTConnectorInput();

							if (vSub != null) {
								vInputStruct.setSubId(vSub.getId());
							}

							/* aggiungo parametri in un LinkHashMap */
							String vMsgInput = aFunInputStructure.getInputValue("MSGOUT");

							// The MSGOUT input value is parsed into an ordered map, and each pair
							// is copied into the connector input as a data entry.
							LinkedHashMap<String, String> vParams = UIFunInputStructure.buildOrdererParamVarsList(vMsgInput);
							if (vParams != null) {
								Iterator<String> vKeyEnum = vParams.keySet().iterator();
								while (vKeyEnum.hasNext()) {
									String vKey = vKeyEnum.next();
									String vValue = vParams.get(vKey);

									vInputStruct.addData(vKey, vValue);
								}
							}

							// Joins the input data into one log line. For keys A=1 and B=2 the
							// loop yields "A= 1; B= 2; "; trim removes the trailing space and the
							// final ";" is then cut off, giving "A= 1; B= 2".
							Iterator vKeysIter = vInputStruct.getKeys().iterator();
							String vKey = "";
							String vValue = "";
							String vInputDataString = "";
							while (vKeysIter.hasNext()) {
								vKey = (String) vKeysIter.next();
								vValue = vInputStruct.getData(vKey);
								vInputDataString += vKey + "= " + vValue + "; ";
							}
							vInputDataString = vInputDataString.trim();
							if (vInputDataString.endsWith(";")) {
								vInputDataString = vInputDataString.substring(0, vInputDataString.length() - 1);
							}
							LogManager.info(LogManager.LOGGER.IOTSPI, "Invoco " + vInputDataString + " su adapter " + vAdapter.getClass().getName());

							// Wall-clock milliseconds around the single invoke, logged together
							// with the adapter class name.
							long vPre = System.currentTimeMillis();

							IoTConnectorResponse vResp = vAdapter.invoke(vInputStruct);

							long vPost = System.currentTimeMillis();
							LogManager.info(LogManager.LOGGER.IOTSPI, (vPost - vPre) + " ms. per esecuzione adapter " + vAdapter.getClass().getName());

							// One outgoing event is counted after every invoke that returns,
							// whatever the response contains.
							this.getFramework().getStatisticalUtility().addOutgoingEvent();

							/* compongo il Response ottenuto */
							Enumeration<String> vRespKeys = vResp.getKeys();
							while (vRespKeys.hasMoreElements()) {
								String vRespKey = vRespKeys.nextElement();
								String vRespValue = vResp.getData(vRespKey);

								vGrid.addRow("", "", "", new String[] { vRespKey, vRespValue });
							}
							LogManager.info(LogManager.LOGGER.IOTSPI, "Risposta " + vGrid.getXml());
						} else {
							vGrid.addRow("", "", "", new String[] { LangManager.getMsgDef("MSG.0002", "Errore"),
									LangManager.getMsgDef("MSG.0992", "Adapter per Sez. %0 non trovato", vSez.getId()) });
						}
					}
				} else

				if ("EVT.RSP".equalsIgnoreCase(aFunInputStructure.getMetodo())) {
					SPIIoTFramework vFrameWork = getFramework();

					// The response table maps function strings to files. Each row shows the key,
					// the full path, the file name and the parent folder.
					HashMap<String, File> vResponseTable = vFrameWork.getResponseTable();
					vGrid = new UIGridXmlObject(
							new UIGridColumn[] { new UIGridColumn("RSP", "Response", "", "255", "O", "", "", ""),
									new UIGridColumn("FILP", "Percorso", "", "255", "O", "J7XML", "", ""),
									new UIGridColumn("FILN", "Nome", "", "255", "O", "", "", ""),
									new UIGridColumn("FILD", "Folder", "", "255", "O", "J6", "", "") });

					// An empty code shows every response. Otherwise a key is shown only when it
					// parses as a function and its object 1 equals this code, ignoring case, so
					// filter "S1" matches a key whose object 1 is "s1".
					String vCodiceSub = aFunInputStructure.getCodiceOggetto(1);

					if (vResponseTable != null) {
						Iterator<String> vKeysEnum = vResponseTable.keySet().iterator();
						while (vKeysEnum.hasNext()) {
							String vKey = vKeysEnum.next();
							// se è indicato un codice, mostro solo le risposte con lo stesso primo oggetto
							UIFunInputStructure vStruct = UIFunInputStructure.getFunInputStructure(vKey);
							if (StringUtility.isEmptyString(vCodiceSub)
									|| (vStruct != null && vStruct.getCodiceOggetto(1).equalsIgnoreCase(vCodiceSub))) {
								File vFile = vResponseTable.get(vKey);
								String vName = vFile.getName();
								String vParentPath = vFile.getParentFile().getAbsolutePath();

								vGrid.addRow(new UIGridRow("", "", "", new String[] { vKey, vFile.getAbsolutePath(), vName, vParentPath }));
							}
						}
					}
				} else

				if ("SES.INF".equalsIgnoreCase(aFunInputStructure.getMetodo())) {
					// Asks another service for details of the framework's own client session and
					// builds the grid straight from its XML reply. A null parse leaves vGrid null
					// and gives the generic error grid.
					String vFun = "F(EXB;JA_00_46;INF.DET) P(SESID(" + iFramework.getSession().getClientSessionID() + "))";
					UIFunInputStructure vStruct = UIFunInputStructure.getFunInputStructure(vFun);
					if (vStruct != null) {
						String vXml = UIXmlProvider.readXml(vStruct);
						vGrid = new UIGridXmlObject(UIXmlUtilities.buildDocumentFromXmlString(vXml)); // prepara grid
																										// pronta
					}
				} else

				if ("STA.HST".equalsIgnoreCase(aFunInputStructure.getMetodo())) {
					// One row per stored date, read from the statistics' total resume in map
					// order.
					SPIIoTFrameworkStatisticalUtility vStats = getFramework().getStatisticalUtility();

					UIGridColumn[] vCols = { new UIGridColumn("TIME", "Ora", "Ora", 30, "O", "", "", ""),
							new UIGridColumn("IN", "Incoming", "Incoming", 10, "O", "NP", "", ""),
							new UIGridColumn("CONS", "Consumed", "Consumed", 10, "O", "NP", "", ""),
							new UIGridColumn("OUT", "Outgoing", "Outgoing", 10, "O", "NP", "", ""),
							new UIGridColumn("ERR", "Error", "Error", 10, "O", "NP", "", ""),
							new UIGridColumn("QUEUE", "Coda massima", "Coda massima", 10, "O", "NP", "", ""),
							new UIGridColumn("EVTTIME", "Tempo server", "Tempo server", 10, "O", "NP", "", "") };

					vGrid = new UIGridXmlObject(vCols);

					LinkedHashMap<Date, Long[]> vTotal = vStats.getTotalResume();

					Iterator<Date> vKeyCollectIter = vTotal.keySet().iterator();
					while (vKeyCollectIter.hasNext()) {

						Date vDate = vKeyCollectIter.next();
						Long[] vValues = vTotal.get(vDate);
						// A date with no values shows zeros instead of failing on a null array.
						if (vValues == null) {
							vValues = new Long[] { 0L, 0L, 0L, 0L, 0L, 0L };
						}

						// Indexes 0 to 4 are counts and go in as they are. Index 5 is a time in
						// milliseconds shown in seconds with a comma separator, so 1500 becomes
						// "1,5".
						String[] vRow = { vDate.toString(), Long.toString(vValues[0]), Long.toString(vValues[1]), Long.toString(vValues[2]),
								Long.toString(vValues[3]), Long.toString(vValues[4]),
								Double.toString(new Long(vValues[5]).doubleValue() / new Long(1000).doubleValue()).replace('.', ',') };
						vGrid.addRow("", "", "", vRow);
					}
				} else

				if ("STA.NOW".equalsIgnoreCase(aFunInputStructure.getMetodo())) {
					SPIIoTFrameworkStatisticalUtility vStats = getFramework().getStatisticalUtility();

					UIGridColumn[] vCols = { new UIGridColumn("TIME", "Ora", "Ora", 30, "O", "", "", ""),
							new UIGridColumn("IN", "Incoming", "Incoming", 10, "O", "NP", "", ""),
							new UIGridColumn("CONS", "Consumed", "Consumed", 10, "O", "NP", "", ""),
							new UIGridColumn("OUT", "Outgoing", "Outgoing", 10, "O", "NP", "", ""),
							new UIGridColumn("ERR", "Error", "Error", 10, "O", "NP", "", ""),
							new UIGridColumn("QUEUE", "Coda massima in intervallo", "Coda massima in intervallo", 10, "O", "NP", "", ""),
							new UIGridColumn("QUEUENOW", "Coda attuale", "Coda attuale", 10, "O", "NP", "", ""),
							new UIGridColumn("EVTTIME", "Tempo server", "Tempo server", 10, "O", "NP", "", "") };

					vGrid = new UIGridXmlObject(vCols);
					LinkedHashMap<Date, Long[]> vMap = vStats.getTotalSituation();
					// Only the first entry of the current situation is shown. An empty map gives a
					// null date; the lookup with a null key then finds nothing, so the row has an
					// empty time and zero counts.
					Date vDate = (vMap.keySet().iterator().hasNext() ? vMap.keySet().iterator().next() : null);
					Long[] vValues = vMap.get(vDate);
					if (vValues == null) {
						vValues = new Long[] { 0L, 0L, 0L, 0L, 0L, 0L };
					}

					// The current queue column reads the live event queue size, not a stored
					// statistic.
					String[] vRow = { vDate == null ? "" : vDate.toString(), Long.toString(vValues[0]), Long.toString(vValues[1]), Long.toString(vValues[2]),
							Long.toString(vValues[3]), Long.toString(vValues[4]), Integer.toString(getFramework().iEventQueue.size()),
							Double.toString(new Long(vValues[5]).doubleValue() / new Long(1000).doubleValue()).replace('.', ',') };
					vGrid.addRow("", "", "", vRow);
				}

				/* fine costruire gli if */
				if (vGrid != null) {
					vRet = vGrid.getXml("", aFunInputStructure.toString(), vGrid.getTitolo1(), vGrid.getTitolo2());
				} else {
					if (vTreeDoc != null) {
						vRet = vTreeDoc.asXML();
					} else {
						ArrayList<String[]> vErrorList = new ArrayList<String[]>();
						vErrorList.add(new String[] { "*ERROR", "La funzione ha generato errore" });
						UIGridXmlObject vErrorGrid = Utilities.getErrorTable(vErrorList);
						if (vErrorGrid != null) {
							vRet = vErrorGrid.getXml("Errore di funzione", aFunInputStructure.toString(), "", "");
						}
					}
				}
			} else {
				// Reached only when the framework is ready but the request itself is null.
				ArrayList<String[]> vErrorList = new ArrayList<String[]>();
				vErrorList.add(new String[] { "*ERROR", "Fun nulla" });
				UIGridXmlObject vErrorGrid = Utilities.getErrorTable(vErrorList);
				if (vErrorGrid != null) {
					vRet = vErrorGrid.getXml("Errore generico", "Fun nulla", "", "");
				}
			}
		} else {
			ArrayList<String[]> vErrorList = new ArrayList<String[]>();
			vErrorList.add(new String[] { "*ERROR", "Framework nullo o non inizializzato" });
			UIGridXmlObject vErrorGrid = Utilities.getErrorTable(vErrorList);
			if (vErrorGrid != null) {
				// The request text is used as the grid's function string when it exists, otherwise
				// "Fun nulla".
				vRet = vErrorGrid.getXml("Errore generico", aFunInputStructure == null ? "Fun nulla" : aFunInputStructure.toString(), "", "");
			}
		}
		return vRet;
	}

	/**
	 * One row per sez key in the network structure, marked OK or ERROR from pingSez. The sez is
	 * looked up under the network's id, while NTW.PNG finds the network by its map key.
	 */
	private void pingNetwork(Network aNetwork, UIGridXmlObject aGrid) {
		Set<String> sezKeys = aNetwork.getNetworkStructure().keySet();
		for (String sezKey : sezKeys) {
			if (pingSez(aNetwork.getId(), sezKey)) {
				aGrid.addRow(new UIGridRow("", "", "", new String[] { sezKey, "*OK" }));
			} else {
				aGrid.addRow(new UIGridRow("", "", "", new String[] { sezKey, "*ERROR" }));
			}
		}
	}

	/**
	 * Returns true only when the sez exists, its adapter is registered under the sez id, and the
	 * adapter's ping succeeds. Every other case returns false.
	 */
	private boolean pingSez(String aNetworkName, String aSezName) {
		SezInterface vSez = getSez(aNetworkName, aSezName);
		if (vSez == null) {
			return false;
		} else {
			UIIoTConnectorInterface vAdapter = getFramework().getFieldConnector(vSez.getId());
			if (vAdapter != null) {
				if (vAdapter.ping()) {
					return true;
				}
				return false;
			}
		}
		return false;
	}

	/**
	 * @return the iFramework
	 */
	public SPIIoTFramework getFramework() {
		return iFramework;
	}

	/**
	 * Like the other lookups and unplug helpers below, this forwards to the held framework with no
	 * null check, so calling it before a framework exists throws NullPointerException.
	 */
	public HashMap<String, SezInterface> getSezMap(String aNetworkId) {
		return getFramework().getSezMap(aNetworkId);
	}

	public HashMap<String, SubInterface> getSubMap(String aNetworkId, String aSezId) {
		return getFramework().getSubMap(aNetworkId, aSezId);
	}

	/**
	 * Used by NTW.INI. A null result there is reported as a failed initialization.
	 */
	public Network getNetwork(String aNetworkId) {
		return getFramework().getNetwork(aNetworkId);
	}

	/**
	 * Used by the SEZ branches and by pingSez, where a null result means the ping fails.
	 */
	public SezInterface getSez(String aNetworkId, String aSezId) {
		return getFramework().getSez(aNetworkId, aSezId);
	}

	/**
	 * Used by SUB.VAR, SUB.MSG and SND.OUT. In SND.OUT a null sub only leaves out the sub id.
	 */
	public SubInterface getSub(String aNetworkId, String aSezId, String aSubId) {
		return getFramework().getSub(aNetworkId, aSezId, aSubId);
	}

	public HashMap<String, Network> getNetworkMap() {
		return getFramework().getNetworkMap();
	}

	/**
	 * Used by NTW.UNP for each sez and by SEZ.UNP. The boolean result decides the reported status.
	 */
	public boolean unplugSez(SezInterface aSez) {
		return getFramework().unplugSez(aSez);
	}

	public boolean unplugNetwork(Network aNet) {
		return getFramework().unplugNetwork(aNet);
	}

	/**
	 * Stops the held framework and returns its result. With no framework there is nothing to stop,
	 * and the method returns true.
	 */
	public boolean unplugAll() {
		boolean vRet = true;
		if (getFramework() != null) {
			vRet = getFramework().stop();
		}

		return vRet;
	}

}
