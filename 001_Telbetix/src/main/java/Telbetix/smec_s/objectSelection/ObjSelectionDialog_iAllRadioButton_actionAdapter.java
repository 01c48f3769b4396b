/*
 * Passes each action event straight to the dialog's viewAll method and keeps no state but the
 * dialog reference.
 */
package Telbetix.smec_s.objectSelection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ObjSelectionDialog_iAllRadioButton_actionAdapter implements ActionListener {
  ObjSelectionDialog adaptee;

  ObjSelectionDialog_iAllRadioButton_actionAdapter(ObjSelectionDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.viewAll(e);
  }
}
