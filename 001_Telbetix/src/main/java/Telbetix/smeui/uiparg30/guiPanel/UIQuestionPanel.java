package Telbetix.smeui.uiparg30.guiPanel;

import Telbetix.smeui.uiparg30.UILoocUpRuntime;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Pannello delle domande: una riga per domanda (Oggetto con Codice; CFD_CFG = configurazione
 * con sottodomande). Senza domande nel modulo, una riga per ogni Risposta gia' presente.
 */
public class UIQuestionPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private UILoocUpRuntime iRuntime = null;
	private Map<String, UIAbstractQuestionGUI> iGuis = new LinkedHashMap<String, UIAbstractQuestionGUI>();

	public UIQuestionPanel(List<Element> aQuestions, UILoocUpRuntime aRuntime) {
		super(new GridBagLayout());
		iRuntime = aRuntime;
		List<Element> vQuestions = aQuestions;
		if (vQuestions == null || vQuestions.isEmpty()) {
			vQuestions = new ArrayList<Element>();
			for (Object vObj : aRuntime.getRisposte().getRootElement().element("Risposte").elements("Risposta")) {
				Element vRis = (Element) vObj;
				Element vQ = DocumentHelper.createElement("Oggetto");
				vQ.addAttribute("Codice", vRis.attributeValue("Dom", ""));
				vQ.addAttribute("Testo", vRis.attributeValue("Dom", ""));
				vQuestions.add(vQ);
			}
		}
		int vRow = 0;
		for (Element vQ : vQuestions) {
			UIAbstractQuestionGUI vGui;
			if ("CFD_CFG".equals(vQ.attributeValue("Parametro", ""))) {
				vGui = new UISingleCfgQuestionGUI(new UICfgQuestionObject(vQ, aRuntime));
			} else {
				vGui = new UIObjectQuestionGUI(new UIQuestionObject(vQ, aRuntime));
			}
			iGuis.put(vGui.getQuestionObj().getCodice(), vGui);
			add(vGui, new GridBagConstraints(0, vRow++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
					new Insets(2, 4, 2, 4), 0, 0));
		}
		add(new JPanel(), new GridBagConstraints(0, vRow, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	/** domande del modulo: gli Oggetto con Codice che non stanno dentro altre domande */
	public static List<Element> getQuestions(Document aForm) {
		List<Element> vRet = new ArrayList<Element>();
		if (aForm != null && aForm.getRootElement() != null) {
			collect(aForm.getRootElement(), vRet);
		}
		return vRet;
	}

	private static void collect(Element aEl, List<Element> aList) {
		for (Object vObj : aEl.elements()) {
			Element vEl = (Element) vObj;
			if ("Risposte".equals(vEl.getName()) || "Service".equals(vEl.getName()) || "Setup".equals(vEl.getName())) {
				continue;
			}
			if ("Oggetto".equals(vEl.getName()) && vEl.attributeValue("Codice", "").length() > 0
					&& (vEl.elements("Oggetto").isEmpty() || "CFD_CFG".equals(vEl.attributeValue("Parametro", "")))) {
				aList.add(vEl);
			} else {
				collect(vEl, aList);
			}
		}
	}

	public UIAbstractQuestionGUI getGui(String aCode) {
		return iGuis.get(aCode);
	}

	public List<UIAbstractQuestionGUI> getGuis() {
		return new ArrayList<UIAbstractQuestionGUI>(iGuis.values());
	}

	/** registra le risposte digitate e restituisce il documento Risposte */
	public Document getRisposte() {
		for (UIAbstractQuestionGUI vGui : iGuis.values()) {
			vGui.publishResponse();
		}
		return iRuntime.getRisposte();
	}
}
