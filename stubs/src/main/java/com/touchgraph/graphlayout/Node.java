// Stand-in for the TouchGraph graph layout library (not on Maven Central): a node of the graph,
// with position, label, colours and the plain box painting.
package com.touchgraph.graphlayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

public class Node {

	public static final int TYPE_RECTANGLE = 1;
	public static final int TYPE_ROUNDRECT = 2;
	public static final int TYPE_ELLIPSE = 3;
	public static int DEFAULT_TYPE = TYPE_RECTANGLE;
	public static Color BACK_DEFAULT_COLOR = new Color(208, 96, 0);
	public static Color TEXT_COLOR = Color.white;
	public static Color BORDER_DRAG_COLOR = new Color(130, 130, 180);
	public static Color BORDER_MOUSE_OVER_COLOR = new Color(160, 160, 255);
	public static Color BORDER_INACTIVE_COLOR = Color.white;
	public static Font TEXT_FONT = new Font("Courier", Font.PLAIN, 12);

	protected String id;
	public String lbl;
	public int typ = DEFAULT_TYPE;
	public Font font = TEXT_FONT;
	public FontMetrics fontMetrics = null;
	public Color backColor = BACK_DEFAULT_COLOR;
	public Color textColor = TEXT_COLOR;
	/** posizione nel piano del grafo */
	public double x;
	public double y;
	/** posizione disegnata (dopo le lenti) */
	public double drawx;
	public double drawy;
	public double repulsion = 100;
	public boolean fixed = false;
	public boolean visible = true;
	public int localEdgeCount = 0;
	boolean iPlaced = false;

	public Node(String aId, String aLabel) {
		id = aId != null ? aId : aLabel;
		lbl = aLabel != null ? aLabel : "";
	}

	public String getID() {
		return id;
	}

	public String getLabel() {
		return lbl;
	}

	public void setLabel(String aLabel) {
		lbl = aLabel;
	}

	public void setLocation(double aX, double aY) {
		x = aX;
		y = aY;
		iPlaced = true;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean aVisible) {
		visible = aVisible;
	}

	public Color getBackColor() {
		return backColor;
	}

	public void setBackColor(Color aColor) {
		backColor = aColor;
	}

	public Color getTextColor() {
		return textColor;
	}

	public void setTextColor(Color aColor) {
		textColor = aColor;
	}

	public int getWidth() {
		if (fontMetrics != null && lbl != null) {
			return fontMetrics.stringWidth(lbl) + 12;
		}
		return 10 + (lbl != null ? lbl.length() * 7 : 0);
	}

	public int getHeight() {
		return fontMetrics != null ? fontMetrics.getHeight() + 6 : 20;
	}

	public boolean containsPoint(Point aPoint) {
		return Math.abs(aPoint.x - drawx) <= getWidth() / 2 && Math.abs(aPoint.y - drawy) <= getHeight() / 2;
	}

	public Color getPaintBorderColor(TGPanel aPanel) {
		if (aPanel.getSelect() == this) {
			return BORDER_DRAG_COLOR;
		}
		if (aPanel.getMouseOverN() == this) {
			return BORDER_MOUSE_OVER_COLOR;
		}
		return BORDER_INACTIVE_COLOR;
	}

	public Color getPaintBackColor(TGPanel aPanel) {
		return backColor;
	}

	public Color getPaintTextColor(TGPanel aPanel) {
		return textColor;
	}

	public void paint(Graphics g, TGPanel aPanel) {
		if (!visible) {
			return;
		}
		paintNodeBody(g, aPanel);
	}

	/** riquadro con il testo al centro */
	public void paintNodeBody(Graphics g, TGPanel aPanel) {
		g.setFont(font);
		fontMetrics = g.getFontMetrics();
		int ix = (int) drawx;
		int iy = (int) drawy;
		int h = getHeight();
		int w = getWidth();
		g.setColor(getPaintBorderColor(aPanel));
		g.fillRect(ix - w / 2, iy - h / 2, w, h);
		g.setColor(getPaintBackColor(aPanel));
		if (typ == TYPE_ELLIPSE) {
			g.fillOval(ix - w / 2 + 2, iy - h / 2 + 2, w - 4, h - 4);
		} else if (typ == TYPE_ROUNDRECT) {
			g.fillRoundRect(ix - w / 2 + 2, iy - h / 2 + 2, w - 4, h - 4, 8, 8);
		} else {
			g.fillRect(ix - w / 2 + 2, iy - h / 2 + 2, w - 4, h - 4);
		}
		g.setColor(getPaintTextColor(aPanel));
		g.drawString(lbl, ix - fontMetrics.stringWidth(lbl) / 2, iy + fontMetrics.getDescent() + 1);
	}
}
