/*
 * Scrolls a table with the mouse wheel: each wheel event shifts the table's first visible row by
 * the event's scroll units, so the sign of the rotation sets the direction.
 */
package Telbetix.smeui.uischeduler.graphics;

import com.dlsc.djt.table.DjtTable;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public class UIGanttMouseWheelListener  implements MouseWheelListener
{
	DjtTable iDjtTable = null;
	
	public UIGanttMouseWheelListener(DjtTable aDjtTable)
	{
		iDjtTable = aDjtTable;
	}
	
	@Override
	public void mouseWheelMoved(MouseWheelEvent e)
	{
    int vScroll = e.getUnitsToScroll();
  	
    iDjtTable.setFirstRow(iDjtTable.getFirstRow()+vScroll);
	}

	
}
