/*
 * Dialog with a status label added to the bottom panel, which setCommunication updates. OK just
 * runs the cancel path, so both actions close it the same way.
 */
package Telbetix.smeui.uidoc;

import Telbetix.smeui.uicommand.UILoocUpDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;

public class UIDocEditorPreviewDialog extends UILoocUpDialog {

    JLabel iCommLab = new JLabel("                ");

    public UIDocEditorPreviewDialog(JFrame aFrame) {
        super(aFrame, true);
        iBottomPanel.add(iCommLab, BorderLayout.SOUTH);
    }

    public JLabel getCommunicationEnd() {
        return iCommLab;
    }

    public void setCommunication(String aText) {
        iCommLab.setText(aText);
        // revalidate lets the layout resize the label to fit the new text.
        iCommLab.revalidate();
    }

    public void actionOK(ActionEvent evt) {
        actionAnnulla(evt);
    }
}
