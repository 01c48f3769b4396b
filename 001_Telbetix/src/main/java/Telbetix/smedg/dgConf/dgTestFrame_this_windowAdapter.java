/*
 * Adapts window events for dgTestFrame; only windowClosing is overridden, and it calls
 * this_windowClosing, which exits the JVM.
 */
package Telbetix.smedg.dgConf;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class dgTestFrame_this_windowAdapter extends WindowAdapter {
  dgTestFrame adaptee;

  dgTestFrame_this_windowAdapter(dgTestFrame adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
