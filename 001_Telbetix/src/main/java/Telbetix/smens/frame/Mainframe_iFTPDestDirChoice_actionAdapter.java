package Telbetix.smens.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that forwards each event it receives to the iFTPDestDirChoice_actionPerformed
 * handler of the Mainframe given at construction.
 */
class Mainframe_iFTPDestDirChoice_actionAdapter implements java.awt.event.ActionListener {
  Mainframe adaptee;

  Mainframe_iFTPDestDirChoice_actionAdapter(Mainframe adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iFTPDestDirChoice_actionPerformed(e);
  }
}
