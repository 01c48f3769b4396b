/*
 * Forwards action events from the search button and its Enter binding to the dialog's search
 * handler, which saves the text, searches and closes.
 */
package Telbetix.smeui.uitree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class UIFilterAndSearch_iSearchButton_actionAdapter extends AbstractAction {
  private static final long serialVersionUID = 1L;
  UIFilterAndSearch adaptee;

  UIFilterAndSearch_iSearchButton_actionAdapter(UIFilterAndSearch adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.iSearchButton_actionPerformed(e);
  }
}
