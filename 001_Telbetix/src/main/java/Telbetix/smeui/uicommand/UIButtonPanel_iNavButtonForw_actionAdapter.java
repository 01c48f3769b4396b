/*
 * Forwards each action event from the forward navigation button to
 * UIButtonPanel.iNavButtonForw_actionPerformed, keeping the handling in the panel.
 */
package Telbetix.smeui.uicommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UIButtonPanel_iNavButtonForw_actionAdapter implements ActionListener{


	 UIButtonPanel adaptee;

	  UIButtonPanel_iNavButtonForw_actionAdapter(UIButtonPanel adaptee) {
	    this.adaptee = adaptee;
	  }

	  public void actionPerformed(ActionEvent e) {
	    adaptee.iNavButtonForw_actionPerformed(e);
	  }
}
