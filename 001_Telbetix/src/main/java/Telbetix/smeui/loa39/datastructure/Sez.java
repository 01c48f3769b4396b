/*
 * Represents one section of a network. init loads the subsections from a SUB_LIST grid and creates
 * one Sub per row, with an id made of this section's id, ".", and the row code. If both a SezConf
 * and a field connector exist for this id, init copies every conf entry and all loaded subs into a
 * connector configuration. It then initializes the connector with this section. The plugin class
 * and the three descriptor strings are plain holders set from outside.
 */
package Telbetix.smeui.loa39.datastructure;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.loa39.UILOA39Framework;
import Telbetix.smeui.loa39.interaction.UILOA39ConnectorInterface;
import Telbetix.smeui.loa39.interaction.datastructure.LOA39ConnectorConf;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.dom4j.Document;

public class Sez {
	
	public static final int TYPE_GENERIC = 0;
	/**
	 * Passed to each Sub.init, so setType has to run before init to reach the subsections.
	 */
	int iType = TYPE_GENERIC;
	String iId = null;
	String iName = null;
	/**
	 * Read only during init, so it has to be set through setConf before init, or the connector
	 * step is skipped.
	 */
	SezConf iConf = null;
	String iPluginClass = null;
	String iTOgg = null;
	String iOgg = null;
	String iPgm = null;
	UILOA39Framework iFramework = null;
	
	/**
	 * Subsections are keyed by their full dotted id, such as "N1.S2.X". A later row with the same
	 * code overwrites the earlier Sub.
	 */
	HashMap<String, Sub> iSubTable = new HashMap<String, Sub>();
	
	public boolean init(UILOA39Framework aFramework, String aId, String aName) {
		LogManager.log(LogManager.LOGGER.WSPSPI, "Inizializzo Sez: " + aId + " - " + aName);
		boolean vRet = true;
		setId(aId);
		setName(aName);
		setFramework(aFramework);
		
		String vSubListFun = UILOA39Framework.Function.SUB_LIST.getConfiguratedFunction(getId());
		UIFunInputStructure vSubListStruct = UIFunInputStructure.getFunInputStructure(vSubListFun);
		String vSubListString = UIXmlProvider.readXml(vSubListStruct);
		Document vSubListDocument = UIXmlUtilities.buildDocumentFromXmlString(vSubListString);
		if (vSubListDocument != null) {
			UIGridXmlObject vSubListDataGrid = new UIGridXmlObject(vSubListDocument);
			int vRowsCount = vSubListDataGrid.getRowsCount();
			for (int vI = 0; vI < vRowsCount; vI++) {
				String vCod = vSubListDataGrid.getValueForCell(vI, "Cod");
				String vDesc = vSubListDataGrid.getValueForCell(vI, "Txt");
				Sub vSub = new Sub();
				String vSubId = this.getId() + "." + vCod;
				vSub.init(vSubId, vDesc, getType());
				this.addSub(vSubId, vSub);
			}
		}
		
		// The connector is looked up even when no conf is set, but it is used only when both are
		// present.
		UILOA39ConnectorInterface vConnector = getFramework().getFieldConnector(this.getId());
		if (this.getConf() != null) {
			if (vConnector != null) {
				LOA39ConnectorConf vConnectorConf = new LOA39ConnectorConf();
				Set<String> vKeysSet = this.getConf().getKeys();
				Iterator<String> vKeyIter = vKeysSet.iterator();
				while (vKeyIter.hasNext()) {
					String vKey = vKeyIter.next();
					vConnectorConf.addData(vKey, getConf().getValue(vKey));
				}
				// Runs after the list loop so the connector receives every loaded subsection.
				// HashMap iteration gives them in no defined order.
				vConnectorConf.addSubs(new ArrayList<Sub>(iSubTable.values()));
				vConnector.init(this, vConnectorConf);
			}
		}
		
		return vRet;
	}
	
	/**
	 * Returns the Sub previously stored under that id, or null if there was none.
	 */
	public Sub addSub(String aSubId, Sub aSub) {
		return iSubTable.put(aSubId, aSub);
	}
	
	public Sub getSub(String aSubId) {
		return iSubTable.get(aSubId);
	}

	public String getId() {
		return iId;
	}

	public void setId(String aId) {
		this.iId = aId;
	}

	public String getName() {
		return iName;
	}

	public void setName(String aName) {
		this.iName = aName;
	}

	public SezConf getConf() {
		return iConf;
	}

	public void setConf(SezConf aConf) {
		this.iConf = aConf;
	}

	public String getPluginClass() {
		return iPluginClass;
	}

	public void setPluginClass(String aPluginClass) {
		this.iPluginClass = aPluginClass;
	}

	public String getTOgg() {
		return iTOgg;
	}

	public void setTOgg(String aTOgg) {
		this.iTOgg = aTOgg;
	}

	public String getOgg() {
		return iOgg;
	}

	public void setOgg(String aOgg) {
		this.iOgg = aOgg;
	}

	public String getPgm() {
		return iPgm;
	}

	public void setPgm(String aPgm) {
		this.iPgm = aPgm;
	}

	public UILOA39Framework getFramework() {
		return iFramework;
	}

	public void setFramework(UILOA39Framework aFramework) {
		this.iFramework = aFramework;
	}

	public HashMap<String, Sub> getSubTable() {
		return iSubTable;
	}

	public int getType() {
		return iType;
	}

	public void setType(int aType) {
		this.iType = aType;
	}
}
