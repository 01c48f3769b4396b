package Telbetix.smens.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that hands each event to the iExit_actionPerformed method of its HelpFrame,
 * which disposes that window.
 */
class HelpFrame_iExit_actionAdapter implements java.awt.event.ActionListener {
  HelpFrame adaptee;

  HelpFrame_iExit_actionAdapter(HelpFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iExit_actionPerformed(e);
  }
}
