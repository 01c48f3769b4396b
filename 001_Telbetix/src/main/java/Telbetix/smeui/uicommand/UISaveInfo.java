package Telbetix.smeui.uicommand;

import org.dom4j.Element;

/**
 * Dati di un salvataggio: chiavi (elemento con K1..K6, ognuna Tipo/Parametro/Codice/Testo),
 * sovrascrittura, richiesta della descrizione e uscita dopo il salvataggio.
 */
public class UISaveInfo {

	private Element iKeyElement = null;
	private boolean iOverwrite = false;
	private boolean iRequestDescription = false;
	private boolean iExitAfterSave = false;

	public UISaveInfo(Element aKeyElement) {
		iKeyElement = aKeyElement;
	}

	public Element getKeyElement() {
		return iKeyElement;
	}

	public void setKeyElement(Element aKeyElement) {
		iKeyElement = aKeyElement;
	}

	public boolean getOverwrite() {
		return iOverwrite;
	}

	public void setOverwrite(boolean aOverwrite) {
		iOverwrite = aOverwrite;
	}

	public boolean isRequestDescription() {
		return iRequestDescription;
	}

	public void setRequestDescription(boolean aRequest) {
		iRequestDescription = aRequest;
	}

	public boolean isExitAfterSave() {
		return iExitAfterSave;
	}

	public void setExitAfterSave(boolean aExit) {
		iExitAfterSave = aExit;
	}
}
