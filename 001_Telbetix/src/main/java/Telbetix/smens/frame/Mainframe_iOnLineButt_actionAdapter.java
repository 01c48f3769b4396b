package Telbetix.smens.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that passes every event it receives to the iOnLineButt_actionPerformed method of
 * its Mainframe.
 */
class Mainframe_iOnLineButt_actionAdapter implements ActionListener {
  Mainframe adaptee;

  Mainframe_iOnLineButt_actionAdapter(Mainframe adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iOnLineButt_actionPerformed(e);
  }
}
