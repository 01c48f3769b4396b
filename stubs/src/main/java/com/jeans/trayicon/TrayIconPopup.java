/* Stand-in for the Windows tray icon library com.jeans.trayicon (JNI, not served by Maven Central): only the
   members the client calls, handed on to java.awt.SystemTray where the desktop has one. */
package com.jeans.trayicon;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.util.ArrayList;
import java.util.List;

public class TrayIconPopup implements TrayIconPopupItem {
	private final String iName;
	private final List<TrayIconPopupItem> iItems = new ArrayList<TrayIconPopupItem>();

	public TrayIconPopup() {
		this("");
	}

	public TrayIconPopup(String aName) {
		iName = aName;
	}

	public void addMenuItem(TrayIconPopupItem aItem) {
		iItems.add(aItem);
	}

	List<TrayIconPopupItem> getItems() {
		return iItems;
	}

	/** This popup as a sub menu. */
	public MenuItem toMenuItem() {
		Menu vMenu = new Menu(iName.replace("&", ""));
		for (TrayIconPopupItem vItem : iItems) {
			vMenu.add(vItem.toMenuItem());
		}
		return vMenu;
	}

	PopupMenu toPopupMenu() {
		PopupMenu vMenu = new PopupMenu(iName.replace("&", ""));
		for (TrayIconPopupItem vItem : iItems) {
			vMenu.add(vItem.toMenuItem());
		}
		return vMenu;
	}
}
