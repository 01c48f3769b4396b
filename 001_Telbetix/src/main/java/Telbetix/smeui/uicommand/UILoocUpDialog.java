package Telbetix.smeui.uicommand;

import Telbetix.smec_s.utility.FrameUtilites;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.ParentModalDialog;
import Telbetix.smeui.uimainmodule.MainApplication;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * Graphic declarative instance for dialogs used for LocUp.
 */
public abstract class UILoocUpDialog extends ParentModalDialog {
    private static final long serialVersionUID = 1L;
    BorderLayout iContentLayout = new BorderLayout();
    JPanel iCenterPanel = new JPanel();
    Border iEtchedBorder;
    protected JPanel iBottomPanel = new JPanel();
    BorderLayout iBottomLayout = new BorderLayout();
    UILoocUpAnnullButton iAnnullButton = null;
    UILoocUpOKButton iOKButton = null;
    JPanel iFixButtonPanel = new JPanel();
    FlowLayout iFixButtonLayout = new FlowLayout();
    JPanel iButtonPanel = new JPanel();
    FlowLayout iButtonLayout = new FlowLayout();
    JScrollPane iScrollBtnPanel = new JScrollPane();

    /**
     * OK_CODE returned by the dialog
     */
	public static final int OK_CODE = 0;

    /**
     * Cancel (annulla) code returned by the dialog
     */
	public static final int ANNULLA_CODE = 1;

    public UILoocUpDialog() {
        // With no owner given, a new Frame is created as parent and the dialog is not modal.
        this(new Frame(), false);
    }

    /**
     * Constructor for secondary windows.
     * @param aOwner Dialog
     * @param aModal boolean
     */
    public UILoocUpDialog(Dialog aOwner, boolean aModal) {

        super(aOwner, aModal);

        this.setIconImage(MainApplication.DEFAULT_ICON);

        buildPanel();

    }

    /**
     * Constructor for main windows.
     * @param aOwner
     * @param aModal
     */
    public UILoocUpDialog(Frame aOwner, boolean aModal) {

        super(aOwner, aModal);

        this.setIconImage(MainApplication.DEFAULT_ICON);

        buildPanel();

    }

    /**
     * Builds the panel to be added to the frame.
     */
    private void buildPanel() {

        // The buttons forward to actionAnnulla and actionOK, so subclasses change behaviour by
        // overriding those methods rather than the buttons. Both buttons must exist before jbInit
        // adds them to the fixed panel.
        iAnnullButton = new UILoocUpAnnullButton() {

            private static final long serialVersionUID = 1L;

			/**
             * Action associated with Cancel
			 * @see Telbetix.smeui.uicommand.UILoocUpAnnullButton#doAction(java.awt.event.ActionEvent)
			 */
            public void doAction(ActionEvent evt) {
                actionAnnulla(evt);
            }
        };

        iOKButton = new UILoocUpOKButton() {
            private static final long serialVersionUID = 1L;

			/**
             * Action associated with the OK button.
			 * @see Telbetix.smeui.uicommand.UILoocupButton#doAction(java.awt.event.ActionEvent)
			 */
            public void doAction(ActionEvent evt) {
                actionOK(evt);
            }
        };

        try {
            jbInit();
        } catch (Exception e) {
            LogManager.error(e);
        }

    }

    /**
     * The given panel takes the centre region without the etched border that jbInit put on the
     * original centre panel. From then on getCenterPanel returns it.
     */
    public void setMainPanel(JPanel aPanel) {
        iCenterPanel = aPanel;
        getContentPane().add(iCenterPanel, BorderLayout.CENTER);
    }

    /**
     * Returns the panel used for drawing.
     * @return The center panel
     */
    public JPanel getCenterPanel() {
        return iCenterPanel;
    }

    /**
     * Returns the panel where the <b>Annulla</b> and <b>OK</b> buttons are drawn
     * (adapt the layout to the GUI when a different number of buttons is used).
     */
    public JPanel getFixButtonPanel() {
        return iFixButtonPanel;
    }

    /**
     * Bottom panel. The buttons panel is added to it.
     */
    public JPanel getBottomPanel() {
        return iBottomPanel;
    }

    /**
     * Panel containing all the buttons (including any additional ones).
     */
    public JPanel getButtonPanel() {
        return iButtonPanel;
    }

    /**
     * @return The <b>OK</b> button
     */
    public JButton getOKButton() {
        return iOKButton;
    }

    /**
     * @return The <b>Annulla</b> button
     */
    public JButton getAnnullButton() {
        return iAnnullButton;
    }

    //Component initialization
    private void jbInit() throws Exception {
        // One border instance is shared by the centre and bottom panels.
        iEtchedBorder = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(165, 163, 151));
        getContentPane().setLayout(iContentLayout);
        iCenterPanel.setBorder(iEtchedBorder);
        iBottomPanel.setLayout(iBottomLayout);
        iFixButtonPanel.setLayout(iFixButtonLayout);
        iFixButtonLayout.setAlignment(FlowLayout.RIGHT);
        iButtonPanel.setLayout(iButtonLayout);
        iBottomPanel.setBorder(iEtchedBorder);
        getContentPane().add(iCenterPanel, BorderLayout.CENTER);
        getContentPane().add(iBottomPanel, BorderLayout.SOUTH);
        // OK is added first, so it sits left of Annulla. Extra buttons go in iButtonPanel, which
        // scrolls in the bottom centre, while this fixed pair on the east side stays visible.
        iFixButtonPanel.add(iOKButton, null);
        iFixButtonPanel.add(iAnnullButton, null);
        iScrollBtnPanel.getViewport().add(iButtonPanel);
        iBottomPanel.add(iScrollBtnPanel, BorderLayout.CENTER);
        iBottomPanel.add(iFixButtonPanel, BorderLayout.EAST);
    }

    /**
     * Code triggered on the press of the Cancel key.
     * It's possible to override it to add further specific actions.
     * @param evt
     */
    public void actionAnnulla(ActionEvent evt) {
        // This only hides the dialog and does not dispose it, so the same instance can be shown
        // again.
        setVisible(false);
    }

    /**
     * Abstract code triggered on the press of the OK key.
     * @param evt
     */
    public abstract void actionOK(ActionEvent evt);

    public static void main(String[] args) {

        // The dialog is modal, so setVisible(true) below blocks until the dialog is hidden, for
        // example by Annulla, F3 or F12.
        UILoocUpDialog vDlg = new UILoocUpDialog(new Frame(), true) {
            private static final long serialVersionUID = 1L;

			/**
             * @see Telbetix.smeui.uicommand.UILoocUpDialog#actionOK(java.awt.event.ActionEvent)
			 */
            public void actionOK(ActionEvent evt) {
                LogManager.logSYSOUT("OK requested");
            }

            /**
             * @see Telbetix.smeui.uicommand.UILoocUpDialog#actionAnnulla(java.awt.event.ActionEvent)
			 */
            public void actionAnnulla(ActionEvent evt) {
                super.actionAnnulla(evt);
                LogManager.logSYSOUT("Annulla requested");
            }
        };

        JPanel vPanel = vDlg.getCenterPanel();
        vPanel.setLayout(new BorderLayout());
        vPanel.add(new JTree(), BorderLayout.CENTER);

        FrameUtilites.centraFinestra(vDlg, 300, 300);

        vDlg.setTitle("Test UILoocUpDialog");

        vDlg.setVisible(true);
    }

}
