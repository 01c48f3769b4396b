/*
 * Loads one network's sections from configuration. init stores the framework, id and name,
 * resolves the section-list function for this network id, reads its XML grid and builds one Sez
 * per row. Only sections whose own init succeeds are kept, in a map keyed by section id, and
 * callers then reach them through getSez or getNetworkStructure. The setters inside init must run
 * before the reads, because the function lookup uses getId and each Sez receives getFramework.
 */
package Telbetix.smeui.loa38.datastructure;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.loa38.UILOA38Framework;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.util.HashMap;

import org.dom4j.Document;
import org.dom4j.Element;

public class Network {
	
	UILOA38Framework iFramework = null;
	String iId = null;
	String iName = null;
	Element iNetworkDataElement = null;
	/**
	 * Keyed by the full section id: network "N1" with row Cod "S2" gives key "N1.S2", and a
	 * repeated Cod replaces the earlier entry.
	 */
	HashMap<String, Sez> iNetworkStructure = new HashMap<String, Sez>();

	public boolean init(UILOA38Framework aFramework, String aId, String aName) {
	
		LogManager.log(LogManager.LOGGER.A38, "Inizializzo Network: " + aId + " - " + aName);
		boolean vRet = false;
		setFramework(aFramework);
		setId(aId);
		setName(aName);
		String vFun = UILOA38Framework.Function.SEZ_LIST.getConfiguratedFunction(getId());
		UIFunInputStructure vStruct = UIFunInputStructure.getFunInputStructure(vFun);
		String vList = UIXmlProvider.readXml(vStruct);
		Document vNetworksDocument = UIXmlUtilities.buildDocumentFromXmlString(vList);
		if(vNetworksDocument != null) {
			UIGridXmlObject vDataGrid = new UIGridXmlObject(vNetworksDocument);
			int vRows = vDataGrid.getRowsCount();
			for(int vI=0; vI < vRows; vI++){
				String vSezId = vDataGrid.getValueForCell(vI, "Cod");
				String vSezDesc = vDataGrid.getValueForCell(vI, "Txt");
				Sez vSez = new Sez();
				if(vSez.init(getFramework(), getId() + "." + vSezId, vSezDesc)) {
					iNetworkStructure.put(vSez.getId(), vSez);
					// Set by any successful section, so init returns true when at least one
					// section initialises, and false for an unbuilt document, an empty grid or
					// every section failing.
					vRet = true;
				} else {
					LogManager.error("UILOA38-Errore di inizializzazione della sezione " + vSezId + " del network " + aId + "-" + aName + " nel framework UILOA38");
				}
			}
		}
		return vRet;
	}

	public HashMap<String, Sez> getNetworkStructure() {
		return iNetworkStructure;
	}
	
	public Sez getSez(String aSezId) {
		return iNetworkStructure.get(aSezId);
	}
	
	public String getId() {
		return iId;
	}
	public void setId(String aNetworkId) {
		this.iId = aNetworkId;
	}
	public UILOA38Framework getFramework() {
		return iFramework;
	}
	public void setFramework(UILOA38Framework aFramework) {
		this.iFramework = aFramework;
	}
	public void setNetworkDataElement(Element aNetworkDataElement) {
		this.iNetworkDataElement = aNetworkDataElement;
	}
	public Element getNetworkDataElement() {
		return iNetworkDataElement;
	}
	public String getName() {
		return iName;
	}
	public void setName(String aName) {
		this.iName = aName;
	}
	
}
