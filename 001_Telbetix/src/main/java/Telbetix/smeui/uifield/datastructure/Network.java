/*
 * Builds a network's sections. init reads a section list through the SEZ_LIST function configured
 * for this network's id, parses it into a grid and creates one Sez per row. Each section id is the
 * network id, a dot and the row's Cod, so network "N1" with Cod "A" gives "N1.A". A section whose
 * init returns false is left out of the map. A section that throws SezUnsupportedException is also
 * left out, and the exception is only logged.
 */
package Telbetix.smeui.uifield.datastructure;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.LogManager.LOGGER;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uifield.UIFieldFramework;
import Telbetix.smeui.uifield.UIFieldFramework.Function;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.SezUnsupportedException;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.util.HashMap;

import org.dom4j.Document;
import org.dom4j.Element;

public class Network {
	UIFieldFramework iFramework = null;
	String iId = null;
	String iName = null;
	Element iNetworkDataElement = null;
	/**
	 * Map from full section id to its Sez. getNetworkStructure hands out this same map, so changes
	 * made by callers show up here.
	 */
	HashMap<String, Sez> iNetworkStructure = new HashMap<String, Sez>();

	public boolean init(UIFieldFramework aFramework,String aId,String aName){
		LogManager.log(LOGGER.FIELD,"Inizializzo Network: "+aId+" - "+aName);
		boolean vRet= true;
		setFramework(aFramework);
		setId(aId);
		setName(aName);
		
		// setId must run before this line because the configured function is chosen from getId().
		String vFun = Function.SEZ_LIST.getConfiguratedFunction(getId());
		UIFunInputStructure vStruct = UIFunInputStructure.getFunInputStructure(vFun);
		String vList = UIXmlProvider.readXml(vStruct);
		
		Document vNetworksDocument =UIXmlUtilities.buildDocumentFromXmlString(vList);
		// When the XML cannot be parsed into a document, the network keeps an empty section map
		// and init still returns true.
		if(vNetworksDocument!=null){
			UIGridXmlObject vDataGrid = new UIGridXmlObject(vNetworksDocument);
			int vRows = vDataGrid.getRowsCount();
			for(int vI=0;vI<vRows;vI++){
				String vSezId = vDataGrid.getValueForCell(vI, "Cod");
				String vSezDesc = vDataGrid.getValueForCell(vI, "Txt");
				Sez vSez = new Sez();
				try {
					if(vSez.init(getFramework(), getId()+"."+vSezId, vSezDesc))
						iNetworkStructure.put(vSez.getId(), vSez);
				} catch (SezUnsupportedException e) {
					LogManager.info(LOGGER.FIELD, e.getMessage());
				}
			}
		}
		
		
		return vRet;
	}
	
	public HashMap<String, Sez> getNetworkStructure(){
		return iNetworkStructure;
	}

	public Sez getSez(String aSezId){
		return iNetworkStructure.get(aSezId);
	}
	public String getId() {
		return iId;
	}


	public void setId(String aNetworkId) {
		this.iId = aNetworkId;
	}


	public UIFieldFramework getFramework() {
		return iFramework;
	}


	public void setFramework(UIFieldFramework aFramework) {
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
