package Telbetix.djava.cfweb;

import java.util.List;

import org.dom4j.Element;

/*
 * Informazioni di SCP della form
 */
public class ScpFormInfo {
	public static final String	FORM_INFO_TAG_NAME	= "FormInfo";

	public static final String	SCP_INFO			= "SCP";

	public static final String	SEC_LIST_TAG_NAME	= "SecList";

	public static final String	SEC_TAG_NAME		= "Sec";

	public static final String	SEC_ATTR_NAME		= "Code";

	private String				scpTipo;

	private String				scpParametro;

	private String				scpCodice;

	private String[]			sectionList;

	/**
	 * Legge le informazioni SCP e la lista delle sezioni
	 * @param aScpElementInfo
	 */
	public void setScpElementFormInfo(Element aScpElementInfo) {
		// A null argument leaves every field unchanged.
		if (aScpElementInfo == null)
			return;

		// Needs an SCP child, otherwise this throws.
		scpTipo = aScpElementInfo.element(SCP_INFO).attributeValue("Tipo");
		scpParametro = aScpElementInfo.element(SCP_INFO).attributeValue("Parametro");
		scpCodice = aScpElementInfo.element(SCP_INFO).attributeValue("Codice");

		// SecList/Sec is read relative to the given element, in document order; a Sec without Code
		// gives a null entry.
		List vSecList = aScpElementInfo.selectNodes(SEC_LIST_TAG_NAME + "/" + SEC_TAG_NAME);
		sectionList = new String[vSecList.size()];

		for (int i = 0; i < vSecList.size(); i++) {
			Element vSec = (Element) vSecList.get(i);

			sectionList[i] = vSec.attributeValue(SEC_ATTR_NAME);
		}
	}

	/**
	 * @return Returns the scpTipo.
	 */
	public String getScpTipo() {
		return scpTipo;
	}

	/**
	 * @return Returns the scpParametro.
	 */
	public String getScpParametro() {
		return scpParametro;
	}

	/**
	 * @return Returns the scpCodice.
	 */
	public String getScpCodice() {
		return scpCodice;
	}

	/**
	 * @return Returns the sectionList.
	 */
	public String[] getSectionList() {
		return sectionList;
	}

}
