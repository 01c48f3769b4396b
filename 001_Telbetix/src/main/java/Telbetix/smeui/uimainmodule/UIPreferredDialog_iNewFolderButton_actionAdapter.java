package Telbetix.smeui.uimainmodule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the new folder button's clicks to the dialog's handler.
 */
class UIPreferredDialog_iNewFolderButton_actionAdapter implements ActionListener {
  UIPreferredDialog adaptee;

  UIPreferredDialog_iNewFolderButton_actionAdapter(UIPreferredDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iNewFolderButton_actionPerformed(e);
  }
}
