package Telbetix.smens.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that forwards each event it receives to the iFTPDestFileChoice_actionPerformed
 * handler of the Mainframe given at construction.
 */
class Mainframe_iFTPDestFileChoice_actionAdapter implements java.awt.event.ActionListener {
  Mainframe adaptee;

  Mainframe_iFTPDestFileChoice_actionAdapter(Mainframe adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iFTPDestFileChoice_actionPerformed(e);
  }
}
