/*
 * Shows the JVM system properties as a two-column key/value grid. getInfoPanel copies
 * System.getProperties into grid rows and wraps them in a table panel. showInfoDialog creates the
 * dialog with a Frame or Dialog owner, puts that panel in a scroll pane at its center, centers the
 * window with a 100-pixel gap and shows it.
 */
package Telbetix.smeui.uiutilities;

import Telbetix.smec_s.utility.FrameUtilites;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommand.UILoocUpDialog;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uidatastructure.uigridxml.tablepanel.UIGridXmlTablePanel;
import Telbetix.smeui.uimainmodule.events.GuiEventListener;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class UISystemProperty {
    public UISystemProperty() {
    }

    public static UIGridXmlTablePanel getInfoPanel(Window aFather, GuiEventListener aGuiEventListener) {
        Properties vProp = System.getProperties();

        Enumeration vKeyEnum = vProp.keys();

        // Column captions come from LangManager message codes; widths are given as strings, 50 for
        // the key column and 250 for the value column.
        UIGridColumn[] vColumns = new UIGridColumn[2];
        vColumns[0] = new UIGridColumn("COD", LangManager.getMessage("LAB.0022"), "", "50", "", "", "", ""); // Chiave
        vColumns[1] = new UIGridColumn("VAL", LangManager.getMessage("LAB.0023"), "", "250", "", "", "", ""); // Valore

        // One row per property, sized from the property count; rows follow the enumeration order
        // of the keys, which is not sorted.
        UIGridRow[] vRows = new UIGridRow[vProp.size()];
        String vKey = null, vValue = null;
        int vIndex = 0;

        while (vKeyEnum.hasMoreElements()) {
            // Each key is cast to String, so a non-String key put into the system properties would
            // throw here.
            vKey = (String) vKeyEnum.nextElement();
            vValue = vProp.getProperty(vKey);

            vRows[vIndex] = new UIGridRow("", "", "", new String[] { vKey, vValue });
            vIndex++;
        }

        UIGridXmlObject vTableObj = new UIGridXmlObject(vColumns, vRows);

        return new UIGridXmlTablePanel(aFather, aGuiEventListener, vTableObj, 0, 0);
    }

    public static void showInfoDialog(Window aFather) {
        // Vediamo se la finestra padre è un Frame
        UILoocUpDialog vDlg = null;
        // A null owner takes the Frame branch, where casting null is allowed; any owner that is
        // neither a Frame nor a Dialog would fail the cast in the other branch.
        if (aFather == null || aFather instanceof Frame) {
            vDlg = new UILoocUpDialog((Frame) aFather, true) {

            private static final long serialVersionUID = 1L;

                @Override
                public void actionOK(ActionEvent evt) {
                    // OK only hides the dialog; cancel keeps the base class behaviour.
                    this.setVisible(false);
                }

                @Override
                public void actionAnnulla(java.awt.event.ActionEvent evt) {
                    super.actionAnnulla(evt);
                }

            };
        } else {
            vDlg = new UILoocUpDialog((Dialog) aFather, true) {

            private static final long serialVersionUID = 1L;

                @Override
                public void actionOK(ActionEvent evt) {
                    this.setVisible(false);
                }

                @Override
                public void actionAnnulla(ActionEvent evt) {
                    super.actionAnnulla(evt);
                }

            };
        }
        JPanel vPanel = vDlg.getCenterPanel();
        vPanel.setLayout(new BorderLayout());

        // No event listener is passed, so the grid here is built for display only.
        UIGridXmlTablePanel vInfoPanel = getInfoPanel(aFather, null);

        vPanel.add(new JScrollPane(vInfoPanel), BorderLayout.CENTER);
        FrameUtilites.centraFinestraConGap(vDlg, 100, 100);

        vDlg.setTitle(LangManager.getMessage("TIT.0016"));
        vDlg.setVisible(true);
    }

}
