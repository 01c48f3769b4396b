// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the scheduler of this project calls.
package com.dlsc.djt.gantt;

import java.awt.Color;
import java.util.Calendar;

/** periodo di calendario disegnato sullo sfondo di una riga (tratteggio nel colore) */
public class DjtWorkPeriod {

	public static final int SOLID = 0;
	public static final int OBLIQUE_RIGHT = 1;
	public static final int OBLIQUE_LEFT = 2;

	private final Calendar iStart;
	private final Calendar iEnd;
	private final Color iColor;
	private final int iPattern;
	private String iToolTipText;

	public DjtWorkPeriod(Calendar aStart, Calendar aEnd) {
		this(aStart, aEnd, Color.LIGHT_GRAY, SOLID);
	}

	/** periodo in unita' di tempo della linea del tempo (minuti) */
	public DjtWorkPeriod(long aStartUnit, long aEndUnit) {
		this(DjtTimeLine.toCalendar(aStartUnit), DjtTimeLine.toCalendar(aEndUnit));
	}

	public DjtWorkPeriod(Calendar aStart, Calendar aEnd, Color aColor, int aPattern) {
		iStart = aStart;
		iEnd = aEnd;
		iColor = aColor;
		iPattern = aPattern;
	}

	public Calendar getStartTime() {
		return iStart;
	}

	public Calendar getEndTime() {
		return iEnd;
	}

	public Color getColor() {
		return iColor;
	}

	public int getPattern() {
		return iPattern;
	}

	public String getToolTipText() {
		return iToolTipText;
	}

	public void setToolTipText(String aText) {
		iToolTipText = aText;
	}
}
