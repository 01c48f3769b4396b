/*
 * Stand-in for com.borland.jbcl.layout.XYConstraints (JBuilder's jbcl layout library, not on
 * Maven Central): the absolute position and size of one component under XYLayout. A width or
 * height of -1 (or 0) means the component's preferred size.
 */
package com.borland.jbcl.layout;

public class XYConstraints implements Cloneable, java.io.Serializable {

  int x;
  int y;
  int width;
  int height;

  public XYConstraints() {
    this(0, 0, -1, -1);
  }

  public XYConstraints(int aX, int aY, int aWidth, int aHeight) {
    x = aX;
    y = aY;
    width = aWidth;
    height = aHeight;
  }

  public Object clone() {
    return new XYConstraints(x, y, width, height);
  }
}
