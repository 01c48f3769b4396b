/*
 * Forwards OK button clicks to UIGridController.iOkButton_actionPerformed, which checks mandatory
 * slots and either fills the response or keeps the dialog open.
 */
package Telbetix.smeui.uiutilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UIGridController_iOkButton_actionAdapter implements ActionListener
{
  UIGridController adaptee;

  UIGridController_iOkButton_actionAdapter(UIGridController adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.iOkButton_actionPerformed(e);
  }
}
