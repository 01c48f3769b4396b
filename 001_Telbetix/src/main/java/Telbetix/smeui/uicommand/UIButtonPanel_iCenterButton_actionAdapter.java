/*
 * Forwards each action event from the centre button to
 * UIButtonPanel.iCenterButton_actionPerformed, so the panel handles that click in one method.
 */
package Telbetix.smeui.uicommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UIButtonPanel_iCenterButton_actionAdapter implements ActionListener {

	 UIButtonPanel adaptee;

	  UIButtonPanel_iCenterButton_actionAdapter(UIButtonPanel adaptee) {
	    this.adaptee = adaptee;
	  }

	  public void actionPerformed(ActionEvent e) {
	    adaptee.iCenterButton_actionPerformed(e);
	  }
}
