// Stand-in for the TouchGraph graph layout library (not on Maven Central): plain force-directed
// layout (spring edges, repelling nodes), run for a fixed number of steps when the graph changes.
package com.touchgraph.graphlayout;

import com.touchgraph.graphlayout.graphelements.GraphEltSet;

import java.util.List;

public class TGLayout {

	public static int STEPS = 300;

	protected TGPanel tgPanel;
	private boolean iStarted = false;

	public TGLayout(TGPanel aPanel) {
		tgPanel = aPanel;
	}

	public void start() {
		iStarted = true;
	}

	public void stop() {
		iStarted = false;
	}

	public boolean isStarted() {
		return iStarted;
	}

	/** dispone i nodi: repulsione tra tutti, attrazione lungo gli archi */
	public void layout(GraphEltSet aSet) {
		List<Node> vNodes = aSet.getNodes();
		List<Edge> vEdges = aSet.getEdges();
		int vN = vNodes.size();
		if (vN == 0) {
			return;
		}
		for (int i = 0; i < vN; i++) {
			Node vNode = vNodes.get(i);
			if (!vNode.iPlaced && Math.abs(vNode.x) < 2 && Math.abs(vNode.y) < 2) {
				double vAngle = 2 * Math.PI * i / vN;
				vNode.x = Math.cos(vAngle) * 30 * Math.sqrt(vN);
				vNode.y = Math.sin(vAngle) * 30 * Math.sqrt(vN);
			}
		}
		double[] vDx = new double[vN];
		double[] vDy = new double[vN];
		for (int vStep = 0; vStep < STEPS; vStep++) {
			double vDamp = 1.0 - (double) vStep / STEPS;
			for (int i = 0; i < vN; i++) {
				vDx[i] = 0;
				vDy[i] = 0;
			}
			for (int i = 0; i < vN; i++) {
				Node a = vNodes.get(i);
				for (int j = i + 1; j < vN; j++) {
					Node b = vNodes.get(j);
					double dx = a.x - b.x;
					double dy = a.y - b.y;
					if (dx == 0 && dy == 0) {
						// nodi sovrapposti: una spinta fissa li separa
						dx = Math.cos(i + j);
						dy = Math.sin(i + j);
					}
					double d2 = Math.max(dx * dx + dy * dy, 1);
					double f = (a.repulsion + b.repulsion) * 20 / d2;
					vDx[i] += dx * f;
					vDy[i] += dy * f;
					vDx[j] -= dx * f;
					vDy[j] -= dy * f;
				}
			}
			for (Edge vEdge : vEdges) {
				int i = vNodes.indexOf(vEdge.from);
				int j = vNodes.indexOf(vEdge.to);
				if (i < 0 || j < 0) {
					continue;
				}
				double dx = vEdge.to.x - vEdge.from.x;
				double dy = vEdge.to.y - vEdge.from.y;
				double d = Math.max(Math.sqrt(dx * dx + dy * dy), 1);
				double f = (d - vEdge.length * 3) / d * 0.1;
				vDx[i] += dx * f;
				vDy[i] += dy * f;
				vDx[j] -= dx * f;
				vDy[j] -= dy * f;
			}
			for (int i = 0; i < vN; i++) {
				Node vNode = vNodes.get(i);
				if (!vNode.fixed) {
					vNode.x += Math.max(-20, Math.min(20, vDx[i])) * vDamp;
					vNode.y += Math.max(-20, Math.min(20, vDy[i])) * vDamp;
				}
			}
		}
	}
}
