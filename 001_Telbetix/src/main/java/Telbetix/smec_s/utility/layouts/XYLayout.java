/*
 * Places components at absolute positions taken from the constraint string given when each is
 * added. The string is "x,y" or "x,y,width,height", and the parsed rectangle is stored per
 * component in posTable. minWidth and minHeight track the furthest right and bottom edges. They
 * grow on each add, are recomputed on removal, and serve as both minimum and preferred size.
 * layoutContainer shifts each rectangle by the parent's left and top insets. When resizeContainer
 * is set, it also enlarges the parent so its inner area covers those extents.
 */
package Telbetix.smec_s.utility.layouts;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JFrame;

public class XYLayout implements LayoutManager {

  /**
   * Keyed by the component itself, so adding the same component again replaces its rectangle;
   * rectangles are in coordinates before insets are applied.
   */
  private Hashtable posTable = new Hashtable();

  /**
   * Largest x + width and y + height over all stored rectangles; both are 0 while the table is
   * empty.
   */
  private int minWidth = 0;
  private int minHeight = 0;

  /**
   * When true, layoutContainer only ever enlarges the parent, never shrinks it.
   */
  private boolean resizeContainer;

  /**
   * Tokens are trimmed, so "10, 35" parses like "10,35". Any count other than 2 or 4, or a
   * non-integer token, raises an Error rather than an exception. The two-token form leaves width
   * and height at 0; "10,10,100,20" gives x=10, y=10, w=100, h=20.
   */
  private Rectangle estraiDati(String pos) {
    StringTokenizer st = new StringTokenizer(pos, ",");
    int nTokens = st.countTokens();

    if (nTokens != 2 && nTokens != 4)
      throw new Error("Formato stringa errato (\"" + pos +
        "\"): deve essere <x,y> o <x,y,largh,alt>");

    Rectangle rect = new Rectangle();
    try {
      String token = st.nextToken().trim();
      rect.x = Integer.parseInt(token);
      token = st.nextToken().trim();
      rect.y = Integer.parseInt(token);

      if (st.hasMoreTokens()) {
        token = st.nextToken().trim();
        rect.width = Integer.parseInt(token);
        token = st.nextToken().trim();
        rect.height = Integer.parseInt(token);
      }

      return rect;

    } catch (NumberFormatException e) {
      throw new Error("Formato stringa non valido: \"" + pos + "\".");
    }
  }

  /**
   * Only when width and height are both 0 are they replaced by the preferred size; "5,5,0,20"
   * keeps width 0.
   */
  private Rectangle trovaDimensioni(String pos, Component comp) {
    Rectangle rect = estraiDati(pos);
    if (rect.width == 0 && rect.height == 0) {
      Dimension prefSize = comp.preferredSize();
      rect.width = prefSize.width;
      rect.height = prefSize.height;
    }

    return rect;
  }

  /**
   * Full rescan, needed after a removal because a running maximum cannot be lowered incrementally.
   */
  private void calcolaDimensioniMinime() {
    minHeight = 0;
    minWidth = 0;

    for(Enumeration e = posTable.elements(); e.hasMoreElements();) {
      Rectangle rect = (Rectangle)e.nextElement();
      if (minWidth < rect.x + rect.width)
        minWidth = rect.x + rect.width;

      if (minHeight < rect.y + rect.height)
        minHeight = rect.y + rect.height;
    }
  }

  public XYLayout(boolean resizeContainer) {
    this.resizeContainer = resizeContainer;
  }

  public XYLayout() {
    this(true);
  }

  /**
   * name carries the constraint string passed to Container.add(String, Component); the extents
   * here only ever grow.
   */
  public void addLayoutComponent(String name, Component comp) {
    Rectangle rect = trovaDimensioni(name, comp);

    if (posTable.get(comp) != null)
      posTable.remove(comp);

    posTable.put(comp, rect);

    // Example: "10,10,100,20" makes minWidth at least 110 and minHeight at least 30.
    if (rect.x + rect.width > minWidth)
      minWidth = rect.x + rect.width;

    if (rect.y + rect.height > minHeight)
      minHeight = rect.y + rect.height;
  }

  /**
   * Unknown components are ignored. A rescan runs only when the removed rectangle sat on the
   * current right or bottom extent, since only then can an extent shrink.
   */
  public void removeLayoutComponent(Component comp) {
    Rectangle rect = (Rectangle)posTable.get(comp);
    if (rect == null)
      return;
    posTable.remove(comp);

    if ((rect.x + rect.width == minWidth) || (rect.y + rect.height == minHeight))
      calcolaDimensioniMinime();
  }

  public Dimension preferredLayoutSize(Container parent) {
    return minimumLayoutSize(parent);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return new Dimension(minWidth, minHeight);
  }

  /**
   * Stored rectangles are reapplied on every layout pass.
   */
  public void layoutContainer(Container parent) {
    for(Enumeration e = posTable.keys(); e.hasMoreElements();) {
      Component comp = (Component)e.nextElement();
      Rectangle rect = (Rectangle)posTable.get(comp);

      // A rectangle still zero-sized (preferred size was 0 at add time) takes the current
      // preferred size and keeps it, because the stored rectangle is modified in place.
      if (rect.width == 0 && rect.height == 0) {
        Dimension dim = comp.preferredSize();
        rect.width = dim.width;
        rect.height = dim.height;
      }

      // Offsets by the insets so the stored coordinates are relative to the parent's inner area.
      comp.reshape(parent.insets().left + rect.x,
                   parent.insets().top + rect.y,
                   rect.width,
                   rect.height);
    }

    if (resizeContainer) {
      Dimension parentDim = parent.size();
      Dimension minDim = minimumLayoutSize(parent);
      Insets insets = parent.insets();

      // Example: width 300 with insets 4+4 leaves 292 inside; a minWidth of 310 resizes the width
      // to 318. parentDim is updated first so the height check below keeps the new width.
      if ((parentDim.width - insets.right - insets.left) < minDim.width) {
        parentDim.width = minDim.width + insets.right + insets.left;
        parent.resize(parentDim.width, parentDim.height);
      }

      if ((parentDim.height - insets.top - insets.bottom) < minDim.height) {
        parent.resize(parentDim.width, minDim.height + insets.top + insets.bottom);
      }
    }
  }

  /**
   * Demo in which the first button gets a fixed 100x20 and the second is sized from its preferred
   * size.
   */
  public static void main(String arg[]) {
    javax.swing.JFrame f = new javax.swing.JFrame("Test XYLayout");
    f.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
    f.setSize(300, 200);
    f.getContentPane().setLayout(new XYLayout());
    f.getContentPane().add("10,10,100,20", new Button("Test Button 1"));
    f.getContentPane().add("10,35", new Button("Test Button 2"));
    f.setVisible(true);
  }
}
