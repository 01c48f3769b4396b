package Telbetix.smeui.uicube.datastructure.tree;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

/**
 * implementazione generica della struttura dati di nodo
 * 
 * @param <T>
 *            tipo generico che viene identificato all' interno
 *            del nodo
 */
public class NodeImpl<T> implements Node<T> {

    private static final Logger LOGGER = Logger.getLogger(NodeImpl.class.getName());
    /**
     * Decorated node; its children are wrapped again on every getChildren call so that each one
     * carries a parent link.
     */
    private Node<T> wrapped;
    /**
     * Set only by getChildren of the parent wrapper; null for a node wrapped directly, which then
     * counts as root.
     */
    private NodeImpl<T> parent;

    public NodeImpl(Node<T> wrapped) {
	this.wrapped = wrapped;
    }

    /**
     * restituisce una lista di nodi interni a questo (figli)
     * 
     * @return lista di nodi interni
     */
    @Override
    @SuppressWarnings("unchecked")
    public LinkedList<NodeImpl<T>> getChildren() {

	// A new list of new wrappers on every call, so identity differs between calls; equals compares
	// the wrapped data instead.
	LinkedList<NodeImpl<T>> nodes = new LinkedList<NodeImpl<T>>();

	for (Node<T> child : wrapped.getChildren()) {
	    NodeImpl<T> nodeWithParent = new NodeImpl<T>(child);
	    nodeWithParent.setParent(this);
	    nodes.add(nodeWithParent);
	}

	return nodes;

    }

    @Override
    public int hashCode() {
	// Based only on the wrapped data, so nodes with equal data at different positions collide and
	// compare equal. Null data gives 31*1+0 = 31.
	final int prime = 31;
	int result = 1;
	result = prime
		* result
		+ ((wrapped.getDataWrapper().getWrapped() == null) ? 0 : wrapped.getDataWrapper().getWrapped()
			.hashCode());
	return result;
    }

    @Override
    public boolean equals(Object obj) {
	if (this == obj)
	    return true;
	if (obj == null)
	    return false;
	if (getClass() != obj.getClass())
	    return false;
	@SuppressWarnings("unchecked")
	NodeImpl<T> other = (NodeImpl<T>) obj;
	// Same rule as hashCode: equal when both data are null or equal, regardless of parent or
	// children.
	if (wrapped.getDataWrapper().getWrapped() == null) {
	    if (other.wrapped.getDataWrapper().getWrapped() != null)
		return false;
	} else if (!wrapped.getDataWrapper().getWrapped().equals(other.wrapped.getDataWrapper().getWrapped()))
	    return false;
	return true;
    }

    /**
     * restituisce l'oggetto wrappato
     * 
     * @return wrapped
     */
    @Override
    public DataWrapper<T> getDataWrapper() {
	return wrapped.getDataWrapper();
    }

    public NodeImpl<T> getParent() {
	return parent;
    }

    public void setParent(NodeImpl<T> parent) {
	this.parent = parent;
    }

    /**
     * recupera il nodo stesso e tutti i suoi nodi antenati
     * 
     * @return lista di nodi
     */
    @SuppressWarnings("unchecked")
    public List<Node<T>> getAnchestors() {
	List<Node<T>> anchestors = new LinkedList<Node<T>>();
	// Order is this node first, then its parent, up to the node with no parent; a root yields a
	// one-element list.
	anchestors.add(this);

	if (null != this.getParent()) {
	    @SuppressWarnings("rawtypes")
	    List anchestorsOfParent = this.getParent().getAnchestors();
	    anchestors.addAll(anchestorsOfParent);
	}
	return anchestors;
    }

    /**
     * recupera tutti i nodi sullo stesso livello gerarchico
     * 
     * @return lista di nodi
     */
    public LinkedList<NodeImpl<T>> getSiblings() {
	LinkedList<NodeImpl<T>> siblings = new LinkedList<NodeImpl<T>>();

	// Without a parent the node counts as its only sibling. Otherwise the parent's children are
	// wrapped again, so the list holds new objects, equal to this one only by data.
	if (null == this.getParent()) {
	    siblings.add(this);
	} else {
	    siblings.addAll(this.getParent().getChildren());
	}
	return siblings;
    }

    /**
     * controlla se il nodo è l'ultimo figlio del nodo padre
     * 
     * @return true se il nodo è ultimo figlio, false altrimenti
     */
    public boolean isLastChild() {
	LOGGER.finest(this.getSiblings().getLast().equals(this) ? "LAST CHILD" : "");
	// Compares by data, so a node whose data equals that of the last sibling also reports true.
	return this.getSiblings().getLast().equals(this);
    }

}
