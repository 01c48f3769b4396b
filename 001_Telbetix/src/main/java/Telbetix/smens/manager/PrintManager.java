/*
 * Prints a file on a named printer by loading the SilentPrint class from the lib directory with
 * its own class loader and calling its print(String, String) method by reflection. Load failures
 * are logged and end the call. Later failures are printed as stack traces, and the print is
 * skipped.
 */
package Telbetix.smens.manager;

import Telbetix.smens.SystemManager;
import Telbetix.smens.utility.FileUtility;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class PrintManager {

	private static final String PDF_TAG                        = "#PDF#";
	private static final String TEXT_TAG                       = "#TEXT#";
	private static final String FTP_TAG                        = "#FTP#";
	private static final String NET_TAG                        = "#NET#";
	private static final String MLIST_TAG                      = "#MLIST#";
	private static final String ATTACH_SEPARATOR1              = ";";
	private static final String ATTACH_SEPARATOR2              = ",";
	public static final boolean DEBUG_DEFAULT                  = false;

	boolean iGoodEnd = true;
	RandomAccessFile iLogWriter = null;
	boolean iSmensLog = true;

	public PrintManager() {
	}
	
	/**
	 * Keeps the given log file in iLogWriter; the no-argument constructor leaves it null.
	 */
	public PrintManager(RandomAccessFile aLogFile) {
		iLogWriter = aLogFile;
	}
	
	// stampa il file sulla stampante indicata tramite SilentPrint caricato dalla cartella lib
	public void print(String aFile, String aPrinterName) {
		
		File file  = FileUtility.getFile("lib");
		Class cls = null;
		ClassLoader cl = null;
		try {
			URL url = file.toURL();
			URL[] urls = new URL[]{url};
			// The URLClassLoader delegates first to the system class loader, so a SilentPrint
			// already on the classpath is taken from there before lib is searched.
			cl = new URLClassLoader(urls);
			cls = cl.loadClass("org.jpedal.examples.printing.SilentPrint");

		}
		catch (MalformedURLException e) {
			SystemManager.println(e.toString());
			return;
		} catch (ClassNotFoundException ex) {
			SystemManager.println(ex.toString());
			return;
		}
 
	    if (cls != null) {
		    Object vObj = null;
			try {
				// Needs a public no-argument constructor. If creation fails, vObj stays null and
				// the invoke below is skipped.
				vObj = cls.newInstance();
			}
			catch(InstantiationException ex) {
				ex.printStackTrace();
			}
			catch(IllegalAccessException ex) {
				ex.printStackTrace();
			}

			Method vInitializeMethod = null;
			try {
				vInitializeMethod = cls.getMethod("print",                //method name                                                    
					new Class[] {Class.forName("java.lang.String"), Class.forName("java.lang.String")});   //array of argument types                                    
			}
			catch(SecurityException ex) {ex.printStackTrace(); }
			catch(NoSuchMethodException ex) {ex.printStackTrace(); }
			catch(ClassNotFoundException ex) {ex.printStackTrace(); }
	
			// print is invoked only when both the method and the instance were obtained. Any
			// exception it throws is printed and not rethrown.
			try  {
				if(vInitializeMethod != null)
					if(vObj != null)
						vInitializeMethod.invoke(vObj, new Object[] {aFile, aPrinterName});    
			}
			catch(Exception exc) {exc.printStackTrace();
			}
		}
	}
}
