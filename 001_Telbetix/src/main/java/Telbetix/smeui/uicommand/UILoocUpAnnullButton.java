package Telbetix.smeui.uicommand;

import Telbetix.smec_s.utility.lang.LangManager;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Base class for "Annulla" (F3 / F12) buttons.
 */
public abstract class UILoocUpAnnullButton extends UILoocupButton {

    /**
     * Default constructor
     */
    public UILoocUpAnnullButton() {
        // By default the F3 and F12 bindings fire on key press.
        prepare(false);
    }

    /**
     * Constructor initialized with an <code>Action</code>.  This creates a
     * key-event as pass-through so the button will be clicked when the
     * defined key is typed.
     *
     * @param anAction an <code>Action</code>
     */
    public UILoocUpAnnullButton(Action anAction) {
        super(anAction);
        prepare(false);
    }

    /**
     * Constructor initialized with a text label.  This creates a
     * key-event as pass-through so the button will be clicked when the
     * defined key is typed.
     *
     * @param aText a <code>String</code> item to display
     */
    public UILoocUpAnnullButton(String aText) {
        super(aText);
        prepare(false);
    }

    /**
     * Constructor.
     *
     * @param onRelease if the button should be created as a hot-key receptor for
     *                  (true - onRelease) or (false - onPress)
     */
    public UILoocUpAnnullButton(boolean onRelease) {
        prepare(onRelease);
    }

    /**
     * Constructor.
     *
     * @param anAction  An <code>Action</code>
     * @param onRelease if the button should be created as a hot-key receptor for
     *                  (true - onRelease) or (false - onPress)
     */
    public UILoocUpAnnullButton(Action anAction, boolean onRelease) {
        super(anAction);
        prepare(onRelease);
    }

    /**
     * Constructor.
     *
     * @param aText     The label to display
     * @param onRelease if the button should be created as a hot-key receptor for
     *                  (true - onRelease) or (false - onPress)
     */
    public UILoocUpAnnullButton(String aText, boolean onRelease) {
        super(aText);
        prepare(onRelease);
    }

    /**
     * Action triggered by the button click or F3 / F12 key press.
     *
     * @param evt
     */
    public abstract void doAction(ActionEvent evt);

    /**
     * Prepares the button to process the related actions.
     *
     * @param onRelease
     */
    private void prepare(boolean onRelease) {

        // With onRelease true, both keys fire on release instead of press. No modifier key is
        // needed.
        KeyStroke vF3KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, onRelease);
        KeyStroke vF12KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0, onRelease);

        // The caption comes from the language message table, so it follows the current language.
        setText(vF3KeyStroke, LangManager.getMessage("MSG.0001"), true);

        AbstractAction vListener = new UILoocUpAnnullButton_actionAdapter();

        // WHEN_IN_FOCUSED_WINDOW makes F3 and F12 work whichever component of the window has
        // focus. Both keys and the mouse click share one listener, so doAction runs for all three.
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(vF3KeyStroke, "F3");
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(vF12KeyStroke, "F12");
        getActionMap().put("F3", vListener);
        getActionMap().put("F12", vListener);

        this.addActionListener(vListener);

    }

    /**
     * Listener associated with the "Annulla" button.
     */
    private class UILoocUpAnnullButton_actionAdapter extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent evt) {
            doAction(evt);
        }

    }
}
