/*
 * Registered on the Modify button in jbInit; forwards its actions to
 * iModifyButton_actionPerformed, which marks dgMainFrame as modified.
 */
package Telbetix.smedg.dgConf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class dgSpecificsPanel_jButton1_actionAdapter implements ActionListener {
  dgSpecificsPanel adaptee;

  dgSpecificsPanel_jButton1_actionAdapter(dgSpecificsPanel adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.iModifyButton_actionPerformed(e);
  }
}
