/*
 * Triggers three adaptee calls for each action event instead of forwarding to a single handler,
 * and extends AbstractAction so it can serve as an Action.
 */
package Telbetix.smeui.uimainmodule;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class UIFunctionPreview_iOKButton_actionAdapter extends AbstractAction {
  private static final long serialVersionUID = 7066772000338051885L;
UIFunctionPreview adaptee;

  UIFunctionPreview_iOKButton_actionAdapter(UIFunctionPreview adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
	// Fixed order: iOKButton_actionPerformed runs only after loadResponses and fillFields have
	// both returned.
	adaptee.loadResponses();
    adaptee.fillFields();
    adaptee.iOKButton_actionPerformed(e);
  }
}
