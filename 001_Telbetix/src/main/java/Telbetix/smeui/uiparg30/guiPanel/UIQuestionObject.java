package Telbetix.smeui.uiparg30.guiPanel;

import Telbetix.smeui.uiparg30.UILoocUpRuntime;

import org.dom4j.Element;

/**
 * Domanda di un modulo G30, dall'elemento Oggetto: Codice (domanda), Testo, Tipo/Parametro
 * dell'oggetto risposta, Lun e Dec.
 */
public class UIQuestionObject {

	protected Element iElement = null;
	public UILoocUpRuntime iRuntime = null;
	private boolean iNonControllare = false;

	public UIQuestionObject(Element aElement, UILoocUpRuntime aRuntime) {
		iElement = aElement;
		iRuntime = aRuntime;
	}

	public String getCodice() {
		return iElement.attributeValue("Codice", "");
	}

	public String getTesto() {
		String vTesto = iElement.attributeValue("Testo", "");
		return vTesto.length() > 0 ? vTesto : getCodice();
	}

	public String getTipoOggettoRisposta() {
		return iElement.attributeValue("Tipo", "");
	}

	public String getParametroOggettoRisposta() {
		return iElement.attributeValue("Parametro", "");
	}

	public int getLunghezza() {
		return toInt(iElement.attributeValue("Lun"), 15);
	}

	public int getDecimali() {
		return toInt(iElement.attributeValue("Dec"), 0);
	}

	private static int toInt(String aValue, int aDefault) {
		try {
			return aValue == null || aValue.trim().length() == 0 ? aDefault : Integer.parseInt(aValue.trim());
		} catch (NumberFormatException e) {
			return aDefault;
		}
	}

	public Element getElement() {
		return iElement;
	}

	public void setValueCheckNonControllare(boolean aNonCtrl) {
		iNonControllare = aNonCtrl;
	}

	public boolean isValueCheckNonControllare() {
		return iNonControllare;
	}

	/** risposta corrente della domanda */
	public String getRisposta() {
		return iRuntime != null ? iRuntime.getValue(getCodice()) : "";
	}
}
