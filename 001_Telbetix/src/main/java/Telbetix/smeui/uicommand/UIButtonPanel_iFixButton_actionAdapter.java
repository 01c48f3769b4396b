/*
 * Swing action that passes each event, together with the KeyStroke fixed at construction, to
 * UIButtonPanel.iFixButton_actionPerformed, letting one panel method tell which key triggered it.
 */
package Telbetix.smeui.uicommand;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

class UIButtonPanel_iFixButton_actionAdapter extends AbstractAction {
	
	private static final long serialVersionUID = 1L;

	UIButtonPanel adaptee;
    KeyStroke iKey = null;

    UIButtonPanel_iFixButton_actionAdapter(UIButtonPanel adaptee, KeyStroke aKey) {
      this.adaptee = adaptee;
      iKey = aKey;
    }

    public void actionPerformed(ActionEvent e) {
      adaptee.iFixButton_actionPerformed(e, iKey);
    }
}
