package Telbetix.smens.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that passes every event it receives to the iMailFileSel_actionPerformed method
 * of the Mainframe it holds.
 */
class Mainframe_iMailFileSel_actionAdapter implements java.awt.event.ActionListener {
  Mainframe adaptee;

  Mainframe_iMailFileSel_actionAdapter(Mainframe adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iMailFileSel_actionPerformed(e);
  }
}
