// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the gantt code of this project calls.
package com.dlsc.djt.gantt;

import java.util.Calendar;

/** calendario di una riga: i periodi (non lavorativi) da disegnare nell'intervallo visibile */
public interface DjtWorkCalendar {

	DjtWorkPeriod[] getWorkPeriods(DjtDiagram aDiagram, long aStartUnit, long aEndUnit, Calendar aStartTime, Calendar aEndTime);
}
