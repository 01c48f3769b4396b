package Telbetix.smens.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that forwards each event it receives to the iSMTPAuthRadioNo_actionPerformed
 * handler of the ConfigEditorFrame supplied to its constructor.
 */
class ConfigEditorFrame_iSMTPAuthRadioNo_actionAdapter implements java.awt.event.ActionListener {
  ConfigEditorFrame adaptee;

  ConfigEditorFrame_iSMTPAuthRadioNo_actionAdapter(ConfigEditorFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iSMTPAuthRadioNo_actionPerformed(e);
  }
}
