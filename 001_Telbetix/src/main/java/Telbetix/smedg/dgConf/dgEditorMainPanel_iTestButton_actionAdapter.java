/*
 * Passes every action event it receives, unchanged, to iTestButton_actionPerformed of the
 * dgEditorMainPanel given at construction; jbInit registers it on the Test button.
 */
package Telbetix.smedg.dgConf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class dgEditorMainPanel_iTestButton_actionAdapter implements java.awt.event.ActionListener
{
  dgEditorMainPanel adaptee;

  dgEditorMainPanel_iTestButton_actionAdapter(dgEditorMainPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.iTestButton_actionPerformed(e);
  }
}
