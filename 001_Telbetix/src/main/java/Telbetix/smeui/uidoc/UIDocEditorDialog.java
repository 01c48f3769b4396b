/*
 * Hosts a document editor in a dialog, and also offers a standalone path that edits the content
 * element of an XML document and returns the edited XML. In dialog mode the constructor creates a
 * temporary XML file and gives it to the editor as its backup target. The constructor also
 * registers the dialog as the editor's GUI listener. OK writes the editor into that file and then
 * closes, and getFileToSaveTo exposes the file. Undo events, finished-event callbacks and F6 all
 * hide the dialog. The standalone path shows the trimmed text of the Contenuto element in a new
 * editor panel. On OK it writes the edited text back as CDATA into a temp file, which is read once
 * setVisible(true) returns.
 */
package Telbetix.smeui.uidoc;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.FrameUtilites;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.SwingWorker;
import Telbetix.smeui.uicommand.UIAbstractAction;
import Telbetix.smeui.uicommand.UIButtonPanel;
import Telbetix.smeui.uicommand.UILoocUpDialog;
import Telbetix.smeui.uicommand.UILoocUpDialogExtended;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.CustomActionKeyFunction;
import Telbetix.smeui.uimainmodule.FunctionKeyObject;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.events.GuiEventListener;
import Telbetix.smeui.uimainmodule.events.UndoEvent;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * On top of the editor's custom actions it appends an ALT+M toggle between the original size and
 * the work-area size, and it declares which function keys show buttons.
 */
public class UIDocEditorDialog extends UILoocUpDialogExtended implements GuiEventListener {

    private static final long serialVersionUID = 1;

    UIDocEditor iEditor = null;
    UIButtonPanel iBottoniera = null;

    /**
     * Temporary XML file that the editor backs up to. It is created once per dialog and written by
     * actionOK through saveToBackup.
     */
    File iFileToSaveTo = null;
    /**
     * Editor size captured at construction. It is both the dialog's initial size and the size that
     * ALT+M restores.
     */
    Dimension iOriginalSize = null;
    /**
     * State of the ALT+M toggle: false means original size, true means maximum window bounds. It
     * changes only inside the toggle worker.
     */
    boolean iMaximized = false;

    public UIDocEditorDialog(UIDocEditor aEditor) {
        super(aEditor.getMainFrame(), true);
        this.setFunInput(aEditor.getFunInputStructure());
        aEditor.addGuiListener(this);

        // The name is built from a millisecond timestamp, so a time value of 12345 gives 12345.xml
        // under the "DOC" prefix.
        iFileToSaveTo = FileUtility.createTempFile(MainGuiFrame.getServerSessionID(), "DOC", "" + System.currentTimeMillis() + ".xml");
        iEditor = aEditor;
        iEditor.addGuiListener(this);
        iEditor.getGuiEvent();
        // The editor backs up into the same file that actionOK later writes, and save-as is turned
        // off for this dialog.
        iEditor.setFileToBackup(iFileToSaveTo);
        iEditor.setSaveOnAs(false);
        iBottoniera = new UIButtonPanel(iEditor);
        this.setLayout(new BorderLayout());
        this.add(iEditor, BorderLayout.CENTER);
        this.add(iBottoniera, BorderLayout.SOUTH);

        iEditor.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);

        this.setTitle(iEditor.getTitle());
        // The dialog takes the editor's current size, and that value is kept for the ALT+M
        // restore.
        iOriginalSize = iEditor.getSize();
        this.setSize(iOriginalSize);

        aEditor.requestFocusInWindow();
        // Riporta il focus sul testo dell'editor quando la finestra torna attiva
        this.addWindowListener(new WindowListener() {

            // Opening, deiconifying and activating all make the same focus request on the editor
            // core's text pane. The iEditor null check guards each one, and the other callbacks do
            // nothing.
            public void windowOpened(WindowEvent e) {
                if (iEditor != null) {
                    iEditor.getEditorCore().getTextPane().requestFocus();
                }
            }

            public void windowIconified(WindowEvent e) {
            }

            public void windowDeiconified(WindowEvent e) {
                if (iEditor != null) {
                    iEditor.getEditorCore().getTextPane().requestFocus();
                }
            }

            public void windowDeactivated(WindowEvent e) {
            }

            public void windowClosing(WindowEvent e) {
            }

            public void windowClosed(WindowEvent e) {
            }

            public void windowActivated(WindowEvent e) {
                if (iEditor != null) {
                    iEditor.getEditorCore().getTextPane().requestFocus();
                }
            }
        });
    }

    /**
     * The file holds this dialog's edited document only after actionOK has run saveToBackup.
     * Cancelling never writes it from this class.
     */
    public File getFileToSaveTo() {
        return iFileToSaveTo;
    }

    /**
     * Saves first and then delegates to actionAnnulla, so OK and cancel share one close path, with
     * the save as the only difference.
     */
    public void actionOK(ActionEvent evt) {
        if (iEditor != null) {
            iEditor.saveToBackup(iFileToSaveTo);
        }
        actionAnnulla(evt);
    }

    /**
     * Before the superclass close, it logs the names of the focused component and the focused
     * window. When either is absent, string concatenation logs it as "null".
     */
    public void actionAnnulla(ActionEvent evt) {
        Component compFocusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        String vCompName = null;
        if (compFocusOwner != null) {
            vCompName = compFocusOwner.getName();
        }
        LogManager.logSYSOUT("Component " + vCompName);

        Window windowFocusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
        String vWindowName = null;
        if (windowFocusOwner != null) {
            vWindowName = windowFocusOwner.getName();
        }
        LogManager.logSYSOUT("Window " + vWindowName);
        super.actionAnnulla(evt);
    }

    /**
     * Metodo da implementare per la gestione dei messaggi inviati alla GUI
     * ad opera da altri oggetti.
     */
    public void guiActionRequested(GenericGuiEvent aEvent) {
        if (aEvent instanceof UndoEvent) {
            // Imposto l'oggetto come invisibile nel caso di richiesta di chiusura 
            // proveniente dall'editor attualmente visualizzato.
            this.setVisible(false);
        }
    }

    /**
     * Showing goes through show() instead of super.setVisible(true), while hiding uses the
     * superclass. Every internal close in this class calls setVisible(false).
     */
    public void setVisible(boolean aFlag) {
        if (aFlag) {
            this.show();
        } else {
            super.setVisible(aFlag);
        }
    }

    public void notifyFunctionPreviewText(String aText) {

    }

    /**
     * A null document yields null. Otherwise the document is serialized with asXML and passed to
     * the string overload.
     */
    public static String runStandalone(JFrame aFrame, Document aEditorXmlDoc) {
        String vEditResult = null;
        if (aEditorXmlDoc != null) {
            vEditResult = runStandalone(aFrame, aEditorXmlDoc.asXML());
        }
        return vEditResult;
    }

    /**
     * Returns null for a null input. Otherwise it returns the XML read back from the output file,
     * or null when that read produces no document.
     */
    public static String runStandalone(JFrame aFrame, String aEditorXmlDocAsString) {

        String vEditResult = null;

        if (aEditorXmlDocAsString != null) {
            File vTempOutFile = null;
            try {
                // The output file gets the prefix editorout_ and the extension .leb. If creation
                // throws, the error is logged and vOutFile stays null.
                vTempOutFile = FileUtility.createTempFile(MainGuiFrame.getServerSessionID(), "DOC", "editorout_", ".leb");
            } catch (IOException ex) {
                LogManager.error(ex);
            }
            final File vOutFile = vTempOutFile;

            // Costruisco il documento xml subito
            Document vXmlDocument = UIXmlUtilities.buildDocumentFromXmlString(aEditorXmlDocAsString);
            // The input root must have a Contenuto child. Its trimmed text, converted by
            // getTextToShow with argument 0, is what the editor displays.
            final Element vRootEl = vXmlDocument.getRootElement();
            Element vContentEl = vRootEl.element("Contenuto");
            String vContent = vContentEl.getTextTrim();
            vContent = UIDocEditorPanel.getTextToShow(vContent, 0);
            String vLanguage = UIVariableManager.getVarValue("*LANGUAGE");
            String vCountry = "";

            // Declared final so the anonymous dialog's actionOK can read the edited text. It
            // receives the converted content twice, the session *LANGUAGE value and an empty
            // country.
            final UIDocEditorPanel vEditor = new UIDocEditorPanel(null, aFrame, vContent, null, vContent, null, false, false, false, false, vLanguage, vCountry, false, true, true, 0, true);
            UILoocUpDialog vDlg = new UILoocUpDialog((JFrame) null, true) {

                private static final long serialVersionUID = 1L;

                // Replaces the content in four steps: detach the old Contenuto, append a new one
                // holding the converted editor text as CDATA, write the whole document to
                // vOutFile, then close. Because the new element is appended, it becomes the root's
                // last child.
                public void actionOK(ActionEvent evt) {
                    vRootEl.element("Contenuto").detach();
                    String vSave = vEditor.getTextToSave(vEditor.getCore().getTextPane().getText());
                    vRootEl.addElement("Contenuto").addCDATA(vSave);
                    LogManager.logSYSOUT("OK requested");
                    UIXmlUtilities.buildXmlFileFromDocument(vXmlDocument, vOutFile);
                    this.actionAnnulla(evt);
                }

                public void actionAnnulla(ActionEvent evt) {
                    super.actionAnnulla(evt);
                }
            };

            vDlg.add(vEditor);
            FrameUtilites.centraFinestraConGap(vDlg, 100, 100);
            // The read below relies on this call returning only once the dialog has closed.
            vDlg.setVisible(true);

            // If OK was never pressed, nothing in this method wrote vOutFile. The result then
            // depends on what that file already holds, and it is null when no document is built
            // from it.
            Document vDoc = UIXmlUtilities.buildDocumentFromXmlFile(vOutFile);
            if (vDoc != null) {
                vEditResult = vDoc.asXML();
            }
        }
        return vEditResult;
    }

    /**
     * Command-line entry point. args[0] names the input XML file and the optional args[1] names
     * the output file. Without args[1], a temp .leb file is created and its parent directories are
     * made if they are missing.
     */
    public static void main(String[] args) {

        // Leggo dal file di input.
        File vInFile = null;
        if (args.length > 0) {
            vInFile = FileUtility.getFile(args[0]);
        }

        // Scrivo su un file di output.
        File vOutFile = null;
        if (args.length > 1) {
            vOutFile = FileUtility.getFile(args[1]);
        } else {
            try {
                vOutFile = FileUtility.createTempFile(MainGuiFrame.getServerSessionID(), "DOC", "editorout_", ".leb");
                if (!FileUtility.fileExists(vOutFile.getParentFile())) {
                    vOutFile.getParentFile().mkdirs();
                }
            } catch (IOException ex) {
                LogManager.error(ex);
            }
        }

        // Costruisco il documento xml subito
        Document vEditorInDoc = UIXmlUtilities.buildDocumentFromXmlFile(vInFile);

        String vEditResult = null;
        if (vEditorInDoc != null) {
            vEditResult = runStandalone(null, vEditorInDoc.asXML());
            // The edited XML is parsed again and written to the output only when a document
            // results. The session manager then exits with code 0.
            Document vRetDoc = UIXmlUtilities.buildDocumentFromXmlString(vEditResult);
            if (vRetDoc != null) {
                UIXmlUtilities.buildXmlFileFromDocument(vRetDoc, vOutFile);
            }
        }
        LogManager.logSYSOUT("Risultato dell'editing: " + vEditResult);
        SessionManager.getInstance().manageSystemExit(0);
    }

    /**
     * Any finished GUI event hides the dialog, whatever the event or the response.
     */
    public void onFinishedGuiEvent(GenericGuiEvent finishedEvent, String response) {
        setVisible(false);
    }

    /**
     * Starts from the dialog's own list. When an editor is present, it switches to the editor's
     * list and appends a newly built ALT+M entry to it on every call.
     */
    public ArrayList<CustomActionKeyFunction> getAddedCustomActionList() {
        ArrayList<CustomActionKeyFunction> vRetList = this.iAddedCustomActionList;
        if (iEditor != null) {
            vRetList = iEditor.getAddedCustomActionList();

            // Funzione ALT M: massimizza finestra.
            KeyStroke vALTMStroke = KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.ALT_DOWN_MASK, true);
            FunctionKeyObject vALTMButtonKey = new FunctionKeyObject(vALTMStroke, "Massimizza");
            UIAbstractAction vALTMAction = new UIAbstractAction(iEditor) {

                private static final long serialVersionUID = 1;

                public void performLoocupAction() {
                    SwingWorker vWorker = new SwingWorker() {

                        public Object construct() {
                            // The maximize branch sizes the dialog from the maximum window bounds
                            // but centres it with the full screen size. With a 1920x1080 screen, a
                            // 1920x1080 work area and origin (0,0), the location is
                            // 0+(1920-1920)/2 and 0+(1080-1080)/2, which is (0,0).
                            if (!iMaximized) {
                                Dimension vDim = Toolkit.getDefaultToolkit().getScreenSize();
                                GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
                                Rectangle maximumWindowBounds = graphicsEnvironment.getMaximumWindowBounds();
                                UIDocEditorDialog.this.setSize(maximumWindowBounds.width, maximumWindowBounds.height);
                                UIDocEditorDialog.this.repaint();
                                Dimension vScreenSize = FrameUtilites.getWorkAreaSize();
                                Point vOrigin = FrameUtilites.getWorkAreaOrigin();
                                Dimension vFrameSize = vDim;
                                UIDocEditorDialog.this.setLocation(new Point(vOrigin.x + (vScreenSize.width - vFrameSize.width) / 2, vOrigin.y + (vScreenSize.height - vFrameSize.height) / 2));
                                iMaximized = true;
                            } else {
                                // The restore branch returns to the constructor's size, centred in
                                // the work area. For example, an 800x600 editor in a 1920x1040
                                // work area at (0,0) lands at ((1920-800)/2, (1040-600)/2), which
                                // is (560,220).
                                UIDocEditorDialog.this.setSize(iOriginalSize);
                                UIDocEditorDialog.this.repaint();
                                Dimension vScreenSize = FrameUtilites.getWorkAreaSize();
                                Point vOrigin = FrameUtilites.getWorkAreaOrigin();
                                Dimension vFrameSize = iOriginalSize;
                                UIDocEditorDialog.this.setLocation(new Point(vOrigin.x + (vScreenSize.width - vFrameSize.width) / 2, vOrigin.y + (vScreenSize.height - vFrameSize.height) / 2));
                                iMaximized = false;
                            }
                            return null;
                        }
                    };
                    vWorker.start();
                }
            };
            vRetList.add(this.getCustomActionHashRow(vALTMStroke, vALTMButtonKey, vALTMAction));
        }
        return vRetList;
    }

    /**
     * Restituisce una Hashtable di oggetti FunctionKeyObject associati ad un
     * Object Boolean, e restituisce un valore per ogni funzioni dei tasti
     * funzionali F1-F24. Se il valore è true e è visualizzato il bottone
     * relativo alla funzione nel pannello inferiore.
     */
    public Hashtable<FunctionKeyObject, Boolean> getAddedFixFunctionActivationHash() {

        // Only F3 (Esci), F6, F12 (Annulla) and ENTER (Invio) map to TRUE, and F6 has an empty
        // label. Every other key, including CTRL, maps to FALSE.
        Boolean vF3Activation = Boolean.TRUE;
        Boolean vF12Activation = Boolean.TRUE;

        Hashtable<FunctionKeyObject, Boolean> vFunctionMap = new Hashtable<FunctionKeyObject, Boolean>();

        vFunctionMap.put(new FunctionKeyObject(AbstractModulePanel.F01_KEY, ""), Boolean.FALSE);
        vFunctionMap.put(new FunctionKeyObject(AbstractModulePanel.F02_KEY, ""), Boolean.FALSE);
        String vF03Text = "Esci";
        vFunctionMap.put(new FunctionKeyObject(AbstractModulePanel.F03_KEY, vF03Text), vF3Activation);
        vFunctionMap.put(new FunctionKeyObject(AbstractModulePanel.F04_KEY, ""), Boolean.FALSE);
        vFunctionMap.put(new FunctionKeyObject(AbstractModulePanel.F05_KEY, ""), Boolean.FALSE);
        vFunctionMap.put(new FunctionKeyObject(AbstractModulePanel.F06_KEY, ""), Boolean.TRUE);
        vFunctionMap.put(new FunctionKeyObject(AbstractModulePanel.F07_KEY, ""), Boolean.FALSE);
        vFunctionMap.put(new FunctionKeyObject(AbstractModulePanel.F08_KEY, ""), Boolean.FALSE);
        vFunctionMap.put(new FunctionKeyObject(AbstractModulePanel.F09_KEY, ""), Boolean.FALSE);
        vFunctionMap.put(new FunctionKeyObject(AbstractModulePanel.F10_KEY, ""), Boolean.FALSE);
        vFunctionMap.put(new FunctionKeyObject(AbstractModulePanel.F11_KEY, ""), Boolean.FALSE);
        String vF12Text = "Annulla";
        vFunctionMap.put(new FunctionKeyObject(AbstractModulePanel.F12_KEY, vF12Text), vF12Activation);
        vFunctionMap.put(new FunctionKeyObject(AbstractModulePanel.F13_KEY, ""), Boolean.FALSE);
        vFunctionMap.put(new FunctionKeyObject(AbstractModulePanel.F14_KEY, ""), Boolean.FALSE);
        vFunctionMap.put(new FunctionKeyObject(AbstractModulePanel.F15_KEY, ""), Boolean.FALSE);
        vFunctionMap.put(new FunctionKeyObject(AbstractModulePanel.F16_KEY, ""), Boolean.FALSE);
        vFunctionMap.put(new FunctionKeyObject(AbstractModulePanel.F17_KEY, ""), Boolean.FALSE);
        vFunctionMap.put(new FunctionKeyObject(AbstractModulePanel.F18_KEY, ""), Boolean.FALSE);
        vFunctionMap.put(new FunctionKeyObject(AbstractModulePanel.F19_KEY, ""), Boolean.FALSE);
        vFunctionMap.put(new FunctionKeyObject(AbstractModulePanel.F20_KEY, ""), Boolean.FALSE);
        vFunctionMap.put(new FunctionKeyObject(AbstractModulePanel.F21_KEY, ""), Boolean.FALSE);
        vFunctionMap.put(new FunctionKeyObject(AbstractModulePanel.F22_KEY, ""), Boolean.FALSE);
        vFunctionMap.put(new FunctionKeyObject(AbstractModulePanel.F23_KEY, ""), Boolean.FALSE);
        vFunctionMap.put(new FunctionKeyObject(AbstractModulePanel.F24_KEY, ""), Boolean.FALSE);
        vFunctionMap.put(new FunctionKeyObject(AbstractModulePanel.ENTER_KEY, "Invio"), Boolean.TRUE);
        vFunctionMap.put(new FunctionKeyObject(AbstractModulePanel.CTRL_KEY, ""), Boolean.FALSE);

        return vFunctionMap;
    }

    /**
     * F6 is forwarded to the editor and then hides the dialog. Without an editor nothing happens.
     */
    public void functionF6Performed() {
        if (iEditor != null) {
            iEditor.functionF6Performed();
            this.setVisible(false);
        }
    }

    /**
     * Auto-closes only when messages are disabled and the default session ID differs, ignoring
     * case, from the client session ID.
     */
    public void onLoad() {
        if (MainApplication.isMessagesDisabled() && !SessionManager.getInstance().getDefaultSessionID().equalsIgnoreCase(MainGuiFrame.getClientSessionID())) {
            onAutoClose();
        }
    }
}
