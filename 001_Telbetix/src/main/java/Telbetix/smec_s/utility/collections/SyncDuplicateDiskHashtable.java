/*
 * Synchronized wrappers for the DuplicateDiskHashtable operations that read, change or move the
 * cursor. getCurrentKey and getCurrentValue are inherited without taking this lock, and each call
 * holds the lock only for its own duration.
 */
package Telbetix.smec_s.utility.collections;

import java.io.File;
import java.io.IOException;

public class SyncDuplicateDiskHashtable
extends DuplicateDiskHashtable
{
	public SyncDuplicateDiskHashtable(File root)
	{
		super(root);		
	}
	
	
	public synchronized Object get(Object key)
	throws IOException
	{
		return super.get(key);
	}
	

	public synchronized Object put(Object key,Object value)
	throws IOException
	{
		return super.put(key,value);
	}
	
	
	public synchronized Object getNext()
	throws IOException
	{
		return super.getNext();
	}
	
		
	public synchronized Object remove(Object key)
	throws IOException
	{
		return super.remove(key);
	}
	 

	public synchronized Object removeCurrent()
	throws IOException
	{
		return super.removeCurrent();
	}
}
