/*
 * Static JNA direct-mapped bindings to a native DelphiFunctions library. The static initializer
 * registers them only on Windows, and only when DelphiFunctions.dll exists in the working
 * directory, against which the relative File resolves. Without registration, calling any native
 * method here fails with UnsatisfiedLinkError, so callers can check DLL_LOADED first.
 * forceWindowFocus is plain Java and delegates to JavaNativeFunctions.
 */
package Telbetix.smec_s.utility.nativefun;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.SystemUtils;

import com.sun.jna.Native;

import java.io.File;

public class DelphiFunctions {

	/**
	 * Set before loading, so it reads true even if loadLibrary or register then throws.
	 */
	public static boolean DLL_LOADED = false;
	private static boolean JVM_PROTECTED = true;
	
	static {
		if (SystemUtils.IS_OS_WINDOWS) {
			// JNA protected mode tries to turn native memory faults into Java errors instead of
			// crashing the JVM.
			Native.setProtected(JVM_PROTECTED);
			 File f = new File("DelphiFunctions.dll");
	        if(f.exists()) { 
	         DLL_LOADED = true;
			System.loadLibrary("DelphiFunctions");
			// Binds each native method of this class to the library export of the same name.
			Native.register("DelphiFunctions");
			 }
		}
	}

	public static native String test(String name);

	/**
	 * Focuses the first visible window whose title contains aCode, ignoring case; off Windows it
	 * returns true.
	 */
	public static boolean forceWindowFocus(String aCode){
		return new JavaNativeFunctions().focusWindow(aCode);
	}

	public static native String setLockFocusTimeout(String name);
	
	public static native int getWindowHandleByTitle(String name);
	
	public static native String getFocusedLoocupWindow(String name);	
	
	public static native boolean MapCreate(String name);
	
	public static native boolean MapClose(String name);
	
	public static native boolean MapSetVariable(String mapName, String varName, String varType, String varValue, String varValueFormatIn);
	
	public static native String MapGetVariable(String mapName, String varName);
	
	public static native String MapGetTypizedVariable(String mapName, String varName);
	
	public static native String MapRead(String mapName);
	
	public static native boolean MapWrite(String mapName, String content);
	
	public static native String getDecimalSeparator();
	
	public static native String getThousandSeparator();
		
	/**
	 * Manual check that prints the native decimal and thousands separators; it needs the DLL to be
	 * registered.
	 */
	public static void main(String[] args) {

		LogManager.logSYSOUT("Avvio test DelphiFunctions");
		LogManager.logSYSOUT("Separatore decimale: " + DelphiFunctions.getDecimalSeparator());
		LogManager.logSYSOUT("Separatore migliaia: " + DelphiFunctions.getThousandSeparator());
		
		
		
	}
}
