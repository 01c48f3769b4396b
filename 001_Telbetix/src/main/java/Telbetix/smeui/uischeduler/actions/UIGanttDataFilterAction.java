/*
 * Narrows the Gantt data through the data model's filter engine, in one of three modes set by the
 * constructor used. The toolbar form asks the user for key values. The two popup forms each add
 * one pair of column code and value. The scheduler is always reloaded after a popup filter is
 * added, but after the toolbar dialog only when some key value changed.
 */
package Telbetix.smeui.uischeduler.actions;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.icone.IconUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uipopupmenu.UIPopupMenu;
import Telbetix.smeui.uischeduler.UIGanttScheduler;
import Telbetix.smeui.uischeduler.UISchedulerModule;
import Telbetix.smeui.uischeduler.datamodel.UIGanttColumn;
import Telbetix.smeui.uischeduler.datamodel.UIGanttDataModel;
import Telbetix.smeui.uischeduler.datamodel.UIGanttFilterEngine;

import com.dlsc.djt.gantt.DjtSheet;
import com.dlsc.djt.gantt.action.DjtAbstractAction;

import java.awt.event.ActionEvent;

public class UIGanttDataFilterAction extends DjtAbstractAction
{
    private UIGanttDataModel  iGanttDataModel = null;
    private String            iCode  = null;
    private String            iValue = null;
    /**
     * Mode selector: 0 from the toolbar constructor, 1 from the column popup and 2 from the entry
     * popup, matching FROM_BUTTON, FROM_TABLE and FROM_ENTRY.
     */
    private int               iType  = 0;
    private UIGanttScheduler  iGanttScheduler;
    private UISchedulerModule iGanttSchedulerModule;
    
    private static final int FROM_BUTTON = 0;
    private static final int FROM_TABLE  = 1;
    private static final int FROM_ENTRY = 2;
    
    public UIGanttDataFilterAction(UIGanttDataModel aDataModel)
    {
        super(LangManager.getMessage("LAB.0314"), IconUtility.getImageIcon("LOOCUP_UISCH_DATAFILTER"));
        
        iGanttDataModel = aDataModel;
        
        setToolTipText(LangManager.getMessage("LAB.0314"));
        
        iType = 0;
    }

    public UIGanttDataFilterAction(UIGanttDataModel aDataModel, UIGanttColumn aColumn, String aValue)
    {
        super(LangManager.getMessage("LAB.0315"), UIPopupMenu.iBIcon);
        
        iGanttDataModel = aDataModel;
        iCode = aColumn.getCod();
        iValue = aValue;
        iType = 1;
    }
    
    public UIGanttDataFilterAction(UIGanttDataModel aDataModel, UIGanttColumn aColumn, String aValue, int x)
    {
        // The label is the column text, a colon and the value. The icon comes from an Oggetto
        // built from the column's object type and parameter with that value.
        super(aColumn.getTxt()+": "+aValue, new Oggetto(aColumn.getTipoObj(), aColumn.getParametroObj(), aValue, "").getImmagineAsIcon());
        
        iGanttDataModel = aDataModel;
        iCode = aColumn.getCod();
        iValue = aValue;
        iType = 2;
        iGanttScheduler = iGanttDataModel.getGanttScheduler();
        iGanttSchedulerModule = iGanttScheduler.getSchedulerModule();
    }
    
    public void actionPerformed(ActionEvent evt)
    {
      if(iType == FROM_BUTTON)
      {
          UIGanttFilterEngine vDataFilter = iGanttDataModel.getDataFilter();
          
          // A copy of the current key values is taken before the dialog, so there is a snapshot to
          // compare with once askKeysValue returns.
          String[] vOriginalKeys = new String[vDataFilter.getKeyValues().length];
          for(int vI = 0; vI < vOriginalKeys.length; vI++)
              vOriginalKeys[vI] = vDataFilter.getKeyValues()[vI];
          
          iGanttDataModel.getDataFilter().askKeysValue();
          
          String[] vNewKeys = vDataFilter.getKeyValues();
          boolean vKeyChanged = false;
          // Values are compared position by position, ignoring case, over the old array's length.
          // For example, old {"A01"} and new {"a01"} count as unchanged, so the method returns
          // without reloading. Each old value must be non-null, and the new array must be at least
          // as long as the old one.
          for(int i = 0; i < vOriginalKeys.length; i++) {
              if( ! vOriginalKeys[i].equalsIgnoreCase(vNewKeys[i])) {
                  vKeyChanged = true;
                  break;
              }
          }
          if( ! vKeyChanged)
              return;
      }
      else if (iType == FROM_TABLE || iType == FROM_ENTRY)
      {
          // Both popup modes add the same code and value pair; no check for an existing filter on
          // that code is made here.
          iGanttDataModel.getDataFilter().addKeyValue(iCode, iValue);
      }
      
      // Reached every time for the popup modes, and for the toolbar mode only when a key changed.
      iGanttDataModel.getGanttScheduler().reload();
    }
    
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
    
    
}
