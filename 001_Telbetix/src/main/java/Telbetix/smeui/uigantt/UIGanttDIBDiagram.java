/*
 * Diagram subclass that only passes its name, icon and values to DjtDiagram.
 */
package Telbetix.smeui.uigantt;

import com.dlsc.djt.gantt.DjtDiagram;

import javax.swing.Icon;

/**
 * Diagramma con DIB
 *
 *
 */
public class UIGanttDIBDiagram extends DjtDiagram
{
	public UIGanttDIBDiagram(String aName, Icon aIcon, Object[] aValues)
	{
		super(aName, aIcon, aValues);
	}
}
