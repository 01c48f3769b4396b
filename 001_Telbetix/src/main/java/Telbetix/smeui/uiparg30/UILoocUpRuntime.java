package Telbetix.smeui.uiparg30;

import Telbetix.smeui.uiparg30.guiPanel.UIQuestionObject;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Stato delle risposte di un modulo G30: il documento Risposte, aggiornato a ogni risposta data.
 */
public class UILoocUpRuntime {

	/** codice del log dei moduli G30 */
	public static final String LOG_CODE = "G30";

	private Document iRisposte = null;

	public UILoocUpRuntime(Document aRisposte) {
		iRisposte = aRisposte != null ? aRisposte : UIG30Utility.buildResponseXML(null, null);
		if (iRisposte.getRootElement().element("Risposte") == null) {
			iRisposte.getRootElement().addElement("Risposte");
		}
	}

	public Document getRisposte() {
		return iRisposte;
	}

	private Element getRisposteElement() {
		return iRisposte.getRootElement().element("Risposte");
	}

	/** elemento Risposta della domanda, null se non ancora data */
	public Element getRisposta(String aDom) {
		for (Object vObj : getRisposteElement().elements("Risposta")) {
			Element vEl = (Element) vObj;
			if (aDom != null && aDom.equals(vEl.attributeValue("Dom"))) {
				return vEl;
			}
		}
		return null;
	}

	/** valore della risposta della domanda, "" se non data */
	public String getValue(String aDom) {
		Element vEl = getRisposta(aDom);
		return vEl != null ? vEl.attributeValue("Ris", "") : "";
	}

	/**
	 * Registra la risposta alla domanda (Ris = codice, Dec = descrizione se non null); con
	 * aNonCtrl la risposta e' segnata come non controllata (Flg="1").
	 */
	public void setResponse(UIQuestionObject aQuestion, String aTipo, String aParametro, String aCodice, String aDec, boolean aNonCtrl) {
		Element vEl = getRisposta(aQuestion.getCodice());
		if (vEl == null) {
			vEl = getRisposteElement().addElement("Risposta");
			vEl.addAttribute("Who", "USR");
			vEl.addAttribute("Dom", aQuestion.getCodice());
		}
		vEl.addAttribute("Ris", aCodice != null ? aCodice : "");
		if (aDec != null) {
			vEl.addAttribute("Dec", aDec);
		}
		vEl.addAttribute("Flg", aNonCtrl || aQuestion.isValueCheckNonControllare() ? "1" : "");
	}
}
