/*
 * Passes every action event it receives, unchanged, to iSaveButton_actionPerformed of the
 * dgEditorMainPanel given at construction; jbInit registers it on the Save button.
 */
package Telbetix.smedg.dgConf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class dgEditorMainPanel_iSaveButton_actionAdapter implements java.awt.event.ActionListener
{
  dgEditorMainPanel adaptee;

  dgEditorMainPanel_iSaveButton_actionAdapter(dgEditorMainPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.iSaveButton_actionPerformed(e);
  }
}
