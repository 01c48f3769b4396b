package Telbetix.smeui.uimainmodule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the cut button's clicks to the dialog's handler.
 */
class UIPreferredDialog_iCutButton_actionAdapter implements ActionListener {
  UIPreferredDialog adaptee;

  UIPreferredDialog_iCutButton_actionAdapter(UIPreferredDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iCutButton_actionPerformed(e);
  }
}
