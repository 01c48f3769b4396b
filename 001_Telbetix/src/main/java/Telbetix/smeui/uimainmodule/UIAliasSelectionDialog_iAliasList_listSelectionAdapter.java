/*
 * Forwards every selection change of the alias list to
 * UIAliasSelectionDialog.iAliasList_valueChanged, which reloads the function, meaning and
 * parameter panes for the selected alias.
 */
package Telbetix.smeui.uimainmodule;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *  Adapter
 *
 */
class UIAliasSelectionDialog_iAliasList_listSelectionAdapter implements ListSelectionListener {
  UIAliasSelectionDialog adaptee;

  UIAliasSelectionDialog_iAliasList_listSelectionAdapter(UIAliasSelectionDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void valueChanged(ListSelectionEvent e) {
    adaptee.iAliasList_valueChanged(e);
  }
}
