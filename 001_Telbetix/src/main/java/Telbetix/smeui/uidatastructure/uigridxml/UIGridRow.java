package Telbetix.smeui.uidatastructure.uigridxml;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Riga della griglia: oggetto della riga (Tipo, Parametro, Codice) e valori delle celle,
 * nell'ordine delle colonne.
 */
public class UIGridRow {

	private String iTipo = null;
	private String iParametro = null;
	private String iCodice = null;
	private String[] iValues = null;
	/** griglia che contiene la riga: serve per leggere i valori per codice colonna */
	UIGridXmlObject iGrid = null;

	public UIGridRow(String aTipo, String aParametro, String aCodice, String[] aValues) {
		iTipo = aTipo;
		iParametro = aParametro;
		iCodice = aCodice;
		iValues = aValues != null ? aValues : new String[0];
	}

	public String getTipo() {
		return iTipo;
	}

	public String getParametro() {
		return iParametro;
	}

	public String getCodice() {
		return iCodice;
	}

	public String[] getValues() {
		return iValues;
	}

	public void setValues(String[] aValues) {
		iValues = aValues;
	}

	/**
	 * Valore della cella della colonna indicata; null se la riga non appartiene ad una griglia o
	 * la colonna non esiste.
	 */
	public String getValueForColumnCode(String aColumnCode) {
		if (iGrid == null) {
			return null;
		}
		int vIndex = iGrid.getColumnIndex(aColumnCode);
		if (vIndex < 0 || vIndex >= iValues.length) {
			return null;
		}
		return iValues[vIndex];
	}

	/** elemento Riga con i valori separati da '|' */
	public Element getElement() {
		Element vRiga = DocumentHelper.createElement("Riga");
		vRiga.addAttribute("Tipo", iTipo != null ? iTipo : "");
		vRiga.addAttribute("Parametro", iParametro != null ? iParametro : "");
		vRiga.addAttribute("Codice", iCodice != null ? iCodice : "");
		StringBuilder vFld = new StringBuilder();
		for (int i = 0; i < iValues.length; i++) {
			if (i > 0) {
				vFld.append('|');
			}
			vFld.append(iValues[i] != null ? iValues[i] : "");
		}
		vRiga.addAttribute("Fld", vFld.toString());
		return vRiga;
	}

	public String getXml() {
		return getElement().asXML();
	}
}
