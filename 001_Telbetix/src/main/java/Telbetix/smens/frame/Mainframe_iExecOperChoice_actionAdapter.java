package Telbetix.smens.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextArea;

/**
 * Action listener that forwards each event, together with the JTextArea fixed at construction, to
 * the iExecOperChoice_actionPerformed handler of its Mainframe.
 */
class Mainframe_iExecOperChoice_actionAdapter implements java.awt.event.ActionListener {
  Mainframe adaptee;
  JTextArea iTxt;

  Mainframe_iExecOperChoice_actionAdapter(Mainframe adaptee,JTextArea aTxt) {
    this.adaptee = adaptee;
    this.iTxt = aTxt;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iExecOperChoice_actionPerformed(e,iTxt);
  }
}
