// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the scheduler of this project calls.
package com.dlsc.djt.gantt.action;

import com.dlsc.djt.gantt.DjtSheet;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** azione di un foglio Gantt (menu e bottoni) */
public abstract class DjtAbstractAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private DjtSheet iSheet;

	public DjtAbstractAction(String aName, Icon aIcon) {
		super(aName, aIcon);
	}

	public void setSheet(DjtSheet aSheet) {
		iSheet = aSheet;
	}

	public DjtSheet getSheet() {
		return iSheet;
	}

	public void setToolTipText(String aText) {
		putValue(SHORT_DESCRIPTION, aText);
	}
}
