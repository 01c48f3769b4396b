package Telbetix.smeui.iotspi.datastructure;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.iotspi.SPIIoTFramework.Function;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uiiot.datastructure.interfaces.SubConfInterface;
import Telbetix.smeui.uiiot.datastructure.interfaces.SubInterface;
import Telbetix.smeui.uiiot.datastructure.interfaces.SubMessageInterface;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import org.dom4j.Document;

/**
 * Sub di una sezione: variabili (SUB_VAR) e messaggio (SUB_MSG)
 */
public class Sub implements SubInterface {

	String iId = null;
	String iName = null;
	SubConf iConf = null;
	SubMessage iMessage = null;

	public boolean init(String aId, String aName) {
		LogManager.log(LogManager.LOGGER.IOTSPI, "Inizializzo Sub: " + aId + " - " + aName);
		iId = aId;
		iName = aName;

		Document vSubConfDocument = readDocument(Function.SUB_VAR.getConfiguratedFunction(getId()));
		if (vSubConfDocument != null) {
			iConf = new SubConf(new UIGridXmlObject(vSubConfDocument));
		}
		Document vMessageDocument = readDocument(Function.SUB_MSG.getConfiguratedFunction(getId()));
		if (vMessageDocument != null) {
			iMessage = new SubMessage(new UIGridXmlObject(vMessageDocument));
		}
		return true;
	}

	static Document readDocument(String aFun) {
		UIFunInputStructure vStruct = UIFunInputStructure.getFunInputStructure(aFun);
		String vXml = UIXmlProvider.readXml(vStruct);
		return UIXmlUtilities.buildDocumentFromXmlString(vXml);
	}

	public String getId() {
		return iId;
	}

	public String getName() {
		return iName;
	}

	public SubConfInterface getConf() {
		return iConf;
	}

	public SubMessageInterface getMessage() {
		return iMessage;
	}
}
