package Telbetix.smeui.uicube.datastructure.tree;

import java.util.LinkedList;
import java.util.List;

/**
 * classe di gestione della struttura dati ad albero
 */
public class TreeHandler {

    /**
     * trova tutti i nodi "foglia" (nodi senza figli in questo caso)
     * 
     * @param subtree
     *            nodo dal quale cercare i nodi foglia
     * @return lista di nodi foglia
     */
    public <T> List<Node<T>> findAllLeaves(Node<T> subtree) {
	// The start node is never included, because walkTree leaves it out; a subtree without children
	// yields an empty list.
	List<Node<T>> leaves = new LinkedList<Node<T>>();
	for (Node<T> tmp : walkTree(subtree)) {
	    if (tmp.getChildren().isEmpty()) {
		leaves.add(tmp);
	    }
	}
	return leaves;
    }

    /**
     * ottiene il percorso dal nodo di partenza alla radice di tutti i nodi foglia.
     * 
     * @param subtree
     *            nodo dal quale cercare i nodi foglia
     * @return lista di percorsi ai nodi foglia
     */
    @SuppressWarnings("unchecked")
    public <T> List<List<Node<T>>> getPathToRootsOfLeaves(Node<T> subtree) {
	List<List<Node<T>>> paths = new LinkedList<List<Node<T>>>();

	// Wrapping the root makes every node returned by the walk a NodeImpl with its parent set,
	// which the cast and getAnchestors below rely on.
	NodeImpl<T> nodeWithParent = new NodeImpl<T>(subtree);
	List<Node<T>> leaves = findAllLeaves((Node<T>) nodeWithParent);

	for (Node<T> leaf : leaves) {
	    // Each path starts at the leaf and runs up to the subtree node.
	    paths.add(((NodeImpl<T>) leaf).getAnchestors());
	}

	return paths;
    }

    /**
     * visita la struttura ad albero in ampiezza (breadth first)
     * 
     * @param node
     *            tipo di dato che rappresenta l'albero
     * @return lista dei nodi
     */
    public <T> List<Node<T>> walkBreadthFirst(Node<T> node) {

	List<Node<T>> nodes = new LinkedList<Node<T>>();
	// Lists all children of a node before the descendants of each child; the starting node is not
	// included.
	List<? extends Node<T>> children = node.getChildren();

	// A null children list is treated like an empty one.
	if (null != children && !children.isEmpty()) {
	    nodes.addAll(children);

	    for (Node<T> child : children) {
		nodes.addAll(walkBreadthFirst(child));
	    }
	}
	return nodes;

    }

    /**
     * cammina nel nodo di partenza
     * 
     * @param node
     *            dal quale partire
     * @return lista dei nodi
     */
    public <T> List<Node<T>> walkTree(Node<T> node) {
	return walkBreadthFirst(node);
    }

    /**
     * scende in ricorsione dal nodo di partenza fino alle foglie. Permette di gestire i sotto oggetti
     * 
     * @param node
     *            nodo di partenza
     * @return lista dei nodi trovati
     */
    public <T> List<? extends Node<T>> walkDepthFirst(Node<T> node) {
	List<Node<T>> nodes = new LinkedList<Node<T>>();
	// Pre-order: the node comes before its children, and each child's whole subtree before the
	// next child.
	nodes.add(node);
	List<? extends Node<T>> children = node.getChildren();
	if (null != children && !children.isEmpty()) {
	    for (Node<T> child : children) {
		nodes.addAll(walkDepthFirst(child));
	    }
	}
	return nodes;
    }

    /**
     * controlla se il nodo è l'ultimo figlio all'interno del sottoalbero dell'antenato indicato
     * 
     * @param aNode
     *            nodo da controllare
     * @param aAnchestor
     *            antenato dal quale partire
     * @return true se il nodo è ultimo figlio
     */
    public <T> boolean isLastChild(final Node<T> aNode, final Node<T> aAnchestor) {
	// Identity check: a node asked about itself as ancestor counts as last.
	if (aNode == aAnchestor) {
	    return true;
	}

	// Wrapped so that the walked nodes carry the parent links that isLastChild needs.
	NodeImpl<T> vRoot = new NodeImpl<T>(aAnchestor);
	List<? extends Node<T>> vNodes = new TreeHandler().walkDepthFirst(vRoot);

	NodeImpl<T> vFoundNode = null;
	for (Node<T> vNode : vNodes) {
	    if (aNode == vNode.getDataWrapper()) {
		vFoundNode = (NodeImpl<T>) vNode;
		break;
	    }
	}

	return vFoundNode.isLastChild();
    }

}
