package Telbetix.smens.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextArea;

/**
 * Action listener that forwards each event, together with the JTextArea fixed at construction, to
 * Mainframe's iASOperChoice_actionPerformed handler.
 */
class Mainframe_iASOperChoice_actionAdapter implements ActionListener {
  Mainframe adaptee;
  JTextArea iTxt;

  Mainframe_iASOperChoice_actionAdapter(Mainframe adaptee,JTextArea aTxt) {
    this.adaptee = adaptee;
    this.iTxt = aTxt;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iASOperChoice_actionPerformed(e,iTxt);
  }
}
