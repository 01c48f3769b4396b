/*
 * Passes each action event straight to the dialog's viewOnlySelected method and keeps no state but
 * the dialog reference.
 */
package Telbetix.smec_s.objectSelection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ObjSelectionDialog_iSelectedOnlyRadioButton_actionAdapter implements ActionListener {
  ObjSelectionDialog adaptee;

  ObjSelectionDialog_iSelectedOnlyRadioButton_actionAdapter(ObjSelectionDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.viewOnlySelected(e);
  }
}
