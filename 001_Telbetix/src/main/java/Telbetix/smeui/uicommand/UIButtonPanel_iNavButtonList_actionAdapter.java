/*
 * Forwards each action event from the list navigation button to
 * UIButtonPanel.iNavButtonList_actionPerformed, keeping the handling in the panel.
 */
package Telbetix.smeui.uicommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UIButtonPanel_iNavButtonList_actionAdapter implements ActionListener {

	 UIButtonPanel adaptee;

	  UIButtonPanel_iNavButtonList_actionAdapter(UIButtonPanel adaptee) {
	    this.adaptee = adaptee;
	  }

	  public void actionPerformed(ActionEvent e) {
	    adaptee.iNavButtonList_actionPerformed(e);
	  }

}
