/*
 * Builds one network's tree of sections when init runs. init resolves the SEZ_LIST function for
 * this network id and reads that function's XML into a grid. It makes one Sez per grid row and
 * stores each in a map under its dotted id. Each Sez loads its own subsections during its own
 * init, so one Network.init call sets off the whole chain of XML reads.
 */
package Telbetix.smeui.loa39.datastructure;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.loa39.UILOA39Framework;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.util.HashMap;

import org.dom4j.Document;
import org.dom4j.Element;

public class Network {
	
	UILOA39Framework iFramework = null;
	String iId = null;
	String iName = null;
	Element iNetworkDataElement = null; 
	/**
	 * Sections are keyed by their full dotted id: network "N1" and row Cod "S2" give key "N1.S2".
	 * A repeated Cod replaces the earlier Sez.
	 */
	HashMap<String, Sez> iNetworkStructure = new HashMap<String, Sez>();
	
	/**
	 * Always returns true. When the built document is null, no sections are added and nothing
	 * signals it.
	 */
	public boolean init(UILOA39Framework aFramework, String aId, String aName) {
		LogManager.log(LogManager.LOGGER.WSPSPI, "Inizializzo Network: " + aId + " - " + aName);
		boolean vRet = true;
		setFramework(aFramework);
		setId(aId);
		setName(aName);
		
		// The id must be set before this line because the function name is resolved from getId().
		String vFun = UILOA39Framework.Function.SEZ_LIST.getConfiguratedFunction(getId());
		UIFunInputStructure vStruct = UIFunInputStructure.getFunInputStructure(vFun);
		String vList = UIXmlProvider.readXml(vStruct);
		Document vNetworksDocument = UIXmlUtilities.buildDocumentFromXmlString(vList);
		if (vNetworksDocument != null) {
			UIGridXmlObject vDataGrid = new UIGridXmlObject(vNetworksDocument);
			int vRows = vDataGrid.getRowsCount();
			for (int vI = 0; vI < vRows; vI++) {
				String vSezId = vDataGrid.getValueForCell(vI, "Cod");
				String vSezDesc = vDataGrid.getValueForCell(vI, "Txt");
				Sez vSez = new Sez();
				vSez.init(this.getFramework(), this.getId() + "." + vSezId, vSezDesc);
				iNetworkStructure.put(vSez.getId(), vSez);
			}
		}
		
		return vRet;
	}

	public HashMap<String, Sez> getNetworkStructure() {
		return iNetworkStructure;
	}

	/**
	 * Expects the full dotted id, such as "N1.S2", not the bare row code.
	 */
	public Sez getSez(String aSezId) {
		return this.iNetworkStructure.get(aSezId);
	}

	public String getId() {
		return iId;
	}

	public void setId(String aNetworkId) {
		this.iId = aNetworkId;
	}

	public UILOA39Framework getFramework() {
		return iFramework;
	}

	public void setFramework(UILOA39Framework aFramework) {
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
