package Telbetix.smens.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each file chooser action event to FileSelFrame's iFileChooser_actionPerformed handler.
 */
class FileSelFrame_jFileChooser1_actionAdapter implements java.awt.event.ActionListener {
  FileSelFrame adaptee;

  FileSelFrame_jFileChooser1_actionAdapter(FileSelFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iFileChooser_actionPerformed(e);
  }
}
