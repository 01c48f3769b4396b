/*
 * Forwards the frame's window-closing event to dgEditorMainFrame.this_windowClosing, which ends
 * the process.
 */
package Telbetix.smedg.dgConf;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class dgEditorMainFrame_this_windowAdapter extends WindowAdapter
{
  dgEditorMainFrame adaptee;

  dgEditorMainFrame_this_windowAdapter(dgEditorMainFrame adaptee)
  {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e)
  {
    adaptee.this_windowClosing(e);
  }
}
