/*
 * Forwards each action event from the help dialog's OK button to the adaptee's
 * iOkButton_actionPerformed, which disposes that dialog.
 */
package Telbetix.smec_s.utility.calendar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpDialog_iOkButton_actionAdapter implements ActionListener {
  HelpDialog adaptee;
  HelpDialog_iOkButton_actionAdapter(HelpDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.iOkButton_actionPerformed(e);
  }
}
