package Telbetix.smec_s.utility.windowsprocess;

import Telbetix.smec_s.utility.StringUtility;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Collects tasklist /FI conditions, at most one value per FILTER; setting the same filter again
 * replaces the earlier value.
 */
public class ProcessFilter 
{
	public enum FILTER 
	{	STATUS,
		IMAGENAME,
		PID,
		SESSION,
		SESSIONNAME,
		CPUTIME,
		MEMUSAGE,
		USERNAME,
		SERVICES,
		WINDOWTITLE,
		MODULES
	};
	
	private Hashtable<FILTER,  String> filterList; 

	// Status
	public static enum STATUS  {RUNNING, NOT_RESPONDING, UNKNOWN};

	// Operation
	public enum OPERATION  
	{	EQUALS("eq"), NOT_EQUALS("ne");

		String operation;
		private OPERATION(String o){ operation = o;}
	}
	
	public ProcessFilter()
	{
	}

	public void setFilter(Hashtable<String, String> aFunParams)
	{
		if ( aFunParams == null) 
		{	return;
		} 
		
		Enumeration<String> e = aFunParams.keys();

		while ( e.hasMoreElements()  ) 
		{	String key = e.nextElement();
			
			// keys that are not a FILTER name are ignored
			try
			{	FILTER f = FILTER.valueOf(key);
				// valueOf needs the exact constant name, so a key like "imagename" is skipped
				// without any error.
				setFilter(f, aFunParams.get(key));
			}
			catch(Exception exc)
			{
			}
			
		} // end while
	}
	
	public void setFilter(FILTER aFilter, String aValue)
	{
		// The table is created on first use, so getFilterAsString must handle it still being null.
		if ( filterList == null ) filterList = new Hashtable<FILTER , String>();
		
		filterList.put(aFilter, aValue);
	}
	
	// example  tasklist /FI "STATUS eq RUNNING" /FI "USERNAME ne NT AUTHORITY\SYSTEM" /FI "IMAGENAME eq java.exe" /FO CSV /SVC  
	public String getFilterAsString()
	{
		StringBuilder b = new StringBuilder();
		
		if (filterList != null)
		{
		    Enumeration<FILTER> keys = filterList.keys();
		    
			while(keys.hasMoreElements())
			{	FILTER name = keys.nextElement();
		        String value = filterList.get(name);
		        
		        if (StringUtility.isNotEmpty(value))
		        	b.append(" /FI ").append(quoteArgument(name.name() + " " + value)).append(" ");
			}
		}
		
		return b.toString();
	}

	// encloses a value in double quotes as a single command line argument
	private static String quoteArgument(String aValue)
	{
		StringBuilder q = new StringBuilder("\"");
		int slashes = 0;
		
		for (int i = 0; i < aValue.length(); i++)
		{	char c = aValue.charAt(i);
			
			if (c == '\\') slashes++;
			else
			{	if (c == '"') for (int k = 0; k <= slashes; k++) q.append('\\');
				slashes = 0;
			}
			
			q.append(c);
		}
		
		// Trailing backslashes are doubled so they don't escape the closing quote: C:\dir\ becomes
		// "C:\dir\\".
		for (int k = 0; k < slashes; k++) q.append('\\');
		
		return q.append('"').toString();
	}

}
