/*
 * Forwards each Clean button action to the panel's iCleanButton_actionPerformed, which clears both
 * the coordinate and the definition subpanels.
 */
package Telbetix.smedg.dgConf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class dgSpecificsPanel_iCleanButton_actionAdapter implements ActionListener {
  dgSpecificsPanel adaptee;

  dgSpecificsPanel_iCleanButton_actionAdapter(dgSpecificsPanel adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.iCleanButton_actionPerformed(e);
  }
}
