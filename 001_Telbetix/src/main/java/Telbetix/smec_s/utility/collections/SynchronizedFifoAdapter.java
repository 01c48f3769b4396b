/*
 * A FIFO queue over a LinkedList that threads can share. add appends to the tail and wakes waiting
 * threads. remove blocks until an element exists and then takes the head. get only reads the head,
 * and LinkedList.getFirst throws on an empty list.
 */
package Telbetix.smec_s.utility.collections;

import java.util.LinkedList;

public class SynchronizedFifoAdapter implements FifoList{
	
	private LinkedList iList = null;
 	
	public SynchronizedFifoAdapter() {
		iList = new LinkedList();
    }
	synchronized public void add (Object object) {	   
	    iList.addLast(object);
	    notifyAll();
	}

    synchronized public Object get() {
	    return iList.getFirst();
    }
	
    /**
     * The while loop checks again after each wake-up, because another remover may have emptied the
     * list first.
     */
    synchronized public Object remove () throws InterruptedException {
    	
        while (iList.size()==0)	            
            wait();
        
        Object vObj = iList.removeFirst();
        
        notifyAll();
        
        return vObj;
    }

    synchronized public int getSize(){
    	return iList.size();
    }
}
