/*
 * Holds objects in first-in, first-out order: put adds at the head and get takes from the tail,
 * and both are synchronized on the queue. In waiting mode get blocks on an empty queue until a
 * put's notifyAll wakes it, and it returns null if interrupted, which is unambiguous because put
 * rejects null. Otherwise get on an empty queue throws NoSuchElementException from removeLast.
 */
package Telbetix.smec_s.utility;

import java.util.LinkedList;

public class Queue
{
  private LinkedList mList = new LinkedList();
  private boolean mbWait;

  public Queue( boolean bWait )
  {
    mbWait = bWait;
  }
  
  public synchronized Object get()
  {
     if ( mbWait )
     {
       while ( isEmpty() )
       {
         try
         {
           wait();
        
         }
         catch ( InterruptedException ex )
         {
           return ( null );
         }
       }
       return mList.removeLast();
     }
     else
       return mList.removeLast();
  }
  
  public synchronized void put( Object obj )
  {
    if (obj == null)
      throw new NullPointerException("Queue element cannot be null");
    mList.addFirst(obj);
    notifyAll();
  }

  public synchronized int size()
  {
    return mList.size();
  }
  
  public synchronized boolean isEmpty()
  {
    return ( size() == 0 );
  }

  public synchronized void clear()
  {
    mList.clear();
  }
}
