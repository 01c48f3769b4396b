/*
 * Finds the location the running code was loaded from, through the class's protection domain and
 * code source. isInLoocup checks whether that location ends in ".jar". getMainPath returns the
 * directory holding the jar, or the class directory itself.
 */
package Telbetix.smens;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;

public class Info {
	
	
	private static URL getAppLocation() {
		return new Info().getClass().getProtectionDomain().getCodeSource().getLocation();
	}
	
	public static boolean isInLoocup() {
		return getAppLocation().toExternalForm().toLowerCase().endsWith(".jar");
	}	
	public static String getMainPath() {
		String vRet = null;
		
		URL vUrl = getAppLocation();
		// URL-decodes the path so that escapes such as %20 become spaces before the File is built.
		String vPath = URLDecoder.decode(vUrl.getFile());
		
		if (vUrl != null) {
			File vFile = new File(vPath);			
			if (!vFile.isDirectory()) {

				vRet = vFile.getParentFile().getAbsolutePath();
			} else {
				vRet = vFile.getAbsolutePath();
			}
		}
		return vRet;
	}
	
	public static void main(String[] args) {
		System.out.println(getMainPath());
	}
			
}
