/*
 * Forwards every ActionEvent it receives, unchanged, to iConditionButton_actionPerformed on the
 * UIObjectSelectionDialog passed to its constructor, so that dialog method can act as an
 * ActionListener.
 */
package Telbetix.smeui.uiobjectselection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UIObjectSelectionDialog_iConditionButton_actionAdapter implements ActionListener
{
  UIObjectSelectionDialog adaptee;
  UIObjectSelectionDialog_iConditionButton_actionAdapter(UIObjectSelectionDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.iConditionButton_actionPerformed(e);
  }
}
