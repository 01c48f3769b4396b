package Telbetix.smeui.uimainmodule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the delete preferred button's clicks to the dialog's handler.
 */
class UIPreferredDialog_iDeletePrefButton_actionAdapter implements ActionListener {
  UIPreferredDialog adaptee;

  UIPreferredDialog_iDeletePrefButton_actionAdapter(UIPreferredDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iDeletePrefButton_actionPerformed(e);
  }
}
