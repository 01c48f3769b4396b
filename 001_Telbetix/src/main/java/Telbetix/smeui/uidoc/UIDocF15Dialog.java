/*
 * Save dialog that adds a checkbox for showing the document in another window. The choice is
 * remembered in a static flag shared by every instance. The checkbox is shown as the inverse of
 * the flag, and OK stores the inverse back, so the last choice carries over.
 */
package Telbetix.smeui.uidoc;

import Telbetix.smeui.uicommand.UIDialogSave;
import Telbetix.smeui.uicommand.UISaveInfo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

public class UIDocF15Dialog extends UIDialogSave {

    private JCheckBox iCheckSplit;
    /**
     * Static, so the value from the last OK survives across instances. It starts true, which means
     * split view.
     */
    static boolean iIsSplittedView = true;

    public UIDocF15Dialog(Frame aFather, UISaveInfo aUISaveInfo) {

        super(aFather, aUISaveInfo);
    }

    public boolean isSplittedViewWanted() {
        return iIsSplittedView;
    }

    /**
     * Superclass handling runs first. The flag changes only here and only when setExtraPanel has
     * created the checkbox. For example, a checked box sets the flag to false, and the next dialog
     * shows the box checked again.
     */
    protected void iOkButton_actionPerformed(ActionEvent e) {
        super.iOkButton_actionPerformed(e);
        if (iCheckSplit != null) {
            //Se l'utente vuol visualizzare il documento il altra finestra 
            //(checkBox non selezionato), allora "splittedView" sarà false.
            iIsSplittedView = !iCheckSplit.isSelected();
        }
    }

    protected void setExtraPanel() {
        iCheckSplit = new JCheckBox("Visualizza in altra finestra");
        iExtraInfoPanel.setLayout(new FlowLayout());
        iCheckSplit.setSelected(!iIsSplittedView);
        iExtraInfoPanel.add(iCheckSplit);
        iExtraInfoPanel.setBorder(BorderFactory.createEtchedBorder());
        this.getBottomPanel().add(iExtraInfoPanel, BorderLayout.CENTER);
    }

    /**
     * Left empty, so no exit button is set up by this method.
     */
    protected void setExitButton() {
    }

    public String getFrameTitle() {
        return "Esame/Copia";
    }
}
