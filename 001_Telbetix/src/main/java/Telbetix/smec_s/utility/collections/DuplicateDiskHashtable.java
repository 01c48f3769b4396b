/*
 * Disk table that keeps every value put under a key. put always appends a new slot, get returns
 * the first match, and getNext returns the next match after the cursor held in current and
 * currkey. remove deletes all entries with the key, while removeCurrent deletes only the slot at
 * the cursor and shifts later slots down.
 */
package Telbetix.smec_s.utility.collections;

import Telbetix.smec_s.utility.FileUtility;

import java.io.File;
import java.io.IOException;

public class DuplicateDiskHashtable
extends DiskHashtable
{
	public DuplicateDiskHashtable(File root)
	{
		super(root);
	}
	
	
	public Object put(Object key,Object value)
	throws IOException	
	{	
		super.put(key,value,false);
		
		return null;
	}
	
	
	public Object get(Object key)
	throws IOException
	{
		return super.get(key,false);
	}
	
	
	public Object getNext()
	throws IOException
	{
		return super.get(null,true);
	}
	
	
	public Object remove(Object key)
	throws IOException
	{
		super.remove(key,false);
		
		return null;
	}

	
	public Object getCurrentKey()
	throws IOException
	{
		if (current==null) return null;
		
		return loadObject(FileUtility.getFile(keyroot,current));
	}
	

	public Object getCurrentValue()
	throws IOException
	{
		if (current==null) return null;
		
		return loadObject(FileUtility.getFile(dataroot,current));
	}
	
	
	public Object removeCurrent()
	throws IOException
	{
		if (current==null) return null;
		
		// current one over-written when returning to get, using own var
		String loc=current;
		current=null;
		
		File keyfile=FileUtility.getFile(keyroot,loc);
		if (!FileUtility.fileExists(keyfile)) return null;
							
		File datafile=FileUtility.getFile(dataroot,loc);
		Object oldobj=loadObject(datafile);
		
		keyfile.delete();
		datafile.delete();
		
		// sequence the values so can always just check if file doesn't exist
		while(true)
		{
			loc=incName(loc,1);
								
			keyfile=FileUtility.getFile(keyroot,loc);
			if (!FileUtility.fileExists(keyfile)) return oldobj;
																																																													
			// the first following entry with the same key becomes the current one
			if (current==null&&loadObject(keyfile).equals(currkey))
				current=incName(loc,-1);										
																						
			keyfile.renameTo(FileUtility.getFile(keyroot,incName(loc,-1)));
												
			datafile=FileUtility.getFile(dataroot,loc);
			datafile.renameTo(FileUtility.getFile(dataroot,incName(loc,-1)));
		}																																
	}
}
