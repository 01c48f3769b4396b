// Stand-in for the TouchGraph link browser (not on Maven Central): an edge with a description,
// painted as an arrow.
package com.touchgraph.linkbrowser;

import com.touchgraph.graphlayout.Edge;

import java.awt.Color;
import java.awt.Graphics;

public class LBEdge extends Edge {

	public static final int BIDIRECTIONAL_EDGE = 0;
	public static final int HIERARCHICAL_EDGE = 1;
	public static int DEFAULT_TYPE = HIERARCHICAL_EDGE;

	protected int edgeType = DEFAULT_TYPE;
	protected String description = null;

	public LBEdge(LBNode aFrom, LBNode aTo, int aLength, String aDescription) {
		super(aFrom, aTo, aLength);
		description = aDescription;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String aDescription) {
		description = aDescription;
	}

	/** linea da (x1,y1) a (x2,y2) con la punta in (x2,y2) e la descrizione a meta' */
	public static void paintArrow(Graphics g, String aDescription, int x1, int y1, int x2, int y2, Color c, boolean aMouseOver) {
		g.setColor(c);
		g.drawLine(x1, y1, x2, y2);
		double vAngle = Math.atan2(y2 - y1, x2 - x1);
		int vLen = 10;
		int vXa = (int) (x2 - vLen * Math.cos(vAngle - Math.PI / 8));
		int vYa = (int) (y2 - vLen * Math.sin(vAngle - Math.PI / 8));
		int vXb = (int) (x2 - vLen * Math.cos(vAngle + Math.PI / 8));
		int vYb = (int) (y2 - vLen * Math.sin(vAngle + Math.PI / 8));
		g.fillPolygon(new int[] { x2, vXa, vXb }, new int[] { y2, vYa, vYb }, 3);
		if (aMouseOver && aDescription != null) {
			g.drawString(aDescription, (x1 + x2) / 2, (y1 + y2) / 2);
		}
	}
}
