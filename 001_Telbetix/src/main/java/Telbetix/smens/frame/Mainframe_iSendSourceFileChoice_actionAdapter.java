package Telbetix.smens.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * Action listener that forwards each event, together with the JTextField fixed at construction, to
 * Mainframe's iSendSourceFileChoice_actionPerformed so that handler always receives that same
 * field.
 */
class Mainframe_iSendSourceFileChoice_actionAdapter implements java.awt.event.ActionListener 
{
  Mainframe adaptee;
  JTextField iTxt;

  Mainframe_iSendSourceFileChoice_actionAdapter(Mainframe adaptee,JTextField aTxt) {
    this.adaptee = adaptee;
    this.iTxt = aTxt;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iSendSourceFileChoice_actionPerformed(e,iTxt);
  }
}
