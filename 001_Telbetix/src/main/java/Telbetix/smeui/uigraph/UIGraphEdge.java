package Telbetix.smeui.uigraph;

import com.touchgraph.graphlayout.Node;
import com.touchgraph.graphlayout.TGPanel;
import com.touchgraph.linkbrowser.LBEdge;
import com.touchgraph.linkbrowser.LBNode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

public class UIGraphEdge extends LBEdge {

    /**
     * Outward offsets, in pixels, used only by intersect(Line, Rectangle, Point).
     */
    static final int spacer = 7;
    static final int shadow = 5;

    public UIGraphEdge(LBNode f, LBNode t, int len, String aDescr, Color aCol) {

        super(f, t, len, aDescr);
        if (aCol != null) {
            col = aCol;
        }
        // The type is copied from the static default once. Changing the default later affects only
        // edges built afterwards.
        edgeType = DEFAULT_TYPE;
    }

    public UIGraphEdge(LBNode f, LBNode t) {
        this(f, t, DEFAULT_LENGTH, null, null);
    }

    public UIGraphEdge(LBNode f, LBNode t, int len) {
        this(f, t, len, null, null);
    }

    public void setType(int t) {
        edgeType = t;
    }

    /**
     * Static: applies to every UIGraphEdge created after the call, not to existing ones.
     */
    public static void setEdgeDafaultType(int type) {
        DEFAULT_TYPE = type;
    }

    public int getType() {
        return edgeType;
    }

    /**
     *** Paint a line that has a little thickness.
     *** @param aDescription
     *** 		Description of the edge
     *** @param x1
     *** 		x coordinate of the node from which the edges starts
     *** @param y1
     *** 		y coordinate of the node from which the edges starts
     *** @param x2
     *** 		x coordinate of the node at which the edges ends
     *** @param y2
     *** 		y coordinate of the node at which the edges ends
     *** @param c
     *** 		Color of the edge
     **/
    public static void paintFatLine (Graphics g,
                                     String   aDescription,
                                     int      x1, int y1,
                                     int      x2, int y2,
                                     Color    c,
                                     boolean  aIsMouseOver) {
        g.setColor ( c );

        //Draw a rectangle for an edge with little gross.
        g.drawLine( x1, y1, x2, y2 );
        // Three copies shifted by one pixel right, down and diagonally fill a 2x2 pen, giving a
        // line 2 px thick.
        g.drawLine( x1 + 1, y1,     x2 + 1,  y2 );
        g.drawLine( x1 + 1, y1 + 1, x2 + 1, y2 + 1 );
        g.drawLine( x1, y1 + 1,     x2, y2 + 1 );

        //Compute middle point
        int vTempX = ( x1 + x2 ) / 2;
        int vTempY = ( y1 + y2 ) / 2;
        // The text starts 1 px left of the midpoint per character, with the baseline 4 px below
        // it. Example: "abcd" at midpoint (100,50) starts at (96,54).
        int vXStartString = vTempX - ( aDescription == null ? 0 : aDescription.length() );
        int vYStartString = vTempY + 4;

        //Write edge's description, if it exists
        if(aDescription != null) {

            // Saves the edge color c so it is current again after the text; the font is not
            // restored.
            Color vPreColor = g.getColor();
            if (aIsMouseOver) {
                g.setFont( new Font( "Arial", Font.BOLD, 8 ) );
                g.setColor( Color.blue );
            } else {
                g.setFont( new Font( "Arial", Font.PLAIN, 6 ) );
                g.setColor( Color.black );
            }

            g.drawString( aDescription,
                          vXStartString, vYStartString);
            g.setColor ( vPreColor );
        }
    } // end paintFatLine

    /**
     *** Paint an edge with an arrow extended.
     *** @param aDescription
     *** 		Description of the edge
     *** @param x1
     *** 		x coordinate of the node from which the edges starts
     *** @param y1
     *** 		y coordinate of the node from which the edges starts
     *** @param x2
     *** 		x coordinate of the node at which the edges ends
     *** @param y2
     *** 		y coordinate of the node at which the edges ends
     *** @param c
     *** 		Color of the edge
     **/
    public static void paintExtensionArrow (Graphics g,
                                            String   aDescription,
                                            int      x1, int y1,
                                            int      x2, int y2,
                                            Color    c,
                                            boolean  aIsMouseOver) {

        g.setColor ( c );

        //Draw a line for an extension arrow
        g.drawLine( x1, y1, x2, y2 );

        if(aDescription != null) {

            Color vPreColor = g.getColor();
            if (aIsMouseOver) {

                //Paint the arrow target mouseover
                paintArrow(g, aDescription, x1, y1, x2, y2, c, aIsMouseOver);
                g.setFont( new Font( "Arial", Font.BOLD, 8 ) );
                g.setColor( Color.blue );
            } else {
                g.setFont( new Font( "Arial", Font.PLAIN, 6 ) );
                g.setColor( Color.black );
            }

            g.setColor ( vPreColor );
        }
    } // end paintExtensionArrow

    public static void paint (Graphics g, int x1, int y1, int x2, int y2, Color c, int type, String aDescr) {
        // Same as the full overload, with mouse-over off.
        paint( g, x1, y1, x2, y2, c, type, aDescr, false);
    }

    /**
     *** Paint an edge according to its edge type.
     *** @param x1
     *** 		x coordinate of the node from which the edges starts
     *** @param y1
     *** 		y coordinate of the node from which the edges starts
     *** @param x2
     *** 		x coordinate of the node at which the edges ends
     *** @param y2
     *** 		y coordinate of the node at which the edges ends
     *** @param c
     *** 		Color of the edge
     *** @param type
     *** 		Type of the edge
     *** @param aDescr
     *** 		Description of the edge
     **/
    public static void paint (Graphics g,
                              int      x1, int y1,
                              int      x2, int y2,
                              Color    c,
                              int      type,
                              String   aDescr,
                              boolean  aIsMouseOver) {
        // Type 3 is not handled here because it needs the node boxes; paint(Graphics, TGPanel)
        // routes it to paintArrow2. Any other value draws nothing.
        switch ( type ) {
            case 0:
                paintFatLine( g, aDescr, x1, y1, x2, y2, c, aIsMouseOver );
                break;
            case 1:
                paintArrow( g, aDescr, x1, y1, x2, y2, c, aIsMouseOver );
                break;
            case 2:
                paintExtensionArrow(g, aDescr, x1, y1, x2, y2, c, aIsMouseOver);
                break;
        }
    } // end paint

    /**
     *** Paint an edge with the arrow at the end of the line
     *** @param aDescription
     *** 		Description of the edge
     *** @param x1
     *** 		x coordinate of the node from which the edges starts
     ***	@param y1
     *** 		y coordinate of the node from which the edges starts
     *** @param x2
     *** 		x coordinate of the node at which the edges ends
     *** @param y2
     *** 		y coordinate of the node at which the edges ends
     *** @param c
     *** 		Color of the edge
     *** @param aTo
     ***		node that is the target of the arrow
     *** @param aFrom
     *** 		node from which arrow starts
     **/
    public static void paintArrow2 (Graphics g,
                                    String   aDescription,
                                    int      x1, int y1,
                                    int      x2, int y2,
                                    Color    c,
                                    boolean  aIsMouseOver,
                                    Node     aTo,
                                    Node     aFrom ) {

        g.setColor ( c );

        int x3 = x2;
        int y3 = y2;
        double cosalfa = 0;
        double sinalfa = 1;
        double alfa;
        // alfa is the angle from the vertical, built from absolute deltas, so it lies in [0,
        // PI/2]; the real direction is restored later by cx and cy. When y2 == y1 the division is
        // skipped and the defaults (cos 0, sin 1) describe a horizontal line. Example: a delta of
        // (30,40) gives alfa = atan(0.75), sin 0.6, cos 0.8.
        alfa = Math.PI / 2;
        if (y2 - y1 != 0) {
            alfa = Math.atan ((double) Math.abs (x2 - x1) / Math.abs (y2 - y1));
            cosalfa = Math.cos (alfa);
            sinalfa = Math.sin (alfa);
        }
        // Both thresholds are 25, so the test below amounts to dist > 25. Shorter edges go to
        // paintArrow with the centre points.
        double dx = 25,
               dy = 25;
        // Length of the arrow head measured back from the tip.
        double lx = 12,
               ly = 12;

        Point pto = new Point(x2, y2);
        Point pfrom = new Point(x1, y1);

        // drawx and drawy are the node centre, and the top-left corner is found by subtracting
        // half the size. With integer division an odd width of 41 gives a half of 20, so the box
        // spans drawx-20 to drawx+21.
        int vToHalfWidth = aTo.getWidth() / 2;
        int vToHalfHeight = aTo.getHeight() / 2;

        int xTo = (int)(aTo.drawx - vToHalfWidth);
        int yTo = (int)(aTo.drawy - vToHalfHeight);

        //Edge of "to" node
        //          0
        //	+---------+
        //	3	|        | 1
        //	+---------+
        //	2
        Point[] p = new Point[4];
        p[0] = new Point(xTo, yTo);
        p[1] = new Point(xTo + aTo.getWidth(), yTo);
        p[2] = new Point(xTo + aTo.getWidth(), yTo + aTo.getHeight());
        p[3] = new Point(xTo, yTo + aTo.getHeight());

        // Sides are tried in the order top, right, bottom, left, and the first hit wins. A segment
        // ending at the target centre crosses one side, or two at a corner, where the earlier side
        // wins. If there is no hit, the from point lies inside the box, and the tip stays at the
        // centre.
        Point intercToNode = intersect2(pfrom, pto, p[0], p[1]);
        if(intercToNode == null) {
            intercToNode = intersect2(pfrom, pto, p[1], p[2]);
            if(intercToNode == null) {
                intercToNode = intersect2(pfrom, pto, p[2], p[3]);
                if(intercToNode == null) {
                    intercToNode = intersect2(pfrom, pto, p[3], p[0]);
                }
            }
        }
        if (intercToNode != null) {
            x3 = intercToNode.x;
            y3 = intercToNode.y;
        }

        // Compute distance between points
        double dist = Math.sqrt ((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        if (dist > dx || dist > dy) {

            double cx = 1,
                           cy = 1;
            // cx and cy are +1 or -1 and mirror the first-quadrant offsets into the real direction
            // of the edge.
            if (x2 < x1) {	// Clearly there's a better way of doing this
                cx = -1;
            }
            dx = cx * dx;
            if (y2 < y1) {
                cy = -1;
            }
            dy = cy * dy;

            //Draw line for arrow
            g.drawLine(x1, y1, x2, y2);

            // (x5,y5) is the base of the head, 12 px back from the tip along the line. (x4,y4) and
            // (x6,y6) lie 5 px to each side, so the head is 12 long and 10 wide. Example: tip
            // (30,40), sin 0.6, cos 0.8, cx = cy = 1 gives base (22,30) and corners (18,33) and
            // (26,27).
            int x5 = (int)(x3 - sinalfa * (lx * cx));
            int y5 = (int)(y3 - cosalfa * (ly * cy));
            int x4 = (int)(x5 - cosalfa * (5 * cx));
            int y4 = (int)(y5 + sinalfa * (5 * cy));
            int x6 = (int)(x5 + cosalfa * (5 * cx));
            int y6 = (int)(y5 - sinalfa * (5 * cy));

            //Draw arrow's edges
            int[] xPoints = new int[] {
                    x3, x4, x6
                };
            int[] yPoints = new int[] {
                    y3, y4, y6
                };
            int nPoints = 3;
            g.drawPolygon(xPoints, yPoints, nPoints);
            //Draw arrow
            g.fillPolygon(xPoints, yPoints, nPoints);

            int vDescLength = -1;
            // vDescLength is set inside the test, so a null or empty description draws no text.
            if ( (aDescription != null) && ( (vDescLength = aDescription.length()) > 0)) {

                /***
                 * If the 'aFrom' Node has a horizontal position relative to the node
                 * 'aTo', then the description's edge position need to be identified
                 * well. It's needed then to find the edges intersection point of
                 * the two nodes
                 */
                Point intercFromNode = null;
                // This applies only when the tip lies on the same row as the from centre. The text
                // is then centred between the from node's border and the tip, not the from centre.
                // The from sides are tried right, left, top, bottom.
                if(y1 == y3) {
                    //The description is positioned at half of the edge plus
                    //half width of the from node.
                    int vFromHalfWidth = aFrom.getWidth() / 2;
                    int vFromHalfHeight = aFrom.getHeight() / 2;

                    int xFrom = (int)(aFrom.drawx - vFromHalfWidth);
                    int yFrom = (int)(aFrom.drawy - vFromHalfHeight);

                    //Edge of "from" node
                    //          0
                    //	+---------+
                    //	3	|        | 1
                    //	+---------+
                    //	2
                    Point[] pFrom = new Point[4];
                    pFrom[0] = new Point(xFrom, yFrom);
                    pFrom[1] = new Point(xFrom + aFrom.getWidth(), yFrom);
                    pFrom[2] = new Point(xFrom + aFrom.getWidth(), yFrom + aFrom.getHeight());
                    pFrom[3] = new Point(xFrom, yFrom + aFrom.getHeight());

                    intercFromNode = intersect2(pfrom, pto, pFrom[1], pFrom[2]);
                    if(intercFromNode == null) {
                        intercFromNode = intersect2(pfrom, pto, pFrom[0], pFrom[3]);
                        if(intercFromNode == null) {
                            intercFromNode = intersect2(pfrom, pto, pFrom[0], pFrom[1]);
                            if(intercFromNode == null) {
                                intercFromNode = intersect2(pfrom, pto, pFrom[2], pFrom[3]);
                            }
                        }
                    }
                }
                int vXStartString = -1;
                if(intercFromNode == null) {
                    //Draw the description at the middle point between the two nodes
                    vXStartString = (x1 + x3) / 2 - 2 * vDescLength;
                } else {
                    //Draw the description at the middle point between the two points
                    //of the interception
                    vXStartString = (int) ((intercFromNode.getX() + x3) / 2 - 2 * vDescLength);
                }
                // The baseline is placed 6 px below the midpoint of the line.
                int vYStartString = (y1 + y3) / 2 + 6;

                //Draw the descriptions of the edges
                Color vPrevCol = g.getColor();
                if (aIsMouseOver) {
                    g.setFont( new Font( "Arial", Font.BOLD, 12 ) );
                    //Set specific color for describing string of an edge
                    g.setColor( Color.blue );
                } else {
                    g.setFont( new Font( "Arial", Font.PLAIN, 10 ) );
                    //Set specific color for describing string of an edge
                    g.setColor( Color.black );
                }

                g.drawString(aDescription, vXStartString, vYStartString);
                // Only the color is put back; the font chosen above stays set on g.
                g.setColor ( vPrevCol );
            }
        } else {
            // Edges of 25 px or less ignore the node borders and use the centre points.
            paintArrow (g, aDescription, x1, y1, x2, y2, c, aIsMouseOver);
        }
    }

    /**
     *** Paint an edge with the arrow at the end of the line
     *** @param aDescription
     *** 		Description of the edge
     *** @param x1
     *** 		x coordinate of the node from which the edges starts
     ***	@param y1
     *** 		y coordinate of the node from which the edges starts
     *** @param x2
     *** 		x coordinate of the node at which the edges ends
     *** @param y2
     *** 		y coordinate of the node at which the edges ends
     *** @param c
     *** 		Color of the edge
     *** @param aTo
     ***		node that is the target of the arrow
     **/
    public static void paintArrow2_test_image (Graphics g,
                                  String   aDescription,
                                  int      x1, int y1,
                                  int      x2, int y2,
                                  Color    c,
                                  boolean  aIsMouseOver,
                                  Node     aTo) {
        // Same geometry as paintArrow2, but without the from node. The text starts 1 px left per
        // character from the midpoint, and an empty description is still passed to drawString.
        g.setColor ( c );

        int x3 = x2;
        int y3 = y2;
        double cosalfa = 0;
        double sinalfa = 1;
        double alfa;
        alfa = Math.PI / 2;
        if (y2 - y1 != 0) {
            alfa = Math.atan ( (double) Math.abs (x2 - x1) / Math.abs (y2 - y1));
            cosalfa = Math.cos (alfa);
            sinalfa = Math.sin (alfa);
        }
        double dx = 25,
               dy = 25;
        double lx = 12,
               ly = 12;

        int vw = aTo.getWidth() / 2;
        int vh = aTo.getHeight() / 2;

        int xr = (int)(aTo.drawx - vw);
        int yr = (int)(aTo.drawy - vh);

        Point pto = new Point(x2, y2);
        Point pfrom = new Point(x1, y1);
        Point[] p = new Point[4];
        p[0] = new Point(xr, yr);
        p[1] = new Point(xr + aTo.getWidth(), yr);
        p[2] = new Point(xr + aTo.getWidth(), yr + aTo.getHeight());
        p[3] = new Point(xr, yr + aTo.getHeight());

        Point interc = intersect2(pfrom, pto, p[0], p[1]);
        if(interc == null) {
            interc = intersect2(pfrom, pto, p[1], p[2]);
            if(interc == null) {
                interc = intersect2(pfrom, pto, p[2], p[3]);
                if(interc == null) {
                    interc = intersect2(pfrom, pto, p[3], p[0]);
                }
            }
        }
        if (interc != null) {
            x3 = interc.x;
            y3 = interc.y;
        }
        // Compute distance between points
        // Better would be to check a box around the line's area as
        // for quadratic curves
        double dist = Math.sqrt ( (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        if (dist > dx || dist > dy) {

            double cx = 1,
                           cy = 1;
            if (x2 < x1) {	// Clearly there's a better way of doing this
                cx = -1;
            }
            dx = cx * dx;
            if (y2 < y1) {
                cy = -1;
            }
            dy = cy * dy;

            g.drawLine(x1, y1, x2, y2);

            int x5 = (int) (x3 - sinalfa * (lx * cx));
            int y5 = (int) (y3 - cosalfa * (ly * cy));
            int x4 = (int) (x5 - cosalfa * (5 * cx));
            int y4 = (int) (y5 + sinalfa * (5 * cy));
            int x6 = (int) (x5 + cosalfa * (5 * cx));
            int y6 = (int) (y5 - sinalfa * (5 * cy));

            int[] xPoints = new int[] {
                    x3, x4, x6
                };
            int[] yPoints = new int[] {
                    y3, y4, y6
                };
            int nPoints = 3;
            g.drawPolygon(xPoints, yPoints, nPoints);
            g.fillPolygon(xPoints, yPoints, nPoints);

            if (aDescription != null) {
                int vXStartString = (x1 + x3) / 2 - aDescription.length();
                int vYStartString = (y1 + y3) / 2;
                Color vPrevCol = g.getColor();
                if (aIsMouseOver) {
                    g.setFont( new Font( "Arial", Font.BOLD, 12 ) );
                    //Set specific color for describing string of an edge
                    g.setColor( Color.blue );
                } else {
                    g.setFont( new Font( "Arial", Font.PLAIN, 10 ) );
                    //Set specific color for describing string of an edge
                    g.setColor( Color.black );
                }

                g.drawString(aDescription, vXStartString, vYStartString);
                g.setColor ( vPrevCol );
            }
        } else {
            //Paint the filled line as simple line
            paintArrow (g, aDescription, x1, y1, x2, y2, c, aIsMouseOver);
        }
    }


    /**
     *** Paint an edge with the arrow at the end of the line
     *** @param aDescription
     *** 		Description of the edge
     *** @param x1
     *** 		x coordinate of the node from which the edges starts
     ***	@param y1
     *** 		y coordinate of the node from which the edges starts
     *** @param x2
     *** 		x coordinate of the node at which the edges ends
     *** @param y2
     *** 		y coordinate of the node at which the edges ends
     *** @param c
     *** 		Color of the edge
     *** @param aTo
     ***		node that is the target of the arrow
     **/
    public static void paintArrow2_test (Graphics g,
                                      String   aDescription,
                                      int      x1, int y1,
                                      int      x2, int y2,
                                      Color    c,
                                      boolean  aIsMouseOver,
                                      Node     aTo) {
        g.setColor ( c );

        int x3 = x2;
        int y3 = y2;
        double cosalfa = 0;
        double sinalfa = 1;
        double alfa;
        alfa = Math.PI / 2;
        if (y2 - y1 != 0) {
            alfa = Math.atan ( (double) Math.abs (x2 - x1) / Math.abs (y2 - y1));
            cosalfa = Math.cos (alfa);
            sinalfa = Math.sin (alfa);
        }
        // B tilts one side of the head by 30 degrees from the line direction.
        double B = Math.PI / 6; // 30°
        double cosAmenoB = Math.cos (alfa - B);
            double sinAmenoB = Math.sin (alfa - B);
        double dx = 25,
               dy = 25;
        double lx = 12,
               ly = 12;

        int vw = aTo.getWidth() / 2;
        int vh = aTo.getHeight() / 2;

        int xr = (int)(aTo.drawx - vw);
        int yr = (int)(aTo.drawy - vh);

        Point pto = new Point(x2, y2);
        Point pfrom = new Point(x1, y1);
        Point[] p = new Point[4];
        p[0] = new Point(xr, yr);
        p[1] = new Point(xr + aTo.getWidth(), yr);
        p[2] = new Point(xr + aTo.getWidth(), yr + aTo.getHeight());
        p[3] = new Point(xr, yr + aTo.getHeight());

        Point interc = intersect2(pfrom, pto, p[0], p[1]);
        if(interc == null) {
            interc = intersect2(pfrom, pto, p[1], p[2]);
            if(interc == null) {
                interc = intersect2(pfrom, pto, p[2], p[3]);
                if(interc == null) {
                    interc = intersect2(pfrom, pto, p[3], p[0]);
                }
            }
        }
        if (interc != null) {
            x3 = interc.x;
            y3 = interc.y;
        }
        // Compute distance between points
        // Better would be to check a box around the line's area as
        // for quadratic curves
        double dist = Math.sqrt ( (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        if (dist > dx || dist > dy) {

            double cx = 1,
                           cy = 1;
            if (x2 < x1) {	// Clearly there's a better way of doing this
                cx = -1;
            }
            dx = cx * dx;
            if (y2 < y1) {
                cy = -1;
            }
            dy = cy * dy;

            g.drawLine(x1, y1, x2, y2);

            int x5 = (int) (x3 - sinalfa * (lx * cx));
            int y5 = (int) (y3 - cosalfa * (ly * cy));

            // The head has one corner 16 px from the tip at angle alfa - B, and its other corner
            // (x5,y5) on the line 12 px back. Horizontal example: alfa - B is 60 degrees, so x4 =
            // x3 - 8*cx and y4 = y3 + 13*cy after truncation.
            int x4 = (int) (x3 - cosAmenoB * ((double)16 * cx));
            int y4 = (int) (y3 + sinAmenoB * ((double)16 * cy));

            int[] xPoints = new int[] {
                    x3, x4, x5
                };
            int[] yPoints = new int[] {
                    y3, y4, y5
                };
            int nPoints = 3;
            g.drawPolygon(xPoints, yPoints, nPoints);
            g.fillPolygon(xPoints, yPoints, nPoints);

            if (aDescription != null) {
                int vXStartString = (x1 + x3) / 2 - aDescription.length();
                int vYStartString = (y1 + y3) / 2;
                Color vPrevCol = g.getColor();
                if (aIsMouseOver) {
                    g.setFont( new Font( "Arial", Font.BOLD, 12 ) );
                    //Set specific color for describing string of an edge
                    g.setColor( Color.blue );
                } else {
                    g.setFont( new Font( "Arial", Font.PLAIN, 10 ) );
                    //Set specific color for describing string of an edge
                    g.setColor( Color.black );
                }

                g.drawString(aDescription, vXStartString, vYStartString);
                g.setColor ( vPrevCol );
            }
        } else {
            //Paint the filled line as simple line
            paintArrow (g, aDescription, x1, y1, x2, y2, c, aIsMouseOver);
        }
    }

    // Calculate the intersection point between two lines (Segment and Segment)
    private static Point intersect2 (Point p1, Point p2, Point pa, Point pb) {

        Line2D.Double l1 = new Line2D.Double(p1, p2);
        Line2D.Double l2 = new Line2D.Double(pa, pb);
        Point p = null;
        double x, y;

        // intersectsLine tests the two finite segments, not infinite lines. When they do not meet,
        // p stays null.
        if(l1.intersectsLine(l2)) {
            // When the segments share an endpoint, that corner is returned as it is, with no
            // arithmetic.
            if( (pa.x == p1.x) && (pa.y == p1.y) ) {
                p = pa;
            } else if( (pa.x == p2.x) && (pa.y == p2.y) ) {
                p = pa;
            } else if( (pb.x == p1.x) && (pb.y == p1.y) ) {
                p = pb;
            } else if( (pb.x == p2.x) && (pb.y == p2.y) ) {
                p = pb;
            } else {
                // Only axis-aligned sides are handled: equal x means a vertical side, and anything
                // else is treated as horizontal at pa.y. So pa-pb must be a rectangle side, never
                // a slanted segment.
                if (pa.x == pb.x) { //the segment (intersected) is vertical
                    x = pa.x;
                    // A vertical segment that intersects a vertical side is collinear with it, so
                    // there is no single point. Null is returned and the caller goes on to the
                    // next side.
                    if (p2.x == p1.x) {
                        return (null);
                    }
                    // Worked example: side x = 100, p1 = (0,0), p2 = (200,50) gives y = 100 / 200
                    // * 50 + 0 = 25.
                    y = (pa.x - p1.x) / (double)(p2.x - p1.x)*(p2.y - p1.y) + p1.y;
                } else {
                    y = pa.y;
                    if (p2.y == p1.y) {
                        return (null);
                    }
                    x = (pa.y - p1.y) / (double)(p2.y - p1.y)*(p2.x - p1.x) + p1.x;
                }
                // Rounds to the nearest pixel, whereas intersect(Line, Line) truncates with a
                // plain cast.
                p = new Point((int)Math.round(x), (int)Math.round(y));
            }
        }
        return p;
    }

    /**
     *** Get the intersection of the given line with the border of a rectangle,
     *** moved outwards by a small spacing.
     *** @param line
     *** 		Line to intersect
     *** @param rect
     *** 		Rectangle whose border is intersected
     *** @param p
     *** 		Point used to choose between the top and the bottom edge
     **/
    public static Point intersect (Line line, Rectangle rect, Point p) {
        Point intersect = null;
        Point tl = new Point(rect.x, rect.y);
        Point tr = new Point(rect.x + rect.width, rect.y);
        Point bl = new Point(rect.x, rect.y + rect.height);
        Point br = new Point(rect.x + rect.width, rect.y + rect.height);

        Line topLine = new Line(tl, tr);
        Line bottomLine = new Line(bl, br);
        Line rightLine = new Line(tr, br);
        Line leftLine = new Line(tl, bl);

        // y grows downward, so a p above the vertical middle selects the top edge. Example: rect y
        // 10 and height 40 give a middle of 30, so p.y 20 picks the top.
        if ( (rect.y + rect.height / 2) > (p.y)) {
            // p.y is (closer to) top edge
            intersect = intersect(line, topLine);
            // A horizontal line never meets the top edge: it leaves through the side facing p.
            if (intersect == null) {
                intersect = new Point(p.x > rect.x + rect.width / 2 ? tr.x + 1 : tl.x - 1, tl.y);
            }
            // A hit beyond a corner on the extended top line means the line leaves through a side,
            // so that side is used instead.
            if (intersect.x > tr.x) { // intersect is to right of top-right corner
                intersect = intersect(line, rightLine);
                // The result is pushed spacer (7) pixels outward from the box.
                intersect.x += spacer;
            } else if (intersect.x < tl.x) { // intersect is to left of top-left corner
                intersect = intersect(line, leftLine);
                intersect.x -= spacer;
            } else {
                intersect.y -= spacer;
            } // intersect is fine
        } else {
            // y is (closer to) bottom edge
            intersect = intersect(line, bottomLine);
            if (intersect == null) { // a horizontal line, as above
                intersect = new Point(p.x > rect.x + rect.width / 2 ? br.x + 1 : bl.x - 1, bl.y);
            }
            if (intersect.x > tr.x) {
                intersect = intersect(line, rightLine);
                intersect.x += spacer;
            } else if (intersect.x < tl.x) {
                intersect = intersect(line, leftLine);
                intersect.x -= spacer;
            } else {
                // The bottom edge is offset by spacer + shadow, 7 + 5 = 12 pixels, more than the
                // other sides.
                intersect.y += (spacer + shadow);
            }
        }

        return intersect;
    }

    /**
     *** Get the intersection of line1 and line 2
     *** @param line1 line 1
     *** @param line2 line 2
     **/
    public static Point intersect (Line line1, Line line2) {
        // Equal slopes mean parallel lines, which return null. Horizontal and vertical lines both
        // keep a slope of 0, so they are parallel only to lines of their own kind.
        if (line1.m == line2.m && line1.isVertical == line2.isVertical) {
            return null; // parallel, no intersection
        }

        float x, y;
        // Vertical and horizontal line2 are handled apart, taking the fixed coordinate from line2.
        if (line2.isVertical) {
            x = line2.x;
            y = line1.getY(x);
        } else if (line2.isHorizontal) {
            y = line2.y;
            x = line1.getX(y);
        } else {
            // Line keeps y = m * x - b, so m1 * x - b1 = m2 * x - b2 gives x = (b1 - b2) / (m1 - m2).
            x = (line1.b - line2.b) / (line1.m - line2.m); // compute intersection
                y = line1.getY(x);
        }
        // The cast truncates toward zero instead of rounding.
        return new Point((int) x, (int) y);
    }

    /**
     *** Paint edge according to its edge type, defining the arrow position according to UIGraphNode position.
     **/
    public void paint(Graphics g, TGPanel tgPanel) {
        // Hovering over the from node highlights all of its outgoing edges, as well as hovering
        // over the edge itself.
        boolean vIsMouseOver = (tgPanel.getMouseOverN() == from || tgPanel.getMouseOverE() == this);
        Color c;
        if (vIsMouseOver) {
            c = MOUSE_OVER_COLOR;
        } else {
            c = col;
        }
        int x1 = (int) (from.drawx);
        int y1 = (int) (from.drawy);
        int x2 = (int) (to.drawx);
        int y2 = (int) (to.drawy);

        if (intersects(tgPanel.getSize())) {
            //Edge type 3 draws an arrow ending at the border of the target node
            if(3 == edgeType) {
                // Only this instance method has the node objects that paintArrow2 needs for its
                // border intersection.
                paintArrow2(g, getDescription(), x1, y1, x2, y2, c, vIsMouseOver, to, from);
            } else {
                paint(g, x1, y1, x2, y2, c, edgeType, getDescription(), vIsMouseOver);
            }
        }
    }

} // end UIGraphEdge
