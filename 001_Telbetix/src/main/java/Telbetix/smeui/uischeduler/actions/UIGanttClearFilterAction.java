/*
 * Removes all filtering from the Gantt view. It resets both the data filter and the view filter of
 * the data model, then reloads the scheduler so the data is shown unfiltered.
 */
package Telbetix.smeui.uischeduler.actions;

import Telbetix.smec_s.icone.IconUtility;
import Telbetix.smeui.uischeduler.UIGanttScheduler;
import Telbetix.smeui.uischeduler.UISchedulerModule;
import Telbetix.smeui.uischeduler.datamodel.UIGanttDataModel;

import com.dlsc.djt.gantt.DjtSheet;
import com.dlsc.djt.gantt.action.DjtAbstractAction;

import java.awt.event.ActionEvent;

public class UIGanttClearFilterAction extends DjtAbstractAction
{
  private UIGanttDataModel  iGanttDataModel = null;
  private UIGanttScheduler  iGanttScheduler;
  private UISchedulerModule iGanttSchedulerModule;
  
  public UIGanttClearFilterAction(UIGanttDataModel aDataModel)
  {
    super("Annulla tutti i filtri",IconUtility.getImageIcon("LOOCUP_UISCH_CLEARFILTER"));
    
    iGanttDataModel = aDataModel;
    
    setToolTipText("Annulla tutti i filtri");
    
    // The scheduler and its module are fetched once at construction, so the data model must
    // already return its scheduler when this action is created.
    iGanttScheduler       = aDataModel.getGanttScheduler();
    iGanttSchedulerModule = iGanttScheduler.getSchedulerModule();
    
  } // UIGanttClearFilterAction
  
  public void actionPerformed(ActionEvent evt)
  {
    iGanttDataModel.getDataFilter().reset();
    iGanttDataModel.getViewFilter().reset();
    // Reloading after both resets rebuilds the view once with neither filter applied.
    iGanttScheduler.reload();
  } // actionPerformed

  public void setSheet(DjtSheet m)
  {
    // A null sheet releases the model, scheduler and module references.
    if (m == null)
    {
      iGanttDataModel       = null;
      iGanttSchedulerModule = null;
      iGanttScheduler       = null;
    } // if

    super.setSheet(m);
  } // setSheet

} // class UIGanttClearFilterAction
