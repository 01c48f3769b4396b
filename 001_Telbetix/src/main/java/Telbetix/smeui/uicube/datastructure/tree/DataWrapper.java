package Telbetix.smeui.uicube.datastructure.tree;

/**
 * Oggetto generico da inserire nel nodo come contenitore
 * 
 * @param <T>
 *            tipo generico che viene identificato all'
 *            interno del nodo
 */
public interface DataWrapper<T> {
    /**
     * NodeImpl equality and hashing use this value, with null allowed.
     */
    public T getWrapped();
}
