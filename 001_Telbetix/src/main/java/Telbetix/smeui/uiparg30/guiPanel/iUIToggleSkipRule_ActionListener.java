/*
 * Forwards every action event it receives to the question GUI's iUIToggleSkipRule_actionPerformed
 * handler, using the GUI given at construction as the adaptee.
 */
package Telbetix.smeui.uiparg30.guiPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class iUIToggleSkipRule_ActionListener implements ActionListener {
	private static final long serialVersionUID = 1L;
	UIAbstractQuestionGUI adaptee;

    iUIToggleSkipRule_ActionListener(UIAbstractQuestionGUI adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.iUIToggleSkipRule_actionPerformed(e);
    }
}
