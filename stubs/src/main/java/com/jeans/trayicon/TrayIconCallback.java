/* Stand-in for the Windows tray icon library com.jeans.trayicon (JNI, not served by Maven Central): only the
   members the client calls, handed on to java.awt.SystemTray where the desktop has one. */
package com.jeans.trayicon;

/** Called when another instance sends a message to this application. */
public interface TrayIconCallback {
	int callback(int aParam);
}
