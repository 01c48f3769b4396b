// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the scheduler of this project calls.
package com.dlsc.djt.gantt;

import java.util.Calendar;
import java.util.EventObject;

/** una barra spostata o ridimensionata: riga d'origine e di arrivo, intervallo prima e dopo */
public abstract class DjtEntryEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final DjtDiagramEntry iEntry;
	private final DjtDiagram iSourceDiagram;
	private final DjtDiagram iTargetDiagram;
	private final long iOldStartUnit;
	private final long iOldEndUnit;
	private final long iNewStartUnit;
	private final long iNewEndUnit;
	private final DjtTimeLine iTimeLine;

	protected DjtEntryEvent(Object aSource, DjtDiagramEntry aEntry, DjtDiagram aSourceDiagram, DjtDiagram aTargetDiagram, long aOldStartUnit,
			long aOldEndUnit, long aNewStartUnit, long aNewEndUnit, DjtTimeLine aTimeLine) {
		super(aSource);
		iEntry = aEntry;
		iSourceDiagram = aSourceDiagram;
		iTargetDiagram = aTargetDiagram;
		iOldStartUnit = aOldStartUnit;
		iOldEndUnit = aOldEndUnit;
		iNewStartUnit = aNewStartUnit;
		iNewEndUnit = aNewEndUnit;
		iTimeLine = aTimeLine;
	}

	public DjtDiagramEntry getEntry() {
		return iEntry;
	}

	public DjtDiagram getSourceDiagram() {
		return iSourceDiagram;
	}

	public DjtDiagram getTargetDiagram() {
		return iTargetDiagram;
	}

	public long getOldStartUnit() {
		return iOldStartUnit;
	}

	public long getOldEndUnit() {
		return iOldEndUnit;
	}

	public long getNewStartUnit() {
		return iNewStartUnit;
	}

	public long getNewEndUnit() {
		return iNewEndUnit;
	}

	public Calendar getOldStartTime() {
		return DjtTimeLine.toCalendar(iOldStartUnit);
	}

	public Calendar getOldEndTime() {
		return DjtTimeLine.toCalendar(iOldEndUnit);
	}

	public Calendar getNewStartTime() {
		return DjtTimeLine.toCalendar(iNewStartUnit);
	}

	public Calendar getNewEndTime() {
		return DjtTimeLine.toCalendar(iNewEndUnit);
	}

	public DjtTimeLine getTimeLine() {
		return iTimeLine;
	}
}
