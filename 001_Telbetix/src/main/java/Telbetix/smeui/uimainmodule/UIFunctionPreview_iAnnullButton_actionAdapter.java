/*
 * Forwards each action event unchanged to the adaptee's iAnnullButton_actionPerformed, holding no
 * other state.
 */
package Telbetix.smeui.uimainmodule;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class UIFunctionPreview_iAnnullButton_actionAdapter extends AbstractAction {
  /**
   * AbstractAction is Serializable, so the class fixes its stream version id.
   */
  private static final long serialVersionUID = 2320235331169370246L;
UIFunctionPreview adaptee;

  UIFunctionPreview_iAnnullButton_actionAdapter(UIFunctionPreview adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.iAnnullButton_actionPerformed(e);
  }
}
