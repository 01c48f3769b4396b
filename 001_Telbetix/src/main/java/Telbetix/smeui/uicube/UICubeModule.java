package Telbetix.smeui.uicube;

import Telbetix.smeui.uicube.databeacon.GerarchieFacade;
import Telbetix.smeui.uicube.databeacon.UIDatabeaconDriver;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uidatastructure.uigridxml.tablepanel.UIGridXmlTableModel;
import Telbetix.smeui.uidatastructure.uigridxml.tablepanel.UIGridXmlTablePanel;
import Telbetix.smeui.uidatastructure.uitreexml.UITreeXmlObject;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uitree.UITreePanel;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.dom4j.Document;

/**
 * Modulo cubo (programma CUB): la griglia della risposta unita alle tabelle delle colonne
 * aggiuntive, l'albero delle gerarchie delle colonne e lo script DS4 per lo strumento OLAP.
 */
public class UICubeModule extends AbstractModulePanel {

	private static final long serialVersionUID = 1L;

	public static final String MODULE_CODE = "CUBE_MODULE";

	private UIGridXmlObject iGrid = null;

	public UICubeModule(MainGuiFrame aMainFrame, UIFunInputStructure aFunInputStructure, Document aXmlDocument) {
		super(aMainFrame, aFunInputStructure, aXmlDocument);
		setLayout(new BorderLayout());
		iGrid = new UIGridXmlObject(aXmlDocument).joinWithAdditionalColumnTables();
		UITreeXmlObject vTree = new GerarchieFacade().createTreeAsUITreeXmlObjectOfPaths(iGrid);
		UITreePanel vTreePanel = new UITreePanel(this, UIXmlUtilities.buildDocumentFromXmlString(vTree.getXml()).getRootElement(), "A01", true);
		JTextArea vScript = new JTextArea();
		vScript.setEditable(false);
		for (String vLine : new UIDatabeaconDriver().buildScript(null, iGrid)) {
			vScript.append(vLine + "\n");
		}
		JTabbedPane vTabs = new JTabbedPane();
		vTabs.addTab("Dati", new UIGridXmlTablePanel(aMainFrame, aMainFrame, iGrid, UIGridXmlTableModel.NORMAL, 0));
		vTabs.addTab("DS4", new JScrollPane(vScript));
		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, vTreePanel, vTabs), BorderLayout.CENTER);
	}

	public UIGridXmlObject getGrid() {
		return iGrid;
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
