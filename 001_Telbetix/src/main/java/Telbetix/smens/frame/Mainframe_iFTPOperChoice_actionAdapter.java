package Telbetix.smens.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Action listener that forwards each event, along with the JButton stored at construction, to
 * Mainframe's iFTPOperChoice_actionPerformed so that handler receives the same button every time.
 */
class Mainframe_iFTPOperChoice_actionAdapter implements ActionListener {
  Mainframe adaptee;
  JButton iReactor;

  Mainframe_iFTPOperChoice_actionAdapter(Mainframe adaptee,JButton aReactor) {
    this.adaptee = adaptee;
    this.iReactor = aReactor;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iFTPOperChoice_actionPerformed(e, this.iReactor);
  }
}
