// Stand-in for the TouchGraph graph layout library (not on Maven Central): an edge between two
// nodes, painted as a line.
package com.touchgraph.graphlayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class Edge {

	public static Color DEFAULT_COLOR = Color.decode("#0000B0");
	public static Color MOUSE_OVER_COLOR = Color.pink;
	public static int DEFAULT_LENGTH = 40;

	public Node from;
	public Node to;
	public Color col = DEFAULT_COLOR;
	protected int length;
	protected boolean visible = true;

	public Edge(Node aFrom, Node aTo, int aLength) {
		from = aFrom;
		to = aTo;
		length = aLength;
	}

	public Edge(Node aFrom, Node aTo) {
		this(aFrom, aTo, DEFAULT_LENGTH);
	}

	public Node getFrom() {
		return from;
	}

	public Node getTo() {
		return to;
	}

	public int getLength() {
		return length;
	}

	public Color getColor() {
		return col;
	}

	public void setColor(Color aColor) {
		col = aColor;
	}

	public boolean isVisible() {
		return visible && from.isVisible() && to.isVisible();
	}

	public void setVisible(boolean aVisible) {
		visible = aVisible;
	}

	/** vero se il segmento puo' cadere nell'area indicata */
	public boolean intersects(Dimension aSize) {
		double vMinX = Math.min(from.drawx, to.drawx);
		double vMaxX = Math.max(from.drawx, to.drawx);
		double vMinY = Math.min(from.drawy, to.drawy);
		double vMaxY = Math.max(from.drawy, to.drawy);
		return vMaxX >= 0 && vMaxY >= 0 && vMinX <= aSize.width && vMinY <= aSize.height;
	}

	public void paint(Graphics g, TGPanel aPanel) {
		g.setColor(aPanel.getMouseOverE() == this ? MOUSE_OVER_COLOR : col);
		g.drawLine((int) from.drawx, (int) from.drawy, (int) to.drawx, (int) to.drawy);
	}
}
