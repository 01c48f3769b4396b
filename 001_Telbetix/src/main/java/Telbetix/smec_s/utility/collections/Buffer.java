/*
 * Bounded message buffer shared by producer and consumer threads. put always inserts at the head
 * of iElements, and get takes from the head (LIFO) or the tail (FIFO), so the policy can be
 * switched while elements are queued. A thread that must wait, a producer on a full non-circular
 * buffer or a consumer on an empty one, appends itself to iProcessQueue and proceeds only once it
 * is first there, so waiters run in arrival order. In circular mode put never blocks and drops the
 * tail element instead. Every put and get ends with notifyAll so blocked threads recheck their
 * condition.
 */
package Telbetix.smec_s.utility.collections;

import Telbetix.smec_s.utility.LogManager;

import java.util.Vector;

/**
 * Questa classe implementa un buffer di messaggi secondo il paradigma 
 * produttore/consumatore ampiamente usato nei problemi di sincronizzazione.
 * 
 */

public class Buffer  
{
	private int iMaxCapacity;
	private Vector iElements;
	private Vector iProcessQueue;
	private boolean iCircular = false;
	
	public final static int LIFO= 0;
	public final static int FIFO= 1;
	private int iPolicy = LIFO; 
	
	public Buffer(int aCapacity,boolean aCircular,int aPolicy) 
	{
		iMaxCapacity = aCapacity;
		iCircular = aCircular;
		
		// Any other value leaves the default LIFO in place.
		if(aPolicy == LIFO || aPolicy == FIFO)
			iPolicy = aPolicy;
		
		iElements = new Vector(aCapacity);
		iProcessQueue = new Vector();
	}

	public int size()
	{
		return iElements.size();
	}
	
	public synchronized void put(Object element) 
	{
		Thread caller = Thread.currentThread();
		if(iElements.size() == iMaxCapacity)
		{
			if(! iCircular) 
			{
				iProcessQueue.addElement(caller);
				// Being woken is not enough: the thread must also be the head of iProcessQueue. An
				// InterruptedException is swallowed and the wait resumes.
				while((size() == iMaxCapacity) || (caller != iProcessQueue.firstElement()	)) 
				{
					try {
							super.wait();
						} 
					catch (InterruptedException e) 
					{
					}
				}
				iProcessQueue.removeElement(caller);
				iElements.insertElementAt(element,0);
				// sveglia tutti i thread in attesa
				super.notifyAll();
				
			}
			else
			{
				// Capacity 5 holding [4,3,2,1,0]: inserting 5 gives six elements, and removing
				// index 5 drops 0, the oldest, leaving [5,4,3,2,1].
				iElements.insertElementAt(element,0);
				iElements.removeElementAt(iMaxCapacity);
				super.notifyAll();
				
			}
	    }
		else
		{
			iElements.insertElementAt(element,0);
			// sveglia tutti i thread in attesa
			super.notifyAll();
		}
	}

	public void setPolicy(int aPolicy)
	{
		if(aPolicy == FIFO || aPolicy == LIFO)
			iPolicy = aPolicy;
	}

	public int getPolicy()
	{
		return iPolicy;
	}

	
	public synchronized Object get() 
	{
		Thread caller = Thread.currentThread();
		
		if (iElements.isEmpty()) 
		{
			iProcessQueue.addElement(caller);
			while (iElements.isEmpty() || (caller != iProcessQueue.firstElement()	)) 
			{
				try 
				{
					super.wait(); // attende il thread sul suo MSM
				} 
				catch (InterruptedException e) 
				{
				}
			}
			iProcessQueue.removeElement(caller);
		} 
		Object element = null;
		
		// Index 0 is the newest element, since put inserts there; FIFO takes the last, which is
		// the oldest.
		if(iPolicy == LIFO)
			element = iElements.remove(0);
		else
			element = iElements.remove(iElements.size() - 1);
		

		super.notifyAll(); 
		return element; 
	}

	public String toString()
	{
		StringBuffer vStrBuffer = new StringBuffer();
		for(int vI = 0;vI < this.iElements.size();vI++)
			vStrBuffer.append("Element "+vI+": ").append(iElements.elementAt(vI).toString()).append("\n");
		return vStrBuffer.toString();
	}
	
	public static void main(String[] args) 
	{
		Buffer vBuff = new Buffer(5,true,LIFO);
		vBuff.put(new String("0"));
		vBuff.put(new String("1"));
		vBuff.put(new String("2"));
		vBuff.put(new String("3"));
		vBuff.put(new String("4"));
		vBuff.put(new String("5"));
		vBuff.put(new String("6"));
		LogManager.logSYSOUT(vBuff.toString());
		LogManager.logSYSOUT("Prelevo elemento : "+vBuff.get().toString());
		LogManager.logSYSOUT("Prelevo elemento : "+vBuff.get().toString());
		LogManager.logSYSOUT(vBuff.toString());
		vBuff.put(new String("7"));
		vBuff.put(new String("8"));
		LogManager.logSYSOUT(vBuff.toString());
		LogManager.logSYSOUT("Cambio policy a FIFO");
		vBuff.setPolicy(Buffer.FIFO);
		LogManager.logSYSOUT(vBuff.toString());
		LogManager.logSYSOUT("Prelevo elemento : "+vBuff.get().toString());
		LogManager.logSYSOUT("Prelevo elemento : "+vBuff.get().toString());
		
	}

}
