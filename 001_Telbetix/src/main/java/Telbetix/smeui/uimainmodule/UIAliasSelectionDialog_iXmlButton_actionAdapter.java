package Telbetix.smeui.uimainmodule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the XML button's clicks to the dialog's handler.
 */
class UIAliasSelectionDialog_iXmlButton_actionAdapter implements ActionListener {
  UIAliasSelectionDialog adaptee;

  UIAliasSelectionDialog_iXmlButton_actionAdapter(UIAliasSelectionDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iXmlButton_actionPerformed(e);
  }
}
