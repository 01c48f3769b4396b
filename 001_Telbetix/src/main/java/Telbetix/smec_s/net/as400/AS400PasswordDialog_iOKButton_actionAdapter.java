/*
 * Action that forwards any event to the dialog's OK handler, used both as the OK button listener
 * and for the Enter key binding.
 */
package Telbetix.smec_s.net.as400;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AS400PasswordDialog_iOKButton_actionAdapter extends AbstractAction
{

  private static final long serialVersionUID = 1L;
  AS400PasswordDialog adaptee;

  AS400PasswordDialog_iOKButton_actionAdapter(AS400PasswordDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.iOKButton_actionPerformed(e);
  }
}
