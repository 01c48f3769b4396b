/*
 * Stores the line through two points so either coordinate can be found from the other; horizontal
 * and vertical lines keep only their fixed coordinate.
 */
package Telbetix.smeui.uigraph;

import java.awt.Point;

class Line {
	float m;
	float b;
	float x;
	float y;
	
	boolean isHorizontal;
	boolean isVertical;
	
	public Line(Point p1, Point p2) {
		if (p1.y == p2.y) {
			y = p1.y;
			isHorizontal = true;
		}
		else if (p1.x == p2.x) {
			x = p1.x;
			isVertical = true;
		}
		else {
			// The float cast avoids integer division: points (0,0) and (2,4) give m=2 and b=0.
			m = (float)(p2.y - p1.y)/(p2.x - p1.x);
			b = m * p1.x - p1.y;
		}
	}
	
	// x = (y + b)/m
	public float getX(float y) {
		if (isHorizontal) return 0;
		if (isVertical) return x;
		return (y + b) / m;
	}
	
	// y = m * x - b
	public float getY(float x) {
		if (isHorizontal) return y;
		if (isVertical) return 0;
		return m*x - b;
	}
}
