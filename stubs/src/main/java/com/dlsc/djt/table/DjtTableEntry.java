// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the scheduler of this project calls.
package com.dlsc.djt.table;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/** riga della tabella: nome, icona, valori per colonna e righe figlie (aperte o chiuse) */
public class DjtTableEntry {

	private String iName;
	private Icon iIcon;
	private Object[] iValues = new Object[0];
	private Color[] iValueBackgroundColors = new Color[0];
	private final List<DjtTableEntry> iChildren = new ArrayList<DjtTableEntry>();
	private DjtTableEntry iParent;
	private boolean iOpen = true;
	private boolean iSelected = false;
	protected DjtTable iTable;

	public DjtTableEntry(String aName) {
		iName = aName;
	}

	public String getName() {
		return iName;
	}

	public void setName(String aName) {
		iName = aName;
	}

	public Icon getIcon() {
		return iIcon;
	}

	public void setIcon(Icon aIcon) {
		iIcon = aIcon;
	}

	public void setValues(Object[] aValues) {
		iValues = aValues != null ? aValues : new Object[0];
	}

	public Object[] getValues() {
		return iValues;
	}

	/** colori di sfondo delle celle dei valori (null: nessuno) */
	public void setValueBackgroundColors(Color[] aColors) {
		iValueBackgroundColors = aColors != null ? aColors : new Color[0];
	}

	public Color getValueBackgroundColor(int aIndex) {
		return aIndex >= 0 && aIndex < iValueBackgroundColors.length ? iValueBackgroundColors[aIndex] : null;
	}

	public Object getValueAt(int aIndex) {
		return aIndex >= 0 && aIndex < iValues.length ? iValues[aIndex] : null;
	}

	/** valore della colonna; i valori si allungano fino all'indice */
	public void setValueAt(int aIndex, Object aValue) {
		if (aIndex >= iValues.length) {
			iValues = java.util.Arrays.copyOf(iValues, aIndex + 1);
		}
		if (aIndex >= 0) {
			iValues[aIndex] = aValue;
		}
	}

	public DjtTable getTable() {
		return iTable != null ? iTable : (iParent != null ? iParent.getTable() : null);
	}

	public void setTable(DjtTable aTable) {
		iTable = aTable;
	}

	public void addChildren(DjtTableEntry[] aChildren) {
		for (int i = 0; i < aChildren.length; i++) {
			aChildren[i].iParent = this;
			iChildren.add(aChildren[i]);
		}
	}

	public void addChild(DjtTableEntry aChild) {
		addChildren(new DjtTableEntry[] { aChild });
	}

	public DjtTableEntry[] getChildren() {
		return iChildren.toArray(new DjtTableEntry[iChildren.size()]);
	}

	public void removeAllChildren() {
		iChildren.clear();
	}

	public DjtTableEntry getParent() {
		return iParent;
	}

	/** livello nella gerarchia (0 per le righe di primo livello) */
	public int getLevel() {
		return iParent == null ? 0 : iParent.getLevel() + 1;
	}

	public boolean isOpen() {
		return iOpen;
	}

	public void setOpen(boolean aOpen) {
		iOpen = aOpen;
	}

	public boolean isSelected() {
		return iSelected;
	}

	public void setSelected(boolean aSelected) {
		iSelected = aSelected;
	}

	public void select() {
		if (getTable() != null) {
			getTable().deselectAll();
		}
		iSelected = true;
		if (getTable() != null) {
			getTable().repaintTable();
		}
	}
}
