/*
 * Swing action that forwards each action event to the owning UIObjectSelector's
 * iOkButton_actionPerformed handler.
 */
package Telbetix.smeui.uiobjectfield;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class UIObjectSelector_iOkButton_actionAdapter extends AbstractAction {
	private static final long serialVersionUID = 1L;
  UIObjectSelector adaptee;

  UIObjectSelector_iOkButton_actionAdapter(UIObjectSelector adaptee) {
    this.adaptee = adaptee;
  }
  
  public void actionPerformed(ActionEvent e) {
    adaptee.iOkButton_actionPerformed(e);
  }
}
