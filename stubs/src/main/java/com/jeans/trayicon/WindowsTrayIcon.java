/* Stand-in for the Windows tray icon library com.jeans.trayicon (JNI, not served by Maven Central): only the
   members the client calls, handed on to java.awt.SystemTray where the desktop has one. */
package com.jeans.trayicon;

import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

public class WindowsTrayIcon {

	private static TrayIconCallback sCallback;

	private final TrayIcon iTrayIcon;
	private final List<ActionListener> iListeners = new ArrayList<ActionListener>();
	private TrayIconPopup iPopup;
	private boolean iVisible;

	/** Registers the application; there is no other instance to talk to on this desktop. */
	public static void initTrayIcon(String aAppName) {
	}

	/** Asks a running instance of the application: none answers here, so -1. */
	public static long sendWindowsMessage(String aAppName, int aParam) {
		return -1;
	}

	public static void setWindowsMessageCallback(TrayIconCallback aCallback) {
		sCallback = aCallback;
	}

	public static void cleanUp() {
		if (isTraySupported()) {
			for (TrayIcon vIcon : SystemTray.getSystemTray().getTrayIcons()) {
				SystemTray.getSystemTray().remove(vIcon);
			}
		}
	}

	private static boolean isTraySupported() {
		return !GraphicsEnvironment.isHeadless() && SystemTray.isSupported();
	}

	public WindowsTrayIcon(Image aImage, int aWidth, int aHeight) throws TrayIconException, InterruptedException {
		// without a system tray (headless, or a desktop with no tray host) the icon is only remembered
		iTrayIcon = isTraySupported() ? new TrayIcon(aImage) : null;
		if (iTrayIcon == null) {
			return;
		}
		iTrayIcon.setImageAutoSize(true);
		iTrayIcon.addActionListener(e -> {
			for (ActionListener vListener : new ArrayList<ActionListener>(iListeners)) {
				vListener.actionPerformed(e);
			}
		});
	}

	public void setImage(Image aImage, int aWidth, int aHeight) throws TrayIconException, InterruptedException {
		if (iTrayIcon != null) {
			iTrayIcon.setImage(aImage);
		}
	}

	public void setToolTipText(String aText) {
		if (iTrayIcon != null) {
			iTrayIcon.setToolTip(aText);
		}
	}

	public void setPopup(TrayIconPopup aPopup) {
		iPopup = aPopup;
		if (iTrayIcon != null) {
			iTrayIcon.setPopupMenu(aPopup == null ? null : aPopup.toPopupMenu());
		}
	}

	public void addActionListener(ActionListener aListener) {
		iListeners.add(aListener);
	}

	public boolean isVisible() {
		return iVisible;
	}

	/** Shows the icon in the system tray, when the desktop has one. */
	public void setVisible(boolean aVisible) {
		iVisible = aVisible;
		if (!isTraySupported()) {
			return;
		}
		try {
			if (aVisible) {
				SystemTray.getSystemTray().add(iTrayIcon);
			} else {
				SystemTray.getSystemTray().remove(iTrayIcon);
			}
		} catch (java.awt.AWTException e) {
			iVisible = false;
		}
	}
}
