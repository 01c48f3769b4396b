package Telbetix.smeui.uicommand;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.dom4j.Element;

/**
 * Finestra "Salva con nome": un campo per il codice di ogni chiave K1..K6 presente (e la sua
 * descrizione se richiesta), sovrascrittura; OK restituisce le chiavi scelte.
 */
public class UIDialogSave extends UILoocUpDialog {

	private static final long serialVersionUID = 1L;

	protected UISaveInfo iSaveInfo = null;
	private UISaveInfo iResponse = null;
	protected JPanel iExtraInfoPanel = new JPanel();
	private JCheckBox iOverwriteCheck = new JCheckBox("Sovrascrivi");
	private List<Element> iKeys = new ArrayList<Element>();
	private List<JTextField> iCodeFields = new ArrayList<JTextField>();
	private List<JTextField> iDescFields = new ArrayList<JTextField>();

	public UIDialogSave(Frame aFather, UISaveInfo aSaveInfo) {
		super(aFather, true);
		iSaveInfo = aSaveInfo;
		setTitle(getFrameTitle());
		JPanel vCenter = getCenterPanel();
		vCenter.setLayout(new BorderLayout());
		JPanel vKeys = new JPanel(new GridLayout(0, aSaveInfo.isRequestDescription() ? 3 : 2, 4, 4));
		Element vKeyEl = aSaveInfo.getKeyElement();
		for (int i = 1; vKeyEl != null && i <= 6; i++) {
			Element vK = vKeyEl.element("K" + i);
			if (vK == null) {
				continue;
			}
			iKeys.add(vK);
			vKeys.add(new JLabel("K" + i + " " + vK.attributeValue("Tipo", "") + vK.attributeValue("Parametro", "")));
			JTextField vCode = new JTextField(vK.attributeValue("Codice", ""), 15);
			iCodeFields.add(vCode);
			vKeys.add(vCode);
			JTextField vDesc = new JTextField(vK.attributeValue("Testo", ""), 25);
			iDescFields.add(vDesc);
			if (aSaveInfo.isRequestDescription()) {
				vKeys.add(vDesc);
			}
		}
		vCenter.add(vKeys, BorderLayout.CENTER);
		vCenter.add(iOverwriteCheck, BorderLayout.SOUTH);
		setExtraPanel();
		setExitButton();
		pack();
		if (!GraphicsEnvironment.isHeadless()) {
			setVisible(true);
		}
	}

	public String getFrameTitle() {
		return "Salva con nome";
	}

	/** pannello aggiuntivo delle sottoclassi */
	protected void setExtraPanel() {
	}

	/** bottone di uscita delle sottoclassi */
	protected void setExitButton() {
	}

	protected void iOkButton_actionPerformed(ActionEvent e) {
		Element vKeyEl = iSaveInfo.getKeyElement() != null ? iSaveInfo.getKeyElement().createCopy() : null;
		for (int i = 0; vKeyEl != null && i < iKeys.size(); i++) {
			Element vK = vKeyEl.element(iKeys.get(i).getName());
			vK.addAttribute("Codice", iCodeFields.get(i).getText());
			vK.addAttribute("Testo", iDescFields.get(i).getText());
		}
		iResponse = new UISaveInfo(vKeyEl);
		iResponse.setOverwrite(iOverwriteCheck.isSelected());
		iResponse.setRequestDescription(iSaveInfo.isRequestDescription());
		iResponse.setExitAfterSave(iSaveInfo.isExitAfterSave());
		setVisible(false);
	}

	public void actionOK(ActionEvent evt) {
		iOkButton_actionPerformed(evt);
	}

	/** chiavi scelte; null se annullato */
	public UISaveInfo getResponse() {
		return iResponse;
	}
}
