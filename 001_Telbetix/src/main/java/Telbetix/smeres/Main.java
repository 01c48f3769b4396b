/*
 * Prints the "About" entry of the error, alert and info message bundles for the default locale.
 */
package Telbetix.smeres;

public class Main {
	
	public static void main(String argv[]){
		// A missing bundle or "About" key throws MissingResourceException, which ends the program.
		System.out.println("ho letto l'about di Error "+ResourceError.getMsg("About"));			
		System.out.println("ho letto l'about di Alert "+ResourceAlert.getMsg("About"));			
		System.out.println("ho letto l'about di Info "+ResourceInfo.getMsg("About"));
	}
	
}
