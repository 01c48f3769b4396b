package Telbetix.djava.cfweb;

import Telbetix.smec_s.utility.StringUtility;

import org.dom4j.Element;

/**
 * Gestisce le proprieta di una sezione<br>
 * La classe e' inizializzata con l'elemento Proprieta, figlio di una Sezione
 * ---------------------------------------------------------------------------------------------
 *  Cfweb, Sezione, Proprietà (Proprieta):
 * ---------------------------------------------------------------------------------------------
 * CtrlTipo=&quot;CFSE&quot; Cod=&quot;ELETTR&quot; Sigla=&quot;SE&quot; 
 * Decodifica=&quot;SEZIONE&quot; TACFSA=&quot;N&quot; TACFSB=&quot;1&quot;
 * TacfsC=&quot;FORM002&quot;
 * TACFSA (parametro - N) indica:
 * - Numero : la sezione è ripetibile, tante volte quanto indica TACFSB,
 *   nel quale è indicato il numero
 * - D     : la sezione è ripetibile, tante volte quante sono le risposte
 *   della domanda di codice TACFSB, da cui dipende
 * - Blank : la sezione non è ripetibile
 * TACFSC (parametro - TTT000) indica che la sezione non è di tipo standard,
 * ma è una form, alla quale è associato il codice TTT000
 *
 * ATTENZIONE!!!---------------------------------------------------------------------------------
 * ---------------------------------------------------------------------------------------------
 * Se la sezione è una form, <b> NON SONO CONSIDERATE </b>
 * le impostazioni sulla ripetibilità delle SEZIONI e delle DOMANDE di questa form
 * (come se avessero valore a Blank).
 * ---------------------------------------------------------------------------------------------
 */
public class SectionProperties {
	public static final int		SEC_UNDEFINED		= -1;

	public static final int		SEC					= 0;

	public static final int		SEC_REP				= 1;

	public static final int		SEC_FORM			= 2;

	public static final int		SEC_FORM_REP		= 3;

	/**
	 * Tipo ripetizione
	 * (N tante volte quanto indica TACFSB, D tante volte quanto indica la risposta di TACFSB)
	 */
	public static final String	PSEC_RIPTIPO		= "TACFSA";

	/**
	 * Parametro ripetizione (num. del tipo ripetizione se PSEC_RIPTIPO=N, id di domanda se =D)
	 */
	public static final String	PSEC_RIPPARAM		= "TACFSB";

	/**
	 * Form code, indica che questa sezione e' una form
	 */
	public static final String	PSEC_FORMCOD		= "TACFSC";

	/**
	 * Flag visibilita'
	 */
	public static final String	PSEC_VISIBLE		= "VI";

	public static final String	PSEC_COMPILED		= "Compilata";

	public static final int		TRIP_NO				= 0;

	public static final int		TRIP_NR				= 1;

	public static final int		TRIP_QST			= 2;

	public static final String	VALUE_TRIP_NUMBER	= "N";

	public static final String	VALUE_TRIP_QUEST	= "D";

	String						iTipoRipetiz		= "";							// N = x Ripetzioni, "D" = Ripetibile

	// dipende da domanda[...]

	String						iParamRipetiz		= "";

	String						iFormCode			= "";

	boolean						iIsForm				= false;

	boolean						iIsRipetibile		= false;

	int							iNumRipetizioni		= 0;

	Element						iElement;

	/**
	 * A null section or one without Proprieta keeps all defaults, and getSectionType then returns
	 * SEC_UNDEFINED.
	 */
	public SectionProperties(Element aSezione) {
		if (aSezione != null) {
			iElement = aSezione.element("Proprieta");
		}

		if (iElement != null)
		{
			// A missing TACFSA becomes empty, which is neither N nor D, so the section is
			// not repeatable.
			iTipoRipetiz = iElement.attributeValue(PSEC_RIPTIPO, "");
			iParamRipetiz = iElement.attributeValue(PSEC_RIPPARAM, "");
			iFormCode = iElement.attributeValue(PSEC_FORMCOD, "");

			iIsForm = StringUtility.isNotEmpty(iFormCode);
			// Only an exact, case-sensitive "N" or "D" makes the section repeatable.
			iIsRipetibile = VALUE_TRIP_NUMBER.equals(iTipoRipetiz) || VALUE_TRIP_QUEST.equals(iTipoRipetiz);
			iNumRipetizioni = 0;

			// For N, TACFSB holds the count, e.g. "3" gives 3. A non-numeric value gives 0 but the
			// section stays repeatable.
			if (iIsRipetibile && StringUtility.equals(iTipoRipetiz, VALUE_TRIP_NUMBER)) {
				try {
					iNumRipetizioni = Integer.parseInt(iParamRipetiz);
				} catch (Exception ex) {
					iNumRipetizioni = 0;
				}
			}
		}
	}

	/**
	 * Setta la visibilita' sul file XML
	 */
	public void setVisibility(boolean aIsVisible) {
		try {
			// False writes an empty value instead of removing VI, and isVisible then reports
			// false. Without Proprieta the call does nothing.
			iElement.addAttribute(PSEC_VISIBLE, aIsVisible ? "1" : "");
		} catch (Exception ex) {
		}
	}

	/**
	 * Setta la sezione come compilata
	 */
	public void setCompilata(boolean aIsCompilata) {
		try {
			iElement.addAttribute(PSEC_COMPILED, aIsCompilata ? "1" : "");
		} catch (Exception ex) {
		}
	}

	/**
	 * Cancella tutti gli attributi
	 * imposta VI=1 (visibile)
	 * <b>Attenzione</b> se la sezione sparisce non riappare.
	 */
	public void clearAllAttributes() {
		try {
			// Only the XML values are blanked; the repetition and form fields read in the
			// constructor keep their values.
			for (int i = 0; i < iElement.attributeCount(); i++) {
				iElement.attribute(i).setValue("");
			}
			iElement.addAttribute(PSEC_VISIBLE, "1");
		} catch (Exception ex) {
		}
	}

	/**
	 * Sezione visibile
	 */
	public boolean isVisible() {
		boolean vIsVisible = true;
		try {
			// A missing VI means visible; without Proprieta this also returns true.
			vIsVisible = StringUtility.equals(iElement.attributeValue(PSEC_VISIBLE, "1"), "1");
		} catch (Exception ex) {
		}
		return vIsVisible;
	}

	/**
	 * Sezione compilata
	 * 
	 * @return se <b>vera</b> la sezione e' compilata, e' <b>falsa</b> altrimenti
	 */
	public boolean isCompilata() {
		try {
			// Only an explicit "1" counts as compiled.
			return StringUtility.equals(iElement.attributeValue(PSEC_COMPILED, ""), "1");
		} catch (Exception ex) {
		}
		return false;
	}

	public boolean isRipetibile() {
		return iIsRipetibile;
	}

	public int getNumeroRipetizioni() {
		return iNumRipetizioni;
	}

	/**
	 * Any non-empty value other than N maps to TRIP_QST, even one that isRipetibile rejects.
	 */
	public int getTipoRipetizioni() {
		if (StringUtility.isEmpty(iTipoRipetiz)) {
			return TRIP_NO;
		} else if (StringUtility.equals(iTipoRipetiz, VALUE_TRIP_NUMBER)) {
			return TRIP_NR;
		} else {
			return TRIP_QST;
		}
	}

	/**
	 * @return se <b>vera</b> la ripetizione e' dipendente da una domanda
	 */
	public boolean isRipDepOnQst() {
		return StringUtility.equals(iTipoRipetiz, VALUE_TRIP_QUEST);
	}

	/**
	 * @return il codice domanda da cui dipende il numero di ripetizioni
	 */
	public String getNumRepQstDepend() {
		if (iIsRipetibile && StringUtility.equals(iTipoRipetiz, VALUE_TRIP_QUEST)) {
			return iParamRipetiz;
		} else {
			return "";
		}
	}

	public String getFormCode() {
		return iFormCode;
	}

	public boolean isForm() {
		return iIsForm;
	}

	/**
	 * @return SEC se la sezione non è ripetibile e non è una form <br>
	 *         SEC_REP se la sezione è ripetibile e non è una form <br>
	 *         SEC_FORM se la sezione NON è ripetibile ed è una form <br>
	 *         SEC_FORM_REP se la sezione è ripetibile ed è una form <br>
	 *         SEC_UNDEFINED se mancano le proprieta'
	 */
	public int getSectionType() {
		// Form is checked first, so a repeatable form is SEC_FORM_REP. SEC_UNDEFINED is reachable
		// only without Proprieta, since both flags then stay false.
		if (iIsForm && iIsRipetibile) {
			return SEC_FORM_REP;
		} else if (iIsForm) {
			return SEC_FORM;
		} else if (iIsRipetibile) {
			return SEC_REP;
		} else if (iElement == null) {
			return SEC_UNDEFINED;
		} else {
			return SEC;
		}
	}
}
