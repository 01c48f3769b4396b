// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the scheduler of this project calls.
package com.dlsc.djt.gantt;

/** una barra allungata o accorciata: intervallo prima e dopo */
public class DjtResizeEvent extends DjtEntryEvent {

	private static final long serialVersionUID = 1L;

	public DjtResizeEvent(Object aSource, DjtDiagramEntry aEntry, DjtDiagram aSourceDiagram, DjtDiagram aTargetDiagram, long aOldStartUnit,
			long aOldEndUnit, long aNewStartUnit, long aNewEndUnit, DjtTimeLine aTimeLine) {
		super(aSource, aEntry, aSourceDiagram, aTargetDiagram, aOldStartUnit, aOldEndUnit, aNewStartUnit, aNewEndUnit, aTimeLine);
	}
}
