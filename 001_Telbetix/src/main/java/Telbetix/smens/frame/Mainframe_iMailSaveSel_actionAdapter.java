package Telbetix.smens.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that passes every event it receives to the iMailSaveSel_actionPerformed method
 * of the Mainframe it holds.
 */
class Mainframe_iMailSaveSel_actionAdapter implements java.awt.event.ActionListener {
  Mainframe adaptee;

  Mainframe_iMailSaveSel_actionAdapter(Mainframe adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iMailSaveSel_actionPerformed(e);
  }
}
