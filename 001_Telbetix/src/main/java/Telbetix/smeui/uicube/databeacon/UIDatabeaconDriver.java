package Telbetix.smeui.uicube.databeacon;

import Telbetix.smeui.uidatastructure.uigridxml.AdditionalColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Script DS4 per lo strumento OLAP esterno: sorgente, un asse per ogni gerarchia di colonne
 * della griglia (dalle tabelle delle colonne aggiuntive) e una misura per ogni colonna numerica.
 */
public class UIDatabeaconDriver {

	public static final String AXIS_SEPARATOR = "\\";

	/** un asse (testi delle colonne, dalla piu' generale) per ogni gerarchia della griglia */
	public List<String> getNomiColonneGerarchia(UIGridXmlObject aGrid, String aSeparator) {
		List<String> vRet = new ArrayList<String>();
		for (List<AdditionalColumn> vHier : new GerarchieFacade().extractHierarchies(aGrid)) {
			List<String> vNames = new ArrayList<String>();
			for (AdditionalColumn vCol : vHier) {
				vNames.add(vCol.getUIGridColumn().getTxt());
			}
			if (!vNames.isEmpty()) {
				vRet.add(aSeparator != null ? join(vNames, aSeparator) : buildHierarchicalAxisString(vNames));
			}
		}
		return vRet;
	}

	/** asse gerarchico: i nomi separati da "\" */
	public String buildHierarchicalAxisString(List<String> aNames) {
		return join(aNames, AXIS_SEPARATOR);
	}

	private static String join(List<String> aNames, String aSep) {
		StringBuilder vSb = new StringBuilder();
		for (String vName : aNames) {
			if (vSb.length() > 0) {
				vSb.append(aSep);
			}
			vSb.append(vName);
		}
		return vSb.toString();
	}

	/** righe dello script: SOURCE, COLUMN per colonna, AXIS per gerarchia, MEASURE per colonna numerica */
	public List<String> buildScript(String aSourceFile, UIGridXmlObject aGrid) {
		List<String> vRet = new ArrayList<String>();
		vRet.add("SOURCE " + (aSourceFile != null ? aSourceFile : aGrid.getFunzione() != null ? aGrid.getFunzione() : ""));
		for (UIGridColumn vCol : aGrid.getColumns()) {
			vRet.add("COLUMN " + vCol.getCod() + " \"" + vCol.getTxt() + "\"");
		}
		for (String vAxis : getNomiColonneGerarchia(aGrid, null)) {
			vRet.add("AXIS \"" + vAxis + "\"");
		}
		for (UIGridColumn vCol : aGrid.getColumns()) {
			if (vCol.isNumericColumn()) {
				vRet.add("MEASURE " + vCol.getCod());
			}
		}
		return vRet;
	}
}
