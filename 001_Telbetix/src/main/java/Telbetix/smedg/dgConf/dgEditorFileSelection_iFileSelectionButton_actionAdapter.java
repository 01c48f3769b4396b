/*
 * Forwards clicks on the "..." button to
 * dgEditorFileSelection.iFileSelectionButton_actionPerformed, which opens the file chooser.
 */
package Telbetix.smedg.dgConf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class dgEditorFileSelection_iFileSelectionButton_actionAdapter implements ActionListener
{
  dgEditorFileSelection adaptee;

  dgEditorFileSelection_iFileSelectionButton_actionAdapter(dgEditorFileSelection adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.iFileSelectionButton_actionPerformed(e);
  }
}
