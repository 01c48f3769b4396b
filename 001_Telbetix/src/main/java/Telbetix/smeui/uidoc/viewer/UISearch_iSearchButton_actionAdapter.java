/*
 * Forwards each action event to UISearch.iSearchButton_actionPerformed; it serves as the search
 * button listener and, in search mode, as the Enter key action.
 */
package Telbetix.smeui.uidoc.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Responsabile dell'adapter UISearch
 */
class UISearch_iSearchButton_actionAdapter extends AbstractAction {
	
	private static final long serialVersionUID = 1L;
	
	UISearch adaptee;

  UISearch_iSearchButton_actionAdapter(UISearch adaptee) {
    this.adaptee = adaptee;
  }
  @Override
   public void actionPerformed(ActionEvent e) {
    adaptee.iSearchButton_actionPerformed(e);
  }
}
