// Stand-in for the TouchGraph graph layout library (not on Maven Central): the panel that lays
// out and paints the graph (edges, then nodes) through its lenses, and tracks the node or edge
// under the mouse and the selected node.
package com.touchgraph.graphlayout;

import com.touchgraph.graphlayout.graphelements.GraphEltSet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;

public class TGPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public static Color BACK_COLOR = Color.white;

	private GraphEltSet iSet = new GraphEltSet();
	private TGLayout iLayout = null;
	private TGLensSet iLensSet = new TGLensSet();
	private Node iSelect = null;
	private Node iMouseOverN = null;
	private Edge iMouseOverE = null;
	private boolean iToLayout = true;

	private final TGAbstractLens iAdjustOriginLens = new TGAbstractLens() {
		public void apply(TGPoint2D aPoint) {
			aPoint.x += getWidth() / 2.0;
			aPoint.y += getHeight() / 2.0;
		}
	};

	public TGPanel() {
		super(null);
		setBackground(BACK_COLOR);
		addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				Node vOver = findNodeAt(e.getPoint());
				if (vOver != iMouseOverN) {
					iMouseOverN = vOver;
					setToolTipText(vOver != null ? vOver.getLabel() : null);
					repaint();
				}
			}
		});
	}

	public void setGraphEltSet(GraphEltSet aSet) {
		iSet = aSet;
		iToLayout = true;
	}

	public GraphEltSet getGES() {
		return iSet;
	}

	public void setTGLayout(TGLayout aLayout) {
		iLayout = aLayout;
	}

	public TGLayout getTGLayout() {
		return iLayout;
	}

	public void setLensSet(TGLensSet aLensSet) {
		iLensSet = aLensSet;
	}

	public TGAbstractLens getAdjustOriginLens() {
		return iAdjustOriginLens;
	}

	public void addNode(Node aNode) {
		iSet.addNode(aNode);
		iToLayout = true;
	}

	public void addEdge(Edge aEdge) {
		iSet.addEdge(aEdge);
		iToLayout = true;
	}

	public void clearAll() {
		iSet.clearAll();
		clearSelect();
		iMouseOverN = null;
		iMouseOverE = null;
		repaint();
	}

	public void clearSelect() {
		iSelect = null;
	}

	public void setSelect(Node aNode) {
		iSelect = aNode;
		repaint();
	}

	public Node getSelect() {
		return iSelect;
	}

	public Node getMouseOverN() {
		return iMouseOverN;
	}

	public Edge getMouseOverE() {
		return iMouseOverE;
	}

	/** ricalcola la disposizione e ridisegna */
	public void fireResetEvent() {
		iToLayout = true;
		repaint();
	}

	public void resetDamper() {
		iToLayout = true;
	}

	public void updateLocalityFromVisibility() throws TGException {
		repaint();
	}

	/** nodo visibile sotto il punto, null se nessuno */
	public Node findNodeAt(Point aPoint) {
		Node vFound = null;
		for (Node vNode : iSet.getNodes()) {
			if (vNode.isVisible() && vNode.containsPoint(aPoint)) {
				vFound = vNode;
			}
		}
		return vFound;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (iToLayout && iLayout != null) {
			iLayout.layout(iSet);
			iToLayout = false;
		}
		for (Node vNode : iSet.getNodes()) {
			TGPoint2D vPoint = new TGPoint2D(vNode.x, vNode.y);
			iLensSet.convert(vPoint);
			vNode.drawx = vPoint.x;
			vNode.drawy = vPoint.y;
		}
		for (Edge vEdge : iSet.getEdges()) {
			if (vEdge.isVisible()) {
				vEdge.paint(g, this);
			}
		}
		for (Node vNode : iSet.getNodes()) {
			vNode.paint(g, this);
		}
	}
}
