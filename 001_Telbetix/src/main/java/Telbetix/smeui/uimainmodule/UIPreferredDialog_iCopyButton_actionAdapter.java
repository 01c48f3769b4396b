/*
 * Forwards each action event from the dialog's iCopyButton to iCopyButton_actionPerformed on the
 * UIPreferredDialog given to its constructor.
 */
package Telbetix.smeui.uimainmodule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UIPreferredDialog_iCopyButton_actionAdapter implements ActionListener {
  UIPreferredDialog adaptee;

  UIPreferredDialog_iCopyButton_actionAdapter(UIPreferredDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iCopyButton_actionPerformed(e);
  }
}
