/*
 * Forwards each action event, unchanged, to the dialog's Search(ActionEvent) method.
 */
package Telbetix.smec_s.objectSelection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HeaderPanelActionListener implements ActionListener {
   ObjSelectionDialog adaptee;

   HeaderPanelActionListener(ObjSelectionDialog adaptee) {
     this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent e) {
     adaptee.Search(e);
   }
}
