/*
 * Forwards each action event it receives to iExitButton_actionPerformed on the dgMainFrame given
 * at construction; it keeps no other state.
 */
package Telbetix.smedg.dgConf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class dgMainFrame_iExitButton_actionAdapter implements ActionListener {
  dgMainFrame adaptee;

  dgMainFrame_iExitButton_actionAdapter (dgMainFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.iExitButton_actionPerformed(e);
  }
}
