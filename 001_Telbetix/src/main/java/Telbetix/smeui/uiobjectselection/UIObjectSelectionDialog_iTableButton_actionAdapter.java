/*
 * Relays each ActionEvent it receives to iTableButton_actionPerformed on the
 * UIObjectSelectionDialog handed to its constructor, so that dialog method can serve as an
 * ActionListener.
 */
package Telbetix.smeui.uiobjectselection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UIObjectSelectionDialog_iTableButton_actionAdapter implements ActionListener
{
  UIObjectSelectionDialog adaptee;
  UIObjectSelectionDialog_iTableButton_actionAdapter(UIObjectSelectionDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.iTableButton_actionPerformed(e);
  }
}
