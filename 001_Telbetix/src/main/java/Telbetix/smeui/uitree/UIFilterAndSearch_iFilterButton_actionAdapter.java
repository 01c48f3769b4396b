/*
 * Forwards action events from the filter button and its Enter binding to the dialog's filter
 * handler, which saves the text, filters and closes.
 */
package Telbetix.smeui.uitree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class UIFilterAndSearch_iFilterButton_actionAdapter extends AbstractAction {
  private static final long serialVersionUID = 1L;
  UIFilterAndSearch adaptee;

  UIFilterAndSearch_iFilterButton_actionAdapter(UIFilterAndSearch adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iFilterButton_actionPerformed(e);
  }
}
