/*
 * Forwards combo box actions to iSpecificsCombo_actionPerformed, which reads the selected item and
 * rebuilds the panel's property area through updatePanel.
 */
package Telbetix.smedg.dgConf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class dgSpecificsPanel_iSpecificsCombo_actionAdapter implements ActionListener {
  dgSpecificsPanel adaptee;

  dgSpecificsPanel_iSpecificsCombo_actionAdapter(dgSpecificsPanel adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.iSpecificsCombo_actionPerformed(e);
  }
}
