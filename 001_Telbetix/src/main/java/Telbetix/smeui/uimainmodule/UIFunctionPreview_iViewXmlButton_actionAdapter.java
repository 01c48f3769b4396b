/*
 * Sends each action event on to the adaptee's iViewXmlButton_actionPerformed; a null adaptee would
 * make that call throw NullPointerException.
 */
package Telbetix.smeui.uimainmodule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UIFunctionPreview_iViewXmlButton_actionAdapter implements ActionListener {
  UIFunctionPreview adaptee;

  UIFunctionPreview_iViewXmlButton_actionAdapter(UIFunctionPreview adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.iViewXmlButton_actionPerformed(e);
  }
}
