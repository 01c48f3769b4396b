/*
 * Runnable that, when run, finds the question GUI with the stored code in the panel and makes it
 * grab focus. A null code, or a code with no GUI, does nothing.
 */
package Telbetix.smeui.uiparg30;

import Telbetix.smeui.uiparg30.guiPanel.UIAbstractQuestionGUI;
import Telbetix.smeui.uiparg30.guiPanel.UIQuestionPanel;

//Classe helper per andare a trasferire il focus
class TransferFocusRunnable implements Runnable {

    UIQuestionPanel iPanel = null;

    String iQGuiCodeGotFocus = null;

    TransferFocusRunnable(UIQuestionPanel aPanel, String aQGuiCodeGotFocus) {
        iPanel = aPanel;
        iQGuiCodeGotFocus = aQGuiCodeGotFocus;
    }

    @Override
    public void run() {
        if (iQGuiCodeGotFocus != null) {
            UIAbstractQuestionGUI vQGui = iPanel.getGui(iQGuiCodeGotFocus);
            if (vQGui != null)
                vQGui.grabFocus();
        }
    }

}
