/*
 * Opens the popup of a single interval entry by simulating a mouse click at the centre of that
 * entry's bounds on the diagram panel. The entry is chosen in this order. If diagrams are
 * selected, the first one decides: a cell diagram supplies its detail entry, and a group diagram
 * must hold exactly one entry. If no diagrams are selected, the first selected entry is used when
 * it is an interval entry. A warning dialog is shown when nothing is selected or a row has the
 * wrong entry count.
 */
package Telbetix.smeui.uischeduler.actions;

import Telbetix.smec_s.icone.IconUtility;
import Telbetix.smeui.uischeduler.UIGanttScheduler;
import Telbetix.smeui.uischeduler.UISchedulerModule;
import Telbetix.smeui.uischeduler.graphics.UIGanttCellDiagram;
import Telbetix.smeui.uischeduler.graphics.UIGanttGroupDiagram;
import Telbetix.smeui.uischeduler.graphics.UIGanttIntervalEntry;

import com.dlsc.djt.gantt.DjtDiagram;
import com.dlsc.djt.gantt.DjtDiagramEntry;
import com.dlsc.djt.gantt.DjtDiagramPanel;
import com.dlsc.djt.gantt.action.DjtAbstractAction;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;

public class UIEntryPopupAction extends DjtAbstractAction
{
  UISchedulerModule iSchedulerModule = null;
  UIGanttScheduler  iScheduler = null;

  public UIEntryPopupAction(UIGanttScheduler aScheduler)
  {
    super("Setup note", IconUtility.getImageIcon("LOOCUP_UISCH_POPUP"));
    
    iScheduler = aScheduler;
    
    setToolTipText("Popup cella");
  }
  
  public void actionPerformed(ActionEvent evt)
  {
      DjtDiagram[] vSelectedDiagrams = iScheduler.getSelectedDiagrams();
      UIGanttIntervalEntry vEntryForPopup = null;
      
      //Controllo se sono stati selezionati dei diagrammi
      if(vSelectedDiagrams != null && vSelectedDiagrams.length > 0)
      {
        //Può essere stata selezionata una singola cella
        if(vSelectedDiagrams[0] instanceof UIGanttCellDiagram)
        {
            UIGanttCellDiagram vCellDiagram = (UIGanttCellDiagram)vSelectedDiagrams[0];
            // The detail entry is cast without a check, so a cell diagram's detail entry must be a
            // UIGanttIntervalEntry.
            vEntryForPopup = (UIGanttIntervalEntry)vCellDiagram.getDetailEntry();
        }
        //Oppure un'intera riga
        else if (vSelectedDiagrams[0] instanceof UIGanttGroupDiagram)
        {
            UIGanttGroupDiagram vGroupDiagram = (UIGanttGroupDiagram)vSelectedDiagrams[0];
            DjtDiagramEntry[] vGroupEntries = vGroupDiagram.getEntries();
            // Only a row with exactly one entry is accepted. Any other count, zero included, shows
            // the multiple-cells warning and opens no popup.
            if(vGroupEntries.length == 1)
            {
                vEntryForPopup = (UIGanttIntervalEntry)vGroupEntries[0];
            }
            else
            {
                JOptionPane.showMessageDialog(
                iScheduler, "Multiple cells found in selected line. Please choose a single one.", 
                "Cell popup shower warning", JOptionPane.WARNING_MESSAGE);
            }
        }
      }
      //Si può essere selezionato un intervallo vuoto
      else if(iScheduler.getSelectedEntries() != null && iScheduler.getSelectedEntries().length > 0)
      {
          DjtDiagramEntry[] vSelectedEntries = iScheduler.getSelectedEntries();
          // A first selected entry of another type leaves vEntryForPopup null, so nothing happens
          // and no warning is shown.
          if(vSelectedEntries[0] instanceof UIGanttIntervalEntry)
              vEntryForPopup = (UIGanttIntervalEntry)vSelectedEntries[0];
      }
      else
      {
          // Reached only when neither diagrams nor entries are selected.
          JOptionPane.showMessageDialog(
          iScheduler, "No line or cell selected. Select one and repeat the action request.", 
          "Cell popup shower warning", JOptionPane.WARNING_MESSAGE);
      }      
              
      if(vEntryForPopup != null)
      {     
        Rectangle vBounds = vEntryForPopup.getBounds();
        
        DjtDiagramPanel vDiagramPanel = iScheduler.getDiagramPanel();
        // The synthetic event has id 0, time 0, no modifiers, click count 1 and popupTrigger true.
        // Its point is the entry's centre truncated to int; for example, bounds at x=100 with
        // width 45 give x=122.
        MouseEvent vMouseEvt = new MouseEvent(vDiagramPanel, 0, 0, 
                                        0, (int)vBounds.getCenterX(), (int)vBounds.getCenterY(), 1, true);

        // Each listener currently registered on the panel gets mouseClicked called directly on
        // this thread, in array order, without going through the event queue.
        for(MouseListener vMl : vDiagramPanel.getMouseListeners())
            vMl.mouseClicked(vMouseEvt);
      }
  }
}
