/*
 * Holds one popup button of a message as five strings: Tipo, Parametro, Codice, Testo and Exec.
 * Tipo defaults to "J1", Parametro to "KEY" and the rest to "". An option is built either from
 * code or from an Oggetto element. asXml writes it back through UIXmlUtilities, which is how
 * LoocupMessage rebuilds its UIPopup section.
 */
package Telbetix.smeui.uicommand.uimessage;

import Telbetix.smeui.uiutilities.UIXmlUtilities;

import org.dom4j.Element;

/**
 * Classe che incapsula il concetto di opzione di un messaggio in base
 * alla specifica del plugin stesso
 *
 */
public class LoocupMessageOption {

	String tipo = "J1";
	String parametro = "KEY";
	String codice = "";
	String testo = "";
	String exec = "";

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getParametro() {
		return parametro;
	}

	public void setParametro(String parametro) {
		this.parametro = parametro;
	}

	public String getCodice() {
		return codice;
	}

	public void setCodice(String codice) {
		this.codice = codice;
	}

	public String getTesto() {
		return testo;
	}

	public void setTesto(String testo) {
		this.testo = testo;
	}

	public String getExec() {
		return exec;
	}

	public void setExec(String exec) {
		this.exec = exec;
	}

	/**
	 * Keeps the default tipo "J1" and parametro "KEY".
	 */
	public LoocupMessageOption(String aCod, String aText, String aExec) {
		codice = aCod;
		testo = aText;
		exec = aExec;
	}

	public LoocupMessageOption(Element aBtn) {
		// With a null element every default is kept; otherwise each missing attribute, Tipo and
		// Parametro included, becomes "" rather than its default.
		if (aBtn != null) {
			tipo = aBtn.attributeValue("Tipo");
			if (tipo == null)
				tipo = "";
			parametro = aBtn.attributeValue("Parametro");
			if (parametro == null)
				parametro = "";
			codice = aBtn.attributeValue("Codice");
			if (codice == null)
				codice = "";
			testo = aBtn.attributeValue("Testo");
			if (testo == null)
				testo = "";
			exec = aBtn.attributeValue("Exec");
			if (exec == null)
				exec = "";
		}
	}

	public Element asXml() {
		return UIXmlUtilities.oggettoToXmlElement(tipo, parametro, codice, testo, exec);
	}

}
// End of class
// ========================================================
