/*
 * Forwards each Add button action to the panel's iAddButton_actionPerformed, which only marks
 * dgMainFrame as modified.
 */
package Telbetix.smedg.dgConf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class dgSpecificsPanel_iAddButton_actionAdapter implements ActionListener {
  dgSpecificsPanel adaptee;

  dgSpecificsPanel_iAddButton_actionAdapter(dgSpecificsPanel adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.iAddButton_actionPerformed(e);
  }
}
