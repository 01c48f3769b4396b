package Telbetix.smeui.iotspi.datastructure;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.iotspi.SPIIoTFramework;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uiiot.datastructure.interfaces.SezInterface;

import java.util.HashMap;

import org.dom4j.Document;

/**
 * Network del framework IoT: le sue sezioni, per id "network.sez"
 */
public class Network {

	SPIIoTFramework iFramework = null;
	String iId = null;
	String iName = null;
	HashMap<String, SezInterface> iNetworkStructure = new HashMap<String, SezInterface>();

	/**
	 * Legge le sezioni del network (SEZ_LIST); le sezioni che non si inizializzano sono saltate.
	 */
	public boolean init(SPIIoTFramework aFramework, String aId, String aName) {
		LogManager.log(LogManager.LOGGER.IOTSPI, "Inizializzo Network: " + aId + " - " + aName);
		iFramework = aFramework;
		iId = aId;
		iName = aName;

		Document vSezDocument = Sub.readDocument(SPIIoTFramework.Function.SEZ_LIST.getConfiguratedFunction(getId()));
		if (vSezDocument != null) {
			UIGridXmlObject vDataGrid = new UIGridXmlObject(vSezDocument);
			for (int vI = 0; vI < vDataGrid.getRowsCount(); vI++) {
				String vSezId = vDataGrid.getValueForCell(vI, "Cod");
				String vSezDesc = vDataGrid.getValueForCell(vI, "Txt");
				Sez vSez = new Sez();
				if (vSez.init(iFramework, getId() + "." + vSezId, vSezDesc)) {
					iNetworkStructure.put(vSez.getId(), vSez);
				} else {
					LogManager.info(LogManager.LOGGER.IOTSPI, "Sezione " + vSezId + " del network " + aId + " non inizializzata");
				}
			}
		}
		return true;
	}

	public HashMap<String, SezInterface> getNetworkStructure() {
		return iNetworkStructure;
	}

	public String getId() {
		return iId;
	}

	public String getName() {
		return iName;
	}
}
