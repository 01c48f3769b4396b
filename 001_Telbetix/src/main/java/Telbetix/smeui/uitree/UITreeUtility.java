/*
 * Packs an element, its parent, its grandparent and the three objects of a decoded function input
 * into one array of strings, each entity as a type+parameter slot followed by a code slot. Indices
 * 0 to 11 are filled; any others up to MAX_INPUT_VALUE stay null.
 */
package Telbetix.smeui.uitree;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;

import org.dom4j.Element;

public class UITreeUtility
{
	/**
	 * Slots 0-1 hold the element itself, 2-3 its parent, 4-5 its grandparent, 6-11 objects 1 to 3
	 * of aFunInStruct. For example Tipo="ar", Codice="x1" under a parent with Tipo="cl",
	 * Codice="c9" gives "ar", "x1", "CL", "C9"; parent or grandparent slots stay null when that
	 * ancestor is missing.
	 */
	public static String[] getArrayValori(Element aEl, UIFunInputStructure aFunInStruct)
	{
		String[] vArrayValori = new String[UIFunctionDecoder.MAX_INPUT_VALUE];
		String vTipo = aEl.attributeValue("Tipo", "");
		String vParametro = aEl.attributeValue("Parametro", "");
		String vCodice = aEl.attributeValue("Codice", "");
		// The element's own values keep their case, unlike the upper-cased ancestor values.
		vArrayValori[0] = vTipo + vParametro;
		vArrayValori[1] = vCodice;
		// Null for the root element, which skips slots 2 to 5.
		Element vFather = aEl.getParent();

		if (vFather != null)
		{
			String vFatherType = vFather.attributeValue("Tipo", "");
			String vFatherPar = vFather.attributeValue("Parametro", "");
			String vFatherCode = vFather.attributeValue("Codice", "");
			vArrayValori[2] = (vFatherType != null ? vFatherType.toUpperCase() : vFatherType) + (vFatherPar != null ? vFatherPar.toUpperCase() : vFatherPar);
			vArrayValori[3] = (vFatherCode != null ? vFatherCode.toUpperCase() : vFatherCode);
			Element vGranFather = vFather.getParent();

			if (vGranFather != null)
			{
				String vGranFatherType = vGranFather.attributeValue("Tipo", "");
				String vGranFatherPar = vGranFather.attributeValue("Parametro", "");
				String vGranFatherCode = vGranFather.attributeValue("Codice", "");
				vArrayValori[4] = (vGranFatherType != null ? vGranFatherType.toUpperCase() : vGranFatherType) + (vGranFatherPar != null ? vGranFatherPar.toUpperCase() : vGranFatherPar);
				vArrayValori[5] = (vGranFatherCode != null ? vGranFatherCode.toUpperCase() : vGranFatherCode);
			}
		}

		vArrayValori[6] = aFunInStruct.getTipoOggetto1() + aFunInStruct.getParametroOggetto1();
		vArrayValori[7] = aFunInStruct.getCodiceOggetto1();
		vArrayValori[8] = aFunInStruct.getTipoOggetto2() + aFunInStruct.getParametroOggetto2();
		vArrayValori[9] = aFunInStruct.getCodiceOggetto2();
		vArrayValori[10] = aFunInStruct.getTipoOggetto3() + aFunInStruct.getParametroOggetto3();
		vArrayValori[11] = aFunInStruct.getCodiceOggetto3();

		return vArrayValori;
	}

}
