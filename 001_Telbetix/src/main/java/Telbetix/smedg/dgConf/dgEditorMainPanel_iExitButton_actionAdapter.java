/*
 * Passes every action event it receives, unchanged, to iExitButton_actionPerformed of the
 * dgEditorMainPanel given at construction; jbInit registers it on the Exit button.
 */
package Telbetix.smedg.dgConf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class dgEditorMainPanel_iExitButton_actionAdapter implements java.awt.event.ActionListener
{
  dgEditorMainPanel adaptee;

  dgEditorMainPanel_iExitButton_actionAdapter(dgEditorMainPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.iExitButton_actionPerformed(e);
  }
}
