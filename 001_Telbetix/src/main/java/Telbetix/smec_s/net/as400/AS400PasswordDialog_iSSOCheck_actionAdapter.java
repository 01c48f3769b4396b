/*
 * Action that forwards the SSO checkbox's action events to the dialog's handler, which reads the
 * event source as that checkbox.
 */
package Telbetix.smec_s.net.as400;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AS400PasswordDialog_iSSOCheck_actionAdapter extends AbstractAction
{

  private static final long serialVersionUID = 1L;
  AS400PasswordDialog adaptee;

  AS400PasswordDialog_iSSOCheck_actionAdapter(AS400PasswordDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.iSSOCheck_actionPerformed(e);
  }

}
