// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the scheduler of this project calls.
package com.dlsc.djt.gantt;

/** una barra lasciata in una riga: riga d'origine e di arrivo, intervallo prima e dopo */
public class DjtDropEvent extends DjtEntryEvent {

	private static final long serialVersionUID = 1L;

	public DjtDropEvent(Object aSource, DjtDiagramEntry aEntry, DjtDiagram aSourceDiagram, DjtDiagram aTargetDiagram, long aOldStartUnit,
			long aOldEndUnit, long aNewStartUnit, long aNewEndUnit, DjtTimeLine aTimeLine) {
		super(aSource, aEntry, aSourceDiagram, aTargetDiagram, aOldStartUnit, aOldEndUnit, aNewStartUnit, aNewEndUnit, aTimeLine);
	}
}
