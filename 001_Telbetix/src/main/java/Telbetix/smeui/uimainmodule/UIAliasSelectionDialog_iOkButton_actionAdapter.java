/*
 * Routes to UIAliasSelectionDialog.iOkButton_actionPerformed, which stores the selected alias; it
 * serves both as the OK button's listener and as the Enter key binding.
 */
package Telbetix.smeui.uimainmodule;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Adapter
 *
 *
 */
class UIAliasSelectionDialog_iOkButton_actionAdapter extends AbstractAction {
	  private static final long serialVersionUID = 1L;
UIAliasSelectionDialog adaptee;

  UIAliasSelectionDialog_iOkButton_actionAdapter(UIAliasSelectionDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iOkButton_actionPerformed(e);
  }
}
