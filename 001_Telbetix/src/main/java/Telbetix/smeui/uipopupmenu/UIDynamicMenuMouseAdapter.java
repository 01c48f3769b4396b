/*
 * Starts the lazy load of a dynamic menu when the mouse enters it; the event source must be a
 * UIDynamicMenu.
 */
package Telbetix.smeui.uipopupmenu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class UIDynamicMenuMouseAdapter extends MouseAdapter{
	
	@Override
	public void mouseEntered(MouseEvent e) {
		
		UIDynamicMenu vSource = (UIDynamicMenu)e.getSource();
		vSource.loadItem();
	}
}
