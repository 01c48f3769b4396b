/*
 * Delegates each action event to the adaptee's iServerCombo_actionPerformed, so the listener logic
 * stays in the adaptee rather than here.
 */
package Telbetix.smeui.uimainmodule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UIFunctionPreview_iServerCombo_actionAdapter implements ActionListener {
  UIFunctionPreview adaptee;

  UIFunctionPreview_iServerCombo_actionAdapter(UIFunctionPreview adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.iServerCombo_actionPerformed(e);
  }
}
