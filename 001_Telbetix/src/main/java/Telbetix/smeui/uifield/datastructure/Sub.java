/*
 * Holds one sub's variable configuration and message layout. init loads each one from its own
 * configured XML query, chosen from the sub id. Either part stays null when its XML cannot be
 * parsed into a document, so callers of getConf and getMessage must handle null. SubConf and
 * SubMessage keep a reference to the parsed grid rather than building their own.
 */
package Telbetix.smeui.uifield.datastructure;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.LogManager.LOGGER;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uifield.UIFieldFramework.Function;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import org.dom4j.Document;

public class Sub {
	String iId = null;
	String iName = null;
	SubConf iConf = null ;
	SubMessage iMessage = null ;
	
	/**
	 * setId must run before the lookups because both configured functions are chosen from getId().
	 * init returns true in every case.
	 */
	public boolean init(String aId,String aName){
		boolean vRet = true;
		LogManager.log(LOGGER.FIELD,"Inizializzo Sub: "+aId+" - "+aName);
		setId(aId);
		setName(aName);

		String vSubConfFun = Function.SUB_VAR.getConfiguratedFunction(getId());
		UIFunInputStructure vSubConfStruct = UIFunInputStructure.getFunInputStructure(vSubConfFun);
		
		String vSubConfString = UIXmlProvider.readXml(vSubConfStruct);
		Document vSubConfDocument = UIXmlUtilities.buildDocumentFromXmlString(vSubConfString);
		SubConf vSubConf = null;
		if(vSubConfDocument!=null){
			UIGridXmlObject vSubConfDataGrid = new UIGridXmlObject(vSubConfDocument);
			vSubConf = new SubConf(vSubConfDataGrid);
			LogManager.log(LOGGER.FIELD,"Carico configurazione Sub "+getId()+": "+vSubConfDataGrid);
			setConf(vSubConf);
		}

		String vMessageConfFun = Function.SUB_MSG.getConfiguratedFunction(getId());
		UIFunInputStructure vMessageConfStruct = UIFunInputStructure.getFunInputStructure(vMessageConfFun);
		
		String vMessageConfString = UIXmlProvider.readXml(vMessageConfStruct);
		Document vMessageConfDocument = UIXmlUtilities.buildDocumentFromXmlString(vMessageConfString);
		// The message grid is read independently of the variable grid, so a sub may have a message
		// layout and no configuration, or the reverse.
		SubMessage vMessageConf = null;
		if(vMessageConfDocument!=null){
			UIGridXmlObject vConfDataGrid = new UIGridXmlObject(vMessageConfDocument);
			vMessageConf = new SubMessage(vConfDataGrid);
			LogManager.log(LOGGER.FIELD,"Carico configurazione messaggio "+getId()+": "+vConfDataGrid);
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

	public SubMessage getMessage() {
		return iMessage;
	}

	public void setMessage(SubMessage aMessage) {
		this.iMessage = aMessage;
	}
	
}
