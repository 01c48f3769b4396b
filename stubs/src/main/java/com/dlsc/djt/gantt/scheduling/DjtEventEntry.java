// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the scheduler of this project calls.
package com.dlsc.djt.gantt.scheduling;

import com.dlsc.djt.gantt.DjtDiagramEntry;

import java.awt.Graphics;
import java.util.Calendar;

/** evento in un istante: una forma (rombo, triangolo, cerchio) al tempo */
public class DjtEventEntry extends DjtDiagramEntry {

	private static final long serialVersionUID = 1L;

	public static final int DIAMOND = 0;
	public static final int TRIANGLE = 1;
	public static final int CIRCLE = 2;

	private int iShape = DIAMOND;

	public DjtEventEntry() {
		this(null, Calendar.getInstance(), DRAG_HORIZONTAL);
	}

	public DjtEventEntry(Calendar aTimePoint) {
		this(null, aTimePoint, DRAG_HORIZONTAL);
	}

	public DjtEventEntry(String aName, Calendar aTimePoint) {
		this(aName, aTimePoint, DRAG_HORIZONTAL);
	}

	public DjtEventEntry(String aName, long aTimePoint, int aDragDirection) {
		super(aTimePoint, aTimePoint);
		setName(aName);
		setDragDirection(aDragDirection);
		setResizable(false);
	}

	public DjtEventEntry(String aName, Calendar aTimePoint, int aDragDirection) {
		this(aName, com.dlsc.djt.gantt.DjtTimeLine.toUnit(aTimePoint), aDragDirection);
	}

	public int getShape() {
		return iShape;
	}

	public void setShape(int aShape) {
		iShape = aShape;
	}

	@Override
	protected void paintContent(Graphics g, int x, int y, int w, int h) {
		int vSize = h;
		int vX = x - vSize / 2;
		g.setColor(getBackground());
		if (iShape == CIRCLE) {
			g.fillOval(vX, y, vSize, vSize);
		} else if (iShape == TRIANGLE) {
			g.fillPolygon(new int[] { vX, vX + vSize, vX + vSize / 2 }, new int[] { y + vSize, y + vSize, y }, 3);
		} else {
			g.fillPolygon(new int[] { vX + vSize / 2, vX + vSize, vX + vSize / 2, vX }, new int[] { y, y + vSize / 2, y + vSize, y + vSize / 2 }, 4);
		}
	}
}
