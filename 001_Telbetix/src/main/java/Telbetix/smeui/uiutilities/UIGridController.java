/*
 * Shows a modal dialog in which the user picks up to three objects, one per K1, K2 or K3 child of
 * a dom4j settings element, and hands the picks back as a string array. The constructor builds the
 * layout in jbInit, stores the settings and lets composePanel add a selector panel for each
 * present key. It then packs, centres and shows itself, blocking until the dialog is hidden. OK
 * checks the mandatory slots and fills iResponse, while Cancel and closing the window leave it
 * null, so callers read getResponse after the constructor returns.
 */
package Telbetix.smeui.uiutilities;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.FrameUtilites;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiobjectfield.UIObjectSelectorPanel;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.dom4j.Element;

public class UIGridController extends JDialog {

	private static final long serialVersionUID = 1L;

	BorderLayout iContentLayout = new BorderLayout();

	JPanel iCenterPanel = new JPanel();

	VerticalFlowLayout iCenterLayout = new VerticalFlowLayout();

	protected UIObjectSelectorPanel iObjPane1;

	protected UIObjectSelectorPanel iObjPane2;

	protected UIObjectSelectorPanel iObjPane3;

	MainGuiFrame iFather; // riferimento al frame padre

	Element iSaveInfo;

	UIFunInputStructure iFunInpStr;

	JPanel iBottomPanel = new JPanel();

	JButton iOkButton = new JButton();

	FlowLayout iBottomLayout = new FlowLayout();

	Border iBottomBorder;

	Border border2;

	Border iCenterBorder;

	/**
	 * Set when composePanel creates the slot's panel; OK reads only the requested panels and
	 * writes empty strings for the rest.
	 */
	protected boolean iObject1Requested = false;

	protected boolean iObject2Requested = false;

	protected boolean iObject3Requested = false;

	/**
	 * Only "1", compared ignoring case, makes a slot mandatory: its title turns red and OK refuses
	 * an empty code. Other values such as "0" or "3" impose nothing.
	 */
	protected String iObject1Mandatory = "0";

	protected String iObject2Mandatory = "0";

	protected String iObject3Mandatory = "0";

	/**
	 * Null until OK succeeds, then nine strings: slot n fills indexes 3(n-1) to 3(n-1)+2 with
	 * type, parameter and code, so slot 2 uses indexes 3, 4 and 5.
	 */
	protected String iResponse[] = null;

	/**
	 * Optional starting codes for slots 1 to 3 at indexes 0 to 2; a non-empty entry overrides the
	 * key's Codice. A non-null array must reach the highest present slot.
	 */
	protected String iKeys[] = null;

	JButton iAnnullButton = new JButton();

	/**
	 * Takes each present key's Obl attribute (empty when missing) as its mandatory flag and gives
	 * an absent key "3"; no starting codes are passed. For example, a K1 with Obl="1" makes slot 1
	 * mandatory.
	 */
	public UIGridController(MainGuiFrame aFather, Element aSaveInfo) {
		this(aFather, aSaveInfo, null,
				aSaveInfo.element("K1") != null ? aSaveInfo.element("K1")
						.attributeValue("Obl", "") : "3",
				aSaveInfo.element("K2") != null ? aSaveInfo.element("K2")
						.attributeValue("Obl", "") : "3",
				aSaveInfo.element("K3") != null ? aSaveInfo.element("K3")
						.attributeValue("Obl", "") : "3",
				aSaveInfo.element("K1") != null ? aSaveInfo.element("K1")
						.attributeValue("**", "1").equals("1") : true,
				aSaveInfo.element("K2") != null ? aSaveInfo.element("K2")
						.attributeValue("**", "1").equals("1") : true,
				aSaveInfo.element("K3") != null ? aSaveInfo.element("K3")
						.attributeValue("**", "1").equals("1") : true);
	}

	/**
	 * jbInit must run before composePanel adds to iCenterPanel, the fields must be set before
	 * composePanel reads them, and pack must follow composePanel so the size fits the panels. An
	 * exception from jbInit is only logged.
	 */
	public UIGridController(MainGuiFrame aFather, Element aSaveInfo, String[] aKeys,
			String aObj1Mandatory, String aObj2Mandatory, String aObj3Mandatory,
			boolean aObj1Accept, boolean aObj2Accept, boolean aObj3Accept) {
		super(aFather, true);
		try {
			jbInit();
		} catch (Exception e) {
			LogManager.error(e);
		}
		iFather = aFather;
		iSaveInfo = aSaveInfo;
		iKeys = aKeys;
		iObject1Mandatory = aObj1Mandatory;
		iObject2Mandatory = aObj2Mandatory;
		iObject3Mandatory = aObj3Mandatory;
		composePanel(aObj1Accept, aObj2Accept, aObj3Accept);
		pack();
		FrameUtilites.centraFinestra(this);
		setVisible(true);
	}

	/**
	 * Compongo il pannello dei selettori
	 */
	protected void composePanel(boolean aObj1Accept, boolean aObj2Accept, boolean aObj3Accept) {
		// For each slot, the panel is created only when the key exists and isValidKey accepts it;
		// type, parameter and code are then set unless equal to "#" ignoring case. Tipo and
		// Parametro must be present on such a key, and Codice too unless iKeys supplies the code.
		Element vKey = null;
		String vTipoObj = null;
		String vParametroObj = null;
		String vCodObj = null;
		// Object 1
		vKey = iSaveInfo.element("K1");
		vTipoObj = vKey != null ? vKey.attributeValue("Tipo") : null;
		if (vKey != null && isValidKey(vKey)) {
			iObjPane1 = new UIObjectSelectorPanel(iFather, iFather,
					MainGuiFrame.getServerSessionID(), null, null,
					false,
					null,
					false, true,
					null, false);
			iObjPane1.setTitleForBorder(LangManager.getMessage("LAB.0050") + " 1");
			if (!vTipoObj.equalsIgnoreCase("#")) {
				iObjPane1.setTipo(vTipoObj, true);
			}
			vParametroObj = vKey.attributeValue("Parametro");
			if (!vParametroObj.equalsIgnoreCase("#")) {
				// An empty Parametro is sent as a single space rather than skipped.
				if (StringUtility.isEmptyString(vParametroObj)) {
					vParametroObj = " ";
				}
				iObjPane1.setParametro(vParametroObj, true);
			}
			if (iKeys != null && StringUtility.isNotEmpty(iKeys[0])) {
				vCodObj = iKeys[0];
			} else {
				vCodObj = vKey.attributeValue("Codice");
			}
			if (!vCodObj.equalsIgnoreCase("#")) {
				iObjPane1.setCodice(vCodObj, true);
			}
			iObject1Requested = true;
			// The cast assumes the panel's border is a TitledBorder once its title has been set.
			if ("1".equalsIgnoreCase(iObject1Mandatory)) {
				((TitledBorder) iObjPane1.getBorder()).setTitleColor(Color.red);
			}
			iCenterPanel.add(iObjPane1, null);
		}
		// Object 2
		vKey = iSaveInfo.element("K2");
		vTipoObj = vKey != null ? vKey.attributeValue("Tipo") : null;
		// Same steps as slot 1, using K2, iKeys[1] and the slot 2 flags.
		if (vKey != null && isValidKey(vKey)) {
			iObjPane2 = new UIObjectSelectorPanel(iFather, iFather,
					MainGuiFrame.getServerSessionID(), null, null,
					false,
					null,
					false, true,
					null, false);
			iObjPane2.setTitleForBorder(LangManager.getMessage("LAB.0050") + " 2");
			if (!vTipoObj.equalsIgnoreCase("#")) {
				iObjPane2.setTipo(vTipoObj, true);
			}
			vParametroObj = vKey.attributeValue("Parametro");
			if (!vParametroObj.equalsIgnoreCase("#")) {
				if (StringUtility.isEmptyString(vParametroObj)) {
					vParametroObj = " ";
				}
				iObjPane2.setParametro(vParametroObj, true);
			}
			if (iKeys != null && StringUtility.isNotEmpty(iKeys[1])) {
				vCodObj = iKeys[1];
			} else {
				vCodObj = vKey.attributeValue("Codice");
			}
			if (!vCodObj.equalsIgnoreCase("#")) {
				iObjPane2.setCodice(vCodObj, true);
			}
			iObject2Requested = true;
			if ("1".equalsIgnoreCase(iObject2Mandatory)) {
				((TitledBorder) iObjPane2.getBorder()).setTitleColor(Color.red);
			}
			iCenterPanel.add(iObjPane2, null);
		}
		// Object 3
		vKey = iSaveInfo.element("K3");
		vTipoObj = vKey != null ? vKey.attributeValue("Tipo") : null;
		// Same steps as slot 1, using K3, iKeys[2] and the slot 3 flags.
		if (vKey != null && isValidKey(vKey)) {
			iObjPane3 = new UIObjectSelectorPanel(iFather, iFather,
					MainGuiFrame.getServerSessionID(), null, null,
					false,
					null,
					false, true,
					null, false);
			iObjPane3.setTitleForBorder(LangManager.getMessage("LAB.0050") + " 3");
			if (!vTipoObj.equalsIgnoreCase("#")) {
				iObjPane3.setTipo(vTipoObj, true);
			}
			vParametroObj = vKey.attributeValue("Parametro");
			if (!vParametroObj.equalsIgnoreCase("#")) {
				if (StringUtility.isEmptyString(vParametroObj)) {
					vParametroObj = " ";
				}
				iObjPane3.setParametro(vParametroObj, true);
			}
			if (iKeys != null && StringUtility.isNotEmpty(iKeys[2])) {
				vCodObj = iKeys[2];
			} else {
				vCodObj = vKey.attributeValue("Codice");
			}
			if (!vCodObj.equalsIgnoreCase("#")) {
				iObjPane3.setCodice(vCodObj, true);
			}
			iObject3Requested = true;
			if ("1".equalsIgnoreCase(iObject3Mandatory)) {
				((TitledBorder) iObjPane3.getBorder()).setTitleColor(Color.red);
			}
			iCenterPanel.add(iObjPane3, null);
		}
	}

	/**
	 * Checks slots 1 to 3 in order; the first mandatory slot lacking a selection or code shows
	 * MSG.0049 with its number, leaves iResponse null and keeps the dialog open. Example: slot 1
	 * absent and slot 2 mandatory with code A give "", "", "", its type, its parameter, "A", "",
	 * "", "".
	 */
	protected void iOkButton_actionPerformed(ActionEvent e) {
		iResponse = new String[9];
		Oggetto vSelObj = null;
		if (iObject1Requested) {
			vSelObj = iObjPane1.getSelectedObject(false);
			if ("1".equalsIgnoreCase(iObject1Mandatory)
					&& (vSelObj == null || StringUtility.isEmptyString(vSelObj.getCodice()))) {
				JOptionPane.showMessageDialog(this,
						LangManager.getMessage("MSG.0049", "" + 1),
						LangManager.getMessage("MSG.0002"), JOptionPane.ERROR_MESSAGE);
				iResponse = null;
				return;
			} else {
				iResponse[0] = vSelObj.getTipo();
				iResponse[1] = vSelObj.getParametro();
				iResponse[2] = vSelObj.getCodice();
			}
		} else {
			iResponse[0] = "";
			iResponse[1] = "";
			iResponse[2] = "";
		}
		if (iObject2Requested) {
			vSelObj = iObjPane2.getSelectedObject(false);
			if ("1".equalsIgnoreCase(iObject2Mandatory)
					&& (vSelObj == null || StringUtility.isEmptyString(vSelObj.getCodice()))) {
				JOptionPane.showMessageDialog(this,
						LangManager.getMessage("MSG.0049", "" + 2),
						LangManager.getMessage("MSG.0002"), JOptionPane.ERROR_MESSAGE);
				iResponse = null;
				return;
			} else {
				iResponse[3] = vSelObj.getTipo();
				iResponse[4] = vSelObj.getParametro();
				iResponse[5] = vSelObj.getCodice();
			}
		} else {
			iResponse[3] = "";
			iResponse[4] = "";
			iResponse[5] = "";
		}
		if (iObject3Requested) {
			vSelObj = iObjPane3.getSelectedObject(false);
			if ("1".equalsIgnoreCase(iObject3Mandatory)
					&& (vSelObj == null || StringUtility.isEmptyString(vSelObj.getCodice()))) {
				JOptionPane.showMessageDialog(this,
						LangManager.getMessage("MSG.0049", "" + 3),
						LangManager.getMessage("MSG.0002"), JOptionPane.ERROR_MESSAGE);
				iResponse = null;
				return;
			} else {
				iResponse[6] = vSelObj.getTipo();
				iResponse[7] = vSelObj.getParametro();
				iResponse[8] = vSelObj.getCodice();
			}
		} else {
			iResponse[6] = "";
			iResponse[7] = "";
			iResponse[8] = "";
		}
		// Hiding the dialog ends the constructor's modal wait.
		setVisible(false);
		dispose();
	}

	/**
	 * The centre panel uses vertical flow so composePanel's selectors stack in slot order, and the
	 * bottom bar is right-aligned with Cancel left of OK. Clicks and window closing reach the
	 * handlers through the three adapter classes.
	 */
	private void jbInit() throws Exception {
		iBottomBorder = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(134, 134, 134));
		border2 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(134, 134, 134));
		iCenterBorder = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(134, 134, 134));
		getContentPane().setLayout(iContentLayout);
		iCenterPanel.setLayout(iCenterLayout);
		iOkButton.setText("OK");
		iOkButton.addActionListener(new UIGridController_iOkButton_actionAdapter(this));
		iBottomPanel.setLayout(iBottomLayout);
		iBottomLayout.setAlignment(FlowLayout.RIGHT);
		iBottomPanel.setBorder(iBottomBorder);
		iCenterPanel.setBorder(iCenterBorder);
		this.setTitle(LangManager.getMessage("LAB.0012"));
		this.addWindowListener(new UIGridController_this_windowAdapter(this));
		iAnnullButton.setText(LangManager.getMessage("MSG.0001"));
		iAnnullButton.addActionListener(new UIGridController_iAnnullButton_actionAdapter(this));
		getContentPane().add(iCenterPanel, BorderLayout.CENTER);
		getContentPane().add(iBottomPanel, BorderLayout.SOUTH);
		iBottomPanel.add(iAnnullButton, null);
		iBottomPanel.add(iOkButton, null);
	}

	/**
	 * Non-null only after a successful OK.
	 */
	public String[] getResponse() {
		return iResponse;
	}

	void iAnnullButton_actionPerformed(ActionEvent e) {
		// Cancel always leaves getResponse returning null.
		iResponse = null;
		setVisible(false);
		dispose();
	}

	void this_windowClosing(WindowEvent e) {
		// Closing the window acts exactly like Cancel.
		iResponse = null;
		setVisible(false);
		dispose();
	}

	/**
	 * Controlla se la chiave e' valida: qui tutte le chiavi sono accettate
	 * 
	 * @param aKey
	 * @return true
	 */
	protected boolean isValidKey(Element aKey) {
		// A subclass returning false for a key leaves that slot without a panel, so OK reports it
		// as three empty strings.
		return true;
	}
}
