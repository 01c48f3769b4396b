package Telbetix.smeui.uimainmodule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the delete button's clicks to the dialog's handler.
 */
class UIPreferredDialog_iDeleteButton_actionAdapter implements ActionListener {
  UIPreferredDialog adaptee;

  UIPreferredDialog_iDeleteButton_actionAdapter(UIPreferredDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iDeleteButton_actionPerformed(e);
  }
}
