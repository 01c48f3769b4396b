/*
 * Lets the user pick a new colour for the colour key of one Gantt entry's cell. It reads the key's
 * current colour from the graph model's colour manager and opens a Swing colour chooser seeded
 * with that colour. The choice is registered with the model only when its RGB value differs from
 * the current one.
 */
package Telbetix.smeui.uischeduler.actions;

import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uipopupmenu.UIPopupMenu;
import Telbetix.smeui.uischeduler.graphics.UIGanttAbstractEntry;
import Telbetix.smeui.uischeduler.graphics.UIGanttGraphModel;

import com.dlsc.djt.gantt.DjtSheet;
import com.dlsc.djt.gantt.action.DjtAbstractAction;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JColorChooser;

public class UIAssignEntryColorAction extends DjtAbstractAction
{
	UIGanttGraphModel         iGraphModel = null;
	UIGanttAbstractEntry      iEntry = null;
	
	public UIAssignEntryColorAction(UIGanttGraphModel aGraphModel, UIGanttAbstractEntry aEntry)
	{
	  super(LangManager.getMessage("LAB.0129"),UIPopupMenu.iBIcon);
	  iGraphModel = aGraphModel;
	  iEntry = aEntry;
	}
	
	public void actionPerformed(ActionEvent evt)
	{
	  // The colour belongs to the cell's key, not to the entry, so registering a new colour
	  // affects everything drawn with the same key.
	  String vColorKey = iEntry.getCell().getColorKeyValue();
	  Color  vIniColor = iGraphModel.getColorManager().getColor(vColorKey);
	  
	  Color selectedColor = JColorChooser.showDialog(iGraphModel.getMainGuiFrame(), LangManager.getMessage("LAB.0129"), vIniColor);
	  // null when the dialog is cancelled
	  if(selectedColor != null && selectedColor.getRGB() != vIniColor.getRGB())
	    iGraphModel.registerNewColor(vColorKey, selectedColor);
	}

	public void setSheet(DjtSheet m)
	{
	  // A null sheet drops both references held by the action.
	  if (m == null){
	    iGraphModel = null;
	    iEntry = null;
	  }
	    
	  super.setSheet(m);
	}
}
