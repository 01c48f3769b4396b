package Telbetix.smeui.wscspi.datastructure;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIXmlUtilities;
import Telbetix.smeui.wscspi.SPIWsCFramework;
import Telbetix.smeui.wscspi.datastructure.interfaces.SezConfInterface;
import Telbetix.smeui.wscspi.datastructure.interfaces.SezInterface;
import Telbetix.smeui.wscspi.datastructure.interfaces.SubInterface;
import Telbetix.smeui.wscspi.datastructure.wscconnector.SPIWsCConnectorConf;
import Telbetix.smeui.wscspi.interaction.interfaces.SPIWsCConnectorInterface;
import Telbetix.smeui.wscspi.interfaces.SPIWsCFrameworkInterface;

import java.util.ArrayList;
import java.util.HashMap;

import org.dom4j.Document;

/**
 * Sezione del framework WSCSPI: classe del connettore, configurazione (LOA38_SE) e sub
 */
public class Sez implements SezInterface {

	public static final int TYPE_GENERIC = 0;

	int iType = TYPE_GENERIC;
	String iId = null;
	String iName = null;
	SezConf iConf = null;
	String iPluginClass = null;
	String iTOgg = null;
	String iOgg = null;
	String iPgm = null;
	SPIWsCFrameworkInterface iFramework = null;
	HashMap<String, SubInterface> iSubTable = new HashMap<String, SubInterface>();

	/**
	 * True solo se la classe si carica e implementa SPIWsCConnectorInterface
	 */
	public static boolean isProperInterface(String aClassName) {
		boolean vRet = false;
		if (aClassName == null) {
			return vRet;
		}
		try {
			vRet = SPIWsCConnectorInterface.class.isAssignableFrom(Class.forName(aClassName));
			if (!vRet) {
				LogManager.warn(LogManager.LOGGER.WSCSPI, "WARN: NO PROPER INTERFACE. ClassName: " + aClassName);
			}
		} catch (ClassNotFoundException ex) {
			LogManager.log(LogManager.LOGGER.WSCSPI, "Test interfaccia plugin " + aClassName + ": fallito.");
		}
		return vRet;
	}

	private static Document readDocument(String aFun) {
		UIFunInputStructure vStruct = UIFunInputStructure.getFunInputStructure(aFun);
		return UIXmlUtilities.buildDocumentFromXmlString(UIXmlProvider.readXml(vStruct));
	}

	/**
	 * Legge classe, configurazione e sub della sezione, registra il connettore e lo inizializza.
	 * True solo se il connettore si è inizializzato.
	 */
	public boolean init(SPIWsCFrameworkInterface aFramework, String aId, String aName) {
		LogManager.log(LogManager.LOGGER.WSCSPI, "Inizializzo Sez: " + aId + " - " + aName);
		boolean vRet = false;
		iId = aId;
		iName = aName;
		iFramework = aFramework;

		Document vSezClassDocument = readDocument(SPIWsCFramework.Function.SEZ_CLS.getConfiguratedFunction(getId()));
		if (vSezClassDocument == null) {
			LogManager.error("Errore di inizializzazione sezione " + aId + " in WSCSPI. Classe connettore non definita");
			return false;
		}
		UIGridXmlObject vClassDataGrid = new UIGridXmlObject(vSezClassDocument);
		if (vClassDataGrid.getRowsCount() > 0) {
			iTOgg = vClassDataGrid.getValueForCell(0, "TOg");
			iOgg = vClassDataGrid.getValueForCell(0, "Ogg");
			iPgm = vClassDataGrid.getValueForCell(0, "Pgm");
			String vClass = vClassDataGrid.getValueForCell(0, "Class");
			LogManager.log(LogManager.LOGGER.WSCSPI, "Sez " + getId() + ". Gestore: " + vClass);
			if (!isProperInterface(vClass)) {
				LogManager.error("Classe " + vClass + " non compatibile con Framework WSCSPI");
				return false;
			}
			iPluginClass = vClass;
			if (iFramework.addFieldConnector(getId(), vClass)) {
				SezConf vConf = new SezConf();
				Document vSezConfDocument = readDocument(SPIWsCFramework.Function.SEZ_CNF.getConfiguratedFunction(getId()));
				if (vSezConfDocument != null) {
					UIGridXmlObject vConfDataGrid = new UIGridXmlObject(vSezConfDocument);
					for (int vI = 0; vI < vConfDataGrid.getRowsCount(); vI++) {
						vConf.addValue(vConfDataGrid.getValueForCell(vI, "Name"), vConfDataGrid.getValueForCell(vI, "Value"));
					}
				}
				iConf = vConf;

				Document vSubListDocument = readDocument(SPIWsCFramework.Function.SUB_LIST.getConfiguratedFunction(getId()));
				if (vSubListDocument != null) {
					UIGridXmlObject vSubListDataGrid = new UIGridXmlObject(vSubListDocument);
					for (int vI = 0; vI < vSubListDataGrid.getRowsCount(); vI++) {
						String vSubId = getId() + "." + vSubListDataGrid.getValueForCell(vI, "Cod");
						Sub vSub = new Sub();
						vSub.init(vSubId, vSubListDataGrid.getValueForCell(vI, "Txt"), getType());
						iSubTable.put(vSubId, vSub);
					}
					SPIWsCConnectorInterface vConnector = iFramework.getFieldConnector(getId());
					if (vConnector != null) {
						SPIWsCConnectorConf vConnectorConf = new SPIWsCConnectorConf();
						for (String vKey : iConf.getKeys()) {
							vConnectorConf.addData(vKey, iConf.getValue(vKey));
						}
						vConnectorConf.addSubs(new ArrayList<SubInterface>(iSubTable.values()));
						if (vConnector.init(this, vConnectorConf)) {
							vRet = true;
						} else {
							LogManager.error("Errore di inizializzazione sezione " + aId + " in WSCSPI. Inizializzazione del connettore fallita");
						}
					}
				} else {
					LogManager.error("Errore di inizializzazione sezione " + aId + " in WSCSPI. Lista sub sezioni non corretta.");
				}
			} else {
				LogManager.error("Errore di inizializzazione sezione " + aId + " in WSCSPI. Non posso registrare il connettore: " + vClass);
			}
		}
		return vRet;
	}

	public String getId() {
		return iId;
	}

	public String getName() {
		return iName;
	}

	public HashMap<String, SubInterface> getSubTable() {
		return iSubTable;
	}

	public String getPluginClass() {
		return iPluginClass;
	}

	public int getType() {
		return iType;
	}

	public String getTOgg() {
		return iTOgg;
	}

	public String getPgm() {
		return iPgm;
	}

	public String getOgg() {
		return iOgg;
	}

	public SezConfInterface getConf() {
		return iConf;
	}

	public void log(String aMessage) {
		LogManager.log(LogManager.LOGGER.WSCSPI.getCode().concat("-").concat(getId()), aMessage);
	}
}
