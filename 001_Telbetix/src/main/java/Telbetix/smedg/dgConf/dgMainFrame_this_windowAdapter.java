/*
 * Relays window-closing events to this_windowClosing on the given dgMainFrame; every other window
 * event keeps WindowAdapter's empty default.
 */
package Telbetix.smedg.dgConf;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class dgMainFrame_this_windowAdapter extends WindowAdapter {
  dgMainFrame adaptee;

  dgMainFrame_this_windowAdapter(dgMainFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
