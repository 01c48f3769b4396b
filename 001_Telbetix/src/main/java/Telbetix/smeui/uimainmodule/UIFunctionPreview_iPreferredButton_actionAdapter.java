/*
 * Hands each action event to the adaptee's iPreferredButton_actionPerformed; the adapter does no
 * work beyond that one delegated call.
 */
package Telbetix.smeui.uimainmodule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UIFunctionPreview_iPreferredButton_actionAdapter implements ActionListener {
  UIFunctionPreview adaptee;

  UIFunctionPreview_iPreferredButton_actionAdapter(UIFunctionPreview adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.iPreferredButton_actionPerformed(e);
  }
}
