package Telbetix.smeui.iotspi.datastructure;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.iotspi.SPIIoTFramework.Function;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uiiot.datastructure.interfaces.SezConfInterface;
import Telbetix.smeui.uiiot.datastructure.interfaces.SezInterface;
import Telbetix.smeui.uiiot.datastructure.interfaces.SubInterface;
import Telbetix.smeui.uiiot.datastructure.iotconnector.IoTConnectorConf;
import Telbetix.smeui.uiiot.interaction.interfaces.UIIoTConnectorInterface;
import Telbetix.smeui.uiiot.interfaces.UIIoTFrameworkInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.dom4j.Document;

/**
 * Sezione di un network: classe del connettore (plugin), configurazione e sub
 */
public class Sez implements SezInterface {

	public final static int TYPE_GENERIC = 0;

	int iType = TYPE_GENERIC;
	String iId = null;
	String iName = null;
	SezConf iConf = null;
	String iPluginClass = null;
	String iTOgg = null;
	String iOgg = null;
	String iPgm = null;
	UIIoTFrameworkInterface iFramework = null;
	HashMap<String, SubInterface> iSubTable = new HashMap<String, SubInterface>();

	/**
	 * False se la classe non si carica o non implementa UIIoTConnectorInterface
	 */
	public static boolean isProperInterface(String aClassName) {
		boolean vRet = false;
		if (aClassName == null) {
			return vRet;
		}
		try {
			Class<?> vClass = Class.forName(aClassName);
			vRet = UIIoTConnectorInterface.class.isAssignableFrom(vClass);
		} catch (ClassNotFoundException ex) {
			LogManager.log(LogManager.LOGGER.IOTSPI, "Test interfaccia plugin " + aClassName + ": fallito.");
		}
		return vRet;
	}

	/**
	 * Legge classe (SEZ_CLS), configurazione (SEZ_CNF) e sub (SUB_LIST), registra il connettore
	 * nel framework e lo inizializza. False se la classe non è utilizzabile.
	 */
	public boolean init(UIIoTFrameworkInterface aFramework, String aId, String aName) {
		LogManager.log(LogManager.LOGGER.IOTSPI, "Inizializzo Sez: " + aId + " - " + aName);
		iId = aId;
		iName = aName;
		iFramework = aFramework;
		iSubTable.clear();

		Document vSezClassDocument = Sub.readDocument(Function.SEZ_CLS.getConfiguratedFunction(getId()));
		if (vSezClassDocument != null) {
			UIGridXmlObject vClassDataGrid = new UIGridXmlObject(vSezClassDocument);
			if (vClassDataGrid.getRowsCount() > 0) {
				iTOgg = vClassDataGrid.getValueForCell(0, "TOg");
				iOgg = vClassDataGrid.getValueForCell(0, "Ogg");
				iPgm = vClassDataGrid.getValueForCell(0, "Pgm");
				String vClass = vClassDataGrid.getValueForCell(0, "Class");
				LogManager.log(LogManager.LOGGER.IOTSPI, "Sez " + getId() + ". Gestore: " + vClass);
				if (!isProperInterface(vClass)) {
					LogManager.warn(LogManager.LOGGER.IOTSPI, "Problemi con " + vClass + " in SPIIoT");
					return false;
				}
				iPluginClass = vClass;
				try {
					LogManager.log(LogManager.LOGGER.IOTSPI, "Registro " + vClass + " come gestore sez. " + getId());
					getFramework().addFieldConnector(getId(), vClass);
				} catch (Exception ex) {
					LogManager.error(LogManager.LOGGER.IOTSPI.getCode(), "Registrazione gestore " + vClass + " fallita", ex);
					return false;
				}

				SezConf vConf = new SezConf();
				Document vSezConfDocument = Sub.readDocument(Function.SEZ_CNF.getConfiguratedFunction(getId()));
				if (vSezConfDocument != null) {
					UIGridXmlObject vConfDataGrid = new UIGridXmlObject(vSezConfDocument);
					for (int vI = 0; vI < vConfDataGrid.getRowsCount(); vI++) {
						vConf.addValue(vConfDataGrid.getValueForCell(vI, "Name"), vConfDataGrid.getValueForCell(vI, "Value"));
					}
				}
				iConf = vConf;
			}
		}

		Document vSubListDocument = Sub.readDocument(Function.SUB_LIST.getConfiguratedFunction(getId()));
		if (vSubListDocument != null) {
			UIGridXmlObject vSubListDataGrid = new UIGridXmlObject(vSubListDocument);
			for (int vI = 0; vI < vSubListDataGrid.getRowsCount(); vI++) {
				String vSubId = getId() + "." + vSubListDataGrid.getValueForCell(vI, "Cod");
				Sub vSub = new Sub();
				vSub.init(vSubId, vSubListDataGrid.getValueForCell(vI, "Txt"));
				iSubTable.put(vSubId, vSub);
			}
		}

		// il connettore è inizializzato per ultimo, con la configurazione completa e tutte le sub
		UIIoTConnectorInterface vConnector = getFramework().getFieldConnector(getId());
		if (iConf != null && vConnector != null) {
			IoTConnectorConf vConnectorConf = new IoTConnectorConf();
			for (String vKey : iConf.getKeys()) {
				vConnectorConf.addData(vKey, iConf.getValue(vKey));
			}
			vConnectorConf.addSubs(new ArrayList<SubInterface>(iSubTable.values()));
			return vConnector.init(this, vConnectorConf);
		}
		return true;
	}

	/**
	 * Righe di una griglia come tabelle codice colonna -> valore (lista vuota senza griglia)
	 */
	static ArrayList<Hashtable<String, String>> gridToTable(UIGridXmlObject aGrid) {
		ArrayList<Hashtable<String, String>> vRet = new ArrayList<Hashtable<String, String>>();
		if (aGrid != null) {
			UIGridColumn[] vColumns = aGrid.getColumns();
			for (int vI = 0; vI < aGrid.getRowsCount(); vI++) {
				Hashtable<String, String> vRow = new Hashtable<String, String>();
				for (UIGridColumn vColumn : vColumns) {
					String vValue = aGrid.getValueForCell(vI, vColumn.getCod());
					vRow.put(vColumn.getCod(), vValue == null ? "" : vValue);
				}
				vRet.add(vRow);
			}
		}
		return vRet;
	}

	public UIIoTFrameworkInterface getFramework() {
		return iFramework;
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
		LogManager.log(LogManager.LOGGER.IOTSPI.getCode().concat("-").concat(getId()), aMessage);
	}
}
