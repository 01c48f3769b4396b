/*
 * Forwards each action event from the dialog's iAnnullButton to iAnnullButton_actionPerformed on
 * the UIPreferredDialog given to its constructor.
 */
package Telbetix.smeui.uimainmodule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UIPreferredDialog_iAnnullButton_actionAdapter implements ActionListener {
  UIPreferredDialog adaptee;

  UIPreferredDialog_iAnnullButton_actionAdapter(UIPreferredDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iAnnullButton_actionPerformed(e);
  }
}
