/*
 * Passes every action event it receives, unchanged, to iEliminaItem_actionPerformed of the
 * dgEditorPopupMenu given at construction.
 */
package Telbetix.smedg.dgConf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class dgEditorPopupMenu_iEliminaItem_actionAdapter implements java.awt.event.ActionListener
{
  dgEditorPopupMenu adaptee;

  dgEditorPopupMenu_iEliminaItem_actionAdapter(dgEditorPopupMenu adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.iEliminaItem_actionPerformed(e);
  }
}
