/*
 * Moves keyboard focus to the dialog's iListObjTable on each action, so later keystrokes go to
 * that table.
 */
package Telbetix.smec_s.objectSelection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ObjSelectionDialog_UpDownArrow_actionAdapter implements ActionListener {
  ObjSelectionDialog adaptee;

  ObjSelectionDialog_UpDownArrow_actionAdapter(ObjSelectionDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iListObjTable.requestFocus();
  }
}
