package Telbetix.smeui.uimap;

import java.awt.Point;
import java.awt.Polygon;

public class UIMapRectangle extends Polygon
{
  // Dichiarazioni
  int[] iXPoints = new int[4];
  int[] iYPoints = new int[4];

  int   iNPoints = 4;

  /**
   * aPoints is x, y, width, height; at least four values are required and extras are ignored. For
   * example, 10,20,30,40 gives corners (10,20), (40,20), (40,60) and (10,60).
   */
  public UIMapRectangle(int[] aPoints)
  {
    // Punto A (X, Y)
    this.iXPoints[0] = aPoints[0];
    this.iYPoints[0] = aPoints[1];

    // Punto B (X1, Y1)
    this.iXPoints[1] = aPoints[0] + aPoints[2]; // x
    this.iYPoints[1] = aPoints[1];        // y

    // Punto C (X2, Y2)
    this.iXPoints[2] = aPoints[0] + aPoints[2]; // x
    this.iYPoints[2] = aPoints[1] + aPoints[3]; // y

    // Punto D (X3, Y3)
    this.iXPoints[3] = aPoints[0];        // x
    this.iYPoints[3] = aPoints[1] + aPoints[3]; // y

    // Correction
    this.xpoints = this.iXPoints;
    this.ypoints = this.iYPoints;
    this.npoints = this.iNPoints;
  }

  @Override
  public boolean contains(double x, double y)
  {
    return super.contains(x,y);
  }

  @Override
  public boolean contains(Point xy)
  {
    return super.contains(xy);
  }
}
