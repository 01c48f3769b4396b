/*
 * Forwards each action event directly to the adaptee's iTestButton_actionPerformed, keeping only
 * the adaptee reference given at construction.
 */
package Telbetix.smeui.uimainmodule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UIFunctionPreview_iTestButton_actionAdapter implements ActionListener {
  UIFunctionPreview adaptee;

  UIFunctionPreview_iTestButton_actionAdapter(UIFunctionPreview adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.iTestButton_actionPerformed(e);
  }
}
