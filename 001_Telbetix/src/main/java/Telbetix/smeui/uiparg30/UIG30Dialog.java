package Telbetix.smeui.uiparg30;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiparg30.guiPanel.UIQuestionPanel;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Finestra G30: le domande del questionario (dal server: F(G30;script;FRM) 1(**;;questionario)
 * e sezioni; oppure da un elemento) con le risposte date. Conferma (Invio/OK) o annulla
 * (F12/Annulla); getResult e' l'XML delle risposte o null se annullato.
 */
public class UIG30Dialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/** metodo del programma G30 che restituisce il questionario */
	public static final String FORM_METHOD = "FRM";

	private UILoocUpRuntime iRuntime = null;
	private UIQuestionPanel iQuestionPanel = null;
	private String iResult = null;
	private boolean iEditable = true;

	public UIG30Dialog(Frame aOwner, String aScript, String aQuestionario, Document aRisposte) {
		this(aOwner, aScript, aQuestionario, aRisposte, true);
	}

	public UIG30Dialog(Dialog aOwner, String aScript, String aQuestionario, Document aRisposte) {
		this(aOwner, aScript, aQuestionario, aRisposte, true);
	}

	public UIG30Dialog(Frame aOwner, String aScript, String[] aSections, Document aRisposte) {
		super(aOwner, aScript, true);
		init(requestForm(aScript, null, aSections), aRisposte, true);
	}

	public UIG30Dialog(Dialog aOwner, String aScript, String[] aSections, Document aRisposte) {
		super(aOwner, aScript, true);
		init(requestForm(aScript, null, aSections), aRisposte, true);
	}

	UIG30Dialog(Frame aOwner, String aScript, String aQuestionario, Document aRisposte, boolean aEditable) {
		super(aOwner, aScript, true);
		init(requestForm(aScript, aQuestionario, null), aRisposte, aEditable);
	}

	UIG30Dialog(Dialog aOwner, String aScript, String aQuestionario, Document aRisposte, boolean aEditable) {
		super(aOwner, aScript, true);
		init(requestForm(aScript, aQuestionario, null), aRisposte, aEditable);
	}

	/**
	 * Domande dal documento del tag (le sezioni della sua radice), risposte da aRisposte.
	 * aFirstSection/aLastSection limitano le sezioni (-1 = fino all'ultima).
	 */
	public UIG30Dialog(Frame aOwner, Document aTag, Document aRisposte, int aFirstSection, int aLastSection, Object aListener) {
		super(aOwner, aTag != null ? aTag.getRootElement().getName() : "", true);
		Document vForm = DocumentHelper.createDocument();
		Element vRoot = vForm.addElement("Base");
		if (aTag != null) {
			List<?> vChildren = aTag.getRootElement().elements();
			int vLast = aLastSection < 0 ? vChildren.size() - 1 : Math.min(aLastSection, vChildren.size() - 1);
			for (int i = Math.max(aFirstSection, 0); i <= vLast; i++) {
				vRoot.add(((Element) vChildren.get(i)).createCopy());
			}
		}
		init(vForm, aRisposte, true);
	}

	/** questionario dal server; null se non disponibile */
	static Document requestForm(String aScript, String aQuestionario, String[] aSections) {
		try {
			UIFunInputStructure vFun = new UIFunInputStructure();
			vFun.setCompServFunMetodo("G30", aScript, FORM_METHOD);
			vFun.setOggetto(1, new Oggetto("**", "", aQuestionario != null ? aQuestionario : "", ""));
			if (aSections != null) {
				StringBuilder vSb = new StringBuilder();
				for (String vSec : aSections) {
					vSb.append(vSb.length() > 0 ? "," : "").append(vSec);
				}
				vFun.setParamValue("SECLS", vSb.toString());
			}
			return UIXmlUtilities.buildDocumentFromXmlString(UIXmlProvider.readXml(vFun));
		} catch (Exception e) {
			LogManager.error(e);
			return null;
		}
	}

	private void init(Document aForm, Document aRisposte, boolean aEditable) {
		iEditable = aEditable;
		Document vRisposte = aRisposte != null ? (Document) aRisposte.clone() : null;
		if (vRisposte == null && aForm != null && aForm.getRootElement().element("Risposte") != null) {
			vRisposte = UIG30Utility.buildResponseXML(null, null);
			for (Object vObj : aForm.getRootElement().element("Risposte").elements("Risposta")) {
				vRisposte.getRootElement().element("Risposte").add(((Element) vObj).createCopy());
			}
		}
		iRuntime = new UILoocUpRuntime(vRisposte);
		List<Element> vQuestions = aForm != null ? UIQuestionPanel.getQuestions(aForm) : new ArrayList<Element>();
		iQuestionPanel = new UIQuestionPanel(vQuestions, iRuntime);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(iQuestionPanel), BorderLayout.CENTER);
		JPanel vButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton vOk = new JButton("OK");
		JButton vAnnulla = new JButton("Annulla");
		vOk.setEnabled(iEditable);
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
				cancel();
			}
		});
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
		getRootPane().getActionMap().put("F12", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		getRootPane().setDefaultButton(vOk);
		pack();
		setLocationRelativeTo(getOwner());
		if (!GraphicsEnvironment.isHeadless() && isModal()) {
			setVisible(true);
		}
	}

	public UIQuestionPanel getQuestionPanel() {
		return iQuestionPanel;
	}

	/** conferma: registra le risposte e chiude */
	public void confirm() {
		if (!iEditable) {
			return;
		}
		try {
			iResult = UIXmlUtilities.writeToStringFromDocument(iQuestionPanel.getRisposte());
		} catch (Exception e) {
			iResult = iQuestionPanel.getRisposte().asXML();
		}
		setVisible(false);
		dispose();
	}

	public void cancel() {
		iResult = null;
		setVisible(false);
		dispose();
	}

	/** XML delle risposte confermate, null se annullato */
	public String getResult() {
		return iResult;
	}
}
