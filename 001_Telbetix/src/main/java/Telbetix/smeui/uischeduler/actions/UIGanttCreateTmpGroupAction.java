/*
 * Puts the chosen interval entries into a temporary group. It takes the boxed entries, or the
 * selected entries when none are boxed, and keeps only UIGanttIntervalEntry instances. These go to
 * UIGanttCommitManager.commitTmpGroupCreation, and the scheduler is repainted when that call
 * returns true. Error dialogs cover an empty selection and a selection with no interval entries,
 * and every path ends by deselecting all entries.
 */
package Telbetix.smeui.uischeduler.actions;

import Telbetix.smec_s.icone.IconUtility;
import Telbetix.smeui.uipopupmenu.UIPopupMenu;
import Telbetix.smeui.uischeduler.UIGanttScheduler;
import Telbetix.smeui.uischeduler.actionsmanager.UIGanttCommitManager;
import Telbetix.smeui.uischeduler.datamodel.UIGanttDataModel;
import Telbetix.smeui.uischeduler.graphics.UIGanttAbstractEntry;
import Telbetix.smeui.uischeduler.graphics.UIGanttIntervalEntry;

import com.dlsc.djt.gantt.DjtDiagramEntry;
import com.dlsc.djt.gantt.DjtSheet;
import com.dlsc.djt.gantt.action.DjtAbstractAction;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class UIGanttCreateTmpGroupAction extends DjtAbstractAction
{
  public static final int FROM_BUTTON = 0;
  public static final int FROM_POPUP = 1;
  
  private UIGanttDataModel  iGanttDataModel;
  private UIGanttScheduler  iGanttScheduler;
  
  public UIGanttCreateTmpGroupAction(UIGanttDataModel aDataModel, int aFrom)
  {
    // FROM_BUTTON selects the toolbar icon; any other value, FROM_POPUP included, selects the
    // popup menu bullet icon.
    super("Crea gruppo temporaneo", aFrom == FROM_BUTTON?IconUtility.getImageIcon("LOOCUP_UISCH_TEMP_GROUP") : UIPopupMenu.iBIcon);
    
    iGanttDataModel = aDataModel;
    
    setToolTipText("Crea gruppo temporaneo");
  } // UIGanttCreateTmpGroupAction
  
  public void actionPerformed(ActionEvent aE)
  {
    // The scheduler is looked up on each run rather than at construction, and the final deselect
    // uses this field.
    iGanttScheduler = iGanttDataModel.getGanttScheduler();
    
    //Creo un gruppo temporaneo con le celle selezionate
    DjtDiagramEntry[] vSelectedEntries = iGanttScheduler.getBoxedEntries(false);
    
    // Boxed entries take priority, and the plain selection is used only when the box is empty.
    // Both arrays must be non-null because their length is read directly.
    if(vSelectedEntries.length == 0)
      vSelectedEntries = iGanttScheduler.getSelectedEntries();
       
    if(vSelectedEntries.length > 0)
    {
        // A first pass counts interval entries so the result array can be sized exactly. For
        // example, 5 entries of which 3 are interval entries give an array of 3, filled in
        // selection order by the second pass.
        int vValidEntriesCount = 0;
        for(int vI = 0; vI < vSelectedEntries.length; vI++)
          if(vSelectedEntries[vI] instanceof UIGanttIntervalEntry)
          {
            vValidEntriesCount ++;
          }
        
        if(vValidEntriesCount > 0)
        {
            int vCounter = 0;
            UIGanttAbstractEntry[] vValidEntries;
            vValidEntries = new UIGanttAbstractEntry[vValidEntriesCount];
            for(int vI = 0; vI < vSelectedEntries.length; vI++)
              if(vSelectedEntries[vI] instanceof UIGanttIntervalEntry)
              {
                vValidEntries[vCounter] = (UIGanttIntervalEntry)vSelectedEntries[vI];
                vCounter++;
              }
            
            // The scheduler is repainted only on a true result; on false nothing is redrawn here.
            if(UIGanttCommitManager.commitTmpGroupCreation(iGanttDataModel.getGanttScheduler(), vValidEntries))
                iGanttDataModel.getGanttScheduler().repaint();
        }
        else
        {
            JOptionPane.showMessageDialog(iGanttDataModel.getGanttScheduler(),
                "No valid cells in selection. Cannot create temp group",
                "Tmp group creation error", JOptionPane.ERROR_MESSAGE);                    
        }
    }
    else
    {
        JOptionPane.showMessageDialog(iGanttDataModel.getGanttScheduler(),
            "No selected cells. Cannot create temp group",
            "Tmp group creation error", JOptionPane.ERROR_MESSAGE);                    
    }
    
    // Deselection runs after success, failure and both error dialogs alike.
    iGanttScheduler.deselectAllEntries();
  }
  
  public void setSheet(DjtSheet m)
  {
    if (m == null)
    {
      iGanttDataModel   = null;
      iGanttScheduler   = null;
    } // if
    
    super.setSheet(m);
  } // setSheet
  
} // class UIGanttCreateTmpGroupAction
