package Telbetix.smeui.uisetup;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.GuiEventListener;
import Telbetix.smeui.uiparg30.UIG30Utility;
import Telbetix.smeui.uiparg30.UILoocUpRuntime;
import Telbetix.smeui.uiparg30.guiPanel.UIQuestionPanel;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Editor di un setup: chiede il modulo alla funzione (INT JA_00_01 GES.EDT) e mostra le sue
 * domande con le risposte del setup in INPUT (Risposte, oppure attributi di un Setup).
 * getExitMode 1 = confermato, 0 = annullato; getResult e' &lt;Base&gt; con Risposte e
 * SecList/Setup (un attributo per domanda).
 */
public class UIDialogSetupEngine extends JDialog {

	private static final long serialVersionUID = 1L;

	public static final int EXIT_ANNULL = 0;
	public static final int EXIT_OK = 1;

	private GuiEventListener iListener = null;
	private UIFunInputStructure iFun = null;
	private UIQuestionPanel iQuestionPanel = null;
	private int iExitMode = EXIT_ANNULL;
	private String iResult = null;

	public UIDialogSetupEngine(Frame aOwner, GuiEventListener aListener, UIFunInputStructure aFun) {
		super(aOwner, true);
		init(aListener, aFun);
	}

	public UIDialogSetupEngine(Dialog aOwner, GuiEventListener aListener, UIFunInputStructure aFun) {
		super(aOwner, true);
		init(aListener, aFun);
	}

	private void init(GuiEventListener aListener, UIFunInputStructure aFun) {
		iListener = aListener;
		iFun = aFun;
		setTitle(aFun != null ? aFun.getCodiceOggetto1() : "");
		Document vForm = null;
		try {
			vForm = UIXmlUtilities.buildDocumentFromXmlString(UIXmlProvider.readXml(aFun));
		} catch (Exception e) {
			LogManager.error(e);
		}
		iQuestionPanel = new UIQuestionPanel(UIQuestionPanel.getQuestions(vForm), new UILoocUpRuntime(toRisposte(aFun != null ? aFun.getInput() : null)));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(iQuestionPanel), BorderLayout.CENTER);
		JPanel vButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton vOk = new JButton("OK");
		JButton vAnnulla = new JButton("Annulla");
		vButtons.add(vOk);
		vButtons.add(vAnnulla);
		getContentPane().add(vButtons, BorderLayout.SOUTH);
		vOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				confirm();
			}
		});
		vAnnulla.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				iExitMode = EXIT_ANNULL;
				iResult = null;
				setVisible(false);
			}
		});
		getRootPane().setDefaultButton(vOk);
		pack();
		setLocationRelativeTo(getOwner());
		if (!GraphicsEnvironment.isHeadless()) {
			setVisible(true);
		}
	}

	/** risposte dal setup in input: documento con Risposte, o con un Setup (attributo = domanda) */
	static Document toRisposte(String aInput) {
		Document vRet = UIG30Utility.buildResponseXML(null, null);
		Document vIn = aInput != null && aInput.trim().startsWith("<") ? UIXmlUtilities.buildDocumentFromXmlString(aInput) : null;
		if (vIn == null) {
			return vRet;
		}
		Element vRisposte = vRet.getRootElement().element("Risposte");
		for (Object vObj : vIn.selectNodes("//Risposte/Risposta")) {
			vRisposte.add(((Element) vObj).createCopy());
		}
		if (vRisposte.elements().isEmpty()) {
			Element vSetup = (Element) vIn.selectSingleNode("//Setup");
			if (vSetup != null) {
				for (Object vObj : vSetup.attributes()) {
					org.dom4j.Attribute vAttr = (org.dom4j.Attribute) vObj;
					Element vRis = vRisposte.addElement("Risposta");
					vRis.addAttribute("Dom", vAttr.getName());
					vRis.addAttribute("Ris", vAttr.getValue());
				}
			}
		}
		return vRet;
	}

	/** conferma: risultato con le risposte e il Setup equivalente */
	public void confirm() {
		Document vRisposte = iQuestionPanel.getRisposte();
		Document vDoc = DocumentHelper.createDocument();
		Element vBase = vDoc.addElement("Base");
		vBase.add(vRisposte.getRootElement().element("Risposte").createCopy());
		Element vSetup = vBase.addElement("SecList").addElement("Setup");
		for (Object vObj : vRisposte.getRootElement().element("Risposte").elements("Risposta")) {
			Element vRis = (Element) vObj;
			String vDom = vRis.attributeValue("Dom", "");
			if (vDom.length() > 0) {
				vSetup.addAttribute(vDom, vRis.attributeValue("Ris", ""));
			}
		}
		iResult = vDoc.asXML();
		iExitMode = EXIT_OK;
		setVisible(false);
	}

	public int getExitMode() {
		return iExitMode;
	}

	public String getResult() {
		return iResult;
	}

	public UIQuestionPanel getQuestionPanel() {
		return iQuestionPanel;
	}

	public GuiEventListener getGuiListener() {
		return iListener;
	}
}
