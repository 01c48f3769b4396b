/*
 * Forwards each Cancel button action to the panel's iCancelButton_actionPerformed, which rebuilds
 * the property area for the default BOX specific.
 */
package Telbetix.smedg.dgConf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class dgSpecificsPanel_iCancelButton_actionAdapter implements ActionListener {
  dgSpecificsPanel adaptee;

  dgSpecificsPanel_iCancelButton_actionAdapter(dgSpecificsPanel adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.iCancelButton_actionPerformed(e);
  }
}
