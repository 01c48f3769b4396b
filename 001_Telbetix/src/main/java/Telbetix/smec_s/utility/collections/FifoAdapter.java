/*
 * Queue backed by a LinkedList: add appends at the tail, get reads the head without removing it,
 * and remove takes the head. On an empty list get and remove throw NoSuchElementException.
 */
package Telbetix.smec_s.utility.collections;

import java.util.LinkedList;

public class FifoAdapter
implements FifoList
{
	
	private LinkedList<Object> iList = null;
	
	public FifoAdapter()
	{
		iList = new LinkedList<Object>();	
	}
	
	/* (non-Javadoc)
	 * @see Telbetix.smec_s.utility.collections.FifoList#add(java.lang.Object)
	 */
	public void add(Object object)
	{
		iList.addLast(object);
	}

	/* (non-Javadoc)
	 * @see Telbetix.smec_s.utility.collections.FifoList#get()
	 */
	public Object get()
	{
		return iList.getFirst();
	}
	
	public Object remove()
	{
		return iList.removeFirst();
	}

	/* (non-Javadoc)
	 * @see Telbetix.smec_s.utility.collections.FifoList#getSize()
	 */
	public int getSize()
	{
		return iList.size();
	}

}
