/*
 * Passes each ActionEvent it receives straight to iNextRowsButton_actionPerformed on the
 * UIObjectSelectionDialog given at construction, so that dialog method can act as an
 * ActionListener.
 */
package Telbetix.smeui.uiobjectselection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UIObjectSelectionDialog_iNextRowsButton_actionAdapter implements ActionListener
{
  UIObjectSelectionDialog adaptee;
  UIObjectSelectionDialog_iNextRowsButton_actionAdapter(UIObjectSelectionDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.iNextRowsButton_actionPerformed(e);
  }
}
