/*
 * Runs PDFGenerator through reflection, so this class compiles and loads without it. execute calls
 * its static disableSystemExit, run and enableSystemExit in turn, and prints any lookup or
 * invocation failure.
 */
package Telbetix.smens.manager;

import Telbetix.smens.QuickLauncher;
import Telbetix.smens.SystemManager;
import Telbetix.smens.utility.SmeNSUtility;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PDFGeneratorManager {
	String[] iArgs = null;
	
	/**
	 * Drops the first argument, so [PDF, -a, b] becomes [-a, b]. A null array or one with at most
	 * one element leaves iArgs null.
	 */
	public PDFGeneratorManager(String[] aArgs) {
		if(aArgs != null && (aArgs.length > 1)) {
			iArgs = new String[aArgs.length - 1];
			System.arraycopy(aArgs, 1, iArgs, 0, iArgs.length);	
		}	
	}
	
	public boolean execute() {
		boolean vRet = false;
		try {
			Class vRunner = Class.forName("Telbetix.smedg.PDFGenerator");
			Method vDisableSysExit = vRunner.getMethod("disableSystemExit");
			vDisableSysExit.invoke(null, null);
			Method vProductionMethod = vRunner.getMethod("run", new Class[] {String[].class});
			vProductionMethod.getParameterTypes();
			try {
				// iArgs is wrapped in an Object array so that invoke passes it as the single
				// String[] parameter rather than spreading it into separate arguments.
				vProductionMethod.invoke(null, new Object[] {iArgs});
			} finally {
				// Exits are re-enabled in finally, even if run throws.
				Method vEnableSysExit = vRunner.getMethod("enableSystemExit");
				vEnableSysExit.invoke(null, null);
			}
		}
		catch(ClassNotFoundException e) {
			SystemManager.println("Non trovata classe PDFGenerator: verificare di avere installato tutto il software");
			SystemManager.println(e.toString());
		} catch (SecurityException e) {
			SystemManager.println(e.toString());
		} catch (NoSuchMethodException e) {
			SystemManager.println("Non trovata metodo in PDFGenerator: verificare di avere allineato la versione del software");
			SystemManager.println(e.toString());
		} catch (IllegalArgumentException e) {
			SystemManager.println(e.toString());
		} catch (IllegalAccessException e) {
			SystemManager.println(e.toString());
		} catch (InvocationTargetException e) {
			SystemManager.println(e.toString());
		}
		return vRet;
	}
	
	/**
	 * Runs each line of the file, split on spaces, through QuickLauncher and returns the number of
	 * lines run.
	 */
	private int executeListScript(String aFilePath) throws IOException {

		int vRet = 0;
				
		BufferedReader vReader = new BufferedReader(new FileReader(aFilePath));
		
		String vRow = vReader.readLine();
		
		while (vRow != null) {
	
			SystemManager.disableSystemExit();
			String[] vArgs = SmeNSUtility.split(vRow, " ");		
			new QuickLauncher().run(vArgs);
			vRet++;
			SystemManager.enableSystemExit();
			
			vRow = vReader.readLine(); 
		}
		return vRet;
	}
}
