/*
 * Routes the dialog's window-closing event to UIGridController.this_windowClosing, so closing the
 * window behaves like Cancel and leaves a null response.
 */
package Telbetix.smeui.uiutilities;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class UIGridController_this_windowAdapter extends WindowAdapter
{
  UIGridController adaptee;

  UIGridController_this_windowAdapter(UIGridController adaptee)
  {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e)
  {
    adaptee.this_windowClosing(e);
  }
}
