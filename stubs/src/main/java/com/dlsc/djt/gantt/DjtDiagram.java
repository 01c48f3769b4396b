// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the scheduler of this project calls.
package com.dlsc.djt.gantt;

import com.dlsc.djt.table.DjtTableEntry;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/** riga del Gantt: una voce della tabella con le sue barre e i periodi di calendario */
public class DjtDiagram extends DjtTableEntry {

	private final List<DjtDiagramEntry> iEntries = new ArrayList<DjtDiagramEntry>();
	private DjtWorkPeriod[] iWorkPeriods = new DjtWorkPeriod[0];
	private boolean iShowWorkCalendar = false;
	private boolean iSingleEntryDiagram = false;
	private DjtWorkCalendar iWorkCalendar;
	DjtSheet iSheet;

	public DjtDiagram(String aName) {
		super(aName);
	}

	public DjtDiagram(String aName, Icon aIcon, Object[] aValues) {
		super(aName);
		setIcon(aIcon);
		setValues(aValues);
	}

	/** la prima barra della riga (null se non ne ha) */
	public DjtDiagramEntry getEntry() {
		return iEntries.isEmpty() ? null : iEntries.get(0);
	}

	public DjtDiagramEntry[] getEntries() {
		return iEntries.toArray(new DjtDiagramEntry[iEntries.size()]);
	}

	public void setEntries(DjtDiagramEntry[] aEntries) {
		removeAllEntries();
		for (int i = 0; i < aEntries.length; i++) {
			addEntry(aEntries[i]);
		}
	}

	public void addEntry(DjtDiagramEntry aEntry) {
		if (aEntry != null && !iEntries.contains(aEntry)) {
			aEntry.diagram = this;
			iEntries.add(aEntry);
		}
	}

	public void removeEntry(DjtDiagramEntry aEntry) {
		iEntries.remove(aEntry);
	}

	public void removeAllEntries() {
		iEntries.clear();
	}

	public void setSingleEntryDiagram(boolean aSingle) {
		iSingleEntryDiagram = aSingle;
	}

	public boolean isSingleEntryDiagram() {
		return iSingleEntryDiagram;
	}

	public void showWorkCalendar(boolean aShow) {
		iShowWorkCalendar = aShow;
	}

	public boolean isWorkCalendarShown() {
		return iShowWorkCalendar;
	}

	public void setWorkPeriods(DjtWorkPeriod[] aWorkPeriods) {
		iWorkPeriods = aWorkPeriods != null ? aWorkPeriods : new DjtWorkPeriod[0];
	}

	public DjtWorkPeriod[] getWorkPeriods() {
		return iWorkPeriods;
	}

	/** calendario che da' i periodi della riga al posto di quelli impostati */
	public void setWorkCalendar(DjtWorkCalendar aWorkCalendar) {
		iWorkCalendar = aWorkCalendar;
	}

	public DjtWorkCalendar getWorkCalendar() {
		return iWorkCalendar;
	}

	/** il foglio della riga (per le figlie quello della riga padre) */
	public DjtSheet getSheet() {
		if (iSheet != null) {
			return iSheet;
		}
		return getParent() instanceof DjtDiagram ? ((DjtDiagram) getParent()).getSheet() : null;
	}

	public DjtDiagramPanel getDiagramPanel() {
		return getSheet() != null ? getSheet().getDiagramPanel() : null;
	}

	public DjtTimeLine getTimeLine() {
		return getSheet() != null ? getSheet().getTimeLine() : null;
	}
}
