/*
 * Forwards every action event, from the cancel button's listener or its F3, F12 and Escape
 * bindings, to the dialog's cancel handler, which disposes it.
 */
package Telbetix.smeui.uitree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class UIFilterAndSearch_iAnnullaButton_actionAdapter extends AbstractAction {
  private static final long serialVersionUID = 1L;
  UIFilterAndSearch adaptee;

  UIFilterAndSearch_iAnnullaButton_actionAdapter(UIFilterAndSearch adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iAnnullaButton_actionPerformed(e);
  }
}
