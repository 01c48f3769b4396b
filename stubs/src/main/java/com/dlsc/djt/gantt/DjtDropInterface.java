// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the scheduler of this project calls.
package com.dlsc.djt.gantt;

import java.util.Calendar;

/** decide se una barra puo' cadere in una riga, a quell'intervallo */
public interface DjtDropInterface {

	DjtDropDescription getDropDescription(DjtDiagramEntry aEntry, DjtDiagram aDiagram, long aStartUnit, long aEndUnit, Calendar aStartTime,
			Calendar aEndTime);

	boolean isGoodDrop(DjtDiagramEntry aEntry, DjtDiagram aDiagram, long aStartUnit, long aEndUnit, Calendar aStartTime, Calendar aEndTime);
}
