/*
 * Makes put, get, remove and containsKey of DiskHashtable synchronized on the instance, so calls
 * on one table run one at a time. containsKey reaches get through the overriding synchronized
 * method and re-enters the lock it already holds. main runs two threads, each inserting 10000
 * random nine-digit keys into two instances that share one root directory.
 */
package Telbetix.smec_s.utility.collections;

import Telbetix.smec_s.utility.StringUtility;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class SyncDiskHashtable
extends DiskHashtable
{
 	
	Object object=new Object();
	
	public SyncDiskHashtable(File root)
	{		
		super(root);		
	}
	
	
	public synchronized Object put(Object key,Object value)
	throws IOException
	{
		return super.put(key,value);
	}
	
	
	public synchronized Object get(Object key)
	throws IOException
	{
		return super.get(key);
	}
	

	public synchronized Object remove(Object key)
	throws IOException
	{
		return super.remove(key);
	}
	
	
	public synchronized boolean containsKey(Object key)
	throws IOException
	{
		return super.containsKey(key);	
	}
	
	
	// **** TEST 
	public static void main(String[] args)
	{
		File f=new File("c:\\temp\\");
		
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd-HHmmss");	
				
		// Both instances use the same root, but each locks only itself, so calls on s1 and s2 are
		// not serialized against each other.
		final SyncDiskHashtable s1=new SyncDiskHashtable(f);
		final SyncDiskHashtable s2=new SyncDiskHashtable(f);
		
		Thread t=new Thread()
		{
			public void run()
			{
				for(int i=0;i<10000;i++)
				{
					String vKey = null;
					
					try
					{
						// Reports progress every 1000 insertions; i equal to 0 is skipped.
						if (i>0&&i%1000==0) System.out.println("eseguite "+i+" generazioni "+Thread.currentThread());
						
						while(true)
						{
							vKey=StringUtility.randomNumericSimple(9);
							
							// A key already present in s1 is tried in s2, and if both hold it a
							// new key is drawn.
							if (!s1.containsKey(vKey))
							{
								s1.put(vKey,"");
								break;
							}
							System.err.println("generata chiave duplicata: "+vKey);
							
							if (!s2.containsKey(vKey))
							{
								s2.put(vKey,"");
								break;
							}
							System.err.println("generata chiave duplicata: "+vKey);
						}
					}
				 
					catch(Exception exc)
					{
						exc.printStackTrace();
					} 
				}
					 
				System.out.println("finito: "+Thread.currentThread().getId());						
			}
		};
		
		Thread t1=new Thread()
		{
			public void run()
			{
				for(int i=0;i<10000;i++)
				{
					String vKey = null;
					
					try
					{
						if (i>0&&i%1000==0) System.out.println("eseguite "+i+" generazioni "+Thread.currentThread());
						
						while(true)
						{
							vKey=StringUtility.randomNumericSimple(9);
							
							if (!s1.containsKey(vKey))
							{
								s1.put(vKey,"");
								break;
							}
							System.err.println("generata chiave duplicata: "+vKey);
							
							if (!s2.containsKey(vKey))
							{
								s2.put(vKey,"");
								break;
							}
							System.err.println("generata chiave duplicata: "+vKey);
						}
					}
				 
					catch(Exception exc)
					{
						exc.printStackTrace();
					} 
				}
					 
				System.out.println("finito: "+Thread.currentThread().getId());
			}
		};
		
		t.start();
		t1.start();						
	}
}
