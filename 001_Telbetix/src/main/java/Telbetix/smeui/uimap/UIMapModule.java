package Telbetix.smeui.uimap;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Modulo mappa (sinottico, programma MAP): le sezioni dello script G.MAP della risposta, ognuna
 * con la sua immagine e le sue aree; con G.TIM la mappa si riaggiorna dalla funzione.
 */
public class UIMapModule extends AbstractModulePanel {

	private static final long serialVersionUID = 1L;

	public static final String MODULE_CODE = "MAP_MODULE";

	private UIMapPanelBackground[] iPanelBackground = new UIMapPanelBackground[0];
	private JPanel iMapPanel = new JPanel(null);
	private Timer iTimer = null;
	private UIMapScrReader iReader = null;

	public UIMapModule(MainGuiFrame aMainFrame, UIFunInputStructure aFunInputStructure, Document aXmlDocument) {
		super(aMainFrame, aFunInputStructure, aXmlDocument);
		setLayout(new BorderLayout());
		add(new JScrollPane(iMapPanel), BorderLayout.CENTER);
		load(aXmlDocument);
	}

	/** documento con radice G.MAP dalla risposta (radice o primo elemento G.MAP) */
	static Document getMapScript(Document aDoc) {
		if (aDoc == null || aDoc.getRootElement() == null) {
			return null;
		}
		if ("G.MAP".equals(aDoc.getRootElement().getName())) {
			return aDoc;
		}
		Element vMap = (Element) aDoc.getRootElement().selectSingleNode("//*[name()='G.MAP']");
		return vMap != null ? DocumentHelper.createDocument(vMap.createCopy()) : null;
	}

	private void load(Document aDoc) {
		iMapPanel.removeAll();
		Document vScript = getMapScript(aDoc);
		if (vScript == null) {
			return;
		}
		iReader = new UIMapScrReader(this);
		try {
			iReader.analyze(vScript);
			iReader.setShapes();
		} catch (Exception e) {
			LogManager.error("Script mappa errato: " + iReader.getErrors(), e);
		}
		int vX = 0;
		int vMaxW = 0;
		int vMaxH = 0;
		for (UIMapPanelBackground vPanel : iPanelBackground) {
			if (vPanel == null) {
				continue;
			}
			Dimension vSize = vPanel.getPreferredSize();
			int[] vCrd = vPanel.getCrd();
			int vPx = vCrd[2] == UIMapScrReader.CRD_ABSOLUTE ? vCrd[0] : vX;
			int vPy = vCrd[2] == UIMapScrReader.CRD_ABSOLUTE ? vCrd[1] : 0;
			vPanel.setBounds(vPx, vPy, vSize.width, vSize.height);
			iMapPanel.add(vPanel);
			vX = Math.max(vX, vPx + vSize.width);
			vMaxW = Math.max(vMaxW, vPx + vSize.width);
			vMaxH = Math.max(vMaxH, vPy + vSize.height);
		}
		iMapPanel.setPreferredSize(new Dimension(vMaxW, vMaxH));
		iMapPanel.revalidate();
		iMapPanel.repaint();
	}

	@Override
	public boolean isMenuModule() {
		return false;
	}

	@Override
	public String getModuleCode() {
		return MODULE_CODE;
	}

	public void setIPanelBackground(UIMapPanelBackground[] aPanels) {
		iPanelBackground = aPanels;
	}

	public UIMapPanelBackground[] getIPanelBackground() {
		return iPanelBackground;
	}

	public void addIPanelBackgroundElem(UIMapPanelBackground aPanel, int aIndex) {
		iPanelBackground[aIndex] = aPanel;
	}

	public UIMapPanelBackground getIPanelBackgroundElem(int aIndex) {
		return iPanelBackground[aIndex];
	}

	/** aggiornamento periodico (millisecondi) dalla funzione del modulo */
	public void setRefresh(long aMillis) {
		if (iTimer != null) {
			iTimer.stop();
		}
		if (aMillis <= 0 || getFunInputStructure() == null) {
			return;
		}
		iTimer = new Timer((int) aMillis, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshFromServer();
			}
		});
		iTimer.start();
	}

	private void refreshFromServer() {
		if (!isShowing()) {
			if (iTimer != null && getParent() == null) {
				iTimer.stop();
			}
			return;
		}
		final Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(UIXmlProvider.readXml(getMainFrame(), getFunInputStructure()));
		if (vDoc != null) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					iXMLDocument = vDoc;
					load(vDoc);
				}
			});
		}
	}

	@Override
	public void functionF5Performed(ActionEvent e) {
		refreshFromServer();
	}
}
