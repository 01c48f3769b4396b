package Telbetix.smeui.uiutilities.uixmltable;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;

/**
 * Nome precedente della colonna di griglia: e' la UIGridColumn.
 */
public class UIXmlTableColumn extends UIGridColumn {

	public UIXmlTableColumn(String aCod, String aTxt, String aTip, int aLun, String aIO, String aOgg, String aDpy, String aFill) {
		super(aCod, aTxt, aTip, aLun, aIO, aOgg, aDpy, aFill);
	}
}
