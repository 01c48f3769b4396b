package Telbetix.smeui.uicube.datastructure.tree;

import java.util.List;

/**
 * struttura dati di nodo
 * 
 * @param <T>
 *            tipo generico che viene identificato all' interno
 *            del nodo
 */
public interface Node<T> {

    /**
     * The tree walks in TreeHandler treat a null list as no children.
     */
    public List<? extends Node<T>> getChildren();

    public DataWrapper<T> getDataWrapper();

}
