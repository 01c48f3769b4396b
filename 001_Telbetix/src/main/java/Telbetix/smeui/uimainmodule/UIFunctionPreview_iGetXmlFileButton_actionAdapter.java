/*
 * Passes every action event on to the adaptee's iGetXmlFileButton_actionPerformed; the adaptee is
 * set once by the constructor and never reassigned here.
 */
package Telbetix.smeui.uimainmodule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UIFunctionPreview_iGetXmlFileButton_actionAdapter implements ActionListener {
    UIFunctionPreview adaptee;

    UIFunctionPreview_iGetXmlFileButton_actionAdapter(UIFunctionPreview adaptee) {
      this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
      adaptee.iGetXmlFileButton_actionPerformed(e);
    }
  }
