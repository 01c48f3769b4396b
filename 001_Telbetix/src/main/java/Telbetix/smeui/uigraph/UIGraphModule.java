package Telbetix.smeui.uigraph;

import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.awt.BorderLayout;

import org.dom4j.Document;

/**
 * Modulo grafo (programma GRP): le relazioni della risposta (Righe/Riga Fld + LisVer) diventano
 * un grafo TOUCHGRAPH_LB (UIGraphXMLDriver) mostrato nel browser del grafo; una risposta che e'
 * gia' un grafo TOUCHGRAPH_LB viene mostrata com'e'.
 */
public class UIGraphModule extends AbstractModulePanel {

	private static final long serialVersionUID = 1L;

	public static final String MODULE_CODE = "GRAPH_MODULE";

	private UIGraphLinkBrowser iBrowser = null;

	public UIGraphModule(MainGuiFrame aMainFrame, UIFunInputStructure aFunInputStructure, Document aXmlDocument) {
		super(aMainFrame, aFunInputStructure, aXmlDocument);
		setLayout(new BorderLayout());
		iBrowser = new UIGraphLinkBrowser(aMainFrame);
		if (aXmlDocument != null && aXmlDocument.getRootElement() != null) {
			Document vGraph = "TOUCHGRAPH_LB".equals(aXmlDocument.getRootElement().getName()) ? aXmlDocument
					: new UIGraphXMLDriver(aXmlDocument).produceDocument(aXmlDocument);
			iBrowser.smeaElaborateXML(vGraph);
		}
		add(iBrowser, BorderLayout.CENTER);
	}

	public UIGraphLinkBrowser getBrowser() {
		return iBrowser;
	}

	@Override
	public boolean isMenuModule() {
		return false;
	}

	@Override
	public String getModuleCode() {
		return MODULE_CODE;
	}
}
