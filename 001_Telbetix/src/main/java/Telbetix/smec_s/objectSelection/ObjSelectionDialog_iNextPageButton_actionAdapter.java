/*
 * Calls the dialog's nextPage on each action and does not pass the event on to it.
 */
package Telbetix.smec_s.objectSelection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ObjSelectionDialog_iNextPageButton_actionAdapter implements ActionListener {
  ObjSelectionDialog adaptee;

  ObjSelectionDialog_iNextPageButton_actionAdapter(ObjSelectionDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.nextPage();
  }
}
