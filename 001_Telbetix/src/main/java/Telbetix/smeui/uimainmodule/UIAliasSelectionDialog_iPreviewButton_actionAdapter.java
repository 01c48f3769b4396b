/*
 * Routes a preview button click to UIAliasSelectionDialog.iPreviewButton_actionPerformed, which
 * hides the dialog, shows the function preview and may dispatch the previewed function.
 */
package Telbetix.smeui.uimainmodule;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Adapter
 *
 */
class UIAliasSelectionDialog_iPreviewButton_actionAdapter extends AbstractAction {
  private static final long serialVersionUID = 1L;
UIAliasSelectionDialog adaptee;

  UIAliasSelectionDialog_iPreviewButton_actionAdapter(UIAliasSelectionDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iPreviewButton_actionPerformed(e);
  }

}
