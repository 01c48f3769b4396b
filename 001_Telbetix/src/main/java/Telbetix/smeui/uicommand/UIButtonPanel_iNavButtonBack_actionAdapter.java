/*
 * Forwards each action event from the back navigation button to
 * UIButtonPanel.iNavButtonBack_actionPerformed, keeping the handling in the panel.
 */
package Telbetix.smeui.uicommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UIButtonPanel_iNavButtonBack_actionAdapter implements ActionListener {

	 UIButtonPanel adaptee;

	  UIButtonPanel_iNavButtonBack_actionAdapter(UIButtonPanel adaptee) {
	    this.adaptee = adaptee;
	  }

	  public void actionPerformed(ActionEvent e) {
	    adaptee.iNavButtonBack_actionPerformed(e);
	  }
}
