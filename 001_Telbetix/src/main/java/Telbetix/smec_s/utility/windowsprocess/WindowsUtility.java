/*
 * Runs the Windows tasklist and taskkill commands through Runtime.exec and reads their text
 * output. getProcessRunningList builds a tasklist command from a LIST_DETAIL option and an
 * optional ProcessFilter, and returns the output lines that are not empty.
 * getProcessPidNameHashtable parses those CSV lines into a PID-to-image-name table. main feeds
 * each line to WindowsProcess.setLine, and each kind of output needs the matching LIST_DETAIL.
 */
package Telbetix.smec_s.utility.windowsprocess;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class WindowsUtility 
{	private static final String TASKLIST = "tasklist";
	private static final String KILL = "taskkill /IM ";
	private static final String KILL_PID = "taskkill /PID ";

	public enum LIST_DETAIL
	{
		SIMPLE(""), 
		DETAIL("/V"),
		SERVICE("/SVC"),
		MODULE("/M");
		
		String param;
		LIST_DETAIL(String param)
		{
			this.param = param;
		}

		/**
		 * Every option gets " /FO CSV", so all listings come back as CSV. For example, DETAIL
		 * yields "/V /FO CSV", and SIMPLE yields " /FO CSV" with a leading space.
		 */
		String getParam()
		{
			return param + " /FO CSV";
		}
	}
    /**
     * Runs plain tasklist, which prints a table rather than CSV, and does a substring test on each
     * line. A name found inside a longer name or in another column also returns true.
     */
    public static boolean isProcessRunging(String serviceName) throws Exception 
    {	Process p = Runtime.getRuntime().exec(TASKLIST);
        
    	BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
        
    	try
    	{	String line;
        
    	while ((line = reader.readLine()) != null) 
        {	System.out.println(line);
            
    		if (line.contains(serviceName)) 
            {	return true;
            }
        }
        
    	return false;
    	}
    	finally
    	{	reader.close();
    		p.destroy();
    	}
    }

    /**
     * The image name is quoted so that a name with spaces reaches taskkill as one argument.
     */
    public static void killProcess(String serviceName) throws Exception 
    {	Runtime.getRuntime().exec(KILL + quoteArgument(serviceName));
    }

	// encloses a value in double quotes as a single command line argument
    private static String quoteArgument(String aValue)
    {
    	StringBuilder q = new StringBuilder("\"");
    	int slashes = 0;
    	
    	// Backslashes just before a quote are doubled, plus one more to escape the quote itself.
    	// For example, a\"b becomes "a\\\"b".
    	for (int i = 0; i < aValue.length(); i++)
    	{	char c = aValue.charAt(i);
    		
    		if (c == '\\') slashes++;
    		else
    		{	if (c == '"') for (int k = 0; k <= slashes; k++) q.append('\\');
    			slashes = 0;
    		}
    		
    		q.append(c);
    	}
    	
    	// Trailing backslashes are doubled so they do not escape the closing quote. For example,
    	// c:\ becomes "c:\\".
    	for (int k = 0; k < slashes; k++) q.append('\\');
    	
    	return q.append('"').toString();
    }
    
    public static void killProcess(int pid) throws Exception 
    {	Runtime.getRuntime().exec(KILL_PID + pid);
    }
    
    public static List<String> getProcessRunningList(LIST_DETAIL aParam, ProcessFilter aProcFilter) throws Exception 
    {
		StringBuilder vCmdLine = new StringBuilder(TASKLIST);
		
		vCmdLine.append(" ").append(aParam.getParam());
		
		// The filter string begins with " /FI", so it can be appended directly; a null filter adds
		// nothing.
		if ( aProcFilter != null ) vCmdLine.append(aProcFilter.getFilterAsString());
		
    	Process p = Runtime.getRuntime().exec(vCmdLine.toString());		
        
    	BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
        
    	try
    	{	String line;
        
    	LinkedList<String> l = new LinkedList<String>();
    	
    	while ((line = reader.readLine()) != null) 
        {	
        	if (StringUtility.isNotEmpty(line)) l.add(line);
        }
        
    	return l;
    	}
    	finally
    	{	reader.close();
    		p.destroy();
    	}
    }

	// return a Hashtable of running processes, PID -> image name
    public static Hashtable<Integer, String> getProcessPidNameHashtable()
    {
    	// If any failure occurs, it is logged and null is returned, so callers must check for
    	// null.
    	try
    	{
			List<String> ll = getProcessRunningList(LIST_DETAIL.SIMPLE, null);
			
			Hashtable<Integer, String> h = new Hashtable<Integer, String>();
			
			// first line is the CSV header
			for (int i = 1; i < ll.size(); i++)
			{	String[] values = ll.get(i).split("\"[,]");

				// For example, "java.exe","6332","Console" splits into "java.exe, "6332 and
				// "Console" (with its closing quote), which become java.exe, 6332 and Console.
				for ( int j = 0; j < values.length; j++) 
				{	if ( values[j].length() > 1 ) 
					{	if ( j + 1 < values.length )	values[j] = values[j].substring(1, values[j].length()   );
						else							values[j] = values[j].substring(1, values[j].length() - 1);
					}
				}
				
				// A row whose second field is not an integer is logged and skipped.
				try	{	h.put(Integer.parseInt(values[1]), values[0]);
					}
				catch(Exception e) { LogManager.error(e);}
			}
			
			return h;
    	}
    	catch(Exception e) { LogManager.error(e); return null;}
    }
    
	// Test only
    public static void main(String[] args) 
    {	try 
        {
        	// The CSV header line is also passed to setLine, so it is printed like a process.
        	List<String> l = getProcessRunningList(LIST_DETAIL.SERVICE, null);
            
        	Iterator<String> iterator = l.iterator();
            
        	while (iterator.hasNext()) 
        	{	WindowsProcess w = new WindowsProcess();
        		w.setLine(iterator.next(), LIST_DETAIL.SERVICE);
                System.out.println(w.toString());
                System.out.println("-----------------------------------------------------------------");
            }
        
        	System.out.println("-----------------------------------------------------------------");
        	System.out.println("---    S I M P L  E                                           ---");
        	System.out.println("-----------------------------------------------------------------");
        	
        	l = getProcessRunningList(LIST_DETAIL.SIMPLE, null);
        	Iterator<String> iterator1 = l.iterator();
        	
        	while (iterator1.hasNext()) 
        	{	WindowsProcess w = new WindowsProcess();
        		w.setLine(iterator1.next(), LIST_DETAIL.SIMPLE);
                System.out.println(w.toString());
                System.out.println("-----------------------------------------------------------------");
            }
            
        	System.out.println("-----------------------------------------------------------------");
            
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

}
