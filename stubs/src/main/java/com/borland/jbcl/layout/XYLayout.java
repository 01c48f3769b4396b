/*
 * Stand-in for com.borland.jbcl.layout.XYLayout (JBuilder's jbcl layout library, not on Maven
 * Central): places each component at the x, y, width and height of its XYConstraints; a size
 * of 0 or less takes the component's preferred size. The layout's own preferred size is the width and
 * height set on it, or else the bottom-right extent of the components.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.Hashtable;

public class XYLayout implements LayoutManager2, java.io.Serializable {

  int iWidth = 0;
  int iHeight = 0;
  Hashtable iConstraints = new Hashtable();

  public XYLayout() {
  }

  public XYLayout(int aWidth, int aHeight) {
    iWidth = aWidth;
    iHeight = aHeight;
  }

  public void setWidth(int aWidth) {
    iWidth = aWidth;
  }

  public void setHeight(int aHeight) {
    iHeight = aHeight;
  }

  public void addLayoutComponent(Component aComp, Object aConstraints) {
    if (aConstraints instanceof XYConstraints)
      iConstraints.put(aComp, aConstraints);
  }

  public void addLayoutComponent(String aName, Component aComp) {
  }

  public void removeLayoutComponent(Component aComp) {
    iConstraints.remove(aComp);
  }

  Rectangle getBounds(Component aComp) {
    XYConstraints vCons = (XYConstraints) iConstraints.get(aComp);
    if (vCons == null)
      vCons = new XYConstraints();
    Rectangle vRect = new Rectangle(vCons.x, vCons.y, vCons.width, vCons.height);
    if (vRect.width <= 0 || vRect.height <= 0) {
      Dimension vPref = aComp.getPreferredSize();
      if (vRect.width <= 0)
        vRect.width = vPref.width;
      if (vRect.height <= 0)
        vRect.height = vPref.height;
    }
    return vRect;
  }

  Dimension getLayoutSize(Container aParent) {
    Dimension vDim = new Dimension(0, 0);
    for (int i = 0; i < aParent.getComponentCount(); i++) {
      Component vComp = aParent.getComponent(i);
      if (!vComp.isVisible())
        continue;
      Rectangle vRect = getBounds(vComp);
      vDim.width = Math.max(vDim.width, vRect.x + vRect.width);
      vDim.height = Math.max(vDim.height, vRect.y + vRect.height);
    }
    if (iWidth > 0)
      vDim.width = iWidth;
    if (iHeight > 0)
      vDim.height = iHeight;
    Insets vIns = aParent.getInsets();
    vDim.width += vIns.left + vIns.right;
    vDim.height += vIns.top + vIns.bottom;
    return vDim;
  }

  public Dimension preferredLayoutSize(Container aParent) {
    return getLayoutSize(aParent);
  }

  public Dimension minimumLayoutSize(Container aParent) {
    return getLayoutSize(aParent);
  }

  public Dimension maximumLayoutSize(Container aParent) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public void layoutContainer(Container aParent) {
    Insets vIns = aParent.getInsets();
    for (int i = 0; i < aParent.getComponentCount(); i++) {
      Component vComp = aParent.getComponent(i);
      Rectangle vRect = getBounds(vComp);
      vComp.setBounds(vIns.left + vRect.x, vIns.top + vRect.y, vRect.width, vRect.height);
    }
  }

  public float getLayoutAlignmentX(Container aParent) {
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container aParent) {
    return 0.5f;
  }

  public void invalidateLayout(Container aParent) {
  }
}
