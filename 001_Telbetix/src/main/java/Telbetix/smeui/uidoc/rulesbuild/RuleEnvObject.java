/*
 * Holds one element of a rule's environment: its kind (NONE through QUESTION_VALUE_ATTRIB), code,
 * description, type and parameter. All of these are fixed at construction and are exposed
 * read-only. LoocupToken reads the type, parameter and description from it when a token refers to
 * such an element.
 */
package Telbetix.smeui.uidoc.rulesbuild;

import Telbetix.djava.utility.XmlUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;

/**
 * RuleEnvObject <br>
 * oggetto dell'ambiente di una regola con tipologia, codice, descrizione,
 * tipo e parametro
 *
 */

public class RuleEnvObject {
	public static final int NONE = 0;
	public static final int SECTION = 1;
	public static final int QUESTION = 2;
	public static final int SECTION_ATTRIB = 3;
	public static final int QUESTION_ATTRIB = 4;
	public static final int QUESTION_VALUE_ATTRIB = 5;

	int iTipologia;
	String iCodice = null;
	String iDescrizione = null;
	String iTipo = null;
	String iParametro = null;

	/**
	 * The kind is turned into an Italian label only for the runtime log line. A value outside 0..5
	 * leaves that label empty, but the value is still stored unchanged.
	 */
	public RuleEnvObject(int aTipologia, String aCodice, String aDescrizione, String aTipo, String aParametro) {
		String vTipologia = "";

		switch (aTipologia) {
		case NONE:
			vTipologia = "non definita";
			break;
		case SECTION:
			vTipologia = "sezione";
			break;

		case QUESTION:
			vTipologia = "domanda";
			break;
		case SECTION_ATTRIB:
			vTipologia = "attributo sezione";
			break;

		case QUESTION_ATTRIB:
			vTipologia = "attributo domanda";
			break;
		case QUESTION_VALUE_ATTRIB:
			vTipologia = "attributo TelbeTix";
			break;
		}
		if (XmlUtility.isLogRuntimeEnabled()) {
			LogManager.logSYSOUT("RuleEnvObject tipologia= " + vTipologia + " tipo=" + aTipo + " param.=" + aParametro
					+ " codice=" + aCodice + " desc=" + aDescrizione);
		}
		iTipologia = aTipologia;
		iCodice = aCodice;
		iDescrizione = aDescrizione;
		iTipo = aTipo;
		iParametro = aParametro;
	}

	public int getTipologia() {
		return iTipologia;
	}

	public String getCodice() {
		return iCodice;
	}

	public String getDescrizione() {
		return iDescrizione;
	}

	public String getTipo() {
		return iTipo;
	}

	public String getParametro() {
		return iParametro;
	}

	@Override
	public String toString() {
		// An empty code yields an empty string; otherwise the result has the form "code:
		// description".
		if (StringUtility.isEmptyString(iCodice)) {
			return "";
		} else {
			return (iCodice + ": " + iDescrizione);
		}
	}

}
