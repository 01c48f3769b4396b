/*
 * Persistent hash table that keeps each entry as two serialized files, one under root/Key and one
 * under root/Data, at the same relative path. getLocation turns a key's hash into three directory
 * levels plus a slot name, and colliding keys go to successive slots built by incName. put, get
 * and remove probe slots from the first one until a key file is missing, so the slots of one
 * location must stay contiguous; remove keeps that by renaming later slots down. current and
 * currkey record the last slot found, so a later get with getnext set resumes the probe.
 * Enumerator, size, isEmpty and the clear operations all walk the same directory tree.
 */
package Telbetix.smec_s.utility.collections;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.util.Enumeration;

public class DiskHashtable
{
	/**
	 * Levels walked by Enumerator: the three directory levels from getLocation plus the level
	 * holding the slot files.
	 */
	static final int DEPTH=4;
	static final int NOTSET=-1;
	private static final int DELETE_FILES=0;
	private static final int DELETE_ALL=1;
	private static final int COUNT=2;	
	static final int KEYS=0;
	static final int ELEMENTS=1;	
	private static final String KEY="Key";
	private static final String DATA="Data";
	
	private static final int MOD=1000000001;
	private static final DecimalFormat df=new DecimalFormat("000000000");	
		
	protected File root;
	protected File keyroot;
	protected File dataroot;
			
	/**
	 * Slot path of the entry last found or stored, with currkey as its key; get clears both when a
	 * probe ends on a missing slot.
	 */
	protected String current;
	protected Object currkey;
	private boolean ready;
	private int undeleteElements;
	

	public DiskHashtable(File root)
	{
		this.root=root;
		ready=false;

		checkDirs();
	}
		
			
	protected void checkDirs()
	{		
		// ready stays true until deleteTable clears it, so after a deleteTable the next checkDirs
		// recreates the directories.
		if (ready) return;  
		
		checkExists(root);
		
		keyroot=new File(root,KEY);
		checkExists(keyroot);
		
		dataroot=new File(root,DATA);
		checkExists(dataroot);
		
		ready=true;
	}
	
	
	private static boolean checkExists(File dir)
	{
		if (!dir.exists())
		{
			dir.mkdir();
			return false;
		}	
		else
		{
			return true;
		}	
	}		
		
	
	public Object put(Object key,Object value)
	throws IOException
	{
		return put(key,value,true);		
	}
	
	
	// used in subclasses
	protected Object put(Object key,Object value,boolean noduplicates)
	throws IOException
	{			
		checkDirs();
					
		if (value==null) throw new NullPointerException();
		
		String loc=getLocation(key);
		
		// Creates the three directory levels for loc in both trees before any slot file is
		// written.
		noDirectories(loc,true);
				
		File keyfile=null;
		while(true)
		{																								
			keyfile=new File(keyroot,loc);
			if (!keyfile.exists())
			{												
				saveObject(keyfile,key);
				
				File datafile=new File(dataroot,loc);												
				saveObject(datafile,value);							
												
				current=loc;
				currkey=key;
											
				return null;				
			}
			else
			{
				// With noduplicates false every occupied slot is skipped, so each put adds a new
				// entry after all earlier ones.
				if (noduplicates)
				{
					Object obj=loadObject(keyfile);
																							
					// An equal key is already stored: its value file is overwritten and the
					// previous value returned. A new key returns null.
					if (key.equals(obj))
					{																		
						File datafile=new File(dataroot,loc);						
						Object olddata=loadObject(datafile);																									
						saveObject(datafile,value);
						
						current=loc;
						currkey=key;		
						
						return olddata;									
					}					
				}				
			}
																				
			loc=incName(loc,1);	
		}				
	}						
						
		
	public Object get(Object key)
	throws IOException
	{
		return get(key,false);
	}
	
		
	protected Object get(Object key,boolean getnext)
	throws IOException
	{
		checkDirs();
				
		// Next key ...		
		String loc=null;
		if (!getnext)
		{
			loc=getLocation(key);
			// A missing directory means nothing was ever stored at this location, so the probe is
			// skipped.
			if (noDirectories(loc,false)) return null;
		}			
		else
		{
			// Resumes after the slot of the last match, comparing against the key that was matched
			// there.
			if (current==null) return null;			
			loc=incName(current,1);
			key=currkey;
		}		
				
		File keyfile=null;
		while(true)
		{
			keyfile=new File(keyroot,loc);
			if (!keyfile.exists())
			{
				current=null;
				currkey=null;
				
				return null;
			}
		
			Object obj=loadObject(keyfile);
			
			if (key.equals(obj))
			{
				current=loc;
				currkey=key;															
				
				return loadObject(new File(dataroot,loc));
			}
								
			loc=incName(loc,1);	 		
		}														
	}		
	
	
	protected Object remove(Object key,boolean noduplicates)
	throws IOException
	{
		checkDirs();
		
		String loc=getLocation(key);
		if (noDirectories(loc,false)) return null;
				
		File keyfile=null;
		search:
		while(true)
		{
		
			keyfile=new File(keyroot,loc);
			if (!keyfile.exists()) return null;
		
			Object obj=loadObject(keyfile);
		
			if (key.equals(obj))
			{
				File datafile=new File(dataroot,loc);
				Object oldobj=loadObject(datafile);
				
				keyfile.delete();
				datafile.delete();

				// sequence the values so can always just check if file doesn't exist
				String nxt=loc;
				// Renames each following slot one step down until a gap. Deleting 45/23/01/0000
				// moves slot 1000 to 0000 and slot 2000 to 1000, so no gap is left inside the
				// chain.
				while(true)
				{
					nxt=incName(nxt,1);
										
					keyfile=new File(keyroot,nxt);
					if (!keyfile.exists())
					{
						// For duplicates the search restarts at loc, which now holds the entry
						// shifted into the deleted slot, so every equal key is removed.
						if (noduplicates) return oldobj;
						else
						{
							// loc now holds the shifted next entry, check it again
							continue search;
						}							
					}
					
																										
					keyfile.renameTo(new File(keyroot,incName(nxt,-1)));					
											
					datafile=new File(dataroot,nxt);
					datafile.renameTo(new File(dataroot,incName(nxt,-1)));																				
				}
			}
									
			loc=incName(loc,1);	 		
		}							
	}		
	
	
	public Object remove(Object key)
	throws IOException
	{	
		return remove(key,true);
	}
		
	
	private boolean noDirectories(String loc,boolean createdata)
	{
		// i takes the values 2, 5 and 8, so loc "45/23/01/0000" yields the prefixes "45", "45/23"
		// and "45/23/01"; this relies on a one-character separator.
		for(int i=DiskHashtable.DEPTH-2;i<9;i+=3)
		{
			String name=loc.substring(0,i);
																													
			File dir=new File(keyroot,name);			 
			if (!dir.exists())
			{
				if (!createdata) return true;
				
				dir.mkdir();
				
				File datadir=new File(dataroot,name);				
				datadir.mkdir();
			}																												
		}							
		
		return false;
	}	
	
	
	// Just to see if key in table 
	public boolean containsKey(Object key)
	throws IOException
	{
		if (get(key)==null) return false;
		return true;		
	}
	

	public boolean isEmpty()
	{
		if (!ready) return true;
		
		// Automatically checks if table exists
		Enumeration e=keys();
		return !e.hasMoreElements();
	}
	
			
	public int size()
	{
		if (!ready) return 0;
										
		return goThroughFiles(keyroot,COUNT);
	}
		
																		
	public Enumeration keys()
	{
		return new Enumerator(KEYS);
	}
				
	
	public Enumeration elements()
	{
		return new Enumerator(ELEMENTS);
	}
	
						
	public synchronized void clear()
	{
		if (!ready) return;

		goThroughFiles(keyroot,DELETE_FILES);
		goThroughFiles(dataroot,DELETE_FILES);			
	}	
			
			
	public synchronized int deleteTable()
	{
		undeleteElements=0;

		if (!ready) return undeleteElements;

		goThroughFiles(keyroot,DELETE_ALL);
		goThroughFiles(dataroot,DELETE_ALL);
		
		root.delete();
		
		ready=false;
		
		return undeleteElements;				
	}
	
	
	/**
	 * Recurses into subdirectories. COUNT tallies files; DELETE_FILES deletes files but keeps
	 * directories; DELETE_ALL also deletes each directory after its contents. Every failed delete
	 * increments undeleteElements, and the returned count is non-zero only for COUNT.
	 */
	private int goThroughFiles(File dir,int action)
	{				
		File[] files=dir.listFiles();
		int len=files.length;
		
		int count=0;		
		for(int i=0;i<len;i++)					
		{
			File f=files[i];
			
			if (f.isDirectory()) count+=goThroughFiles(f,action);
			
			else if (action==COUNT) count++;
					
			else if (!f.delete()) undeleteElements++;						  														
		}									
					
		if (action==DELETE_ALL)
		{
			if (!dir.delete()) undeleteElements++;					
		} 
											
		return count;
	}
		

  	protected String incName(String name,int inc)
  	{  												  		
 		int idx=name.lastIndexOf(File.separatorChar)+1;
 										
		int len=name.length();
		// The counter is the last segment without its final three characters, which are hash
		// digits. "45/23/01/0000" with inc 1 parses "0" and gives "45/23/01/1000", and after 9000
		// comes 10000.
		int nextnum=Integer.parseInt(name.substring(idx,len-3))+inc;
										
		return name.substring(0,idx)+nextnum+name.substring(len-3);
  	}
  		
  	
	protected String getLocation(Object key)
	{	 				
		// hashCode may be negative ...		
		int idx=(key.hashCode()&0x7fffffff)%MOD;	
		if (idx==MOD-1) idx=0;
		
		// The mask above keeps idx non-negative. A key hash of 12345 formats as "000012345" and
		// becomes "45/23/01/0000": the last two digits pick the top directory, and the counter "0"
		// followed by the leading three digits forms the slot name.
		String whole=df.format(idx);
		
		StringBuffer sb=new StringBuffer(13);						
		sb.append(whole.substring(7)).append(File.separator);					
		sb.append(whole.substring(5,7)).append(File.separator);														
		sb.append(whole.substring(3,5)).append(File.separator);					
		sb.append(0).append(whole.substring(0,3));
											 				
  		return sb.toString();  																					
	}
	

	protected void saveObject(File dest,Object obj)
	throws IOException
	{				
		// On success, closing the ObjectOutputStream also closes fos. If writing throws, fos is
		// closed and the partial file deleted, so a later probe does not treat it as an occupied
		// slot.
		FileOutputStream fos=new FileOutputStream(dest);
		boolean done=false;
		try
		{
			ObjectOutputStream oos=new ObjectOutputStream(fos);
			oos.writeObject(obj);
				
			oos.close();
			done=true;
		}
		finally
		{
			if (!done)
			{
				fos.close();
				dest.delete();
			}
		}
	}	
	
	
	protected Object loadObject(File src)
	throws IOException
	{		
		FileInputStream fis=new FileInputStream(src);
		Object obj=null;
		
		try
		{							
			ObjectInputStream ois=new ObjectInputStream(fis);
			obj=ois.readObject();
		}
		catch(ClassNotFoundException cnf)
		{
			throw new IOException("Class not found");				
		}
		finally
		{
			fis.close();
		}
		
		return obj;
	}
		
	
	// *** Note - don't allow changes to the file list
	// *** e.g. put/delete/clear/deletetable 
	// Walks the key or data directory tree one file at a time
	private class Enumerator
	implements Enumeration
	{
		int type;
		File[][] lists=new File[DEPTH][];
		/**
		 * Index into lists for each level. NOTSET means that level's directory listing has not
		 * been read yet, or was finished and must be read again.
		 */
		int[] levelcnt=new int[DEPTH];	
		
		Enumerator(int type)
		{
			this.type=type;
			
			for(int i=0;i<DEPTH;i++) levelcnt[i]=DiskHashtable.NOTSET;
			
			checkDirs();												
		}												
							
		
		private File sequenceThroughFiles(File dir,int level,boolean hasmore)
		throws IOException
		{						
			if (levelcnt[level]==DiskHashtable.NOTSET)
			{										
				lists[level]=dir.listFiles();
				levelcnt[level]=0;
			}
														
			if (levelcnt[level]==lists[level].length)
			{																								
				// finished this list						
				levelcnt[level]=DiskHashtable.NOTSET;
						
				return null;
			}	
								
			File f=lists[level][levelcnt[level]];			
			if (f.isDirectory())			
			{							
				File returned=null;				
				while(true)				
				{					
					if ((returned=sequenceThroughFiles(f,level+1,hasmore))!=null) return returned;
					
					// else remains at current level, so get next in this list
					
					levelcnt[level]++;				
				
					if (levelcnt[level]==lists[level].length)
					{
						levelcnt[level]=DiskHashtable.NOTSET;
							
						return null;
					}
					
					f=lists[level][levelcnt[level]];
				}										
			}		
			else
			{			
				// hasMoreElements passes hasmore true, so the file is found but the leaf index is
				// not advanced; nextElement then returns that same file and moves past it.
				if (!hasmore) levelcnt[level]++;
																								
				return f;
			}									
		}	
			
				
		public boolean hasMoreElements()
		{
			try
			{	
								
				File f=sequenceThroughFiles(type==KEYS?keyroot:dataroot,0,true);										
				if (f!=null) return true;							
			}
			catch(IOException ioe)
			{
			}
									
			return false;
		}		
							
	

		public Object nextElement()
		{		
			try
			{								
				File f=sequenceThroughFiles(type==KEYS?keyroot:dataroot,0,false);
				if (f==null) return null;
						
				return loadObject(f);				
			}
			catch(IOException ioe)
			{
				throw new RuntimeException(ioe);
			}
		}
	}	
		
}
