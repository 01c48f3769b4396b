// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the scheduler of this project calls.
package com.dlsc.djt.table;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/** colonna della tabella */
public class DjtCategory {

	private String iName;
	private final Icon iIcon;
	private int iAlignment = SwingConstants.LEFT;
	private int iPreferredWidth = 90;
	private boolean iVisible = true;
	DjtTable iTable;

	public DjtCategory(String aName) {
		this(aName, null);
	}

	public DjtCategory(String aName, boolean aVisible) {
		this(aName, null);
		iVisible = aVisible;
	}

	public DjtCategory(String aName, Icon aIcon) {
		iName = aName;
		iIcon = aIcon;
	}

	public String getName() {
		return iName;
	}

	public void setName(String aName) {
		iName = aName;
		if (iTable != null) {
			iTable.rebuildHeader();
		}
	}

	public Icon getIcon() {
		return iIcon;
	}

	public int getAlignment() {
		return iAlignment;
	}

	public void setAlignment(int aAlignment) {
		iAlignment = aAlignment;
	}

	public int getPreferredWidth() {
		return iPreferredWidth;
	}

	/** larghezza della colonna; -1 la adatta al contenuto */
	public void setPreferredWidth(int aWidth) {
		iPreferredWidth = aWidth < 0 && iTable != null ? iTable.getOptimizedWidth(this) : aWidth;
		if (iTable != null) {
			iTable.rebuildHeader();
		}
	}

	void setOptimizedWidth(int aWidth) {
		iPreferredWidth = aWidth;
	}

	public boolean isVisible() {
		return iVisible;
	}

	public void setVisible(boolean aVisible) {
		iVisible = aVisible;
		if (iTable != null) {
			iTable.rebuildHeader();
		}
	}

	public DjtTable getTable() {
		return iTable;
	}

	/** ordina le righe della tabella sui valori di questa colonna */
	public void sort(boolean aAscending) {
		if (iTable != null) {
			iTable.sort(this, aAscending);
		}
	}
}
