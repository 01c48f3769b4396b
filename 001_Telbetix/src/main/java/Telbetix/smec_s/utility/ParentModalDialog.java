/*
 * Builds a Swing dialog whose title carries a per-instance code made from the server session ID
 * and the hash code, so native helpers can find the window by its title. When shown, it can
 * disable its owner and can start a ClosingTimer whose delay comes from a function input or from
 * the DLG_TIMEOUT variable. On open and on close it sends the dialog code and a module stack code
 * to the tray port through UIExternalInvoker. The stack code comes either from the last socket
 * requester or from the active mirror panel. A static stack lets callers push and query the most
 * recently opened dialog, and getKeyStroke maps XML function-key codes to key strokes.
 */
package Telbetix.smec_s.utility;

import Telbetix.smec_s.utility.autoclosingwindow.AutoCloseInterface;
import Telbetix.smec_s.utility.autoclosingwindow.ClosingTimer;
import Telbetix.smec_s.utility.nativefun.DelphiFunctions;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.ExtRequestMirrorPanel;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIExternalInvoker;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.UISocketServer;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uisetup.UIGraphicSetupManager;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.dom4j.Element;

public
class ParentModalDialog extends JDialog
        implements WindowListener, AutoCloseInterface {
    private static final long serialVersionUID = 1L;
    /**
     * Read in setVisible: when true, the owner is disabled and made non-focusable while this
     * dialog is shown. The constructors do not set it; they always pass APPLICATION_MODAL whatever
     * their modal argument is.
     */
    protected boolean iModal;
    /**
     * Bracketed code appended to the title. It is built lazily by getDialogCode and then kept, so
     * a session ID that appears later does not reach it.
     */
    private String DIALOG_CODE = null;
    /**
     * False when the owner passed in is null or not yet visible. In that case windowOpened takes
     * the stack code from the last socket requester instead of from the owner frame.
     */
    private boolean iHasJavaWindowRoot = true;
    /**
     * Stack code reported in windowOpened and reused by windowClosed. It stays null when neither
     * branch of windowOpened stores it.
     */
    private String iWindowRootStackCode = null;
    /**
     * Shared by all instances and filled only through setDialogStatus. Nothing in this class
     * pushes on show or pops on hide; callers manage it themselves.
     */
    private static Stack<ParentModalDialog> iDialogStatus = new Stack<ParentModalDialog>();

    /**
     * When non-null, show takes the auto-close delay from it instead of from the DLG_TIMEOUT
     * variable.
     */
    protected UIFunInputStructure iFunInput;

    public
    ParentModalDialog(
            Frame    frame,
            String   title,
            boolean  modal  )  {

        // The title is set afterwards through the overriding setTitle so that the dialog code is
        // appended. The window is application-modal whatever modal says.
        super(frame, "", ModalityType.APPLICATION_MODAL);
        setTitle(title);
        // An owner that is not visible counts as no Java root, the same as a missing one.
        if (frame == null || !frame.isVisible()) { // il frame non è definito
            iHasJavaWindowRoot = false;
        }
        // The dialog listens to its own window events so that it can notify the tray on open and
        // on close.
        addWindowListener(this);
    }

    public
    ParentModalDialog(
            Dialog    frame,
            String   title,
            boolean  modal  )  {

        // Same as the Frame constructor but owned by a dialog, which lets windowClosed recognise a
        // ParentModalDialog owner.
        super(frame, "", ModalityType.APPLICATION_MODAL);
        setTitle(title);
        if (frame == null || !frame.isVisible()) { // il frame non è definito
            iHasJavaWindowRoot = false;
        }
        addWindowListener(this);
    }

    public ParentModalDialog() {
        // The cast selects the Frame constructor; a null Frame means there is no Java root.
        this((Frame) null, "", false);
    }

    public ParentModalDialog(Frame aFrame,
                             boolean aModal){
        this(aFrame, "", aModal);
    }

    public ParentModalDialog(Dialog aDialog,
                             boolean aModal){
        this(aDialog, "", aModal);
    }
    public void setTitle(String aTitle){
        super.setTitle(buildTitle(aTitle));
    }

    /**
     * If the title already contains the code, it is returned unchanged, so setTitle(getTitle())
     * does not append the code twice. Otherwise a null title becomes empty, a title shorter than
     * 200 characters is sized to 200 with spaces, and a space plus the code is added. For example,
     * "Edit" is padded with spaces to 200 characters and then gets " [S1-DLG12345]". Titles of 200
     * characters or more are left as they are before the code is added.
     */
    private String buildTitle(String aTitle){
        String vTitle = aTitle;
        if (!StringUtility.contains(vTitle, getDialogCode())) {
            if (vTitle == null){
                vTitle = "";
            }
            if(vTitle.length() < 200) {
                vTitle = StringUtility.toSizedString(vTitle, 200, true, ' ');
            }
            vTitle += " " + getDialogCode();
        }
        return vTitle;
    }

    /**
     * Builds "[", then the session ID and "-" when a session exists, then "DLG", hashCode() and
     * "]". For example, session S1 and hash code 12345 give "[S1-DLG12345]"; without a session the
     * result is "[DLG12345]". The constructor already reaches this through setTitle, so the code
     * is fixed from construction onward.
     */
    private String getDialogCode(){
        if (DIALOG_CODE == null){
            DIALOG_CODE = "[";
            if (MainGuiFrame.getServerSessionID() != null){
                DIALOG_CODE += MainGuiFrame.getServerSessionID() + "-";
            }
            DIALOG_CODE += "DLG" + hashCode() + "]";
        }
        return DIALOG_CODE;
    }

    /**
     * On show, the dialog is brought on top and, when iModal is true, the owner is disabled and
     * made non-focusable before the superclass shows it, because a modal show blocks until the
     * dialog closes. On hide, the owner is re-enabled before the dialog is hidden.
     */
    public void setVisible(boolean visible){
        if (visible) {
            FrameUtilites.onTop(this);
            boolean vBlockParent  = iModal;
            if (getOwner() != null) {
                getOwner().setEnabled(!vBlockParent);
                getOwner().setFocusableWindowState(!vBlockParent);
            }
            // AWT routes this call through show(), so the auto-close timer set up in show also
            // starts from here.
            super.setVisible(true);
        } else {
            if (getOwner() != null) {
                getOwner().setEnabled(true);
                getOwner().setFocusableWindowState(true);
            }
            super.setVisible(false);
            // When the main frame is hidden, native focus goes back to the window of the last
            // module in its stack. This runs later on the event thread, after the hide has
            // completed.
            if (getOwner() instanceof MainGuiFrame && !getOwner().isVisible()) {
                SwingUtilities.invokeLater (new Runnable() {
                  public void run() {
                      DelphiFunctions.forceWindowFocus(((MainGuiFrame) getOwner()).getLastModuleInStack().getStackCode());
                  }
              });
            }
        }
    }

    public boolean hasJavaWindowRoot() {
        return iHasJavaWindowRoot;
    }

    /**
     * Manual test harness. A frame opens a plain modal JDialog, which opens a ParentModalDialog
     * with buttons for a message box, a child ParentModalDialog, an ownerless one and a
     * JParentModalFileChooser. The log line after each show shows whether that call blocked.
     */
    public static void main(String[] args){
        final JFrame vFrame = new JFrame("Oggetto JFrame");
        vFrame.getContentPane().setLayout(new FlowLayout());
        JButton vButton = new JButton("Apri");
        vButton.addActionListener(
                new ActionListener(){
                    public void actionPerformed(ActionEvent evt){
                        final JDialog vDlg = new JDialog(vFrame, "Oggetto JDialog modale", true);
                        vDlg.setSize(200, 200);
                        vDlg.getContentPane().setLayout(new FlowLayout());
                        JButton vButton = new JButton("Apri");
                        vButton.addActionListener(
                            new ActionListener(){
                                public void actionPerformed(ActionEvent evt){
                                    ParentModalDialog vDlg2 = new ParentModalDialog(vDlg, "Oggetto ParentModalDialog", true);
                                    vDlg2.setSize(200, 200);
                                    vDlg2.getContentPane().setLayout(new FlowLayout());
                                    JButton vButton = new JButton("Apri JOptionPane");
                                    vButton.addActionListener(
                                            new ActionListener(){
                                                public void actionPerformed(ActionEvent evt){
                                                    JOptionPane.showMessageDialog(vDlg2, "Prova di JOptionPane");
                                                }
                                            }
                                    );
                                    JButton vNonModalButton = new JButton("Apri altro ParentModalDialog");
                                    vNonModalButton.addActionListener(
                                            new ActionListener(){
                                                public void actionPerformed(ActionEvent evt){
                                                    ParentModalDialog vDlg3 = new ParentModalDialog(vDlg2, "Non modale", false);
                                                    vDlg3.setSize(200, 200);
                                                    // show() is called directly, which skips the owner
                                                    // handling in this class's setVisible.
                                                    vDlg3.show();
                                                    LogManager.logSYSOUT("Codice dopo dialogo non modale");
                                                }
                                            }
                                    );
                                    JButton vOwnerlessButton = new JButton("ParentModalDialog senza padre");
                                    vOwnerlessButton.addActionListener(
                                                new ActionListener(){
                                                    public void actionPerformed(ActionEvent evt){
                                                        ParentModalDialog vDlg4 = new ParentModalDialog((Frame) null, "Senza padre", true);
                                                        vDlg4.setSize(200, 200);
                                                        vDlg4.show();
                                                        LogManager.logSYSOUT("Codice dopo dialogo senza padre");
                                                    }
                                                }
                                        );
                                    JButton vFileChooserButton = new JButton("ParentFileChooser");
                                    vFileChooserButton.addActionListener(
                                                new ActionListener(){
                                                    public void actionPerformed(ActionEvent evt){
                                                        JParentModalFileChooser vFileChooser = new JParentModalFileChooser(".");
                                                        vFileChooser.showOpenDialog(null);
                                                        LogManager.logSYSOUT("Codice dopo dialogo senza padre");
                                                    }
                                                }
                                        );

                                    vDlg2.getContentPane().add(vButton);
                                    vDlg2.getContentPane().add(vNonModalButton);
                                    vDlg2.getContentPane().add(vOwnerlessButton);
                                    vDlg2.getContentPane().add(vFileChooserButton);
                                    vDlg2.show();
                                    LogManager.logSYSOUT("Chiuso dialogo");
                                }
                            }
                                );
                        vDlg.getContentPane().add(vButton);
                        vDlg.setVisible(true);
                        LogManager.logSYSOUT("Chiuso dialogo");
                    }
                }
        );
        vFrame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        vFrame.getContentPane().add(vButton);
        vFrame.setSize(300, 300);

        vFrame.setVisible(true);
    }

    /**
     * Reads the Codice attribute. *F1 to *F9 (also written *F01 to *F09) and *F10 to *F12 map to
     * the plain function keys, and *F13 to *F24 map to Shift plus F1 to F12; for example, *F15
     * gives Shift+F3. *ENTER maps to Enter, and *CLOSE maps to F12 like *F12. Strokes fire on key
     * press. A null element or any other code gives null.
     */
    public static KeyStroke getKeyStroke(Element aOggettoElem) {
        KeyStroke vStroke = null;
        if (aOggettoElem != null){
            String vKey = aOggettoElem.attributeValue("Codice");
            if ("*F01".equals(vKey) || "*F1".equals(vKey)){
                vStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false);
            } else if ("*F02".equals(vKey) || "*F2".equals(vKey)){
                vStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0, false);
            } else if ("*F03".equals(vKey) || "*F3".equals(vKey)){
                vStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, false);
            } else if ("*F04".equals(vKey) || "*F4".equals(vKey)){
                vStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0, false);
            } else if ("*F05".equals(vKey) || "*F5".equals(vKey)){
                vStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, false);
            } else if ("*F06".equals(vKey) || "*F6".equals(vKey)){
                vStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0, false);
            } else if ("*F07".equals(vKey) || "*F7".equals(vKey)){
                vStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0, false);
            } else if ("*F08".equals(vKey) || "*F8".equals(vKey)){
                vStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0, false);
            } else if ("*F09".equals(vKey) || "*F9".equals(vKey)){
                vStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0, false);
            } else if ("*F10".equals(vKey)){
                vStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0, false);
            } else if ("*F11".equals(vKey)){
                vStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0, false);
            } else if ("*F12".equals(vKey)){
                vStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0, false);
            } else if ("*F13".equals(vKey)){
                vStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F1, KeyEvent.SHIFT_DOWN_MASK, false);
            } else if ("*F14".equals(vKey)){
                vStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F2, KeyEvent.SHIFT_DOWN_MASK, false);
            }  else if ("*F15".equals(vKey)){
                vStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F3, KeyEvent.SHIFT_DOWN_MASK, false);
            } else if ("*F16".equals(vKey)){
                vStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.SHIFT_DOWN_MASK, false);
            } else if ("*F17".equals(vKey)){
                vStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F5, KeyEvent.SHIFT_DOWN_MASK, false);
            } else if ("*F18".equals(vKey)){
                vStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F6, KeyEvent.SHIFT_DOWN_MASK, false);
            } else if ("*F19".equals(vKey)){
                vStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F7, KeyEvent.SHIFT_DOWN_MASK, false);
            } else if ("*F20".equals(vKey)){
                vStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F8, KeyEvent.SHIFT_DOWN_MASK, false);
            }  else if ("*F21".equals(vKey)){
                vStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F9, KeyEvent.SHIFT_DOWN_MASK, false);
            } else if ("*F22".equals(vKey)){
                vStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F10, KeyEvent.SHIFT_DOWN_MASK, false);
            } else if ("*F23".equals(vKey)){
                vStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F11, KeyEvent.SHIFT_DOWN_MASK, false);
            } else if ("*F24".equals(vKey)){
                vStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F12, KeyEvent.SHIFT_DOWN_MASK, false);
            } else if ("*ENTER".equals(vKey)){
                vStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
            } else if ("*CLOSE".equals(vKey)){
                vStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0, false);
            }
        }
        return vStroke;
    }

    public static void setDialogStatus(ParentModalDialog aDlg) {
        iDialogStatus.push(aDlg);
    }

    /**
     * Pops the most recent dialog. On an empty stack the EmptyStackException is caught and null is
     * returned.
     */
    public static ParentModalDialog removeDialogStatus() {
        try {
            return iDialogStatus.pop();
        } catch (Exception exc){
            return null;
        }
    }
    /**
     * Returns the location of the top dialog without removing it; an empty stack or a null entry
     * gives null.
     */
    public static Point getLastOpenedTopLeftCorner() {
        try {
            ParentModalDialog vDlg = iDialogStatus.peek();
            if (vDlg == null){
                return null;
            }
            return vDlg.getLocation();
        } catch (Exception exc){
            return null;
        }
    }

    /**
     * Same lookup as above, returning the size instead of the location.
     */
    public static Dimension getLastOpenedDialogDimension() {
        try {
            ParentModalDialog vDlg = iDialogStatus.peek();
            if (vDlg == null){
                return null;
            }
            return vDlg.getSize();
        } catch (Exception exc){
            return null;
        }
    }

    public static ParentModalDialog getLastOpenedDialog() {
        try {
            ParentModalDialog vDlg = iDialogStatus.peek();
            if (vDlg == null){
                return null;
            }

            return vDlg;
        } catch (Exception exc){
            return null;
        }
    }

	@Override
	public void windowActivated(WindowEvent aE) {

	}

    /**
     * Runs only for a dialog owned by another ParentModalDialog and without a Java root. It
     * reports the stack code saved on open together with the owner's dialog code.
     */
    @Override
    public void windowClosed(WindowEvent aE) {
        if (getOwner() instanceof ParentModalDialog && !hasJavaWindowRoot()) {
            // A new invoker aimed at the tray port is created for each notification.
            UIExternalInvoker vInvoker = new UIExternalInvoker(MainGuiFrame.SMETRAY_PORT);
           vInvoker.dialogNotifyManager(iWindowRootStackCode,
                    ((ParentModalDialog)getOwner()).getDialogCode());
        }
    }

	@Override
	public void windowClosing(WindowEvent aE) {
	}

	@Override
	public void windowDeactivated(WindowEvent aE) {

	}

	@Override
	public void windowDeiconified(WindowEvent aE) {

	}

	@Override
	public void windowIconified(WindowEvent aE) {

	}

	@Override
	public void windowOpened(WindowEvent aE) {
        // The native focus call receives the title, which includes the unique dialog code.
        DelphiFunctions.forceWindowFocus(getTitle());
        if (!iHasJavaWindowRoot) {
            String vLastRequesterModule = UISocketServer.LAST_REQUESTER_MODULE;
            if (StringUtility.isNotEmptyString(vLastRequesterModule)) {
                // The stack code is the text after the first "-" without the last character. For
                // example, "[ABC-XYZ]" gives "XYZ": indexOf returns 4, then substring runs from 5
                // to 8.
                int vPointer = StringUtility.indexOf(vLastRequesterModule, "-");
                String vStackCode = vLastRequesterModule.substring(vPointer + 1, vLastRequesterModule.length() - 1);
                if (StringUtility.isNotEmptyString(vStackCode)) {
                    UIExternalInvoker vInvoker = new UIExternalInvoker(MainGuiFrame.SMETRAY_PORT);
                    // Links this dialog's code to the requester's stack; the stack code is kept
                    // for windowClosed.
                    vInvoker.dialogNotifyManager(vStackCode, getDialogCode());
                    iWindowRootStackCode = vStackCode;
                }

            }
        } else if (getOwner() instanceof MainGuiFrame) {
            MainGuiFrame vTmpFrame = (MainGuiFrame) getOwner();
            AbstractModulePanel vTmpPanel = vTmpFrame.getActivePanel();
            if (vTmpPanel instanceof ExtRequestMirrorPanel) {
                String vLastRequesterModule = vTmpPanel.getStackCode();
                if (StringUtility.isNotEmptyString(vLastRequesterModule) && StringUtility.isNotEmptyString(vLastRequesterModule)) {
                    UIExternalInvoker vInvoker = new UIExternalInvoker(MainGuiFrame.SMETRAY_PORT);
                    vInvoker.dialogNotifyManager(vLastRequesterModule, getDialogCode());
                    iWindowRootStackCode = vLastRequesterModule;
                }
            }
        }
	}

    /**
     * Utilizza iFunInput per impostare il timer
     * @param aFunInput
     */
    public void setFunInput(UIFunInputStructure aFunInput) {
        iFunInput = aFunInput;
    }
    /* (non-Javadoc)
     * @see java.awt.Window#show()
     */
    @Override
    public void show() {
        // Delay in seconds. It comes from the function input when one is set, otherwise from the
        // DLG_TIMEOUT variable. An unparsable value leaves -1, and a delay of zero or less starts
        // no timer.
        int vDelay = -1;
        if (iFunInput != null) {
            vDelay = UIGraphicSetupManager.getTimer(iFunInput);
        } else if(UIVariableManager.getVariable("DLG_TIMEOUT") != null) {
            try {
                vDelay = Integer.parseInt(UIVariableManager.getVarValue("DLG_TIMEOUT"));
            } catch (Exception exc) {
                vDelay = -1;
            }
        }

        if ((vDelay != -1) && (vDelay > 0)) {
            int vStep = 1000;
            // Started before super.show because a modal show blocks until the dialog closes. For
            // example, DLG_TIMEOUT 30 gives a 30000 ms timer ticking every 1000 ms.
            ClosingTimer vTimer = new ClosingTimer(this, vDelay*vStep, vStep);
            vTimer.start();
        }
        super.show();
    }

    @Override
    public void updateStatus(String aText) {


    }

    @Override
    public void onAutoClose() {
        // Goes through setVisible so that the owner is re-enabled and the focus hand-back runs.
        setVisible(false);

    }

}
