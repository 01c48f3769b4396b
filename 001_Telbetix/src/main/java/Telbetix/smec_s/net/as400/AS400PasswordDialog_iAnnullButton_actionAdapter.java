/*
 * Action that forwards any event to the dialog's cancel handler, used both as the cancel button
 * listener and for the F3 and F12 key bindings.
 */
package Telbetix.smec_s.net.as400;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AS400PasswordDialog_iAnnullButton_actionAdapter extends AbstractAction
{

  private static final long serialVersionUID = 1L;
  AS400PasswordDialog adaptee;

  AS400PasswordDialog_iAnnullButton_actionAdapter(AS400PasswordDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.iAnnullButton_actionPerformed(e);
  }
}
