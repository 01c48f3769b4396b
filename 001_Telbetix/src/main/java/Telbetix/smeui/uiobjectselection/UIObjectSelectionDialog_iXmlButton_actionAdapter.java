/*
 * Hands every ActionEvent it receives, unchanged, to iXmlButton_actionPerformed on the
 * UIObjectSelectionDialog passed at construction, letting that method serve as an ActionListener.
 */
package Telbetix.smeui.uiobjectselection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UIObjectSelectionDialog_iXmlButton_actionAdapter implements ActionListener
{
  UIObjectSelectionDialog adaptee;
  UIObjectSelectionDialog_iXmlButton_actionAdapter(UIObjectSelectionDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.iXmlButton_actionPerformed(e);
  }
}
