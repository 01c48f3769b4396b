/*
 * Swing Action that forwards each actionPerformed event to the question GUI's
 * enter_actionPerformed, so that handler can be bound wherever an Action is accepted.
 */
package Telbetix.smeui.uiparg30.guiPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class UIAbstractQuestionGUI_ENTER_actionAdapter extends AbstractAction
{
	private static final long serialVersionUID = 1L;
	UIAbstractQuestionGUI adaptee;

      UIAbstractQuestionGUI_ENTER_actionAdapter(
          UIAbstractQuestionGUI adaptee
)
      {
        this.adaptee = adaptee;
      }
      @Override
      public void actionPerformed(ActionEvent e)
      {
        adaptee.enter_actionPerformed(e);
      }
    }
