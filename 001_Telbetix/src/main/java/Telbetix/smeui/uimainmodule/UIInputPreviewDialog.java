/*
 * Modal Swing dialog that shows a piece of input text in an editable, wrapping text area, lets the
 * user replace it from a file or clear it, and then confirm or abandon it. The constructor stores
 * the text and calls initialize, which builds the whole component tree through lazy getters, each
 * creating its component once on its first call. OK, Annull, their function keys and closing the
 * window each record an exit mode and hide the dialog. The caller then reads getExitMode and
 * getInputText.
 */
package Telbetix.smeui.uimainmodule;

import Telbetix.smec_s.icone.IconUtility;
import Telbetix.smec_s.utility.JParentModalFileChooser;
import Telbetix.smec_s.utility.ParentModalDialog;
import Telbetix.smec_s.utility.lang.LangManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileReader;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;

@SuppressWarnings("serial")
public class UIInputPreviewDialog extends ParentModalDialog implements WindowListener {

    private static final long serialVersionUID = -4879287923080535036L;
    /**
     * Exit mode codes stored in iExitMode and returned by getExitMode.
     */
    public static final int OK = 0;
    public static final int ANNULL = 1;
    private JPanel iContentPane = null;
    private JPanel iCenterPanel = null;
    private JPanel iButtonPanel = null;
    private JScrollPane iTextScrollPane = null;
    private JButton iOKButton = null;
    private JButton iAnnullButton = null;
    private JButton iLoadFileButton = null;
    private JTextArea iTextArea = null;
    /**
     * Only the starting text: it is copied into the text area once, and getInputText reads the
     * area, not this field.
     */
    private String iInputText;
    /**
     * Stays -1 until OK, Annull, their keys or a window close sets it, so -1 means no exit action
     * ran.
     */
    private int iExitMode = -1;
    private JButton iCancelButton = null;
    private JPanel iHeaderPanel = null;
    private JLabel iTitleLabel = null;

    /**
     * Creates the modal preview dialog for the given input text
     */
    public UIInputPreviewDialog(ParentModalDialog aFunctionPreview, String aInputText) {
        super(aFunctionPreview, true);
        // Must be assigned before initialize, because getITextArea copies iInputText into the area
        // while initialize builds the tree.
        iInputText = aInputText;
        initialize();
    }

    /**
     * This method initializes iCenterPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getICenterPanel() {
        // Lazy creation: repeated calls return the same panel instead of building a second one.
        if (iCenterPanel == null) {
            iCenterPanel = new JPanel();
            iCenterPanel.setLayout(new BorderLayout());
            iCenterPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            iCenterPanel.add(getITextScrollPane(), BorderLayout.CENTER);
        }
        return iCenterPanel;
    }

    /**
     * This method initializes iButtonPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getIButtonPanel() {
        if (iButtonPanel == null) {
            FlowLayout buttonFlowLayout = new FlowLayout();
            iButtonPanel = new JPanel();
            iButtonPanel.setLayout(buttonFlowLayout);
            // The layout object is already installed, so changing its alignment here still
            // right-aligns the buttons.
            buttonFlowLayout.setAlignment(FlowLayout.RIGHT);
            iButtonPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            // Add order sets the left-to-right order: load file, clear, Annull, OK.
            iButtonPanel.add(getILoadFileButton(), null);
            iButtonPanel.add(getICancelButton(), null);
            iButtonPanel.add(getIAnnullButton(), null);
            iButtonPanel.add(getIOKButton(), null);
        }
        return iButtonPanel;
    }

    /**
     * This method initializes iTextScrollPane
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getITextScrollPane() {
        if (iTextScrollPane == null) {
            iTextScrollPane = new JScrollPane();
            iTextScrollPane.setViewportView(getITextArea());
        }
        return iTextScrollPane;
    }

    /**
     * This method initializes iOKButton
     *
     * @return javax.swing.JButton
     */
    private JButton getIOKButton() {
        if (iOKButton == null) {
            iOKButton = new JButton();
            iOKButton.setText("OK");
            iOKButton.setIcon(new ImageIcon(IconUtility.getIcon("LOOCUP_ENTER")));
            // The Enter binding works anywhere in the dialog's window, but the text area's own
            // focused binding is consulted first, so Enter typed in the text area inserts a line
            // break rather than confirming.
            iOKButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
            iOKButton.getActionMap().put("ENTER", new AbstractAction() {
                private static final long serialVersionUID = 2502720955146253108L;

                public void actionPerformed(ActionEvent e) {
                    buttonOKPerformed();
                }
            });
            // Mouse clicks and the Enter key both go through buttonOKPerformed, so both record the
            // same exit mode.
            iOKButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    buttonOKPerformed();
                }
            });
        }
        return iOKButton;
    }

    /**
     * The exit mode is set before hiding so it is already readable when the dialog is no longer
     * shown.
     */
    private void buttonOKPerformed() {
        iExitMode = OK;
        setVisible(false);
    }

    /**
     * This method initializes iAnnullButton
     *
     * @return javax.swing.JButton
     */
    private JButton getIAnnullButton() {
        if (iAnnullButton == null) {
            iAnnullButton = new JButton();
            iAnnullButton.setText(LangManager.getMessage("MSG.0001"));
            iAnnullButton.setIcon(new ImageIcon(IconUtility.getIcon("LOOCUP_F03")));
            // F3 and F12 map to the same action name, so either key runs the single ANNULL action
            // below.
            iAnnullButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "ANNULL");
            iAnnullButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "ANNULL");
            iAnnullButton.getActionMap().put("ANNULL", new AbstractAction() {
                private static final long serialVersionUID = -3031204678166567326L;

                public void actionPerformed(ActionEvent e) {
                    buttonAnnullPerformed();
                }
            });
            iAnnullButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    buttonAnnullPerformed();
                }
            });
        }
        return iAnnullButton;
    }

    /**
     * Also reached from windowClosing, so closing the window counts as Annull, not OK.
     */
    private void buttonAnnullPerformed() {
        iExitMode = ANNULL;
        setVisible(false);
    }

    /**
     * This method initializes iLoadFileButton
     *
     * @return javax.swing.JButton
     */
    private JButton getILoadFileButton() {
        if (iLoadFileButton == null) {
            iLoadFileButton = new JButton();
            iLoadFileButton.setText(LangManager.getMessage("LAB.0084"));
            iLoadFileButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    buttonLoadFilePerformed();
                }
            });
        }
        return iLoadFileButton;
    }

    /*!
     * handle load file button action
     */
    private void buttonLoadFilePerformed() {
        // A new chooser is created on each click, so it does not remember the last folder between
        // clicks.
        JParentModalFileChooser vFileChooser = new JParentModalFileChooser();
        // The dialog is passed as parent so the chooser opens over it; any result other than
        // approve leaves the text untouched.
        int vRetValue = vFileChooser.showOpenDialog(this);
        if (vRetValue == JFileChooser.APPROVE_OPTION) {
            try {
                // FileReader decodes with the platform default charset.
                FileReader vFileReader = new FileReader(vFileChooser.getSelectedFile());
                int vInt = 0;
                StringBuffer vReadBuffer = new StringBuffer();
                try {
                    // Reads one char at a time until read returns -1 at end of file, casting each
                    // int back to char.
                    while ((vInt = vFileReader.read()) != -1) {
                        vReadBuffer.append((char) vInt);
                    }
                } finally {
                    vFileReader.close();
                }
                // The text is replaced only after the whole file has been read, so a failure
                // partway never shows partial content.
                getITextArea().setText(vReadBuffer.toString());
            } catch (Exception exc) {
                // read errors leave the text unchanged
            }
        }
    }

    /**!
     * This method initializes iTextArea
     *
     * @return javax.swing.JTextArea
     */
    private JTextArea getITextArea() {
        if (iTextArea == null) {
            iTextArea = new JTextArea();
            // A null starting text gives an empty area, since setText(null) just removes the old
            // text.
            iTextArea.setText(iInputText);
            // Long lines wrap at the area's width; word wrapping is not enabled, so breaks can
            // fall inside words.
            iTextArea.setLineWrap(true);
        }
        return iTextArea;
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // Registers itself so windowClosing can turn a window close into Annull.
        addWindowListener(this);
        setTitle("Input field preview");
        setSize(700, 500);
        // Building the content pane creates every other component as a side effect.
        setContentPane(getIContentPane());
    }

    /**
     * This method initializes iContentPane
     *
     * @return javax.swing.JPanel
     */
    private JPanel getIContentPane() {
        if (iContentPane == null) {
            iContentPane = new JPanel();
            iContentPane.setLayout(new BorderLayout());
            iContentPane.add(getICenterPanel(), BorderLayout.CENTER);
            iContentPane.add(getIButtonPanel(), BorderLayout.SOUTH);
            // Position comes from the BorderLayout constraint, so this add order does not affect
            // the layout.
            iContentPane.add(getIHeaderPanel(), BorderLayout.NORTH);
        }
        return iContentPane;
    }

    /**
     * Returns OK, ANNULL, or -1 when no exit action has run.
     */
    public int getExitMode() {
        return iExitMode;
    }

    /**! (non-Javadoc)
     * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
     */
    public void windowActivated(WindowEvent aE) {
    }

    /**
     * (non-Javadoc)
     *
     * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
     */
    public void windowClosed(WindowEvent aE) {
    }


    /**!
     * (non-Javadoc)
     *
     * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
     */
    public void windowClosing(WindowEvent aE) {
        // Window close takes the same path as the Annull button.
        buttonAnnullPerformed();
    }


    /**
     * (non-Javadoc)
     *
     * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
     */
    public void windowDeactivated(WindowEvent aE) {
    }


    /**!
     * (non-Javadoc)
     *
     * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
     */
    public void windowDeiconified(WindowEvent aE) {
    }


    /**!
     * (non-Javadoc)
     *
     * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
     */
    public void windowIconified(WindowEvent aE) {
    }


    /**!
     * (non-Javadoc)
     *
     * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
     */
    public void windowOpened(WindowEvent aE) {
    }

    /**
     * Returns the current contents, including edits, loaded file text or a clear; iTextArea is
     * non-null here because the constructor has already built the tree.
     */
    public String getInputText() {
        return iTextArea.getText();
    }

    /*!
     * This method initializes iCancelButton
     *
     * @return javax.swing.JButton
     */
    private JButton getICancelButton() {
        if (iCancelButton == null) {
            iCancelButton = new JButton();
            iCancelButton.setText(LangManager.getMessage("LAB.0026"));
            iCancelButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Only empties the text: the dialog stays open and the exit mode is not
                    // changed.
                    iTextArea.setText("");
                }
            });
        }
        return iCancelButton;
    }

    /*!
     * This method initializes iHeaderPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getIHeaderPanel() {
        if (iHeaderPanel == null) {
            // Unlike the other components, the label has no getter; it is created only inside this
            // block.
            iTitleLabel = new JLabel();
            FlowLayout headerFlowLayout = new FlowLayout();
            iHeaderPanel = new JPanel();
            iHeaderPanel.setLayout(headerFlowLayout);
            iHeaderPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            headerFlowLayout.setAlignment(FlowLayout.LEFT);
            // The header text is fixed and does not come from LangManager like the button labels.
            iTitleLabel.setText("Input D1");
            iTitleLabel.setFont(new Font("MS Sans Serif", Font.BOLD, 12));
            iHeaderPanel.add(iTitleLabel, null);
        }
        return iHeaderPanel;
    }
}
