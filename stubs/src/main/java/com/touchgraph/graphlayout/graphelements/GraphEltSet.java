// Stand-in for the TouchGraph graph layout library (not on Maven Central): the nodes and edges of
// a graph.
package com.touchgraph.graphlayout.graphelements;

import com.touchgraph.graphlayout.Edge;
import com.touchgraph.graphlayout.Node;

import java.util.ArrayList;
import java.util.List;

public class GraphEltSet {

	private List<Node> iNodes = new ArrayList<Node>();
	private List<Edge> iEdges = new ArrayList<Edge>();

	public synchronized void addNode(Node aNode) {
		if (aNode != null && !iNodes.contains(aNode)) {
			iNodes.add(aNode);
		}
	}

	public synchronized void addEdge(Edge aEdge) {
		if (aEdge != null && !iEdges.contains(aEdge)) {
			iEdges.add(aEdge);
			aEdge.from.localEdgeCount++;
			aEdge.to.localEdgeCount++;
		}
	}

	/** nodo con l'identificativo, null se non c'e' */
	public synchronized Node findNode(String aId) {
		for (Node vNode : iNodes) {
			if (aId != null && aId.equals(vNode.getID())) {
				return vNode;
			}
		}
		return null;
	}

	public synchronized List<Node> getNodes() {
		return new ArrayList<Node>(iNodes);
	}

	public synchronized List<Edge> getEdges() {
		return new ArrayList<Edge>(iEdges);
	}

	public synchronized int nodeCount() {
		return iNodes.size();
	}

	public synchronized int edgeCount() {
		return iEdges.size();
	}

	public synchronized void clearAll() {
		iNodes.clear();
		iEdges.clear();
	}
}
