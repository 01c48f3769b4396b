/*
 * Sets or clears the group filter of the Gantt data model, then reloads the scheduler. The toolbar
 * form builds a new UIGanttGroupFilterEngine for the view and lets the user choose the enabled
 * groups. The popup forms either install an engine limited to a given group list or clear the
 * filter by installing null.
 */
package Telbetix.smeui.uischeduler.actions;

import Telbetix.smec_s.icone.IconUtility;
import Telbetix.smeui.uipopupmenu.UIPopupMenu;
import Telbetix.smeui.uischeduler.datamodel.UIGanttDataModel;
import Telbetix.smeui.uischeduler.datamodel.UIGanttGroupFilterEngine;
import Telbetix.smeui.uischeduler.datamodel.UIGanttView;

import com.dlsc.djt.gantt.DjtSheet;
import com.dlsc.djt.gantt.action.DjtAbstractAction;

import java.awt.event.ActionEvent;

public class UIGanttGroupFilterAction extends DjtAbstractAction
{
    private UIGanttDataModel  iGanttDataModel = null;
    private String            iCode  = null;
    private String[]          iEnabledGroupsList = null;
    /**
     * Set to 0 by the toolbar constructor. The popup constructor stores the caller's aType, which
     * is expected to be ACTIVATION_FROM_POPUP or CLEAR_FROM_POPUP.
     */
    private int               iType  = 0;
    private UIGanttView       iGanttView;
    
    private static final int FROM_BUTTON = 0;

    public static final int ACTIVATION_FROM_POPUP = 1;
    public static final int CLEAR_FROM_POPUP = 2;
    
    
    
    public UIGanttGroupFilterAction(UIGanttView aGanttView)
    {
        super("Filtro sui gruppi",IconUtility.getImageIcon("LOOCUP_UISCH_FILTER"));
        
        iGanttView = aGanttView;
        iGanttDataModel = iGanttView.getGanttDataModel();
        
        setToolTipText("Filtro sui gruppi");
        
        iType = 0;
    }
    
    public UIGanttGroupFilterAction(UIGanttView aGanttView, String[] aEnabledGroupsList, int aType)
    {
        // Any aType other than ACTIVATION_FROM_POPUP gets the show-all label.
        super(( aType == ACTIVATION_FROM_POPUP ? "Visualizza solo preferenziali" : "Visualizza tutti"), UIPopupMenu.iBIcon);
        
        iGanttView = aGanttView;
        iGanttDataModel = iGanttView.getGanttDataModel();
        iEnabledGroupsList = aEnabledGroupsList;
        iType = aType;
    }
    
    public void actionPerformed(ActionEvent evt)
    {      
      UIGanttGroupFilterEngine vGroupFilterEngine = null;
        
      if(iType == FROM_BUTTON)
      {
          vGroupFilterEngine = new UIGanttGroupFilterEngine(iGanttView);
          // The dialog's result is not inspected; the engine is installed and the scheduler
          // reloaded in any case.
          vGroupFilterEngine.askEnabledGroupsList();
      }
      else if (iType == ACTIVATION_FROM_POPUP)
      {        
          vGroupFilterEngine = new UIGanttGroupFilterEngine(iGanttView);          
          vGroupFilterEngine.setEnabledGroupsList(iEnabledGroupsList);
      }
      else if (iType == CLEAR_FROM_POPUP)
      {
          vGroupFilterEngine = null;
      }
      
      // A fresh engine replaces any earlier one on each run. An iType matching none of the
      // branches also leaves vGroupFilterEngine null, so it clears the filter just like
      // CLEAR_FROM_POPUP.
      iGanttDataModel.setGanttGroupFilter(vGroupFilterEngine);
      
      iGanttDataModel.getGanttScheduler().reload();
    }
    
    public void setSheet(DjtSheet m)
      {
        // A null sheet releases the model, the group list and the view.
        if (m == null)
        {
          iGanttDataModel       = null;
          iEnabledGroupsList = null;
          iGanttView = null;
        }

        super.setSheet(m);
      }
}
