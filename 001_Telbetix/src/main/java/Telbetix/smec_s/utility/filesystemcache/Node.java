/*
 * A generic tree node contract: one data value plus a list of child nodes.
 */
package Telbetix.smec_s.utility.filesystemcache;

import java.util.List;

public interface Node<T> {
	List<Node<T>> getChildren(); 
	T getData();
	void setData(T data);
}
