/* Stand-in for the Windows tray icon library com.jeans.trayicon (JNI, not served by Maven Central): only the
   members the client calls, handed on to java.awt.SystemTray where the desktop has one. */
package com.jeans.trayicon;

import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

public class TrayIconPopupSimpleItem implements TrayIconPopupItem {
	private final String iName;
	private final List<ActionListener> iListeners = new ArrayList<ActionListener>();
	private boolean iEnabled = true;
	private boolean iDefault;
	private MenuItem iMenuItem;

	public TrayIconPopupSimpleItem(String aName) {
		iName = aName;
	}

	/** The name as given, mnemonic marker included. */
	public String getName() {
		return iName;
	}

	public void addActionListener(ActionListener aListener) {
		iListeners.add(aListener);
	}

	public void setEnabled(boolean aEnabled) {
		iEnabled = aEnabled;
		if (iMenuItem != null) {
			iMenuItem.setEnabled(aEnabled);
		}
	}

	public void setDefault(boolean aDefault) {
		iDefault = aDefault;
	}

	public boolean isDefault() {
		return iDefault;
	}

	/** Tells the listeners that the item was chosen, with this item as the source. */
	public void fireAction() {
		ActionEvent vEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, iName);
		for (ActionListener vListener : new ArrayList<ActionListener>(iListeners)) {
			vListener.actionPerformed(vEvent);
		}
	}

	public MenuItem toMenuItem() {
		iMenuItem = new MenuItem(iName.replace("&", ""));
		iMenuItem.setEnabled(iEnabled);
		iMenuItem.addActionListener(e -> fireAction());
		return iMenuItem;
	}
}
