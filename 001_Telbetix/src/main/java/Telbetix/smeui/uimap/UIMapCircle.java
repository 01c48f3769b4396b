/*
 * Circle shape built from an {x, y, radius} array and stored as the bounding square of an
 * Ellipse2D, so the inherited contains tests do the hit testing.
 */
package Telbetix.smeui.uimap;

import Telbetix.smec_s.utility.LogManager;

import java.awt.Point;
import java.awt.geom.Ellipse2D;

public class UIMapCircle extends Ellipse2D.Double {

  final int iARC_START = 180;
  final int iARC_ANGLE = 360;

  double iXCorner, iYCorner, iArcWidth, iArcHeight;
  public UIMapCircle(int[] aPoints) {
    // A wrong length is only logged and construction goes on; fewer than three entries then fail
    // on the array reads below.
    if(aPoints.length!=3){
      LogManager.error("Errore nel costruttore di UIMapCircle",new IllegalArgumentException());
    }
    double vXCentro = aPoints[0];
    double vYCentro = aPoints[1];
    double vRaggio = aPoints[2];
    iXCorner = vXCentro - vRaggio;
    iYCorner = vYCentro - vRaggio;
    iArcWidth = 2*vRaggio;
    iArcHeight = 2*vRaggio;

    // Example: centre (10, 20) with radius 5 gives corner (5, 15) and a size of 10 by 10.
    x = iXCorner;
    y = iYCorner;
    width = vRaggio*2;
    height = vRaggio*2;
  }


  public  boolean  contains(double x,
                       double y){
    return super.contains(x,y);
  }

  public boolean contains(Point xy){
    return super.contains(xy);
  }

}
