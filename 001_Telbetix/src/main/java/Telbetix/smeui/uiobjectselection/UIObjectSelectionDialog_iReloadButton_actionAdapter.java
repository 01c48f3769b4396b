/*
 * Delivers every ActionEvent it gets, as received, to iReloadButton_actionPerformed on the
 * UIObjectSelectionDialog supplied to its constructor, making that method usable as an
 * ActionListener.
 */
package Telbetix.smeui.uiobjectselection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UIObjectSelectionDialog_iReloadButton_actionAdapter implements ActionListener
{
  UIObjectSelectionDialog adaptee;
  UIObjectSelectionDialog_iReloadButton_actionAdapter(UIObjectSelectionDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.iReloadButton_actionPerformed(e);
  }
}
