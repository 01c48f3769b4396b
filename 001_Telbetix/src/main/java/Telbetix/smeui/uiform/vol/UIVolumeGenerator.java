package Telbetix.smeui.uiform.vol;

import Telbetix.smeui.uiflow.UIFlowManager;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import org.dom4j.Document;

/**
 * Volume: a flow whose steps produce the documents of one volume. The flow manager marks the
 * file-producing events of its steps as "in volume" when it runs as a UIVolumeGenerator.
 */
public class UIVolumeGenerator extends UIFlowManager {

	public UIVolumeGenerator(MainGuiFrame aParent, UIFunInputStructure aFunInputStructure, Document aXmlDocument) {
		super(aParent, aFunInputStructure, aXmlDocument);
	}
}
