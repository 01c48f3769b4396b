// Stand-in for the TouchGraph graph layout library (not on Maven Central): a point.
package com.touchgraph.graphlayout;

public class TGPoint2D {

	public double x;
	public double y;

	public TGPoint2D(double aX, double aY) {
		x = aX;
		y = aY;
	}

	public void setX(double aX) {
		x = aX;
	}

	public void setY(double aY) {
		y = aY;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
