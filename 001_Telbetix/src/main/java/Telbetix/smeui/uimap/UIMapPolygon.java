/*
 * Turns a flat coordinate array x0,y0,x1,y1,... into a java.awt.Polygon, putting even indices into
 * x and odd indices into y. It then points the inherited xpoints, ypoints and npoints at those
 * same arrays, so Polygon's contains tests this outline.
 */
package Telbetix.smeui.uimap;

import java.awt.Point;
import java.awt.Polygon;

public class UIMapPolygon extends Polygon
{
  // Dichiarazioni
  int[] iXPoints;
  int[] iYPoints;

  int   iNPoints;

  public UIMapPolygon(int[] aPoints)
  {
    int vXCount = 0;
    int vYCount = 0;

    // An odd-length input throws ArrayIndexOutOfBoundsException, since its last x value has no
    // slot.
    iXPoints = new int[aPoints.length/2];
    iYPoints = new int[aPoints.length/2];

    for (int y = 0; y < aPoints.length; y++)
    {
      if (y % 2 == 0)
      {
        iXPoints[vXCount] = aPoints[y];
        vXCount++;
      }
      else if (y % 2 != 0)
      {
        iYPoints[vYCount] = aPoints[y];
        vYCount++;
      }
    }

    iNPoints = iXPoints.length;

    // Correction
    this.xpoints = this.iXPoints;
    this.ypoints = this.iYPoints;
    this.npoints = this.iNPoints;
  }

  @Override
  public boolean contains(double x, double y)
  {
    return super.contains(x, y);
  }

  @Override
  public boolean contains(Point xy)
  {
    return super.contains(xy);
  }
}
