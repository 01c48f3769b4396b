package Telbetix.smens.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that passes every event it receives to the iOK_actionPerformed method of its
 * Mainframe.
 */
class Mainframe_iOK_actionAdapter implements java.awt.event.ActionListener {
	  Mainframe adaptee;

  Mainframe_iOK_actionAdapter(Mainframe adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iOK_actionPerformed(e);
  }
}
