/*
 * Relays each action event to the adaptee's iFunctionHelpButton_actionPerformed as a plain
 * ActionListener, keeping only the adaptee reference.
 */
package Telbetix.smeui.uimainmodule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UIFunctionPreview_iFunctionHelpButton_actionAdapter implements ActionListener {
UIFunctionPreview adaptee;

  UIFunctionPreview_iFunctionHelpButton_actionAdapter(UIFunctionPreview adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.iFunctionHelpButton_actionPerformed(e);
  }
}
