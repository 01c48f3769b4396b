/*
 * Reads one Windows registry value by running the reg query command and scanning its text output,
 * returning null when nothing matches or anything fails. The error stream is drained on a separate
 * StreamReader thread while standard output is read here, so neither pipe fills up and stalls the
 * child process. A private test method writes sample entries through java.util.prefs, and main
 * prints a few lookups.
 */
package Telbetix.smec_s.utility;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.prefs.Preferences;

public class WindowsRegistry 
{
    /**
     * Copies a stream into a StringWriter one char at a time until end of stream or an
     * IOException; getResult is only complete once the thread has been joined.
     */
    static class StreamReader extends Thread 
    {
        private InputStream is;
        private StringWriter sw = new StringWriter();
        public StreamReader(InputStream is) 
        {
            this.is = is;
        }

        @Override
        public void run() 
        {
            try 
            {
                int c;
                while ((c = is.read()) != -1)
                    sw.write(c);
            } 
            catch (IOException e) 
            { 
                return;
            }
        }

        public String getResult() 
        {
            return sw.toString();
        }
    }

    private void writeKey(String aKey, Object aValue) 
    {
    }    

    
    /**
     * Scrive alcuni valori di prova nelle Preferences utente e di sistema
     */
    private void test()
    {
    	Preferences userRoot = Preferences.userRoot();
    	Preferences systemRoot = Preferences.systemRoot();
    	
    	Preferences prefs =userRoot.node(this.getClass().getName());
    	
    	// it will create a node in
    	// HKCU/Software/JavaSoft/Prefs
		String key1 = "KEY_1";
    	String key2 = "KEY_2";
    	prefs.putBoolean(key1, true);
    	prefs.put(key2, "Hello World");
    	
    	
    	prefs =systemRoot.node(this.getClass().getName());
 
    	// it will create a node in
    	// HKLM/Software/JavaSoft/Prefs
    	
    	String key3 = "KEY_3";
    	String key4 = "KEY_4";
    	prefs.putBoolean(key3, true);
    	prefs.putInt(key4, 8);
    	
    	
    }
    
    /**
     * main
     * @param args
     */
   
    public static void main(String[] args)
    {
    	  String value = readRegistry("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders", "Personal");
    	  System.out.println(value);
    		value = readRegistry("HKEY_CURRENT_USER\\SOFTWARE\\Microsoft\\Internet Explorer\\Main\\FeatureControl\\FEATURE_BROWSER_EMULATION", "Smetray.exe");
  	   System.out.println(value);
  	  
    	 
    	  System.out.println(value);
    	  value = readRegistry("HKEY_CURRENT_USER\\Software\\Microsoft\\Internet Explorer\\Main\\FeatureControl\\FEATURE_BROWSER_EMULATION", "Smetray.exe");
    	  System.out.println(value);
    }
    

	/**
	 * Cerca un valore in un path di registry.
	 */
	public static final String readRegistry(String location, String key)
	{
		try
		{
    		String vCmd = "reg query \"" + location + "\" /v \"" + key + (char)34 ;
        	// Both the key path and the value name are wrapped in quotes so that names containing
        	// spaces, such as Shell Folders, stay single arguments to reg.
        	vCmd = "reg query \"" + location + "\" /v \"" + key + "\"" ;
		    Process process = Runtime.getRuntime().exec(vCmd);
		    StreamReader errReader = new StreamReader(process.getErrorStream());
		    errReader.start();
	    	// Standard output is parsed, one byte per char, until the stream ends; standard error is drained and discarded.
	    	InputStream is = process.getInputStream();
	    	StringBuilder sw = new StringBuilder();
	      
        	try 
        	{
        	    int c;
        	    while ((c = is.read()) != -1)  sw.append((char)c);
        	} 
        	catch (IOException e) 
        	{ 
              
        	}
          
        	is.close();
        	process.getOutputStream().close();
        	// Joining the reader before closing the error stream and waiting for the process keeps
        	// that stream from being closed while it is still being read.
        	errReader.join();
        	process.getErrorStream().close();
        	process.waitFor();
        	String output = sw.toString() ;
        	  
        	// Types are tried in this array order, not by where they appear in the output, and the
        	// first one found anywhere wins.
        	String[] keyValueType = new String[] { "REG_SZ", "REG_DWORD", "REG_QWORD", "REG_BINARY", "REG_MULTI_SZ", "REG_EXPAND_SZ", "REG_NONE" };
        	for (int keyType = 0; keyType < keyValueType.length; keyType++)
        	{
        		int i = output.indexOf(keyValueType[keyType]);
        		if (i >= 0)
        		{
        			sw = new StringBuilder();
        			i += keyValueType[keyType].length();
	
        			for (; i <= output.length(); i++)
	         		{
        				char c = output.charAt(i);
        				if (c != ' ' && c != '\t')break;
        			}
        			
        			// Copies up to the first line break, so a line like "Personal    REG_SZ
        			// C:\Data" followed by CR LF yields C:\Data.
        			for (; i <= output.length(); i++)
        			{
        				char c = output.charAt(i);
         				if (c == '\r' || c  == '\n') break;
        				sw.append(c);
        			}
        			return sw.toString();
        		}
        	}
        	// Reached when none of the type names appears in standard output.
        	return null;
        }
	    catch (Exception exc) 
	    {
        	// Any exception, from starting the process onward, also yields null.
        	return null ;
    	}
	}
}
