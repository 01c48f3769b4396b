package Telbetix.smeui.uimainmodule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the OK button's clicks to the dialog's handler.
 */
class UIPreferredDialog_iOkButton_actionAdapter implements ActionListener {
  UIPreferredDialog adaptee;

  UIPreferredDialog_iOkButton_actionAdapter(UIPreferredDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iOkButton_actionPerformed(e);
  }
}
