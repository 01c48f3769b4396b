/*
 * Builds one Sub from its id by loading three XML grids that configured functions name for that
 * id: the variable configuration becomes a SubConf, the method table a SubMet, and the message
 * configuration a SubMessage. Each load runs the same chain: function name, then
 * UIFunInputStructure, then UIXmlProvider.readXml, then a dom4j Document, then a UIGridXmlObject.
 * When a document can't be built, that part is skipped and its field keeps its previous value,
 * which is null on a fresh object. The getters then hand these parts to callers through the Sub
 * interfaces.
 */
package Telbetix.smeui.wscspi.datastructure;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.loa38.UILOA38Framework;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIXmlUtilities;
import Telbetix.smeui.wscspi.SPIWsCFramework;
import Telbetix.smeui.wscspi.datastructure.interfaces.SubConfInterface;
import Telbetix.smeui.wscspi.datastructure.interfaces.SubInterface;
import Telbetix.smeui.wscspi.datastructure.interfaces.SubMessageInterface;
import Telbetix.smeui.wscspi.datastructure.interfaces.SubMetInterface;

import org.dom4j.Document;

public class Sub implements SubInterface {
	
	String iId = null;
	String iName = null;
	
	SubConfInterface iConf = null;
	SubMetInterface iMet = null;
	SubMessageInterface iMessage = null;

	public boolean init(String aId, String aName, int aSezType) {
		boolean vRet = true;
		LogManager.log(LogManager.LOGGER.WSCSPI, "Inizializzo Sub: " + aId + " - " + aName);
		
		// The id has to be stored first because each of the three lookups below resolves its
		// function name from getId().
		this.setId(aId);
		this.setName(aName);
		
		SubConfInterface vSubConf = null;
		SubMetInterface vSubMet = null;
		
		// Both function names are resolved up front, but the method one is only read after the
		// configuration has been loaded.
		String vSubConfFun = SPIWsCFramework.Function.SUB_VAR.getConfiguratedFunction(this.getId());
		String vSubMetFun = SPIWsCFramework.Function.SUB_MET.getConfiguratedFunction(this.getId());
		
		UIFunInputStructure vSubConfStruct = UIFunInputStructure.getFunInputStructure(vSubConfFun);
		String vSubConfString = UIXmlProvider.readXml(vSubConfStruct);
		Document vSubConfDocument = UIXmlUtilities.buildDocumentFromXmlString(vSubConfString);
		// With no document, iConf is left untouched, so getConf() can return null after init.
		if (vSubConfDocument != null) {
			UIGridXmlObject vSubConfDataGrid = new UIGridXmlObject(vSubConfDocument);
			vSubConf = new SubConf(vSubConfDataGrid);
			LogManager.log(LogManager.LOGGER.WSCSPI, "Carico configurazione Sub " + this.getId() + ": " + vSubConfDataGrid);
			
			this.setConf(vSubConf);
		}
		
		UIFunInputStructure vSubMetStruct = UIFunInputStructure.getFunInputStructure(vSubMetFun);
		String vSubMetString = UIXmlProvider.readXml(vSubMetStruct);
		Document vSubMetDocument = UIXmlUtilities.buildDocumentFromXmlString(vSubMetString);
		// With no document, iMet is left untouched, so getMet() can return null after init.
		if (vSubMetDocument != null) {
			UIGridXmlObject vSubMetDataGrid = new UIGridXmlObject(vSubMetDocument);
			vSubMet = new SubMet(vSubMetDataGrid);
			LogManager.log(LogManager.LOGGER.WSCSPI, "Carico metodo Sub " + this.getId() + ": " + vSubMetDataGrid);
			
			this.setMet(vSubMet);
		}
		
		SubMessage vMessageConf = null;
		// The message function name comes from UILOA38Framework, while the two above come from
		// SPIWsCFramework.
		String vMessageConfFun = UILOA38Framework.Function.SUB_MSG.getConfiguratedFunction(this.getId());
		UIFunInputStructure vMessageConfStruct = UIFunInputStructure.getFunInputStructure(vMessageConfFun);
		String vMessageConfString = UIXmlProvider.readXml(vMessageConfStruct);
		Document vMessageConfDocument = UIXmlUtilities.buildDocumentFromXmlString(vMessageConfString);
		
		if (vMessageConfDocument != null) {
			UIGridXmlObject vConfDataGrid = new UIGridXmlObject(vMessageConfDocument);
			vMessageConf = new SubMessage(vConfDataGrid);
			LogManager.log(LogManager.LOGGER.WSCSPI, "Carico configurazione messaggio " + this.getId() + ": " + vConfDataGrid);
			
			this.setMessage(vMessageConf);
		}
		
		// vRet is never changed, so init reports true even when none of the three grids loaded.
		// Callers must check getConf, getMet and getMessage for null.
		return vRet;
	}

	@Override
	public String getId() {
		return iId;
	}

	public void setId(String aId) {
		this.iId = aId;
	}

	@Override
	public String getName() {
		return iName;
	}

	public void setName(String aName) {
		this.iName = aName;
	}

	@Override
	public SubConfInterface getConf() {
		return iConf;
	}

	public void setConf(SubConfInterface aConf) {
		this.iConf = aConf;
	}

	@Override
	public SubMetInterface getMet() {
		return iMet;
	}

	public void setMet(SubMetInterface aMet) {
		this.iMet = aMet;
	}

	@Override
	public SubMessageInterface getMessage() {
		return iMessage;
	}

	public void setMessage(SubMessageInterface aMessage) {
		this.iMessage = aMessage;
	}
}
