package Telbetix.smeui.uiutilities.uixmltable;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;

/**
 * Nome precedente della riga di griglia: e' la UIGridRow.
 */
public class UIXmlTableRow extends UIGridRow {

	public UIXmlTableRow(String aTipo, String aParametro, String aCodice, String[] aValues) {
		super(aTipo, aParametro, aCodice, aValues);
	}
}
