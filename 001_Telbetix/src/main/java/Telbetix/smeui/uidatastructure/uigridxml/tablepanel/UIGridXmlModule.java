package Telbetix.smeui.uidatastructure.uigridxml.tablepanel;

import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.awt.BorderLayout;

import org.dom4j.Document;

/**
 * Modulo griglia (programmi GRI*): la griglia della risposta in un UIGridXmlTablePanel
 * (filtro, ordinamento, esportazione).
 */
public class UIGridXmlModule extends AbstractModulePanel {

	private static final long serialVersionUID = 1L;

	public static final String MODULE_CODE = "GRID_MODULE";

	private UIGridXmlTablePanel iGridPanel = null;

	public UIGridXmlModule(MainGuiFrame aMainFrame, UIFunInputStructure aFunInputStructure, Document aXmlDocument) {
		super(aMainFrame, aFunInputStructure, aXmlDocument);
		setLayout(new BorderLayout());
		iGridPanel = new UIGridXmlTablePanel(aMainFrame, aMainFrame, aXmlDocument, UIGridXmlTableModel.NORMAL, 0);
		add(iGridPanel, BorderLayout.CENTER);
	}

	@Override
	public boolean isMenuModule() {
		return false;
	}

	@Override
	public String getModuleCode() {
		return MODULE_CODE;
	}

	public UIGridXmlTablePanel getGridPanel() {
		return iGridPanel;
	}
}
