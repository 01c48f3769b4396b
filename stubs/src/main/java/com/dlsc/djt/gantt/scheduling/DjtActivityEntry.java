// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the gantt code of this project calls.
package com.dlsc.djt.gantt.scheduling;

import com.dlsc.djt.gantt.DjtDiagramEntry;

import java.util.Calendar;

/** attivita': una barra da un tempo a un altro (senza tempi finche' non li si imposta) */
public class DjtActivityEntry extends DjtDiagramEntry {

	private static final long serialVersionUID = 1L;

	public DjtActivityEntry() {
		super(0L, 0L);
	}

	public DjtActivityEntry(Calendar aStartTime, Calendar aEndTime) {
		super(aStartTime, aEndTime);
	}

	public DjtActivityEntry(String aName, Calendar aStartTime, Calendar aEndTime) {
		super(aName, aStartTime, aEndTime);
	}
}
