/*
 * Forwards each action event to UISearch.iAnnullaButton_actionPerformed, which disposes the
 * dialog; it serves as the cancel button listener and as the F3, F12 and Escape action.
 */
package Telbetix.smeui.uidoc.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Responsabile dell'adapter UISearch
 */
class UISearch_iAnnullaButton_actionAdapter extends AbstractAction {
	
	private static final long serialVersionUID = 1L;
	
	UISearch adaptee;

  UISearch_iAnnullaButton_actionAdapter(UISearch adaptee) {
    this.adaptee = adaptee;
  }
  @Override
   public void actionPerformed(ActionEvent e) {
    adaptee.iAnnullaButton_actionPerformed(e);
  }
}
