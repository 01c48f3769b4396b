package Telbetix.smeui.uiutilities.uixmltable;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

/**
 * Nome precedente della griglia: e' la UIGridXmlObject.
 */
public class UIXmlTable extends UIGridXmlObject {

	public UIXmlTable(UIXmlTableColumn[] aColumns, UIXmlTableRow[] aRows) {
		super(aColumns, aRows);
	}
}
