package Telbetix.smens.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that passes every event it receives to the iExit_actionPerformed method of its
 * Mainframe.
 */
class Mainframe_iExit_actionAdapter implements java.awt.event.ActionListener {
  Mainframe adaptee;

  Mainframe_iExit_actionAdapter(Mainframe adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iExit_actionPerformed(e);
  }
}
