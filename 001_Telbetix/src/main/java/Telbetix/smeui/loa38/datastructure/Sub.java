/*
 * Initialises a subsection from three independent configuration reads, each resolved from this
 * sub's id: variables go into SubConf, methods into SubMet and message fields into SubMessage. A
 * read whose XML document cannot be built is skipped and leaves that field null, so callers of
 * getConf, getMet and getMessage must handle null. init returns true in every case, so its result
 * says nothing about which parts loaded.
 */
package Telbetix.smeui.loa38.datastructure;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.loa38.UILOA38Framework;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import org.dom4j.Document;

public class Sub {

	String iId = null;
	String iName = null;
	SubConf iConf = null;
	SubMet iMet = null;
	SubMessage iMessage = null;
	
	/**
	 * aId must be the full id, such as "N1.S2.C3", because setId runs before the function names
	 * are resolved from getId.
	 */
	public boolean init(String aId, String aName, int aSezType) {
		
		boolean vRet = true;
		LogManager.log(LogManager.LOGGER.A38, "Inizializzo Sub: " +  aId + " - " + aName);
		setId(aId);
		setName(aName);

			SubConf vSubConf = null;
			SubMet vSubMet = null;
			//Creo la struttura dati
			String vSubConfFun = UILOA38Framework.Function.SUB_VAR.getConfiguratedFunction(getId());
			// Both names are resolved up front; the method read follows the configuration read and
			// the message read comes last, but none depends on another.
			String vSubMetFun = UILOA38Framework.Function.SUB_MET.getConfiguratedFunction(getId());
			//Conf
			UIFunInputStructure vSubConfStruct = UIFunInputStructure.getFunInputStructure(vSubConfFun);
			String vSubConfString = UIXmlProvider.readXml(vSubConfStruct);
			Document vSubConfDocument = UIXmlUtilities.buildDocumentFromXmlString(vSubConfString);
			if(vSubConfDocument != null){
				UIGridXmlObject vSubConfDataGrid = new UIGridXmlObject(vSubConfDocument);
				// SubConf keeps a reference to this grid rather than copying values, so later
				// setValue calls on it change this same grid.
				vSubConf = new SubConf(vSubConfDataGrid);
				LogManager.log(LogManager.LOGGER.A38, "Carico configurazione Sub "+ getId() +": " + vSubConfDataGrid );
				setConf(vSubConf);
			} 
			//Met
			UIFunInputStructure vSubMetStruct = UIFunInputStructure.getFunInputStructure(vSubMetFun);
			String vSubMetString = UIXmlProvider.readXml(vSubMetStruct);
			Document vSubMetDocument = UIXmlUtilities.buildDocumentFromXmlString(vSubMetString);
			if(vSubMetDocument != null){
				UIGridXmlObject vSubMetDataGrid = new UIGridXmlObject(vSubMetDocument);
				vSubMet = new SubMet(vSubMetDataGrid);
				LogManager.log(LogManager.LOGGER.A38, "Carico metodo Sub "+ getId() +": " + vSubMetDataGrid );
				setMet(vSubMet);
			} 
			//Leggo ora message
			SubMessage vMessageConf = null;
			String vMessageConfFun = UILOA38Framework.Function.SUB_MSG.getConfiguratedFunction(getId());
			UIFunInputStructure vMessageConfStruct = UIFunInputStructure.getFunInputStructure(vMessageConfFun);
			String vMessageConfString = UIXmlProvider.readXml(vMessageConfStruct);
			Document vMessageConfDocument = UIXmlUtilities.buildDocumentFromXmlString(vMessageConfString);
			if(vMessageConfDocument != null){
				UIGridXmlObject vConfDataGrid = new UIGridXmlObject(vMessageConfDocument);
				// The message grid is likewise kept whole; rows are looked up later by its Name
				// column.
				vMessageConf = new SubMessage(vConfDataGrid);
				LogManager.log(LogManager.LOGGER.A38, "Carico configurazione messaggio "+ getId() +": " + vConfDataGrid );
				setMessage(vMessageConf);
			}
		return vRet;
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

	public SubConf getConf() {
		return iConf;
	}

	public void setConf(SubConf aConf) {
		this.iConf = aConf;
	}

	public SubMet getMet() {
		return iMet;
	}

	public void setMet(SubMet aMet) {
		this.iMet = aMet;
	}

	public SubMessage getMessage() {
		return iMessage;
	}

	public void setMessage(SubMessage aMessage) {
		this.iMessage = aMessage;
	}
	
}
