/* Stand-in for the Windows tray icon library com.jeans.trayicon (JNI, not served by Maven Central): only the
   members the client calls, handed on to java.awt.SystemTray where the desktop has one. */
package com.jeans.trayicon;

public class TrayIconException extends Exception {
	private static final long serialVersionUID = 1L;

	public TrayIconException(String aMessage) {
		super(aMessage);
	}
}
