/*
 * Routes each action event to the adaptee's iGraphModeCombo_actionPerformed, passing the event
 * object through unchanged and adding no logic of its own.
 */
package Telbetix.smeui.uimainmodule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UIFunctionPreview_iGraphModeCombo_actionAdapter implements ActionListener {
  UIFunctionPreview adaptee;

  UIFunctionPreview_iGraphModeCombo_actionAdapter(UIFunctionPreview adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.iGraphModeCombo_actionPerformed(e);
  }
}
