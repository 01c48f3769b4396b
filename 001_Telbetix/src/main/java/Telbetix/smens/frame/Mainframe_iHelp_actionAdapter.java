package Telbetix.smens.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that calls Mainframe's iHelp_actionPerformed with the event and the tabbed pane
 * returned by getTabbedPane at that moment.
 */
class Mainframe_iHelp_actionAdapter implements java.awt.event.ActionListener {
  Mainframe adaptee;

  Mainframe_iHelp_actionAdapter(Mainframe adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iHelp_actionPerformed(e, adaptee.getTabbedPane());
  }
}
