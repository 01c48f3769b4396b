/*
 * Forwards Cancel button clicks to UIGridController.iAnnullButton_actionPerformed, which clears
 * the response and closes the dialog.
 */
package Telbetix.smeui.uiutilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UIGridController_iAnnullButton_actionAdapter implements ActionListener
{
  UIGridController adaptee;

  UIGridController_iAnnullButton_actionAdapter(UIGridController adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.iAnnullButton_actionPerformed(e);
  }
}
