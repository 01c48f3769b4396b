/*
 * Routes a cancel to UIAliasSelectionDialog.iAnnullButton_actionPerformed; it serves both as the
 * cancel button's listener and as the action bound to F3 and F12.
 */
package Telbetix.smeui.uimainmodule;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Adapter
 *
 */
class UIAliasSelectionDialog_iAnnullButton_actionAdapter extends AbstractAction {
  private static final long serialVersionUID = 1L;
UIAliasSelectionDialog adaptee;

  UIAliasSelectionDialog_iAnnullButton_actionAdapter(UIAliasSelectionDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iAnnullButton_actionPerformed(e);
  }
}
