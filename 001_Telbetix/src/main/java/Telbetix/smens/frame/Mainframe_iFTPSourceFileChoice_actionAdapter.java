package Telbetix.smens.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that forwards each event it receives to the iFTPSourceFileChoice_actionPerformed
 * handler of the Mainframe given at construction.
 */
class Mainframe_iFTPSourceFileChoice_actionAdapter implements ActionListener {
  Mainframe adaptee;

  Mainframe_iFTPSourceFileChoice_actionAdapter(Mainframe adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iFTPSourceFileChoice_actionPerformed(e);
  }
}
