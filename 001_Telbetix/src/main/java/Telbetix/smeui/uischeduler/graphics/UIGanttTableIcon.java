/*
 * Paints a small shape icon for a Gantt table cell. The constructor turns a shape code into a
 * shape index and a color code into a fill color. paintIcon then picks the shape by that index and
 * computes its points as fractions of the 30 by 15 box, offset by the given origin. It passes
 * those points to drawArrow, drawPoly or drawCircle, each of which fills with the background color
 * and then outlines with the foreground color. getTableReplacement returns the icon itself.
 */
package Telbetix.smeui.uischeduler.graphics;

import Telbetix.smeui.uischeduler.UIGanttUtilities;

import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.table.DjtTableComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ImageIcon;

public class UIGanttTableIcon extends ImageIcon implements DjtTableComponent {
	/**
	 * Width and height are never reassigned, so getIconWidth and getIconHeight always report 30 by
	 * 15 and every shape point is scaled from these two values.
	 */
	private int iWidth = 30;
	private int iHeight = 15;
	private Color iForegroundColor = Color.BLUE;;
	private Color iBackgroundColor;
	private int iShape;

	public UIGanttTableIcon(String aShape, String aColor) {
		super();
		iBackgroundColor = UIGanttUtilities.decodeColorCode(aColor, Color.RED);
		// The index selects a case in paintIcon; an index outside 0 to 10 matches no case, so
		// nothing is painted.
		iShape = UIGanttEventEntry.decodeShapeCode(aShape, 0);
	}

	public int getIconHeight() {
		return iHeight;
	}

	public int getIconWidth() {
		return iWidth;
	}

	public void paintIcon (Component c, java.awt.Graphics g, int x, int y) {
		int x1;
		int x2;
		int x3;
		int x4;
		int y1;
		int y2;
		int y3;
		int y4;
		// All coordinates use integer division, which truncates. For the diamond: x1 = x+15, y1 =
		// y+2 (15/6), x2 = x+20, y2 = y+7, y3 = y+12 (75/6), x4 = x+10.
		switch (iShape) {
			case 0: // Diamond
				x1 = x + iWidth / 2;
				y1 = y + iHeight / 6;
				x2 = x + iWidth * 2 / 3;
				y2 = y + iHeight / 2;
				x3 = x + iWidth / 2;
				y3 = y + iHeight * 5 / 6;
				x4 = x + iWidth / 3;
				y4 = y + iHeight / 2;
				drawPoly(g, x1, y1, x2, y2, x3, y3, x4, y4, false);
			break;
			case 1: // Square
				// Half the side is iHeight/3 = 5, so x spans x+10 to x+20 and y spans y+2 to y+12,
				// giving a 10 by 10 square centered horizontally.
				x1 = x + iWidth / 2 + iHeight / 3;
				y1 = y + iHeight / 6;
				x2 = x + iWidth / 2 + iHeight / 3;
				y2 = y + iHeight * 5 / 6;
				x3 = x + iWidth / 2 - iHeight / 3;
				y3 = y + iHeight * 5 / 6;
				x4 = x + iWidth / 2 - iHeight / 3;
				y4 = y + iHeight / 6;
				drawPoly(g, x1, y1, x2, y2, x3, y3, x4, y4, false);
			break;
			case 2: // Dot
				int mx = x + iWidth / 2;
				int my = y + iHeight / 2;
				// r = 15/2 - 2 = 5, so the dot has diameter 10 and is centered at (x+15, y+7).
				int r = iHeight / 2 - 2;
				drawCircle(g, mx, my, r, false);
			break;
			case 3: // Right Arrow
				// The tip is at (x+20, y+7) and the base is a vertical edge at x+10 running the
				// full height from y to y+15.
				x1 = x + iWidth * 2 / 3;
				y1 = y + iHeight / 2;
				x2 = x + iWidth / 3;
				y2 = y + iHeight;
				x3 = x + iWidth / 3;
				y3 = y;
				drawArrow(g, x1, y1, x2, y2, x3, y3, false);
			break;
			case 4: // Left Arrow
				x1 = x + iWidth / 3;
				y1 = y + iHeight / 2;
				x2 = x + iWidth * 2 / 3;
				y2 = y + iHeight;
				x3 = x + iWidth * 2 / 3;
				y3 = y;
				drawArrow(g, x1, y1, x2, y2, x3, y3, false);
			break;
			case 5: // Double Right Arrow
				// The first triangle spans x+5 to x+15 and the second spans x+15 to x+25, so the
				// second base sits on the first tip.
				x1 = x + iWidth / 2;
				y1 = y + iHeight / 2;
				x2 = x + iWidth / 6;
				y2 = y;
				x3 = x + iWidth / 6;
				y3 = y + iHeight;
				drawArrow(g, x1, y1, x2, y2, x3, y3, false);
				x1 = x + iWidth * 5 / 6;
				y1 = y + iHeight / 2;
				x2 = x + iWidth / 2;
				y2 = y;
				x3 = x + iWidth / 2;
				y3 = y + iHeight;
				drawArrow(g, x1, y1, x2, y2, x3, y3, false);
			break;
			case 6: // Double Left Arrow
				x1 = x + iWidth / 6;
				y1 = y + iHeight / 2;
				x2 = x + iWidth / 2;
				y2 = y;
				x3 = x + iWidth / 2;
				y3 = y + iHeight;
				drawArrow(g, x1, y1, x2, y2, x3, y3, false);
				x1 = x + iWidth / 2;
				y1 = y + iHeight / 2;
				x2 = x + iWidth * 5 / 6;
				y2 = y;
				x3 = x + iWidth * 5 / 6;
				y3 = y + iHeight;
				drawArrow(g, x1, y1, x2, y2, x3, y3, false);
			break;
			case 7: // Triple Right Arrow
				// The three triangles are each a third of the width wide, with tips at x+10, x+20
				// and x+30, each touching the base of the next.
				x1 = x + iWidth / 3;
				y1 = y + iHeight / 2;
				x2 = x ;
				y2 = y;
				x3 = x ;
				y3 = y + iHeight;
				drawArrow(g, x1, y1, x2, y2, x3, y3, false);
				x1 = x + iWidth * 2 / 3;
				y1 = y + iHeight / 2;
				x2 = x + iWidth / 3;
				y2 = y;
				x3 = x + iWidth / 3;
				y3 = y + iHeight;
				drawArrow(g, x1, y1, x2, y2, x3, y3, false);
				x1 = x + iWidth;
				y1 = y + iHeight / 2;
				x2 = x + iWidth * 2 / 3;
				y2 = y;
				x3 = x + iWidth * 2 / 3;
				y3 = y + iHeight;
				drawArrow(g, x1, y1, x2, y2, x3, y3, false);
			break;
			case 8: // Triple Left Arrow
				x1 = x;
				y1 = y + iHeight / 2;
				x2 = x + iWidth / 3;
				y2 = y;
				x3 = x + iWidth / 3;
				y3 = y + iHeight;
				drawArrow(g, x1, y1, x2, y2, x3, y3, false);
				x1 = x + iWidth / 3;
				y1 = y + iHeight / 2;
				x2 = x + iWidth * 2 / 3;
				y2 = y;
				x3 = x + iWidth * 2 / 3;
				y3 = y + iHeight;
				drawArrow(g, x1, y1, x2, y2, x3, y3, false);
				x1 = x + iWidth * 2 / 3;
				y1 = y + iHeight / 2;
				x2 = x + iWidth;
				y2 = y;
				x3 = x + iWidth;
				y3 = y + iHeight;
				drawArrow(g, x1, y1, x2, y2, x3, y3, false);
			break;
			case 9: // Down Arrow
				// The base runs along y+2 from x+22 (90/4) to x+7 (30/4), and the tip points down
				// to (x+15, y+12).
				x1 = x + iWidth / 2;
				y1 = y + iHeight * 5 / 6;
				x2 = x + iWidth * 3 / 4;
				y2 = y + iHeight / 6;
				x3 = x + iWidth *1 / 4;
				y3 = y + iHeight / 6;
				drawArrow(g, x1, y1, x2, y2, x3, y3, false);
			break;
			case 10: // Up Arrow
				x1 = x + iWidth / 2;
				y1 = y + iHeight * 1 / 6;
				x2 = x + iWidth * 3 / 4;
				y2 = y + iHeight * 5 / 6;
				x3 = x + iWidth *1 / 4;
				y3 = y + iHeight * 5 / 6;
				drawArrow(g, x1, y1, x2, y2, x3, y3, false);
			break;
		}
	}
	private Color getForeground() {
		return iForegroundColor;
	}

	private Color getBackground() {
		return iBackgroundColor;
	}

	private void drawArrow(Graphics g, int x1, int y1, int x2, int y2, int x3, int y3, boolean highlight) {
		// Packs the three points into parallel x and y arrays, the form Graphics.fillPolygon and
		// drawPolygon take.
		int [] xx = new int[3];
		int [] yy = new int[3];
		xx[0] = x1;
		xx[1] = x2;
		xx[2] = x3;
		yy[0] = y1;
		yy[1] = y2;
		yy[2] = y3;
		// Every call in paintIcon passes false, so painting only reaches the else branch.
		if (highlight) {
			g.setColor(DjtSystem.getHighlight());
			g.fillPolygon(xx, yy, 3);
			g.drawPolygon(xx, yy, 3);
		} else { 
			// The fill is drawn first so the outline drawn after it stays visible on top of the
			// fill edge.
			g.setColor(getBackground());
			g.fillPolygon(xx, yy, 3);
			g.setColor(getForeground());
			g.drawPolygon(xx, yy, 3);
		}
	}
	/**
	 * Draw a circle in the specified screen location.
	 *
	 * @param g Java graphics context.
	 * @param x X value for center of circle
	 * @param y Y value for center of circle
	 * @param r radius of circle
	 *
	 */
	public void drawCircle(Graphics g, int x, int y, int r, boolean highlight) {
		if (highlight) {
			g.setColor(DjtSystem.getHighlight());
			// fillOval and drawOval take the top-left corner of the bounding box, so the box
			// starts at the center minus r and has a side of 2r.
			g.fillOval(x - r, y - r, 2 * r, 2 * r);
			g.drawOval(x - r, y - r, 2 * r, 2 * r);
		} else { 
			g.setColor(getBackground());
			g.fillOval(x - r, y - r, 2 * r, 2 * r);
			g.setColor(getForeground());
			g.drawOval(x - r, y - r, 2 * r, 2 * r);
		}
	}
	private void drawPoly(Graphics g, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, boolean highlight) {
		int [] xx = new int[4];
		int [] yy = new int[4];
		xx[0] = x1;
		xx[1] = x2;
		xx[2] = x3;
		xx[3] = x4;
		yy[0] = y1;
		yy[1] = y2;
		yy[2] = y3;
		yy[3] = y4;
		if (highlight) {
			g.setColor(DjtSystem.getHighlight());
			g.fillPolygon(xx, yy, 4);
			g.drawPolygon(xx, yy, 4);
		} else { 
			g.setColor(getBackground());
			g.fillPolygon(xx, yy, 4);
			g.setColor(getForeground());
			g.drawPolygon(xx, yy, 4);
		}
	}
	@Override
	public Object getTableReplacement() {
		return this;
	}
}
