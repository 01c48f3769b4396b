/*
 * Tree node that holds an Oggetto inside a DataWrapperImpl and keeps its children in a LinkedList
 * that getChildren hands out directly, so callers build the tree by adding to that list. Equality
 * and hash code compare only the wrapper, never the children.
 */
package Telbetix.smeui.uidatastructure.uitreexml;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smeui.uicube.datastructure.tree.DataWrapper;
import Telbetix.smeui.uicube.datastructure.tree.DataWrapperImpl;
import Telbetix.smeui.uicube.datastructure.tree.Node;

import java.util.LinkedList;
import java.util.List;

public class UITreeNode implements Node<Oggetto> {
	private List<Node<Oggetto>> iChildren = new LinkedList<Node<Oggetto>>();
	private DataWrapper<Oggetto> iDataWrapper;

	/**
	 * Leaves the wrapper null, so getOggetto throws a NullPointerException until setOggetto is
	 * called.
	 */
	public UITreeNode() {
	}

	public UITreeNode(Oggetto aOggetto) {
		iDataWrapper = new DataWrapperImpl<Oggetto>(aOggetto);

	}

	public Oggetto getOggetto() {
		return this.getDataWrapper().getWrapped();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((iDataWrapper == null) ? 0 : iDataWrapper.hashCode());
		return result;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UITreeNode other = (UITreeNode) obj;
		if (iDataWrapper == null) {
			if (other.iDataWrapper != null)
				return false;
		} else if (!iDataWrapper.equals(other.iDataWrapper))
			return false;
		return true;
	}

	/**
	 * Replaces the whole wrapper instead of changing the wrapped object, which changes what equals
	 * and hashCode compare.
	 */
	public void setOggetto(Oggetto aOggetto) {
		iDataWrapper = new DataWrapperImpl<Oggetto>(aOggetto);
	}

	@Override
	public List<Node<Oggetto>> getChildren() {
		return iChildren;
	}

	@Override
	public DataWrapper<Oggetto> getDataWrapper() {
		return iDataWrapper;
	}
}
